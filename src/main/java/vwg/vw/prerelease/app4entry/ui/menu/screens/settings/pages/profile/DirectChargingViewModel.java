/*
 * Edits the maximum charging current of the timer profile, offered as fixed steps.
 * CarDataManager.isEvRangeEnabled picks the step set, and the two sets differ only in the top
 * step, 16 or 32. The profile is a copy of the presenter's profile, or ETimerProfile.NULL. Edits
 * stay in it until save passes the original and the copy to ProfileSaveHandler.
 */
package vwg.vw.prerelease.app4entry.ui.menu.screens.settings.pages.profile;

import androidx.lifecycle.ViewModel;

import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TimerPresenter;
import vwg.vw.prerelease.app4entry.model.ETimerProfile;
import vwg.vw.prerelease.app4entry.timerprofile.ProfileSaveHandler;

public class DirectChargingViewModel
        extends ViewModel
        implements ProfileSaveHandler.ProfileSaveCallback {
    /**
     * These shared static arrays are returned as they are, so callers must not modify them.
     */
    private static final int[] defaultCurrentSteps = {5, 10, 13, 16};
    private static final int[] alternateCurrentSteps = {5, 10, 13, 32};
    private static final String tag = DirectChargingViewModel.class.getSimpleName();
    private final CarDataManager chargingSettings;
    private final TimerPresenter profileSource;
    private final ProfileSaveHandler profileSaver;
    private final ETimerProfile profile;


    public DirectChargingViewModel() {
        chargingSettings = ServiceLocator.get(CarDataManager.class);
        profileSource = ServiceLocator.get(TimerPresenter.class);
        profileSaver = new ProfileSaveHandler(this);
        profile = profileSource.getProfile() != null ? profileSource.getProfile().copy() : ETimerProfile.NULL;
        String logMessage = "ViewModel for DirectChargingSettings created! Profile's maxCurrent is set to " + (profile != null ? profile.maxCurrent : "null");
    }


    public int[] getCurrentSteps() {
        return chargingSettings.isEvRangeEnabled() ? alternateCurrentSteps : defaultCurrentSteps;
    }


    public void save() {
        profileSaver.updateProfile(profileSource.getProfile(), profile);
    }


    public int getMaxStep() {
        // The maximum is the last of the steps.
        int[] steps = getCurrentSteps();
        return steps[steps.length - 1];
    }


    public int getMaxCurrent() {
        // 0 and Integer.MAX_VALUE fall back to the highest step.
        int minValue = profile.maxCurrent;
        // Example: maxCurrent 13 returns 13; maxCurrent 0 with the EV range enabled returns 32.
        if (minValue == 0 || minValue == Integer.MAX_VALUE) {
            return getMaxStep();
        } else {
            return minValue;
        }
    }


    public void setMaxCurrent(Integer maxCurrent) {
        // The argument is unboxed, so null throws NullPointerException; the value is not checked
        // against the steps.
        profile.maxCurrent = maxCurrent;
    }


    /**
     * Save results are not acted on.
     */
    @Override
    public void onSuccess() {

    }


    @Override
    public void onError(String message) {
    }
}
