/*
 * Precondition that lowers the active media source's volume and restores it on release.
 * Preparation requests the decreased level and reports ready at once, without waiting for the
 * change to take effect.
 */
package vwg.vw.prerelease.app4entry.precondition;

import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.image.MediaSource.VolumeLevel;
import vwg.vw.prerelease.app4entry.image.SourceManager;
import vwg.vw.prerelease.app4entry.image.SourceManager.SourceType;

public class VolumeDuckPrecondition extends Precondition {

    private VolumeTimings lastDelays;

    public VolumeDuckPrecondition(VolumeTimings lastDelays) {
        this.lastDelays = lastDelays;
    }

    private void applyVolume(VolumeLevel level, long delay) {
        // The source manager is looked up on every call, so the change goes to whichever source is
        // active at that moment.
        SourceManager manager = ServiceLocator.get(SourceManager.class);
        String msg = String.format("Changing player volume level:%s - source:%s", level, manager.getActiveType());
        manager.getActiveSource().getPositionForLevel(level, delay);
    }

    @Override
    public boolean isSatisfied() {
        SourceManager manager =
                ServiceLocator.get(SourceManager.class);
        // Any non-local source counts as satisfied without touching its volume.
        return manager.getActiveType() != SourceType.LOCAL ||
                manager.getActiveSource().getAudioLevel() == VolumeLevel.DECREASED;
    }

    @Override
    public void doPrepare() {
        applyVolume(VolumeLevel.DECREASED, lastDelays.getDecreaseDelay());
        notifyReady();
    }

    @Override
    public void release() {
        applyVolume(VolumeLevel.NORMAL, lastDelays.getNormalDelay());
    }
}
