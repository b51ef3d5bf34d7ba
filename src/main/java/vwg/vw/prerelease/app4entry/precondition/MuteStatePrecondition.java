/*
 * Precondition that unmutes the navigation audio and waits until the unmute is confirmed.
 * doPrepare registers the listener and requests an unmute after the configured delay. The listener
 * removes itself and reports ready when audio becomes unmuted, or reports failed when a mute
 * operation fails. release mutes navigation again after the mute delay, but only while audio is
 * ready.
 */
package vwg.vw.prerelease.app4entry.precondition;

import vwg.vw.prerelease.app4entry.control.NavigationAudioManager;

public class MuteStatePrecondition extends Precondition {
    private static final String TAG = "d";

    private NavigationAudioManager player;
    private VolumeTimings timings;

    public MuteStatePrecondition(NavigationAudioManager player, VolumeTimings timings) {
        this.player = player;
        this.timings = timings;
    }

    NavigationAudioManager.NavigationAudioListener listener = new NavigationAudioManager.NavigationAudioListener() {
        @Override
        public void onSourceReady(NavigationAudioManager manager) {
            // ignored
        }

        @Override
        public void onSourceFailed(NavigationAudioManager manager) {
            // ignored
        }

        @Override
        public void onMuteChanged(NavigationAudioManager manager, boolean muted) {
            // A change to muted is ignored, so preparation keeps waiting and the listener stays
            // registered.
            if (!muted) {
                player.removeListener(this);
                notifyReady();
            }
        }

        @Override
        public void onMuteSubmitting(NavigationAudioManager manager, boolean muted) {
            // ignored
        }

        @Override
        public void onMuteFailed(NavigationAudioManager manager) {
            player.removeListener(this);
            notifyFailed();
        }
    };

    @Override
    public boolean isAvailable() {
        return player.isAudioReady();
    }

    @Override
    public boolean isSatisfied() {
        // A pending mute operation counts as unsatisfied, since the current mute state may still
        // change.
        return player.isAudioReady() && !player.isNavigationMuted() && !player.isMuteOperationPending();
    }

    @Override
    protected void doPrepare() {
        player.addListener(listener);
        player.muteNavigationDelayed(false, timings.getUnmuteDelay());
    }

    @Override
    public void release() {
        if (player.isAudioReady()) {
            player.muteNavigationDelayed(true, timings.getMuteDelay());
        }
    }
}
