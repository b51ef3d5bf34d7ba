/*
 * Collects speed, speed-limit warning and road data for a driving screen. Field initializers get
 * three services from the service locator. The constructor creates the LiveData, gets the
 * settings, and only then registers as road-info, speed-warning and speed listener.
 * settingsService must be set before registering, because onSpeedChanged reads it. Callbacks
 * convert values according to the stored unit preference. Warning events from either presenter
 * role set activeLive. setListening swaps which of the two roles is attached. onCleared detaches
 * everything.
 */
package vwg.vw.prerelease.app4entry.timer.viewmodel;

import androidx.lifecycle.LiveData;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ReflectionContextSource;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.SpeedWarningPresenter;
import vwg.vw.prerelease.app4entry.time.UnitConverter;
import vwg.vw.prerelease.app4entry.model.Unit;
import vwg.vw.prerelease.app4entry.model.car.CarDrivingState;
import vwg.vw.prerelease.app4entry.model2.RoadInfo;

public class DrivingSettingsViewModel extends androidx.lifecycle.ViewModel implements ReflectionContextSource.RoadInfoListener, SpeedWarningPresenter.SpeedWarningListener, CarDataManager.SpeedListener, SpeedWarningPresenter.WarningView {
    private AppSettings settingsService;
    private ReflectionContextSource chargeService = ServiceLocator.get(ReflectionContextSource.class);
    private SpeedWarningPresenter climateService = ServiceLocator.get(SpeedWarningPresenter.class);
    private CarDataManager drivingService = ServiceLocator.get(CarDataManager.class);
    private androidx.lifecycle.MutableLiveData<Integer> distanceLive;
    private androidx.lifecycle.MutableLiveData<Boolean> activeLive;
    private androidx.lifecycle.MutableLiveData<Float> speedLive;
    private androidx.lifecycle.MutableLiveData<Boolean> validSpeedLive;
    /**
     * The charging-service state of the shown station; nothing in the app reports it yet, so both
     * stay unset.
     */
    private final androidx.lifecycle.MutableLiveData<Boolean> weChargeAvailableLive = new androidx.lifecycle.MutableLiveData<>();
    private final androidx.lifecycle.MutableLiveData<Integer> distanceToStationLive = new androidx.lifecycle.MutableLiveData<>();

    public DrivingSettingsViewModel() {
        super();
        distanceLive = new androidx.lifecycle.MutableLiveData<>();
        activeLive = new androidx.lifecycle.MutableLiveData<>();
        speedLive = new androidx.lifecycle.MutableLiveData<>();
        validSpeedLive = new androidx.lifecycle.MutableLiveData<>();
        settingsService = ServiceLocator.get(AppSettings.class);
        registerListeners();
    }

    /**
     * Only values strictly above 0 and below Integer.MAX_VALUE pass. A speed of 0, any negative
     * value and NaN all give false.
     */
    private boolean isPlausibleSpeed(float speedKph) {
        return speedKph > 0 && speedKph < Integer.MAX_VALUE;
    }

    private void unregisterListeners() {
        chargeService.removeListener(this);
        climateService.removeListener(this);
        // Also clears the warning view, in case setListening(true) attached this object as the
        // presenter's view.
        climateService.clearWarningView();
        drivingService.removeSpeedListener(this);
    }

    @Override
    public void onSpeedChanged(float speed, Unit unit) {
        // Both branches pick the same LiveData, so speeds in either incoming unit go to speedLive.
        androidx.lifecycle.MutableLiveData<Float> speedShared = unit == Unit.KM_PER_H ? this.speedLive : this.speedLive;
        // Shown in the unit the user chose, like the speed limit.
        String unitPref = settingsService.getStringPref(vwg.vw.prerelease.app4entry.model.settings.Unit.ID, vwg.vw.prerelease.app4entry.model.settings.Unit.DEFAULT_VALUE);
        // Enum valueOf throws IllegalArgumentException if the stored preference is not exactly the
        // name of a constant.
        boolean metric = vwg.vw.prerelease.app4entry.model.settings.Unit.valueOf(unitPref) == vwg.vw.prerelease.app4entry.model.settings.Unit.METRIC;
        speedShared.setValue(metric ? UnitConverter.milesToKilometers(speed, unit) : UnitConverter.kilometersToMiles(speed, unit));
        // validSpeedLive is set only when it is unset or its value flips. LiveData notifies
        // observers on every setValue, so this avoids a notification on each speed sample.
        if (validSpeedLive.getValue() == null || validSpeedLive.getValue() != isPlausibleSpeed(speed)) {
            validSpeedLive.setValue(isPlausibleSpeed(speed));
        }

    }

