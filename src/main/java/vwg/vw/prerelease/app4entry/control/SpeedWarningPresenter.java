/*
 * Compares the vehicle speed with the current road's legal limit and drives two separate outputs.
 * Listeners learn when the speed crosses the limit plus an offset, and an attached WarningView
 * shows the limit and hides itself after 12 seconds. Speed and road-info callbacks both end in
 * checkSpeed, which reloads the unit and offsets every time. After the timed hide, canWarn stays
 * false until the speed drops below the limit minus underOffset, the road or its limit changes, or
 * settings are reloaded, so the view does not reappear while the speed stays high.
 */
package vwg.vw.prerelease.app4entry.control;

import android.os.Handler;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import vwg.vw.prerelease.app4entry.time.UnitConverter;
import vwg.vw.prerelease.app4entry.model.settings.Unit;
import vwg.vw.prerelease.app4entry.model2.RoadInfo;

public class SpeedWarningPresenter extends BasePresenter {

    private static final String TAG = "h1";

    private int speedLimit;
    private WarningView warningView;
    private int excessOffset;
    private int underOffset;
    private Unit unit;
    /**
     * True from the moment listeners are told of an excess until they are told the speed is
     * normal.
     */
    private boolean warningShown;

    private final Set<SpeedWarningListener> listeners;
    private float currentSpeed = 0.0f;
    /**
     * True while the view is shown. It is kept apart from warningShown because the timer can hide
     * the view while the speed is still too high.
     */
    private boolean warningVisible;
    private boolean canWarn = true;
    private boolean needsRefresh = true;
    private boolean roadInfoChanged = true;
    private RoadInfo roadInfo;

    private boolean speedWarningEnabled = true;
    private Handler handler = new Handler();
    private Runnable hideRunnable;

    /**
     * Converts each reading, using the unit it was reported in, to the configured unit before
     * checking. unit is already set at this point because the constructor loads settings before
     * registering this listener.
     */
    private CarDataManager.SpeedListener speedListener = new CarDataManager.SpeedListener() {

        @Override
        public void onSpeedChanged(float speed, vwg.vw.prerelease.app4entry.model.Unit unit) {
            if (!speedWarningEnabled) return;

            if (SpeedWarningPresenter.this.unit.equals(Unit.METRIC)) {
                SpeedWarningPresenter.this.currentSpeed = UnitConverter.milesToKilometers(speed, unit);
            } else {
                SpeedWarningPresenter.this.currentSpeed = UnitConverter.kilometersToMiles(speed, unit);
            }

            SpeedWarningPresenter.this.checkSpeed();

        }
    };

    private ReflectionContextSource.RoadInfoListener roadInfoListener = new ReflectionContextSource.RoadInfoListener() {

        @Override
        public void onReflectionChanged(RoadInfo roadInfo) {
            if (!speedWarningEnabled) return;

            // The first road info sets no flags, since all three already start true.
            if (SpeedWarningPresenter.this.roadInfo != null) {
                // a new road or speed limit allows the warning to be shown again
                if (SpeedWarningPresenter.this.roadInfo.getMaxLegalSpeed() != roadInfo.getMaxLegalSpeed() || !Objects.equals(SpeedWarningPresenter.this.roadInfo.getStreetName(), roadInfo.getStreetName())) {
                    roadInfoChanged = true;
                    canWarn = true;
                    needsRefresh = true;
                }
            }
            SpeedWarningPresenter.this.roadInfo = roadInfo;
            updateSpeedLimit();

            SpeedWarningPresenter.this.checkSpeed();
        }
    };

    public SpeedWarningPresenter() {
        this.listeners = new HashSet<>();
        reloadSettings();

        ServiceLocator.get(CarDataManager.class).addSpeedListener(speedListener);
        ServiceLocator.get(ReflectionContextSource.class).addListener(roadInfoListener);
    }

    private void updateSpeedLimit() {
        // Truncates the limit to an int and then divides by the unit's speed factor; for example,
        // 50.9 becomes 50 before the division.
        this.speedLimit = (int) this.roadInfo.getMaxLegalSpeed();
        this.speedLimit /= this.unit.getSpeedFactor();
    }

