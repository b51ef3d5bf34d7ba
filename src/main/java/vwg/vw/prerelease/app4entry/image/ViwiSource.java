package vwg.vw.prerelease.app4entry.image;

import com.squareup.picasso.RequestCreator;

import java.util.HashSet;
import java.util.Set;

import vwg.vw.prerelease.app4entry.platform.integration.artwork.PicassoFactory;
import vwg.vw.prerelease.app4entry.platform.integration.artwork.loader.AssetCoverLoader;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.AppStateManager;
import vwg.vw.prerelease.app4entry.control.Operation;
import vwg.vw.prerelease.app4entry.control.OperationRegistry;
import vwg.vw.prerelease.app4entry.control.RendererController;
import vwg.vw.prerelease.app4entry.control.RendererWatcher;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.media.Album;
import vwg.vw.prerelease.app4entry.model.media.MediaCollection;
import vwg.vw.prerelease.app4entry.model.media.MediaRenderer;
import vwg.vw.prerelease.app4entry.model.media.PlaybackState;
import vwg.vw.prerelease.app4entry.model.media.RepeatMode;
import vwg.vw.prerelease.app4entry.model.media.ShuffleMode;
import vwg.vw.prerelease.app4entry.model.media.Track;
import vwg.vw.prerelease.app4entry.request.playback.PlaybackStateRequest;
import vwg.vw.prerelease.app4entry.request.playback.RepeatModeRequest;
import vwg.vw.prerelease.app4entry.request.playback.ShuffleModeRequest;
import vwg.vw.prerelease.app4entry.scheduler.UiHandler;

/**
 * A media source backed by the remote renderer. Track changes run as registered operations, and
 * while one is pending further skips are ignored.
 */
public class ViwiSource implements MediaSource, RendererController.RendererListener {
    private static final String TAG = "o";

    private Set<MediaSourceListener> listeners = new HashSet<>();
    private final UiHandler timerService;
    private final ProgressTracker progressTracker = new ProgressTracker();
    private boolean seeking = false;
    /**
     * The id of the registered track-change operation; 0 means none is pending.
     */
    private int pendingOperation = 0;
    private Operation.OperationListener operationListener = new Operation.OperationListener() {
        @Override
        public void onStateChanged(Operation operation) {
            String message = "onLongOperationStateChanged: " + operation;
            onOperationStateChanged((RendererWatcher) operation);
        }
    };

    private void setSeeking(boolean b) {
        seeking = b;
    }

    private final AppStateManager.AppStateListener stateListener = new AppStateManager.AppStateListener() {
        @Override
        public void onStateChanged(AppStateManager.AppState from, AppStateManager.AppState to) {
            if (to == AppStateManager.AppState.RECONNECTING) {
                // On reconnecting, listeners are dropped and any pending track change is
                // cancelled, so a stale operation cannot keep skips blocked.
                listeners.clear();
                resetSeeking();
            }
        }
    };

    private void changeTrack(int policy) {
        // Skips are dropped while a previous track change is still in progress.
        if (seeking) return;

        setSeeking(true);

        MediaRenderer renderer = getRenderer();

        if (renderer.getMediaCollection().size() > 0) {
            PlaybackState state = getPlaybackState();

            // The index is not wrapped, so it can go to -1 or past the end. trackUriAt then
            // depends on getTrack for out-of-range indices.
            int index = nextIndex(renderer.getCollectionIndex(), policy);

            String uri = trackUriAt(index);
            submitTrackChange(index, uri, false);

            // Uses the state captured before the change, so a paused player is asked to play the
            // new track.
            resumeIfPaused(state);
        } else {
            String message = "MediaCollectionIndexChangeAction won't be submitted." +
                    "Changing track on empty collection witch policy: " + policy;
        }
    }

    private void cancelPendingOperation() {
        ServiceLocator.get(OperationRegistry.class).removeOperation(pendingOperation);
        pendingOperation = 0;
    }

    private void resetSeeking() {
        setSeeking(false);
        cancelPendingOperation();
    }

    private String trackUriAt(int index) {
        Track track = getTrackAt(index);

        return track != null ? track.getUri() : null;
    }

    private MediaRenderer getRenderer() {
        return ServiceLocator.get(RendererController.class).getRenderer();
    }

    // Policy 0 moves forward, any other value moves back.
    private int nextIndex(int current, int policy) {
        return policy == 0 ? current + 1 : current - 1;
    }

