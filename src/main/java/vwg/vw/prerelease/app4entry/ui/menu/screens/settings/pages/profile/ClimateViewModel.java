/*
 * Edits the climate part of the timer profile: the external supply operation and the target
 * temperature, whose range and step depend on the unit. The constructor takes a copy of the
 * presenter's profile, or ETimerProfile.NULL when there is none, and every change goes to that
 * copy. ProfileSaveHandler.updateProfile receives the presenter's current profile and the edited
 * one. The save callbacks do nothing.
 */
package vwg.vw.prerelease.app4entry.ui.menu.screens.settings.pages.profile;

import androidx.lifecycle.ViewModel;

import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TimerPresenter;
import vwg.vw.prerelease.app4entry.model.ETimerProfile;
import vwg.vw.prerelease.app4entry.model.Unit;
import vwg.vw.prerelease.app4entry.timerprofile.ProfileSaveHandler;

public class ClimateViewModel
        extends ViewModel
        implements ProfileSaveHandler.ProfileSaveCallback {
    /**
     * The Celsius range from 15.5 to 30 in 0.5 steps gives 30 values; the Fahrenheit range from 59
     * to 86 in steps of 1 gives 28.
     */
    private final float maxCelsius = 30F;
    private final float minCelsius = 15.5F;
    private final float stepCelsius = 0.5F; // 0.5 °C
    private final float maxFahrenheit = 86F;
    private final float minFahrenheit = 59F;
    private final float stepFahrenheit = 1F; // 1 °F
    private final TimerPresenter profileSource;
    private final ProfileSaveHandler profileSaver;
    private final ETimerProfile profile;


    public ClimateViewModel() {
        profileSource = ServiceLocator.get(TimerPresenter.class);
        profileSaver = new ProfileSaveHandler(this);
        profile = profileSource.getProfile() != null ? profileSource.getProfile().copy() : ETimerProfile.NULL;
    }


    public boolean hasClimateExtSupply() {
        return profile.operations.contains(ETimerProfile.Operation.CLIMATE_EXT_SUPPLY);
    }


    public void setClimateExtSupply(Boolean useClimateExtSupply) {
        // The argument is unboxed, so null throws NullPointerException.
        if (useClimateExtSupply) {
            profile.operations.add(ETimerProfile.Operation.CLIMATE_EXT_SUPPLY);
        } else {
            profile.operations.remove(ETimerProfile.Operation.CLIMATE_EXT_SUPPLY);
        }
        // The operation change is saved at once, unlike setTemperature, which waits for save.
        profileSaver.updateProfile(profileSource.getProfile(), profile);
    }


    public void save() {
        profileSaver.updateProfile(profileSource.getProfile(), profile);
    }


    public float getTemperatureStep() {
        return isCelsius() ? stepCelsius : stepFahrenheit;
    }


    /**
     * Any unit other than CELSIUS selects the Fahrenheit range and step.
     */
    public boolean isCelsius() {
        return profile.temperatureUnit == Unit.CELSIUS;
    }


    public float getMaxTemperature() {
        return profile.temperatureUnit == Unit.CELSIUS ? maxCelsius : maxFahrenheit;
    }


    public float getMinTemperature() {
        return profile.temperatureUnit == Unit.CELSIUS ? minCelsius : minFahrenheit;
    }


    public float getTemperature() {
        return profile.temperature;
    }


    public void setTemperature(float temperature) {
        profile.temperature = temperature;
    }


    @Override
    public void onSuccess() {

    }


    @Override
    public void onError(String message) {
    }
}
