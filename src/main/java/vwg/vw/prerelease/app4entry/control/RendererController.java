/*
 * Tracks the current media renderer and turns each replacement into specific listener events. When
 * running starts, it requests two subscriptions: one built with a MediaCollectionParser and one
 * for the current renderer's uri. setRenderer compares the new renderer with the old one on
 * collection index, playback state and offset, fires the matching events, and always ends with
 * onRendererChanged. A change of collection index also queues a TrackCache request for the new
 * current track, if there is one. Collection listeners are reached only when notifyCollection is
 * called from outside.
 */
package vwg.vw.prerelease.app4entry.control;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import vwg.vw.prerelease.app4entry.request.playback.TrackCache;
import vwg.vw.prerelease.app4entry.json.MediaCollectionParser;
import vwg.vw.prerelease.app4entry.scheduler.ServiceStateController;
import vwg.vw.prerelease.app4entry.subscription.MediaCollectionHandler;
import vwg.vw.prerelease.app4entry.subscription.MediaRendererHandler;
import vwg.vw.prerelease.app4entry.model.media.MediaCollection;
import vwg.vw.prerelease.app4entry.model.media.MediaRenderer;
import vwg.vw.prerelease.app4entry.model.media.PlaybackState;
import vwg.vw.prerelease.app4entry.model.media.Track;

public class RendererController extends BasePresenter {

	private final ServiceStateController host;

	// <editor-fold defaultstate="collapsed" desc="inner">
	public interface RendererListener {
		void onPosition(long position);

		void onRendererChanged(MediaRenderer renderer);

		void onPaused();

		void onStopped();
	}

	public interface CollectionListener {
		void onCollection(MediaCollection collection);
	}

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="fields">
	private MediaCollectionHandler renderer;
	private MediaRendererHandler collection;
	/**
	 * A copy-on-write set lets a renderer listener add or remove itself while an event is being
	 * delivered.
	 */
	private final CopyOnWriteArraySet<RendererController.RendererListener> rendererListeners = new CopyOnWriteArraySet<>();
	private final Set<RendererController.CollectionListener> collectionListeners = new HashSet<>();

	private MediaRenderer currentRenderer = MediaRenderer.NULL;

	// </editor-fold>

	public RendererController(ServiceStateController host) {
		this.host = host;
	}

	// <editor-fold defaultstate="collapsed" desc="private">

	// <editor-fold defaultstate="collapsed" desc="notification">
	private void notifyRendererChanged() {
		for (RendererController.RendererListener listener : rendererListeners) {
			listener.onRendererChanged(currentRenderer);
		}
	}

	private void notifyStopped() {
		for (RendererController.RendererListener listener : rendererListeners) {
			listener.onStopped();
		}
	}

	private void notifyPosition() {
		for (RendererController.RendererListener listener : rendererListeners) {
			// The offset is read from the current renderer for each listener.
			listener.onPosition(currentRenderer.getPlaybackOffset());
		}
	}

	private void notifyPaused() {
		for (RendererController.RendererListener listener : rendererListeners) {
			listener.onPaused();
		}
	}

	// </editor-fold>

	private void notifyTrackChanged() {
		Track track = currentRenderer.getCurrentTrack();
		// No cache request is queued when the renderer has no current track.
		if (track != null) {
			TrackCache cache = TrackCache.create(track.getUri());
			ServiceLocator.get(ActionExecutor.class).submitQueued(cache);
		}
	}

	private void createRenderer() {
		renderer = new MediaCollectionHandler(new MediaCollectionParser());
		ServiceLocator.get(SubscriptionPresenter.class).requestSubscription(renderer);
	}

	private void createCollection() {
		// Uses the uri of whatever renderer is stored at that moment, which is MediaRenderer.NULL
		// right after resetState.
		collection = new MediaRendererHandler(currentRenderer.getUri());
		ServiceLocator.get(SubscriptionPresenter.class).requestSubscription(collection);
	}

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="public">
	@Override
	protected void resetState() {
		// Handles are dropped without unsubscribing, and renderer listeners are cleared while
		// collection listeners are kept.
		renderer = null;
		collection = null;
		currentRenderer = MediaRenderer.NULL;
		rendererListeners.clear();
	}

    @Override
    protected void applyRunning(boolean running) {
        super.applyRunning(running);
        // Only running = true creates subscriptions, and each start builds new handles; stopping
        // releases nothing here.
        if (running) {
            createRenderer();
            createCollection();
        }
    }
    //</editor-fold>


    // <editor-fold defaultstate="collapsed" desc="public">

	public void addRendererListener(RendererController.RendererListener listener) {
		rendererListeners.add(listener);
	}

	public void addCollectionListener(RendererController.CollectionListener listener) {
		collectionListeners.add(listener);
	}

	public MediaRenderer getRenderer() {
		return currentRenderer;
	}

	public void notifyCollection(MediaCollection collection) {
		for (RendererController.CollectionListener listener : collectionListeners) {
			listener.onCollection(collection);
		}
	}

	public void removeRendererListener(RendererController.RendererListener listener) {
		rendererListeners.remove(listener);
	}

	/**
	 * Re-sends the current renderer without any change checks.
	 */
	public void refreshRenderer() {
		notifyRendererChanged();
	}

	public void setRenderer(MediaRenderer renderer) {
		// Replaced by the sentinel so that later calls on currentRenderer never hit null.
		if (renderer == null) {
			renderer = MediaRenderer.NULL;
		}
		// The old values are captured before replacement because the comparisons below need them.
		int currentCollectionIndex = currentRenderer.getCollectionIndex();
		long playbackOffset = currentRenderer.getPlaybackOffset();
		PlaybackState playbackState = currentRenderer.getPlaybackState();

		currentRenderer = renderer;
		String format = "setMediaRenderer: " + renderer;

		// E.g., an index change from 3 to 4 queues the cache request and fires onStopped; onPaused
		// and onPosition follow if those values also differ, and onRendererChanged always comes
		// last.
		if (currentRenderer.getCollectionIndex() != currentCollectionIndex) {
			notifyTrackChanged();
			notifyStopped();
		}

		// Any change of playback state is reported as onPaused, whatever the new state is.
		if (currentRenderer.getPlaybackState() != playbackState) {
			notifyPaused();
		}
		if (currentRenderer.getPlaybackOffset() != playbackOffset) {
			notifyPosition();
		}
		notifyRendererChanged();
	}

	// </editor-fold>

}
