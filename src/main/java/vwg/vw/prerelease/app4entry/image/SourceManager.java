/*
 * Owns one MediaSource per SourceType, all built in the constructor, and tracks which one is
 * active. setActiveSource deactivates the previous source, activates the new one and then notifies
 * every registered SourceChangeListener. As an app-state listener, it switches to the local source
 * on OFFLINE and pauses local playback in any state other than ONLINE. Selecting the local source
 * fills an empty collection with the phone's tracks and tries to reselect the last played track by
 * URI. Repeat and shuffle settings are sent only to the LOCAL and VIWI sources.
 */
package vwg.vw.prerelease.app4entry.image;

import android.content.Context;
import android.media.session.MediaController;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.AppStateManager;
import vwg.vw.prerelease.app4entry.control.MediaCollectionLoader;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.media.MediaCollection;
import vwg.vw.prerelease.app4entry.model.media.PlaybackState;
import vwg.vw.prerelease.app4entry.model.media.RepeatMode;
import vwg.vw.prerelease.app4entry.model.media.ShuffleMode;
import vwg.vw.prerelease.app4entry.model.media.Track;
import vwg.vw.prerelease.app4entry.scheduler.MediaPlaybackListener;
import vwg.vw.prerelease.app4entry.scheduler.ServiceStateController;
import vwg.vw.prerelease.app4entry.scheduler.UiHandler;

public class SourceManager implements AppStateManager.AppStateListener {
    public interface SourceChangeListener {
        void onSourceChanged(SourceType type, MediaSource source);
    }

    public enum SourceType {
        VIWI, AUX, IPOD, LOCAL
    }

    private SourceType activeType;
    private MediaSource activeSource;
    private MediaController mediaController;
    /**
     * A HashSet keeps a listener added twice as a single entry, and it notifies listeners in no
     * fixed order.
     */
    private Set<SourceChangeListener> listeners = new HashSet<>();

    private MediaPlaybackListener engine;

    /**
     * Filled once in the constructor with all four types, so sources.get never returns null for a
     * SourceType; AUX and IPOD each get their own PlaceholderPlayer instance.
     */
    private HashMap<SourceType, MediaSource> sources = new HashMap<>();

    public SourceManager(UiHandler timerService, MediaPlaybackListener engine,
                         ServiceStateController creator, Context context) {
        sources.put(SourceType.VIWI, new ViwiSource(timerService));
        sources.put(SourceType.LOCAL, new LocalMediaPlayer(engine, creator, context));
        sources.put(SourceType.AUX, new PlaceholderPlayer());
        sources.put(SourceType.IPOD, new PlaceholderPlayer());

        this.engine = engine;
        // activeType is still null here and type.equals(null) is false, so this first call always
        // activates VIWI.
        setActiveSource(SourceType.VIWI);
        ServiceLocator.get(AppStateManager.class).addListener(this);
    }

    private boolean isOfflineState(AppStateManager.AppState to) {
        return to == AppStateManager.AppState.OFFLINE;
    }

    /**
     * Finds the source's current URI among its collection's items and selects that index, e.g. URI
     * "b" in [a, b, c] selects 1. If the URI is not found, the first track is selected, unless the
     * list is empty. Nothing is selected when the URI, the collection or its item list is null.
     */
    private void restoreLastPlayedTrack(MediaSource source) {
        String currentUri = source.getCurrentUri();

        if (currentUri != null) {
            MediaCollection phoneTracks = source.getMediaCollection();

            if (phoneTracks == null) return;

            List<Track> trackList = phoneTracks.getItems();
            if (trackList == null) return;

            for (int i = 0; i < trackList.size(); i++) {
                Track track = trackList.get(i);
                if (currentUri.equals(track.getUri())) {
                    String restoredTrackMessage = "Restored last played track: " + track;

                    source.selectTrack(i);
                    return;
                }
            }

            if (!trackList.isEmpty()) {
                source.selectTrack(0);
            }
        }
    }

    private void pauseIfNotOnline(AppStateManager.AppState closing) {
        // Pauses only when LOCAL is active; OFFLINE and any other non-ONLINE state count alike.
        if (closing != AppStateManager.AppState.ONLINE && activeType == SourceType.LOCAL) {
            sources.get(SourceType.LOCAL).setPlaybackState(PlaybackState.PAUSE);
        }
    }

