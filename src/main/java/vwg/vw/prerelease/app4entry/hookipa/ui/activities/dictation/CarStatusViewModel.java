/*
 * Caches the car's charge limit and outside temperature in AppSettings as listener callbacks
 * arrive, then reads them back to decide whether a cold, low-battery warning applies. The
 * constructor registers one energy listener and one environment listener with the service-located
 * managers and records once whether the car is electric; onCleared removes both listeners.
 * shouldWarn answers from the last persisted values, so a value stored earlier still counts until
 * a newer one replaces it. getWarningState must run before setWarningState, because only the
 * getter creates that LiveData.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.activities.dictation;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.EnergyPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.Plug;
import vwg.vw.prerelease.app4entry.model.Unit;
import vwg.vw.prerelease.app4entry.model.car.CarEnvironment;
import vwg.vw.prerelease.app4entry.model.eflow.BatteryLevelState;
import vwg.vw.prerelease.app4entry.model.eflow.ChargingMode;
import vwg.vw.prerelease.app4entry.model.eflow.EFlowState;
import vwg.vw.prerelease.app4entry.model.hybrid.EnergyFlow;

/**
 * Stores the latest charge limit and outside temperature in AppSettings and derives from them
 * whether a cold, low-battery warning applies on electric cars. It also holds the main screen's
 * state: whether content or the widget list is shown.
 */
public class CarStatusViewModel extends ViewModel {
    /**
     * Read once from isElectric in the constructor; a later change in the manager is not picked
     * up.
     */
    private final boolean supported;
    private final AppSettings vehicleStore;
    private MutableLiveData<Boolean> warningState;
    private final MutableLiveData<Boolean> contentShown = new MutableLiveData<>(true);
    /**
     * Both listeners are kept in fields so that onCleared can pass the same instances that were
     * given to the add calls.
     */
    private final EnergyPresenter.EnergyListener carDataListener = createCarDataListener();
    private final CarDataManager.EnvironmentListener environmentListener = createEnvironmentListener();

    public CarStatusViewModel() {
        vehicleStore = ServiceLocator.get(AppSettings.class);
        EnergyPresenter dataManager = ServiceLocator.get(EnergyPresenter.class);
        dataManager.addListener(carDataListener);
        CarDataManager manager = ServiceLocator.get(CarDataManager.class);
        manager.addEnvironmentListener(environmentListener);
        supported = manager.isElectric();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The listeners added in the constructor are removed so the managers do not keep a
        // cleared view model alive.
        ServiceLocator.get(EnergyPresenter.class).removeListener(carDataListener);
        ServiceLocator.get(CarDataManager.class).removeEnvironmentListener(environmentListener);
    }

    private CarDataManager.EnvironmentListener createEnvironmentListener() {
        return new CarDataManager.EnvironmentListener() {
            @Override
            public void onEnvironmentChanged(CarEnvironment environment) {
                // Float.MAX_VALUE marks a missing reading. Temperature and unit are written
                // together, and only when both are known, so the stored pair never mixes a new
                // value with an old unit.
                if (environment.outsideTemperature < Float.MAX_VALUE) {
                    if (environment.outsideTemperatureUnit != Unit.UNDEFINED) {
                        vehicleStore.setFloatValue("car_environment_outside_temperature", environment.outsideTemperature);
                        vehicleStore.store("car_environment_outside_temperature_unit", environment.outsideTemperatureUnit.toString());
                    }
                }
            }
        };
    }

