package vwg.vw.prerelease.app4entry.image;

import android.content.Context;
import android.os.Handler;

import com.squareup.picasso.RequestCreator;

import java.util.HashSet;
import java.util.Set;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.scheduler.MediaPlaybackListener;
import vwg.vw.prerelease.app4entry.scheduler.ServiceStateController;
import vwg.vw.prerelease.app4entry.platform.integration.artwork.PicassoFactory;
import vwg.vw.prerelease.app4entry.platform.integration.artwork.loader.EmbeddedCoverLoader;
import vwg.vw.prerelease.app4entry.ui.common.player.NativeAudioPlayer;
import vwg.vw.prerelease.app4entry.ui.common.player.Player;
import vwg.vw.prerelease.app4entry.ui.common.player.VolumeFader;
import vwg.vw.prerelease.app4entry.model.media.Album;
import vwg.vw.prerelease.app4entry.model.media.MediaCollection;
import vwg.vw.prerelease.app4entry.model.media.PlaybackState;
import vwg.vw.prerelease.app4entry.model.media.RepeatMode;
import vwg.vw.prerelease.app4entry.model.media.ShuffleMode;
import vwg.vw.prerelease.app4entry.model.media.Track;

/**
 * Implementation of a media source which is capable of playing back local media files
 * using an Android-hosted media player.
 */
public class LocalMediaPlayer implements MediaSource, Player.PlaybackListener {

    /**
     * The log tag for this class.
     */
    private static final String TAG = "f";

    /**
     * The names of the preference keys used by this source implementation.
     */
    private static final String KEY_SOURCE_URI_LAST_FILE = "local_media_last_played_track";
    /**
     * Offset is stored in milliseconds from player positions and applied with seekTo on restore.
     */
    private static final String KEY_LAST_FILE_PLAYBACK_OFFSET = "local_media_last_played_track_playback_offset";

    /**
     * The interval at which the source propagates playback position updates to the listeners.
     */
    private static final int PROGRESS_UPDATE_INTERVAL = 100;

    /**
     * The position above which skipping to the previous track restarts the current one instead.
     */
    private static final long LINEAR_STOP_ADJUST = 2000L;

    /**
     * The listeners for source updates.
     */
    private final Set<MediaSourceListener> listeners = new HashSet<>();

    /**
     * The player which is used by the source implementation for track playback.
     */
    private final Player player;

    /**
     * The host for acquiring audio focus from the parent service.
     */
    private final ServiceStateController audioFocusHost;

    /**
     * The callback which forwards media button events to this source.
     */
    final MediaPlaybackListener.PlaybackProgressListener focusListener = this::handleMediaButton;
    private final MediaPlaybackListener focusManager;

    /**
     * An event handler for managing timed callbacks.
     */
    private final Handler handler = new Handler();