    @Override
    public void showWarningView(int speedLimit) {
        // The speedLimit argument is not used. Both the warning-view role and the listener role
        // only switch activeLive on or off.
        activeLive.setValue(true);
    }

    @Override
    public void onSpeedExceeded(int speedLimit) {
        this.activeLive.setValue(true);
    }

    @Override
    public void onSpeedNormal() {
        activeLive.setValue(false);
    }

    @Override
    public void hideWarningView() {
        activeLive.setValue(false);
    }

    @Override
    protected void onCleared() {
        unregisterListeners();
        super.onCleared();
    }

    public LiveData<Boolean> getValidSpeedLive() {
        return validSpeedLive;
    }

    public LiveData<Integer> getDistanceLive() {
        return distanceLive;
    }

    public LiveData<Float> getSpeedLive() {
        return speedLive;
    }

    /**
     * The "enableWeCharge" preference.
     */
    public boolean isWeChargeEnabled() {
        return settingsService.isWeChargeEnabled();
    }

    public LiveData<Boolean> getWeChargeAvailable() {
        return weChargeAvailableLive;
    }

    public LiveData<Integer> getDistanceToStation() {
        return distanceToStationLive;
    }

    public boolean isShowSpeedAlert() {
        return settingsService.isShowSpeedAlert();
    }

    /**
     * @return whether the current vehicle speed is considered valid.
     * Returns false if cannot get current speed.
     */
    public boolean isSpeedValid() {
        // Reads the live driving state directly instead of validSpeedLive, so it answers even
        // before any speed callback has arrived.
        CarDrivingState drivingState = drivingService.getDrivingState();
        if (drivingState == null) {
            return false;
        }
        return isPlausibleSpeed(drivingState.vehicleSpeed);
    }

    /**
     * Sets the current values again so that observers are notified.
     */
    public void refreshLiveData() {
        // postValue can be called from any thread, but delivery happens later on the main thread.
        // If several posts happen before that, only the last is delivered. validSpeedLive is not
        // re-sent here.
        this.speedLive.postValue(speedLive.getValue());
        this.distanceLive.postValue(distanceLive.getValue());
        this.activeLive.postValue(activeLive.getValue());

    }

    public LiveData<Boolean> getActiveLive() {
        return activeLive;
    }

    @Override
    public void onReflectionChanged(RoadInfo context) {
        // AppSettings is looked up through the locator on each call. The key is the literal "Unit"
        // and the default is METRIC.
        String unitPref = ServiceLocator.get(AppSettings.class).getStringPref("Unit", vwg.vw.prerelease.app4entry.model.settings.Unit.METRIC.name());
        vwg.vw.prerelease.app4entry.model.settings.Unit unit = vwg.vw.prerelease.app4entry.model.settings.Unit.valueOf(unitPref);
        // The cast applies only to getMaxLegalSpeed(), and the division is integer division. If
        // getMetersInOneUnit() returned 1609, a value of 50 would give 50 * 1000 / 1609 = 31.
        distanceLive.setValue((int) context.getMaxLegalSpeed() * 1000 / unit.getMetersInOneUnit());
    }

    /**
     * Switches between showing the warning view and listening for speed warnings.
     */
    public void setListening(boolean listen) {
        // With listen true, this object becomes the warning view and stops being a listener. With
        // false, it becomes a listener again and the view is cleared.
        if (listen) {
            climateService.setWarningView(this);
            climateService.removeListener(this);
            return;
        }
        climateService.addListener(this);
        climateService.clearWarningView();
    }

    private void registerListeners() {
        chargeService.addListener(this);
        climateService.addListener(this);
        drivingService.addSpeedListener(this);
    }
}