    public void addListener(SourceChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Builds a new collection from the loader's current track list on every call.
     */
    public MediaCollection createPhoneCollection() {
        List<Track> phoneTracks = ServiceLocator.get(MediaCollectionLoader.class).getTracks();

        MediaCollection collection = new MediaCollection();
        collection.addAllItems(phoneTracks);
        return collection;
    }

    /**
     * Uses STOP, where pauseIfNotOnline uses PAUSE, and applies it to whichever source is active.
     */
    public void stopIfDisconnected() {
        if (!ServiceLocator.get(AppStateManager.class).isOnline()) {
            getActiveSource().setPlaybackState(PlaybackState.STOP);
        }
    }

    public MediaSource getActiveSource() {
        return activeSource;
    }

    public SourceType getActiveType() {
        return activeType;
    }

    public MediaController getController() {
        return mediaController;
    }

    /**
     * Calls init on all four sources, placeholders included, in HashMap iteration order.
     */
    public void initAll() {
        for (MediaSource source : sources.values()) {
            source.init();
        }
    }

    public void removeListener(SourceChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Choosing the current type again returns early, so deactivate, onActivated and the listener
     * callbacks run only on a real change.
     */
    public void setActiveSource(SourceType type) {
        if (type.equals(activeType)) {
            String message = "setActiveSource skipped - trying to set the same source as existing one: " + type;
            return;
        }

        MediaSource previousSource = activeSource;

        // Null only on the first call, made from the constructor.
        if (previousSource != null) {
            previousSource.deactivate();
        }

        activeType = type;

        activeSource = sources.get(type);
        String.format("setActiveSource source:%s activeController:%s", type, activeSource);
        // Activation happens before the listeners run, so they receive a source that is already
        // activated.
        activeSource.onActivated();
        for (SourceChangeListener listener : listeners) {
            listener.onSourceChanged(activeType, activeSource);
        }
    }

    public void setController(MediaController mediaController) {
        this.mediaController = mediaController;
    }

    public void onPlaybackChanged(PlaybackState state) {
        getActiveSource().setPlaybackState(state);
    }

    public void setRepeatMode(RepeatMode repeatMode) {
        // The AUX and IPOD placeholders are not updated here or in setShuffleMode.
        sources.get(SourceType.LOCAL).setRepeatMode(repeatMode);
        sources.get(SourceType.VIWI).setRepeatMode(repeatMode);
    }

    public void setShuffleMode(ShuffleMode shuffleMode) {
        sources.get(SourceType.LOCAL).setShuffleMode(shuffleMode);
        sources.get(SourceType.VIWI).setShuffleMode(shuffleMode);
    }

    public void switchSource(SourceType source) {
        // Acts on the SourceManager registered in ServiceLocator, not necessarily on this
        // instance; LOCAL goes through selectLocalSource so that tracks get loaded.
        SourceManager manager = ServiceLocator.get(SourceManager.class);
        if (source == SourceType.LOCAL) {
            manager.selectLocalSource();
        } else {
            manager.setActiveSource(source);
        }
    }

    @Override
    public void onStateChanged(AppStateManager.AppState from, AppStateManager.AppState to) {
        // Example: on a change to OFFLINE, LOCAL is selected first and then paused because OFFLINE
        // is not ONLINE; on a change to ONLINE, nothing happens.
        if (isOfflineState(to)) {
            selectLocalSource();
        }

        pauseIfNotOnline(to);
    }

    public void selectLocalSource() {
        // If LOCAL is already active, this returns early and only the collection and index steps
        // below run.
        setActiveSource(SourceType.LOCAL);
        MediaSource source = getActiveSource();

        // Only an empty collection is refilled from the phone, so a loaded list is kept across
        // source switches; getMediaCollection must not return null here.
        int currentSize = source.getMediaCollection().size();

        if (currentSize == 0) {
            MediaCollection collection = createPhoneCollection();
            String newMessage = "Phone tracks media collection size: " + collection.size();
            source.setMediaCollection(collection);

            restoreLastPlayedTrack(source);
        }

        if (activeType.equals(SourceType.LOCAL)) {
        }

        // Sets the same collection again and reselects the current index, e.g. index 3 stays 3;
        // this runs on every call, including right after a restore above.
        int currentIndex = source.getCurrentIndex();
        source.setMediaCollection(source.getMediaCollection());
        source.selectTrack(currentIndex);

        // Stores "media" as the media/radio context in app settings after each local selection.
        ServiceLocator.get(AppSettings.class).setMediaRadioContext("media");
    }
}