    private EnergyPresenter.EnergyListener createCarDataListener() {
        return new EnergyPresenter.EnergyListener() {

            @Override
            public void onEFlowChanged(EFlowState eFlowState, EnergyFlow energyFlow) {

            }

            @Override
            public void onChargingModeChanged(ChargingMode mode) {

            }

            @Override
            public void onChargeLimitChanged(int batteryLevel) {
                // Integer.MAX_VALUE marks an unknown level and is not stored, which matches the
                // default read in isBatteryLow.
                if (batteryLevel < Integer.MAX_VALUE) {
                    vehicleStore.setIntPref("electric_car_battery_level", batteryLevel);
                }
            }

            @Override
            public void onRangeChanged(int range, Unit unit) {

            }

            @Override
            public void onRecoveredChanged(int recoveredValue) {

            }

            @Override
            public void onHistoryValueChanged(int historyValue) {

            }

            @Override
            public void onPlugChanged(Plug plug) {

            }

            @Override
            public void onBatteryLevelChanged(BatteryLevelState batteryLevelState) {

            }

        };
    }


    private boolean isBatteryLow() {
        // With nothing stored, the default Integer.MAX_VALUE makes this false. The bound is
        // inclusive, so 45 counts as low and 46 does not.
        int batteryLevel = vehicleStore.getIntValue("electric_car_battery_level", Integer.MAX_VALUE);
        return batteryLevel <= 45;
    }

    private boolean isTemperatureLow() {
        // The default Float.MAX_VALUE keeps a missing temperature from ever counting as cold.
        float temperature = vehicleStore.getFloatValue("car_environment_outside_temperature", Float.MAX_VALUE);
        String unit = vehicleStore.getStringValue("car_environment_outside_temperature_unit");
        String message = "Current Temperature: " + temperature + " " + unit;
        // && binds tighter than ||, so each threshold applies only with its own unit. The unit is
        // compared case-insensitively with the enum's toString, as the environment listener stored
        // it. The two bounds agree, since 14 °F is -10 °C. For example, -10 with CELSIUS gives
        // true, 13.5 with FAHRENHEIT gives true, and 15 with FAHRENHEIT gives false.
        return unit.equalsIgnoreCase(Unit.CELSIUS.toString()) && temperature <= -10
                || unit.equalsIgnoreCase(Unit.FAHRENHEIT.toString()) && temperature <= 14;
    }


    public MutableLiveData<Boolean> getWarningState() {
        if (warningState == null) {
            warningState = new MutableLiveData<>();
        }
        return warningState;
    }

    public float getTemperatureFactor() {
        // Reads the unit preference and defaults to METRIC's name. Enum.valueOf throws
        // IllegalArgumentException if the stored text names no constant. IMPERIAL yields 4; METRIC
        // and anything else yield 6.
        vwg.vw.prerelease.app4entry.model.settings.Unit unit = vwg.vw.prerelease.app4entry.model.settings.Unit.valueOf(
                vehicleStore.getStringPref("Unit", vwg.vw.prerelease.app4entry.model.settings.Unit.METRIC.name()));
        switch (unit) {
            case IMPERIAL:
                return 4;
            case METRIC:
            default:
                return 6;
        }
    }

    /**
     * True on the GTI variant, which has the lap timer behind the trainer button.
     */
    public boolean isVersionGti() {
        return vehicleStore.isVersionGti();
    }

    /**
     * Whether a content screen is shown (true) or the widget list (false); the main screen's home
     * button follows it.
     */
    public LiveData<Boolean> getIgnitionState() {
        return contentShown;
    }

    public void setContentShown(boolean shown) {
        // LiveData.setValue must be called on the main thread.
        contentShown.setValue(shown);
    }

    public boolean isContentShown() {
        return Boolean.TRUE.equals(contentShown.getValue());
    }

    /**
     * Any speed above this counts as driving, as the search screens also take it.
     */
    public float getSpeedThreshold() {
        return 0f;
    }

    public void setWarningState(boolean state) {
        warningState.setValue(state);
    }

    public boolean shouldWarn() {
        // All three checks must hold, and evaluation stops at the first false, so a non-electric
        // car never reads the store. For example, an electric car at level 40 and -12 °C gives
        // true.
        return supported && isBatteryLow() && isTemperatureLow();
    }
}
