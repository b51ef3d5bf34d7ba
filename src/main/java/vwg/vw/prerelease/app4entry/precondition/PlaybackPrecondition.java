/*
 * Precondition that waits for the navigation audio source to become ready. doPrepare registers a
 * listener and asks the player to refresh audio. Source ready or failed events then end the
 * preparation through notifyReady or notifyFailed.
 */
package vwg.vw.prerelease.app4entry.precondition;

import vwg.vw.prerelease.app4entry.control.NavigationAudioManager;

public class PlaybackPrecondition extends Precondition {
    private static final String TAG = "h";

    private NavigationAudioManager player;

    public PlaybackPrecondition(NavigationAudioManager player) {
        this.player = player;
    }

    @Override
    public boolean isSatisfied() {
        return player.isAudioReady();
    }

    NavigationAudioManager.NavigationAudioListener listener = new NavigationAudioManager.NavigationAudioListener() {
        @Override
        public void onSourceReady(NavigationAudioManager manager) {
            notifyReady();
        }

        @Override
        public void onSourceFailed(NavigationAudioManager manager) {
            notifyFailed();
        }

        @Override
        public void onMuteChanged(NavigationAudioManager manager, boolean muted) {
            // ignored
        }

        @Override
        public void onMuteSubmitting(NavigationAudioManager manager, boolean muted) {
            // ignored
        }

        @Override
        public void onMuteFailed(NavigationAudioManager manager) {
            // ignored
        }
    };

    @Override
    public void doPrepare() {
        // The listener is added before refreshAudio so a ready or failed event raised during the
        // refresh is not missed.
        player.addListener(listener);
        player.refreshAudio();
    }

    @Override
    public void release() {
        // The listener stays registered until here, so later source events still notify this
        // precondition's listeners.
        player.removeListener(listener);
    }
}