    private void checkSpeed() {
        loadSettings();


        // 2.1474836E9F marks a speed reading that is not valid
        if (this.currentSpeed != 2.1474836E9F && this.roadInfo != null && this.speedLimit > 0 && speedWarningEnabled) {


            // Example in metric with a limit of 50, an excess offset of 5 and underOffset 5: at 55
            // the listeners are told and the view is shown. Below 55 both are cleared. Only below
            // 45 may the view come back after a timed hide.
            if (this.currentSpeed < this.speedLimit - underOffset) {
                // clearly below the limit again: the warning may be shown on the next excess
                canWarn = true;
                needsRefresh = true;
            }

            if (this.currentSpeed >= this.speedLimit + excessOffset && !warningShown) {
                notifyWarningOn();
            }

            if (this.currentSpeed >= this.speedLimit + excessOffset && canWarn) {
                // roadInfoChanged lasts for one check only, because checkSpeed clears it at the
                // end. needsRefresh is consumed by showWarning.
                if (needsRefresh || roadInfoChanged) {
                    showWarning();
                }
            }

            if (this.currentSpeed < this.speedLimit + excessOffset && warningShown) {
                notifyWarningOff();
            }

            if (this.currentSpeed < this.speedLimit + excessOffset && warningVisible) {
                hideWarning();
            }
        } else {
            if (warningShown) {
                notifyWarningOff();
            }
            if (warningVisible) {
                hideWarning();
            }
        }
        this.roadInfoChanged = false;
    }

    private void scheduleHide() {
        // Cancels any earlier hide so that only one timer is pending. The Handler was created on
        // the constructing thread, so the hide runs on that thread's Looper.
        handler.removeCallbacks(hideRunnable);
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                canWarn = false;
                hideWarning();
            }
        };
        handler.postDelayed(hideRunnable, 12 * 1000);
    }

    private void notifyWarningOff() {
        for (SpeedWarningListener l : this.listeners) {
            l.onSpeedNormal();
        }
        this.warningShown = false;
    }

    private void hideWarning() {
        // Without a view nothing changes, and warningVisible keeps its value.
        if (warningView != null) {
            this.warningView.hideWarningView();
            this.warningVisible = false;
            handler.removeCallbacks(hideRunnable);
        }
    }

    private void notifyWarningOn() {
        for (SpeedWarningListener l : this.listeners) {
            l.onSpeedExceeded(this.speedLimit);
        }
        this.warningShown = true;
    }

    private void showWarning() {
        if (this.warningView != null) {
            updateSpeedLimit();
            this.warningView.showWarningView(this.speedLimit);
            this.warningVisible = true;
            // A hide is scheduled only when needsRefresh was set. A re-show caused by a road
            // change alone schedules no new timer.
            if (needsRefresh) {
                needsRefresh = false;
                scheduleHide();
            }

        }

    }

    /**
     * Unit.valueOf throws IllegalArgumentException if the stored preference is not a Unit name.
     */
    private void loadSettings() {
        AppSettings appSettings = ServiceLocator.get(AppSettings.class);

        this.unit = Unit.valueOf(appSettings.getStringPref("Unit", Unit.METRIC.name()));
        if (this.unit.equals(Unit.METRIC)) {
            excessOffset = appSettings.getExcessSpeedOffsetKph();
            underOffset = 5;
        } else {
            excessOffset = appSettings.getExcessSpeedOffsetMph();
            underOffset = 3;
        }

    }

    /**
     * Unlike loadSettings, this also reads whether the alert is enabled. It then re-arms the
     * warning by setting needsRefresh and canWarn before checking.
     */
    public void reloadSettings() {
        AppSettings appSettings = ServiceLocator.get(AppSettings.class);

        this.unit = Unit.valueOf(appSettings.getStringPref("Unit", Unit.METRIC.name()));
        if (this.unit.equals(Unit.METRIC)) {
            excessOffset = appSettings.getExcessSpeedOffsetKph();
            underOffset = 5;
        } else {
            excessOffset = appSettings.getExcessSpeedOffsetMph();
            underOffset = 3;
        }

        // When the speed alert is off, speed and road updates are ignored entirely.
        speedWarningEnabled = appSettings.isShowSpeedAlert();

        needsRefresh = true;
        canWarn = true;

        checkSpeed();
    }

    public void addListener(SpeedWarningListener speedWarningListener) {
        this.listeners.add(speedWarningListener);
        // Reset so that a speed already above the threshold is reported to the new listener, and
        // to the existing ones again.
        this.warningShown = false;
        checkSpeed();
    }

    public void setWarningView(WarningView warningView) {
        this.warningView = warningView;
        // Marks the road as changed so a newly attached view shows the warning at once, provided
        // the speed is already too high and canWarn holds.
        roadInfoChanged = true;
        checkSpeed();
    }

    public void removeListener(SpeedWarningListener speedWarningListener) {
        this.listeners.remove(speedWarningListener);
    }

    public void clearWarningView() {
        this.warningView = null;
    }

    public interface SpeedWarningListener {
        void onSpeedExceeded(int speed);

        void onSpeedNormal();
    }

    public interface WarningView {
        void showWarningView(int maxSpeed);

        void hideWarningView();
    }
}
