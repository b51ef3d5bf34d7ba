package vwg.vw.prerelease.app4entry.precondition;

/**
 * Describes the delays used to mute, unmute or duck
 * the volume of the navigation player.
 */
public class VolumeTimings {
    /**
     * Delays in milliseconds: ducking is immediate, and restoring normal volume waits 400.
     */
    public long getDecreaseDelay() {
        return 0;
    }

    public long getNormalDelay() {
        return 400;
    }

    public long getMuteDelay() {
        return 500;
    }

    public long getUnmuteDelay() {
        return 500;
    }
}