    /**
     * The runnable for pushing progress update events to the listeners.
     */
    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            // The ticker keeps posting itself even when unavailable; only setPlaybackState removes
            // it.
            if (isAvailable()) {
                notifyProgress(player.getPositionSeconds());
            }
            handler.postDelayed(this, PROGRESS_UPDATE_INTERVAL);
        }
    };

    /**
     * The current volume level of the source.
     */
    private VolumeLevel volumeLevel;

    /**
     * The current playback state of the source.
     */
    private PlaybackState playbackState;
    private PlaybackState previousPlaybackState;

    /**
     * The current repeat mode in effect for the source.
     */
    private RepeatMode repeatMode;

    /**
     * The current shuffle mode in effect for the source.
     */
    private ShuffleMode shuffleMode;

    /**
     * The collection of media items used for linear playback.
     */
    private MediaCollection collection;

    /**
     * The collection of media items used for shuffle playback.
     */
    private MediaCollection shuffledCollection;

    /**
     * The zero-based index of the currently active track.
     */
    private int trackIndex;

    /**
     * Indicates whether we have audio focus or not.
     */
    private boolean hasAudioFocus;

    /**
     * Creates a new instance with the given audio focus host.
     *
     * @param focusManager The media playback listener which is informed about playback updates.
     * @param focusHost The host to acquire audio focus from.
     */
    public LocalMediaPlayer(MediaPlaybackListener focusManager, ServiceStateController focusHost, Context context) {
        this.focusManager = focusManager;
        // Starts IDLE with both modes OFF and an empty collection.
        playbackState = previousPlaybackState = PlaybackState.IDLE;
        repeatMode = RepeatMode.OFF;
        shuffleMode = ShuffleMode.OFF;
        collection = new MediaCollection();
        player = new NativeAudioPlayer(context, new VolumeFader());
        player.setListener(this);
        // Loading happens before the focus host is assigned, so player callbacks triggered during
        // load must not use it.
        prepareTrack();
        audioFocusHost = focusHost;
        registerFocusListener();
    }

    /**
     * Returns the effective media collection for the current playback mode.
     *
     * @return The effective media collection.
     */
    private MediaCollection getActiveCollection() {
        // With shuffle on, trackIndex indexes shuffledCollection, not collection.
        return shuffleMode == ShuffleMode.OFF ? collection : shuffledCollection;
    }

    /**
     * Returns the currently active track from the given collection.
     *
     * @param source The source collection of media items.
     * @return The requested track.
     */
    private Track getTrackFrom(MediaCollection source) {
        return source.getTrack(trackIndex);
    }

    /**
     * Returns the saved playback offset from the application settings.
     *
     * @return The saved offset.
     */
    private long getSavedOffset() {
        return ServiceLocator.get(AppSettings.class).getLongValue(KEY_LAST_FILE_PLAYBACK_OFFSET, 0L);
    }

    /**
     * Notifies the registered listeners when the source has changed its state.
     */
    private void notifyStateChanged() {
        for (MediaSourceListener l : listeners) {
            l.onSourceReady(this);
        }
    }

    /**
     * Notifies the registered listeners about a change of the track index.
     */
    private void notifyTrackChanged(int offset) {
        for (MediaSourceListener l : listeners) {
            l.onIndexChanged(offset);
        }
    }

    /**
     * Checks if two strings are equal, accounting null-values.
     *
     * @param first The first string to compare.
     * @param second The second string to compare.
     * @return True if both values are equal.
     */
    private boolean equalsSafe(String first, String second) {
        // Null is never equal to anything here, including another null.
        return first != null && first.equals(second);
    }

    /**
     * Handles and translates media button events from the playback controller.
     *
     * @param code The media button code.
     * @param action The media button action.
     */
    private void handleMediaButton(int code, int action) {
        PlaybackState newState;
        // Action 0 handles the press; any other action only ends fast forward or rewind by
        // returning to PLAY.
        if (action == 0) {
            switch (code) {
                case 3:
                    newState = PlaybackState.PAUSE;
                    break;
                case 2:
                    newState = PlaybackState.PLAY;
                    break;
                case 1:
                    // Code 1 toggles between PLAY and PAUSE; any non-PLAY state becomes PLAY.
                    if (getPlaybackState() == PlaybackState.PLAY) {
                        newState = PlaybackState.PAUSE;
                    } else {
                        newState = PlaybackState.PLAY;
                    }
                    break;
                case 4:
                    newState = PlaybackState.STOP;
                    break;
                // Skip codes change the track directly and do not alter playback state.
                case 5:
                    skipToNext();
                    return;
                case 6:
                    skipToPrevious();
                    return;
                case 7:
                    newState = PlaybackState.FAST_FORWARD;
                    break;
                case 8:
                    newState = PlaybackState.FAST_BACKWARD;
                    break;
                default:
                    return;
            }
        } else {
            switch (code) {
                case 7:
                case 8:
                    newState = PlaybackState.PLAY;
                    break;
                default:
                    return;
            }
        }

        setPlaybackState(newState);
    }

    /**
     * Acquires audio focus so that the audio can be played back.
     *
     * @return True if focus has been acquired.
     */
    private boolean requestAudioFocus() {
        String message = "Requesting audio focus, hasFocus: " + hasAudioFocus;
        // Focus is only requested from the host when not already held; once granted it stays until
        // lost or abandoned.
        if (!hasAudioFocus) {
            hasAudioFocus = audioFocusHost.isActive();
            message = "Audio focus granted: " + hasAudioFocus;
        }

        return hasAudioFocus;
    }

    /**
     * Restores the saved playback offset if the current track is the last played one,
     * otherwise resets the saved offset.
     */
    private void restoreLastTrack() {
        long savedOffset = getSavedOffset();
        String savedTrack = getCurrentUri();
        Track currentTrack = getCurrentTrack();
        // The offset is restored only for the track saved as last played and only when non-zero; a
        // different track resets the saved offset to 0.
        if (currentTrack != null && savedOffset != 0 && equalsSafe(currentTrack.getUri(), savedTrack)) {
            skipBackward(savedOffset);
        } else if (currentTrack != null && !equalsSafe(currentTrack.getUri(), savedTrack)) {
            saveTrackOffset(currentTrack, 0L);
        }
    }

    /**
     * Saves the given track to the application settings.
     *
     * @param t The track to save. If null, the last played track is cleared.
     */
    private void saveLastTrack(Track t) {
        String message = "Saving last played track: " + t;
        // A null track stores an empty string, which getCurrentUri reads back as null.
        ServiceLocator.get(AppSettings.class).store(KEY_SOURCE_URI_LAST_FILE, t != null ? t.getUri() : "");
    }

    /**
     * Saves the currently active track and its playback offset to the application settings.
     */
    private void saveCurrentTrack() {
        Track t = getCurrentTrack();
        saveLastTrack(t);
        saveTrackOffset(t, getPosition());
    }

    /**
     * Saves the playback offset to the application settings.
     *
     * @param t The active track.
     * @param offset The offset to save to settings.
     */
    private void saveTrackOffset(Track t, long offset) {
        String message = "Saving last played track playback offset: " + offset;
        // A null track always stores offset 0.
        ServiceLocator.get(AppSettings.class).setLongPref(KEY_LAST_FILE_PLAYBACK_OFFSET, t == null ? 0L : offset);
    }

    /**
     * Loads the current track into the player.
     */
    private void prepareTrack() {
        Track track = getCurrentTrack();
        // With no current track nothing is loaded, and the source stays unavailable.
        if (track != null) {
            player.load(track.getUri());
        }
    }

    /**
     * Subscribes to audio focus state changes in the hosting service. If focus is changed,
     * the local implementation will stop or resume playback accordingly.
     */
    private void registerFocusListener() {

        audioFocusHost.addStateListener(new ServiceStateController.ServiceStateListener() {

            /**
             * Indicates whether the source was stopped because audio focus was lost
             * during playback.
             */
            public boolean pausedByFocus;

            @Override
            public void onStateChanged(boolean isAcquired) {
                String.format("onAudioFocusChanged hasFocus:%b playbackState:%s", isAcquired, playbackState);
                hasAudioFocus = isAcquired;

                //if we have lost focus and are currently playing, stop.
                if (!isAcquired && playbackState == PlaybackState.PLAY) {
                    // Remembers that focus loss caused the stop, so only that case resumes on
                    // regain.
                    pausedByFocus = true;
                    setPlaybackState(PlaybackState.STOP);
                }

                //if we have gained focus and are currently stopped, check whether we
                //were originally playing. If so, return to the same state.
                if (isAcquired && playbackState == PlaybackState.STOP && pausedByFocus) {
                    pausedByFocus = false;
                    setPlaybackState(PlaybackState.PLAY);
                }
            }

            @Override
            public void onStateReset() {
                hasAudioFocus = false;
                if (playbackState == PlaybackState.PLAY) {
                    setPlaybackState(PlaybackState.STOP);
                }

                // After a reset the media button listener is re-added, as init adds it.
                abandonAudioFocus();
                focusManager.addProgressListener(focusListener);
            }
        });
    }

    /**
     * Relinquishes audio focus. Call this function when playback is to be discontinued.
     */
    private void abandonAudioFocus() {
        String message = "Abandoning audio focus, hasFocus: " + hasAudioFocus;
        hasAudioFocus = false;
        audioFocusHost.start();
    }

    @Override
    public void setRepeatMode(RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
    }

    @Override
    public VolumeLevel getAudioLevel() {
        return volumeLevel;
    }

    /**
     * Reports the playback state and propagates the playback position to the listeners.
     */
    public void notifyProgress(long sec) {
        // The focus manager gets the raw position while listeners get the seconds passed in.
        focusManager.onPlaybackUpdate(playbackState, getCurrentTrack(), player.getPosition());
        for (MediaSourceListener l : listeners) {
            l.onPositionUpdated(this, sec);
        }
    }

    /**
     * Reports the playback state and notifies the listeners of the changed playback.
     */
    public void notifyPlaybackChanged() {
        focusManager.onPlaybackUpdate(playbackState, getCurrentTrack(), player.getPosition());
        for (MediaSourceListener l : listeners) {
            l.onSourceStopped(this);
        }
    }

    @Override
    public boolean isAvailable() {
        return player.isPrepared();
    }

    @Override
    public RepeatMode getRepeatMode() {
        return repeatMode;
    }

    @Override
    public RequestCreator getAlbumContent(Album item) {
        String uri = item.getImageUri();
        if (uri != null) {
            return PicassoFactory.getInstance(2).load(EmbeddedCoverLoader.parsePathUri(uri));
        } else {
            return null;
        }
    }

    @Override
    public void onPlaybackComplete() {

        // Playback ending during fast forward or rewind first returns to the state held before
        // seeking.
        if (PlaybackState.FAST_FORWARD == getPlaybackState() || PlaybackState.FAST_BACKWARD == getPlaybackState()) {
            setPlaybackState(previousPlaybackState);
        }

        switch (repeatMode) {
            case OFF:
                // With repeat off, the last track stops playback and wraps the index to 0; a
                // single track collection is also restarted.
                if (trackIndex < getActiveCollection().size() - 1) {
                    notifyTrackChanged(1);
                    trackIndex++;
                } else {
                    if (trackIndex == 0) {
                        player.restart();
                    }
                    setPlaybackState(PlaybackState.STOP);
                    trackIndex = 0;
                }
                break;
            case REPEAT_ALL:
                // Repeat all wraps to track 0 after the last one and keeps playing.
                if (trackIndex < getActiveCollection().size() - 1) {
                    notifyTrackChanged(1);
                    trackIndex++;
                } else {
                    if (trackIndex == 0) {
                        player.restart();
                    }
                    trackIndex = 0;
                }
                break;
            // Repeat one replays the same loaded track without reloading it.
            case REPEAT_ONE:
                player.restart();
                player.resume();
                return;
        }
        prepareTrack();
    }

    @Override
    public Track getCurrentTrack() {
        return getTrackFrom(getActiveCollection());
    }

    @Override
    public long getPosition() {
        return player.getPosition();
    }

    @Override
    public void setShuffleMode(ShuffleMode mode) {
        if (shuffleMode != mode) {
            shuffleMode = mode;

            if (mode == ShuffleMode.ON) {
                // The shuffled copy is built around the current index and playback continues at
                // its index 0.
                shuffledCollection = collection.shuffle(trackIndex);
                trackIndex = 0;
            } else {
                // If shuffle was never turned on, a shuffled copy is built here so the current
                // track can still be looked up.
                if (shuffledCollection == null) {
                    shuffledCollection = collection.shuffle(trackIndex);
                }

                Track current = getTrackFrom(shuffledCollection);
                // Maps the track shuffled at the current index back to its position in the linear
                // collection.
                trackIndex = collection.indexOfTrack(current);
            }
        }
    }

    @Override
    public void skipToNext() {
        // Listeners are told before the index moves; the index wraps from the last track to 0.
        notifyTrackChanged(1);
        trackIndex++;
        if (trackIndex >= getActiveCollection().size()) {
            trackIndex = 0;
        }
        prepareTrack();
    }

    @Override
    public MediaCollection getMediaCollection() {
        return getActiveCollection();
    }

    @Override
    public void init() {
        focusManager.addProgressListener(focusListener);
    }

    @Override
    public void onPrepared() {
        restoreLastTrack();
        // Re-applies the current state now that the player is prepared, since setPlaybackState
        // does nothing while unavailable.
        setPlaybackState(getPlaybackState());
        notifyStateChanged();
        notifyProgress(player.getPositionSeconds());
    }

    @Override
    public void skipToPrevious() {
        // Example: 3000 ms into a track restarts it; 1500 ms moves to the previous track and wraps
        // from 0 to the last one.
        if (getPosition() > LINEAR_STOP_ADJUST) {
            skipBackward(0L);
        } else {
            notifyTrackChanged(0);
            trackIndex--;
            if (trackIndex < 0) {
                trackIndex = getActiveCollection().size() - 1;
            }
            prepareTrack();
        }
    }

    @Override
    public void skipBackward(long offset) {
        player.seekTo(offset);
    }

    @Override
    public void setMediaCollection(MediaCollection items) {
        collection = items;
        // A new collection resets the index to 0 and rebuilds the shuffle from it.
        shuffledCollection = items.shuffle(0);
        trackIndex = 0;
    }

    @Override
    public void deactivate() {
        // Resets volume to normal before saving the track and offset.
        getPositionForLevel(VolumeLevel.NORMAL, 0L);
        saveCurrentTrack();
    }

    @Override
    public void removeListener(MediaSourceListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivated() {

    }

    @Override
    public void onError() {

        // Errors advance like completion, but nothing is restarted and the reload is posted to the
        // handler instead of run inline.
        switch (repeatMode) {
            case OFF:
                if (trackIndex < getActiveCollection().size() - 1) {
                    notifyTrackChanged(1);
                    trackIndex++;
                } else {
                    setPlaybackState(PlaybackState.STOP);
                    trackIndex = 0;
                }
                break;
            case REPEAT_ALL:
                if (trackIndex < getActiveCollection().size() - 1) {
                    notifyTrackChanged(1);
                    trackIndex++;
                } else {
                    trackIndex = 0;
                }
                break;
            case REPEAT_ONE:
                setPlaybackState(PlaybackState.STOP);
                player.restart();
                return;
        }

        handler.post(this::prepareTrack);
    }

    @Override
    public String getCurrentUri() {
        String t = ServiceLocator.get(AppSettings.class).getStringValue(KEY_SOURCE_URI_LAST_FILE);
        return (t == null || t.equals("")) ? null : t;
    }

    /**
     * @param audioLevel The target audio level.
     * @param delay      not used in this implementation.
     */
    @Override
    public long getPositionForLevel(VolumeLevel audioLevel, long delay) {
        String message = "setVolumeLevel: " + audioLevel;
        // The fader is only called when the level changes; otherwise 0 is returned.
        if (volumeLevel != audioLevel) {
            volumeLevel = audioLevel;
            return player.setVolumeWithFade(audioLevel.getGain(), 0L);
        }
        return 0;
    }

    @Override
    public void addListener(MediaSourceListener listener) {
        // Registering a listener loads the track if the player is not prepared yet.
        if (!player.isPrepared()) {
            prepareTrack();
        }
        listeners.add(listener);
    }

    @Override
    public PlaybackState getPlaybackState() {
        return playbackState;
    }

    @Override
    public void selectTrack(int newIndex) {
        // The index is not range checked here.
        trackIndex = newIndex;
        prepareTrack();
    }

    @Override
    public ShuffleMode getShuffleMode() {
        return shuffleMode;
    }

    @Override
    public RequestCreator getTrackContent(Track track) {
        String uri;
        if (track.isUseEmbeddedPicture()) {
            uri = AlbumArtCache.cacheEmbeddedArt(track);
        } else {
            uri = track.getImage();
        }

        if (uri != null && !uri.isEmpty()) {
            return PicassoFactory.getInstance(2).load(EmbeddedCoverLoader.parsePathUri(uri));
        } else {
            return null;
        }

    }

    @Override
    public void setPlaybackState(PlaybackState state) {
        String.format("setPlaybackState %s->%s", playbackState, state);
        // The state is always recorded, but player commands run only when prepared.
        previousPlaybackState = playbackState;
        playbackState = state;

        if (isAvailable()) {
            // Clears any running ticker so that each state posts at most one.
            handler.removeCallbacks(progressTicker);
            switch (state) {
                case PLAY:
                    // Without focus the state stays PLAY but nothing plays and no ticker runs.
                    if (requestAudioFocus()) {
                        focusManager.release();
                        handler.post(progressTicker);
                        // Pausing first ends seeking before normal playback resumes.
                        if (previousPlaybackState == PlaybackState.FAST_FORWARD || previousPlaybackState == PlaybackState.FAST_BACKWARD) {
                            player.pause();
                        }
                        Track t = getCurrentTrack();
                        if (t != null) {
                            saveLastTrack(t);
                        }
                        player.resume();
                        notifyPlaybackChanged();
                    }
                    break;
                case STOP:
                case IDLE:
                    // Stop and idle save the track and offset before stopping the player.
                    saveCurrentTrack();
                    player.stop();
                    break;
                case PAUSE:
                    player.pause();
                    notifyPlaybackChanged();
                    break;
                case FAST_FORWARD:
                    handler.post(progressTicker);
                    player.fastForward();
                    break;
                case FAST_BACKWARD:
                    handler.post(progressTicker);
                    player.rewind();
                    break;
            }
            notifyStateChanged();
        }
    }

    @Override
    public int getCurrentIndex() {
        return trackIndex;
    }
}
