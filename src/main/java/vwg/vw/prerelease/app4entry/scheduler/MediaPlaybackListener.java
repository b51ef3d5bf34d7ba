/*
 * Receives playback updates made of the state, the current track and the elapsed seconds. It also
 * adds and removes progress listeners, which get the current time and duration, and it offers a
 * release method.
 */
package vwg.vw.prerelease.app4entry.scheduler;

import vwg.vw.prerelease.app4entry.model.media.PlaybackState;
import vwg.vw.prerelease.app4entry.model.media.Track;

/**
 * Media playback updates listener.
 *
 */
public interface MediaPlaybackListener {
    void onPlaybackUpdate(PlaybackState playbackState, Track currentTrack, long elapsedSec);

    void addProgressListener(PlaybackProgressListener listener);

    void removeProgressListener(PlaybackProgressListener listener);

    void release();

    interface PlaybackProgressListener {
        void onProgress(int currentTime, int durationSec);
    }
}
