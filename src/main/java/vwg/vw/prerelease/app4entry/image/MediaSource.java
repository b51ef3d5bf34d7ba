/*
 * Defines the contract each playable source implements. It covers playback state, track selection
 * and skipping, repeat and shuffle modes, position and volume level, and Picasso image requests
 * for albums and tracks. Listeners can register for readiness, position, stop and index-change
 * events. SourceManager switches between sources by calling deactivate on the old source and
 * onActivated on the new one.
 */
package vwg.vw.prerelease.app4entry.image;

import com.squareup.picasso.RequestCreator;

import vwg.vw.prerelease.app4entry.model.media.Album;
import vwg.vw.prerelease.app4entry.model.media.MediaCollection;
import vwg.vw.prerelease.app4entry.model.media.PlaybackState;
import vwg.vw.prerelease.app4entry.model.media.RepeatMode;
import vwg.vw.prerelease.app4entry.model.media.ShuffleMode;
import vwg.vw.prerelease.app4entry.model.media.Track;

public interface MediaSource {
    enum VolumeLevel {
        /**
         * NORMAL has a fixed gain of 1.0 and DECREASED has 0.0; getGain returns that value
         * unchanged.
         */
        NORMAL(1.0f),
        DECREASED(0.0f);

        private float gain;
        VolumeLevel(float gain) {
            this.gain = gain;
        }

        public float getGain() {
            return gain;
        }
    }

    interface MediaSourceListener {
        void onSourceReady(MediaSource source);
        void onPositionUpdated(MediaSource source, long position);
        void onSourceStopped(MediaSource source);
        void onIndexChanged(int index);
    }

    boolean isAvailable();
    void init();

    void setRepeatMode(RepeatMode mode);

    VolumeLevel getAudioLevel();

    RepeatMode getRepeatMode();

    RequestCreator getAlbumContent(Album album);

    Track getCurrentTrack();

    long getPosition();

    void setShuffleMode(ShuffleMode mode);

    void skipToNext();

    MediaCollection getMediaCollection();

    void skipToPrevious();

    void skipBackward(long maxSeekPosInMs);

    void setMediaCollection(MediaCollection collection);

    void removeListener(MediaSourceListener listener);

    void onActivated();

    String getCurrentUri();

    long getPositionForLevel(VolumeLevel level, long maxSeekPosInMs);

    void addListener(MediaSourceListener listener);

    PlaybackState getPlaybackState();

    /**
     * An index into the items of the current media collection; SourceManager passes a list
     * position here when restoring a track.
     */
    void selectTrack(int i);

    ShuffleMode getShuffleMode();

    RequestCreator getTrackContent(Track track);

    void setPlaybackState(PlaybackState state);

    int getCurrentIndex();

    void deactivate();
}
