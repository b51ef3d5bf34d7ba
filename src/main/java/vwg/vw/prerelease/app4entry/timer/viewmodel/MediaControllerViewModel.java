/*
 * Exposes the active media source to the UI as LiveData for the track, playback state, position,
 * shuffle and repeat modes, and a merged MediaState. The constructor reads the source currently
 * chosen by SourceManager, seeds every holder from it and from AppSettings, and only then
 * registers this object as a listener. Callbacks from SourceManager, MediaLibrary and the active
 * MediaSource then keep the holders current. UI commands are forwarded to the active source or to
 * SourceManager, and onCleared removes the listeners and writes the active shuffle and repeat
 * modes back to AppSettings.
 */
package vwg.vw.prerelease.app4entry.timer.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.squareup.picasso.RequestCreator;

import java.util.List;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.MediaLibrary;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.image.MediaSource;
import vwg.vw.prerelease.app4entry.image.SourceManager;
import vwg.vw.prerelease.app4entry.model.media.MediaSourceType;
import vwg.vw.prerelease.app4entry.model.media.PlaybackState;
import vwg.vw.prerelease.app4entry.model.media.RepeatMode;
import vwg.vw.prerelease.app4entry.model.media.ShuffleMode;
import vwg.vw.prerelease.app4entry.model.media.Track;

/**
 * Acts as listener on four interfaces at once, so every callback below updates the same shared
 * holders; activeController is swapped in onSourceChanged, and the listener moves with it.
 */