    private Track getTrackAt(int index) {
        MediaCollection collection = getMediaCollection();

        if (collection != null) {
            return collection.getTrack(index);
        }

        return null;
    }

    public ViwiSource(UiHandler timerService) {
        this.timerService = timerService;

        ServiceLocator.get(AppStateManager.class).addListener(stateListener);
    }

    private void onOperationStateChanged(RendererWatcher operation) {
        switch (operation.getState()) {
            case DONE:
                // seeking is cleared only on DONE. Other end states leave it set until a reconnect
                // calls resetSeeking.
                setSeeking(false);
                cancelPendingOperation();
                break;
        }
    }

    @Override
    public void setRepeatMode(RepeatMode repeatMode) {
        ActionExecutor executor = ServiceLocator.get(ActionExecutor.class);
        RepeatModeRequest request = new RepeatModeRequest(repeatMode);
        executor.submitQueued(request);
    }

    @Override
    public VolumeLevel getAudioLevel() {
        return VolumeLevel.NORMAL;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public RepeatMode getRepeatMode() {
        return getRenderer().getRepeatMode();
    }

    @Override
    public RequestCreator getAlbumContent(Album album) {
        // Without an album uri there is no cover to load, so null is returned.
        return album.getUri() != null
                       ? PicassoFactory.getInstance(3)
                                 .load(AssetCoverLoader.albumCoverUri(album)) : null;
    }

    @Override
    public void onPosition(long position) {

    }

    @Override
    public Track getCurrentTrack() {
        return getTrackAt(getCurrentIndex());
    }

    @Override
    public long getPosition() {
        return getRenderer().getPlaybackOffset();
    }

    @Override
    public void setShuffleMode(ShuffleMode shuffleMode) {
        ActionExecutor executor = ServiceLocator.get(ActionExecutor.class);
        ShuffleModeRequest request = new ShuffleModeRequest(shuffleMode);
        executor.submitQueued(request);
    }

    @Override
    public void skipToNext() {
        changeTrack(0);
    }

    @Override
    public MediaCollection getMediaCollection() {
        MediaRenderer renderer = getRenderer();
        return renderer.getMediaCollection();
    }

    @Override
    public void init() {

    }

    @Override
    public void onRendererChanged(MediaRenderer renderer) {
        // Listeners are told the source is ready before the progress tracker gets the new
        // renderer.
        for (MediaSourceListener listener : listeners) {
            listener.onSourceReady(this);
        }

        updateRenderer(renderer);
    }

    // A request is needed unless the state is unchanged, IDLE is requested,
    // or the renderer is IDLE and STOP or PAUSE is requested.
    private boolean isStateChange(PlaybackState state, PlaybackState playbackState) {
        return playbackState != state && !(playbackState == PlaybackState.IDLE && (state == PlaybackState.STOP || state == PlaybackState.PAUSE)) && state != PlaybackState.IDLE;
    }

    @Override
    public void onPaused() {

    }

    @Override
    public void skipToPrevious() {
        changeTrack(1);
    }

    @Override
    public void skipBackward(long maxSeekPosInMs) {
        skipToPrevious();
    }

    @Override
    public void setMediaCollection(MediaCollection collection) {
        // The collection is owned by the renderer, so callers such as
        // SourceManager.selectLocalSource must not be used with this source.
        throw new UnsupportedOperationException("Collection cannot be changed in Viwi");
    }

    @Override
    public void deactivate() {
        progressTracker.stop();
    }

    @Override
    public void removeListener(MediaSourceListener listener) {
        listeners.remove(listener);

        // When the last listener leaves, this source stops watching the renderer and stops
        // position ticks.
        if (listeners.isEmpty()) {
            ServiceLocator.get(RendererController.class).removeRendererListener(this);
            progressTracker.stop();
        }
    }

    @Override
    public void onActivated() {

    }

    @Override
    public String getCurrentUri() {
        return null;
    }

    @Override
    public long getPositionForLevel(VolumeLevel currentVolume, long positionInMs) {
        return 0;
    }

    @Override
    public void onStopped() {

    }

    @Override
    public void addListener(MediaSourceListener listener) {
        listeners.add(listener);

        // Registration is repeated on every add. Whether duplicates are ignored depends on
        // RendererController.
        ServiceLocator.get(RendererController.class).addRendererListener(this);

        progressTracker.start();
    }

    private void resumeIfPaused(PlaybackState state) {
        SourceManager manager = ServiceLocator.get(SourceManager.class);

        if (PlaybackState.PAUSE == state) {
            manager.onPlaybackChanged(PlaybackState.PLAY);
        }
    }

    @Override
    public PlaybackState getPlaybackState() {
        return getRenderer().getPlaybackState();
    }

    @Override
    public void selectTrack(int index) {
        String uri = trackUriAt(index);
        // Restart is forced when the chosen track is the one just before the current index and
        // more than 2000 ms have played.
        boolean restart = getRenderer().getCollectionIndex() - 1 == index && getRenderer().getPlaybackOffset() > 2000;
        submitTrackChange(index, uri, restart);
    }

    private void submitTrackChange(int index, String uri, boolean forceRestart) {
        RendererWatcher operation = null;

        // A track change that is still registered is reused, so the new index and uri are ignored
        // until it finishes.
        if (pendingOperation != 0) {
            operation = (RendererWatcher) ServiceLocator.get(OperationRegistry.class).getOperation(pendingOperation);
        }

        if (operation == null) {
            MediaRenderer renderer = getRenderer();
            int localIndex = renderer.getCollectionIndex();

            // Moving to a lower index after 2000 ms of play counts as backward, unless a restart
            // was forced.
            boolean backward = localIndex > index && renderer.getPlaybackOffset() > 2000 && !forceRestart;
            operation = new RendererWatcher(forceRestart, backward, index, uri, getPosition());
            operation.addListener(operationListener);

            OperationRegistry registry = ServiceLocator.get(OperationRegistry.class);
            pendingOperation = registry.submitOperation(operation);

            setSeeking(true);
        }
    }

    @Override
    public ShuffleMode getShuffleMode() {
        return getRenderer().getShuffleMode();
    }

    @Override
    public RequestCreator getTrackContent(Track track) {
        String image;
        // The cover comes from the embedded picture or the track's image. Null or empty gives no
        // request.
        if (track.isUseEmbeddedPicture()) {
            image = AlbumArtCache.cacheEmbeddedArt(track);
        } else {
            image = track.getImage();
        }
        return image == null || image.isEmpty()
                       ? null
                       : PicassoFactory.getInstance(3).load(AssetCoverLoader.parseUri(image));
    }

    @Override
    public void setPlaybackState(PlaybackState state) {
        PlaybackState current = getRenderer().getPlaybackState();
        String.format("set playback state to: %s current: %s", state, current);

        if (isStateChange(state, current)) {
            PlaybackStateRequest request = new PlaybackStateRequest(state);
            ServiceLocator.get(ActionExecutor.class).submitQueued(request);
        }
    }

    private void updateRenderer(MediaRenderer renderer) {
        progressTracker.setRenderer(renderer);

        switch (renderer.getPlaybackState()) {
            case PLAY:
                // Ticks run only while playing and only when someone is listening.
                if (listeners.size() > 0) {
                    progressTracker.start();
                }
                break;
            default:
                progressTracker.stop();
                break;
        }
    }

    @Override
    public int getCurrentIndex() {
        return getRenderer().getCollectionIndex();
    }

    private class ProgressTracker implements UiHandler.MessageCallback {
        /**
         * NULL makes notifyPosition and requestTick do nothing until a real renderer is set.
         */
        private MediaRenderer renderer = MediaRenderer.NULL;

        private void notifyPosition() {
            if (renderer == MediaRenderer.NULL) {
                return;
            }

            if (renderer.getCurrentTrack() == null) {
                return;
            }

            long position = renderer.getPlaybackOffset();

            for (MediaSourceListener listener : listeners) {
                listener.onPositionUpdated(ViwiSource.this, position);
            }
        }

        private void requestTick() {
            if (renderer == MediaRenderer.NULL) {
                return;
            }

            // Message 1 is re-posted after 100 ms, so positions are reported about ten times a
            // second for as long as ticks continue.
            timerService.sendMessageDelayed(1, 100);
        }

        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            switch (what) {
                case 1:
                    notifyPosition();
                    requestTick();
                    break;
            }
        }

        public void setRenderer(MediaRenderer renderer) {
            this.renderer = renderer;
        }

        public void start() {
            notifyPosition();

            timerService.setCallback(this);
            // Pending ticks are removed first, so repeated start calls do not stack extra timers.
            timerService.removeMessages(1);

            requestTick();
        }

        public void stop() {
            timerService.removeCallback(this);
            timerService.removeMessages(1);
        }
    }
}