public class MediaControllerViewModel extends ViewModel
        implements MediaSource.MediaSourceListener, SourceManager.SourceChangeListener,
        MediaLibrary.SourceTypeListListener, MediaLibrary.SourceTypeListener {

    private final SourceManager sourceManager = ServiceLocator.get(SourceManager.class);
    private final MediaLibrary playbackManager = ServiceLocator.get(MediaLibrary.class);
    private MediaSource activeController;
    private MutableLiveData<Track> currentTrack = new MutableLiveData<>();
    private MutableLiveData<MediaSourceType> sourceType = new MutableLiveData<>();
    private MutableLiveData<Boolean> isPlayable = new MutableLiveData<>();
    private MutableLiveData<Boolean> isPlaying;
    private MutableLiveData<Boolean> isLocalSource;
    private MutableLiveData<Boolean> isBusy = new MutableLiveData<>();
    private MutableLiveData<Long> position;
    private MutableLiveData<ShuffleMode> shuffleMode;
    private MutableLiveData<RepeatMode> repeatMode;
    private MutableLiveData<Integer> progress;
    /**
     * Built from sourceType and isPlayable, so it must stay declared after them; field
     * initialisers run in order, and both holders are non-null by the time this one is created.
     */
    private MediaStateMerger mediaState = new MediaStateMerger(sourceType, isPlayable);

    public enum MediaState {
        DEFAULT,
        NO_MEDIA,
        AUX
    }

    /**
     * activeController is assigned first because every init method reads from it, and
     * registerListeners runs last so no callback can arrive while a holder is still unset.
     */
    public MediaControllerViewModel() {
        activeController = sourceManager.getActiveSource();
        String d = "Initial Active Media Controller: " + activeController.getClass().getSimpleName();

        // The UI counts as playable only when MediaLibrary reports a usable source type and the
        // active source already has a track.
        isPlayable.setValue(playbackManager.hasAvailableSourceType()
                && activeController.getCurrentTrack() != null);
        initPlayingState();
        initTrack();
        initPosition();
        initProgress();
        initShuffleMode();
        initRepeatMode();
        initLocalFlag();
        // Seeds sourceType through the same callback used for later changes, which also drives the
        // first MediaState.
        onSourceTypeChanged(playbackManager.getSourceType());
        registerListeners();
    }

    /**
     * The mode saved in AppSettings is pushed to SourceManager and to the holder, so both start
     * equal; onCleared stores the active mode again as a string, and RepeatMode.fromValue reads it
     * back here.
     */
    private void initRepeatMode() {
        if (repeatMode == null) {
            repeatMode = new MutableLiveData<>();
        }

        RepeatMode repeatModeFromSettings = RepeatMode.fromValue(
                ServiceLocator.get(AppSettings.class).getRepeatMode());
        sourceManager.setRepeatMode(repeatModeFromSettings);
        repeatMode.setValue(repeatModeFromSettings);
    }

    private void initShuffleMode() {
        if (shuffleMode == null) {
            shuffleMode = new MutableLiveData<>();
        }

        ShuffleMode shuffleModeFromSettings = ServiceLocator.get(AppSettings.class).isShuffleModeOn() ? ShuffleMode.ON : ShuffleMode.OFF;
        sourceManager.setShuffleMode(shuffleModeFromSettings);
        shuffleMode.setValue(shuffleModeFromSettings);
    }

    /**
     * Returns true when the track goes from present to null, or when a non-null new track is not
     * equal to the current one; two nulls count as unchanged.
     */
    private boolean isTrackChanged(Track newTrack) {
        return ((newTrack == null && currentTrack.getValue() != null)
                || (newTrack != null && !newTrack.equals(currentTrack.getValue())));
    }

    private void registerListeners() {
        sourceManager.addListener(this);
        activeController.addListener(this);
        playbackManager.addSourceTypeListListener(this);
        playbackManager.addSourceTypeListener(this);
    }

    /**
     * Removes every listener added in registerListeners.
     */
    private void unregisterListeners() {
        sourceManager.removeListener(this);
        activeController.removeListener(this);
        playbackManager.removeSourceTypeListListener(this);
        playbackManager.removeSourceTypeListener(this);
    }

    private void initTrack() {
        if (currentTrack == null) {
            currentTrack = new MutableLiveData<>();
        }
        currentTrack.setValue(activeController.getCurrentTrack());
    }

    private void initPosition() {
        if (position == null) {
            position = new MutableLiveData<>();
        }
        position.setValue(activeController.getPosition());
    }

    private void initLocalFlag() {
        if (isLocalSource == null) {
            isLocalSource = new MutableLiveData<>();
        }
        isLocalSource.setValue(sourceManager.getActiveType() == SourceManager.SourceType.LOCAL);
    }

    /**
     * isPlaying is true only for PlaybackState.PLAY; every other state counts as not playing.
     */
    private void initPlayingState () {
        if (isPlaying == null) {
            isPlaying = new MutableLiveData<>();
        }
        isPlaying.setValue(activeController.getPlaybackState() == PlaybackState.PLAY);
    }

    /**
     * Only creates the holder, so progress stays unset until the first onIndexChanged.
     */
    private void initProgress () {
        if (progress == null) {
            progress = new MutableLiveData<>();
        }
    }

    public MutableLiveData<Boolean> getLocalSource() {
        return isLocalSource;
    }

    @Override
    public void onSourceReady(MediaSource source) {
        // Each holder below is written only when the source's value differs from it, so observers
        // are not woken by a repeated value.
        boolean isllPayingState = source.getPlaybackState() == PlaybackState.PLAY;
        if (isllPayingState != isPlaying.getValue()) {
            isPlaying.setValue(isllPayingState);
            String d = "onMediaControllerStateChanged, playbackstate: " + activeController.getPlaybackState().name();
        }

        // The position is reset together with the track so the new track does not show the old
        // one's position; between track changes, onPositionUpdated keeps it current.
        if (isTrackChanged(source.getCurrentTrack())) {
            currentTrack.setValue(source.getCurrentTrack());
            position.setValue(source.getPosition());
        }
        isPlayable.setValue(playbackManager.hasAvailableSourceType());

        if (shuffleMode.getValue() != source.getShuffleMode()) {
            shuffleMode.setValue(source.getShuffleMode());
        }

        if (repeatMode.getValue() != source.getRepeatMode()) {
            repeatMode.setValue(source.getRepeatMode());
        }
    }

    public LiveData<Boolean> getPlayable() {
        return isPlayable;
    }

    @Override
    public void onPositionUpdated(MediaSource source, long position) {
        // The value stored is read from source.getPosition(), not from the position argument.
        this.position.setValue(source.getPosition());
    }

    public MutableLiveData<Boolean> getPlaying() {
        return isPlaying;
    }

    public void skipToNext() {
        // When the active source is not available the request is dropped without feedback.
        if (activeController.isAvailable()) {
            activeController.skipToNext();
        }
    }

    public void skipToPrevious() {
        if (activeController.isAvailable()) {
            activeController.skipToPrevious();
        }
    }

    public void seekTo(int progress) {
        activeController.skipBackward(progress);
    }

    public void setBusy(boolean isBusy) {
        this.isBusy.setValue(isBusy);
    }

    /**
     * With no usable source type the command is not sent, and isPlaying is forced to false so a
     * play toggle in the UI falls back to the stopped look.
     */
    public void setPlaybackState(PlaybackState playbackState) {
        if (ServiceLocator.get(MediaLibrary.class).hasAvailableSourceType()) {
            String d = "setPlaybackState from fragment, playbackstate: " + playbackState.name();
            activeController.setPlaybackState(playbackState);
        } else {
            isPlaying.setValue(false);
        }
    }

    /**
     * Only SourceManager is told; the repeatMode holder follows later, when onSourceReady reports
     * a mode that differs from it.
     */
    public void setRepeatMode(RepeatMode repeatMode) {
        sourceManager.setRepeatMode(repeatMode);
    }

    public void setShuffleMode(ShuffleMode shuffleMode) {
        sourceManager.setShuffleMode(shuffleMode);
    }

    @Override
    public void onSourceStopped(MediaSource source) {
        // no-op
    }

    @Override
    public void onSourceTypeChanged(MediaSourceType type) {
        sourceType.setValue(type);
    }

    @Override
    public void onSourceTypesChanged(List<MediaSourceType> types) {
        // Playable needs the current source type to be in the new list and a track on the active
        // source.
        isPlayable.setValue(playbackManager.isSourceTypeIn(types)
                && activeController.getCurrentTrack() != null);
    }

    @Override
    public void onIndexChanged(int index) {
        // The index reported by MediaLibrary is stored as progress unchanged.
        progress.setValue(index);
    }

    @Override
    protected void onCleared() {
        // Listeners are removed first so no callback touches the holders while the ViewModel is
        // being torn down.
        unregisterListeners();
        // The modes saved come from the active source rather than from the holders; a null repeat
        // mode is not saved, so the stored setting stays as it was.
        ServiceLocator.get(AppSettings.class).setShuffleModeOn(getActiveShuffleMode() == ShuffleMode.ON);
        if (getActiveRepeatMode() != null) {
            ServiceLocator.get(AppSettings.class).setRepeatMode(getActiveRepeatMode().toString());
        }
        super.onCleared();
    }

    public MutableLiveData<Track> getCurrentTrack() {
        return currentTrack;
    }

    public MutableLiveData<Long> getPosition() {
        return position;
    }

    public MutableLiveData<Boolean> getBusy() {
        return isBusy;
    }

    public LiveData<MediaState> getMediaState() {
        return mediaState;
    }

    public MutableLiveData<Integer> getProgress() {
        return progress;
    }

    public MutableLiveData<RepeatMode> getRepeatMode() {
        return repeatMode;
    }

    public RepeatMode getActiveRepeatMode() {
        return activeController.getRepeatMode();
    }

    public MutableLiveData<ShuffleMode> getShuffleMode() {
        return shuffleMode;
    }

    public ShuffleMode getActiveShuffleMode() {
        return activeController.getShuffleMode();
    }

    @Override
    public void onSourceChanged(SourceManager.SourceType availableSources, MediaSource source) {
        String d = "onMediaSourceChanged, Active Media Controller: " + activeController.getClass().getSimpleName();

        // The listener moves from the old controller to the new one, so events from a source that
        // is no longer active stop reaching this object.
        activeController.removeListener(this);
        activeController = source;

        isPlaying.setValue(activeController.getPlaybackState() == PlaybackState.PLAY);
        Track track = source.getCurrentTrack();
        currentTrack.setValue(track);
        position.setValue(source.getPosition());
        activeController.addListener(this);

        if (availableSources != null) {
            // The SourceManager type is turned into a MediaSourceType by constant name, so both
            // enums need matching names; Enum.valueOf throws IllegalArgumentException otherwise.
            sourceType.setValue(MediaSourceType.valueOf(availableSources.name()));
            isLocalSource.setValue(availableSources == SourceManager.SourceType.LOCAL);
        }

        // Reads the track fetched above, so a new source with no track turns the state to NO_MEDIA
        // unless the type is AUX.
        isPlayable.setValue(playbackManager.hasAvailableSourceType() && track != null);

        // The modes already held here are applied again to SourceManager, so the newly active
        // source takes over the user's shuffle and repeat choice.
        sourceManager.setShuffleMode(shuffleMode.getValue());
        sourceManager.setRepeatMode(repeatMode.getValue());
    }

    /**
     * Album art is tried first and the track's own content is the fallback; the result is null
     * when both lookups return null, and track must not be null because its album is read.
     */
    public RequestCreator getTrackImage(Track track) {
        RequestCreator image = sourceManager.getActiveSource().getAlbumContent(track.getAlbum());
        if (image == null) {
            image = sourceManager.getActiveSource().getTrackContent(track);
        }
        return image;
    }

    /**
     * Combines multiple LiveData inputs into single MediaState.
     */
    class MediaStateMerger extends MediatorLiveData<MediaState> {

        private MediaSourceType sourceType;
        private Boolean playable;

        /**
         * Each source observer caches its latest value and recomputes the state, so the result
         * uses the newest value of both inputs; as a MediatorLiveData it only listens while it has
         * active observers.
         */
        public MediaStateMerger(LiveData<MediaSourceType> sourceType, LiveData<Boolean> playable) {

            addSource(sourceType, new Observer<MediaSourceType>() {
                @Override
                public void onChanged(MediaSourceType sourceType) {
                    MediaStateMerger.this.sourceType = sourceType;
                    updateState();
                }
            });

            addSource(playable, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean playable) {
                    MediaStateMerger.this.playable = playable;
                    updateState();
                }
            });
        }

        /**
         * AUX wins over everything: sourceType AUX with playable false still gives AUX. Otherwise
         * only Boolean.TRUE gives DEFAULT, and false or a not-yet-set null gives NO_MEDIA.
         */
        private void updateState() {
            if (sourceType != null && sourceType == MediaSourceType.AUX) {
                setValue(MediaState.AUX);
            } else {
                setValue(Boolean.TRUE.equals(playable) ? MediaState.DEFAULT : MediaState.NO_MEDIA);
            }
        }
    }
}
