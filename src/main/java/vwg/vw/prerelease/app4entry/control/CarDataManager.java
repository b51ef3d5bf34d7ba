/*
 * Holds the latest vehicle values (driving states, consumption, ranges, engines, gearbox,
 * environment) and pushes them to an optional display and to typed listener sets. Each setter
 * stores the incoming value, then calls the display and the matching listeners. Each data handler
 * is subscribed through SubscriptionPresenter when its first consumer registers and unsubscribed
 * when its last one leaves, and some handlers serve several consumer kinds. Connection events and
 * applyRunning call setActive, which resets the values to UNDEFINED sentinels when inactive. In
 * mock mode the constructor seeds sample values instead.
 */
package vwg.vw.prerelease.app4entry.control;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import vwg.vw.prerelease.app4entry.model.Unit;
import vwg.vw.prerelease.app4entry.model.car.CarBattery;
import vwg.vw.prerelease.app4entry.model.car.CarDrivingState;
import vwg.vw.prerelease.app4entry.model.car.CarEngine;
import vwg.vw.prerelease.app4entry.model.car.CarEngineType;
import vwg.vw.prerelease.app4entry.model.car.CarEnvironment;
import vwg.vw.prerelease.app4entry.model.car.CarGearbox;
import vwg.vw.prerelease.app4entry.model.car.CarInfo;
import vwg.vw.prerelease.app4entry.model.car.Consumption;
import vwg.vw.prerelease.app4entry.model.car.Distance;
import vwg.vw.prerelease.app4entry.json.CarDrivingStateParser;
import vwg.vw.prerelease.app4entry.subscription.CarConsumptionsHandler;
import vwg.vw.prerelease.app4entry.subscription.CarDistancesHandler;
import vwg.vw.prerelease.app4entry.subscription.CarDrivingStateHandler;
import vwg.vw.prerelease.app4entry.subscription.CarEngineHandler;
import vwg.vw.prerelease.app4entry.subscription.CarEnvironmentHandler;
import vwg.vw.prerelease.app4entry.subscription.CarGearboxHandler;
import vwg.vw.prerelease.app4entry.subscription.DistanceRangesSubscription;
import vwg.vw.prerelease.app4entry.time.UnitConverter;

/**
 * Manager for car related data like fuel consumption etc.
 */
public class CarDataManager extends BasePresenter
{
    private final int defaultLimit = 250;
    //@formatter:off

    public interface DisplayListener
    {
        void showDistance(Distance mingoDistance);
        void showRange(int start, int end);
        void showConsumption(Consumption total, Consumption current);
        void showDrivingStates(CarDrivingState upper, CarDrivingState lower);
        void showInstantConsumption(Consumption c);
        void showDistances(Distance distance, Distance consumptionDistance);
    }

    /**
     * When non-null it receives every setter's update, and it keeps the consumption, range and
     * distance handlers subscribed.
     */
    private DisplayListener display;

    private CarDrivingState upperDrivingState = CarDrivingState.UNDEFINED;
    private CarDrivingState lowerDrivingState = CarDrivingState.UNDEFINED;
    /**
     * Single state passed to driving state and speed listeners, separate from the upper and lower
     * pair that is shown on the display.
     */
    private CarDrivingState drivingState;

    private Consumption tripConsumption = Consumption.UNDEFINED;
    private Consumption currentConsumption = Consumption.UNDEFINED;
    private Consumption instantConsumption = Consumption.UNDEFINED;

    private Distance remainingDistance = Distance.UNDEFINED;
    private Distance maxDistance = Distance.UNDEFINED;
    private Distance reserveDistance = Distance.UNDEFINED;

    /**
     * Integer.MAX_VALUE marks a range value as unset; resetValues writes the same sentinel back.
     */
    private int rangeValueA = Integer.MAX_VALUE;
    private int rangeValueB = Integer.MAX_VALUE;

    private List<CarEngine> engines = new ArrayList<>();
    /**
     * Returned by getActiveEngine when the engine list is empty, so callers never get null from
     * it.
     */
    private CarEngine nullEngine = CarEngine.NULL;

    private CarGearbox gearbox;
    private CarBattery battery;
    /**
     * Starts as rising; updateCoolantTrend changes it only when the first engine's temperature
     * actually moves.
     */
    private boolean coolantTempRising = true;

    private final Set<DistanceListener> distanceListeners = new HashSet<>();
    private final Set<EngineListener> engineListeners = new HashSet<>();
    private final Set<GearboxListener> gearboxListeners = new HashSet<>();
    private final Set<DrivingStateListener> drivingStateListeners = new HashSet<>();
    private final Set<SpeedListener> speedListeners = new HashSet<>();
    private final Set<EnvironmentListener> environmentListeners = new HashSet<>();
    private final Set<ConsumptionListener> consumptionListeners = new HashSet<>();
    private final Set<ConsumptionPairListener> consumptionPairListeners = new HashSet<>();

    /**
     * Handler fields below are null while unsubscribed. The ensure methods create and subscribe
     * them, and the release or remove methods unsubscribe them and set them back to null.
     */
    private final ViwiConnectionManager vehicleStateService;

    private CarEnvironment environment = CarEnvironment.NULL;

    private CarInfo carInfo = CarInfo.NULL;

    private Unit consumptionUnit;

    private boolean active;

    private CarConsumptionsHandler consumptionModel;

    private CarDistancesHandler rangeModel;

    private CarEngineHandler engineModel;

    private CarGearboxHandler gearboxModel;

    private CarDrivingStateHandler drivingStateModel;

    private DistanceRangesSubscription distanceModel;

    private CarEnvironmentHandler environmentModel;

    /**
     * Losing the connection resets all values through setActive(false); a known VIN marks the
     * manager active again.
     */
    private final ViwiConnectionManager.ViwiConnectionListener connectionListener = new ViwiConnectionManager.ViwiConnectionListener()
    {
        @Override
        public void onConnectionLost(ViwiConnectionManager connectionManager)
        {
            setActive(false);
        }

        @Override
        public void onVinKnown(ViwiConnectionManager connectionManager)
        {
            setActive(true);
        }
    };

    private final AppSettings preferences;

    //@formatter:on

    public CarDataManager()
    {
        // Runs before preferences is assigned, which is why initDefaults looks up AppSettings
        // through ServiceLocator instead of using the field.
        initDefaults();

        preferences = ServiceLocator.get(AppSettings.class);
        vehicleStateService = ServiceLocator.get(ViwiConnectionManager.class);
        vehicleStateService.addListener(this.connectionListener);
    }

    private void resetValues()
    {
        // Each setter call also pushes the UNDEFINED value to the display and the related
        // listeners, so they see the reset right away.
        setDrivingStates(CarDrivingState.UNDEFINED, CarDrivingState.UNDEFINED);
        setConsumption(Consumption.UNDEFINED, Consumption.UNDEFINED);
        setInstantConsumption(Consumption.UNDEFINED);
        setRemainingDistances(Distance.UNDEFINED, Distance.UNDEFINED);
        setDistance(Distance.UNDEFINED);
        setRangeValues(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    private void resetEngineState()
    {
        resetEngineSpeeds();
        notifyEngineListeners();
    }

    private void resetEngineSpeeds()
    {
        for(CarEngine e : engines)
        {
            // MAX_VALUE acts as a sentinel. Because the coolant value is this large, the next real
            // reading, e.g. 90, is lower and updateCoolantTrend sets the trend to falling.
            e.engineSpeed = Integer.MAX_VALUE;
            e.coolantTemperature = Float.MAX_VALUE;
        }
    }

    /**
     * Idempotent, so it can be called from several places. A handler is created and subscribed
     * only when the field is null.
     */
    private void ensureConsumptionModel()
    {
        if(this.consumptionModel == null)
        {
            this.consumptionModel = new CarConsumptionsHandler();
            ServiceLocator.get(SubscriptionPresenter.class).requestSubscription(this.consumptionModel);
        }
    }

    private void ensureRangeModel()
    {
        if(this.rangeModel == null)
        {
            this.rangeModel = new CarDistancesHandler();
            ServiceLocator.get(SubscriptionPresenter.class).requestSubscription(this.rangeModel);
        }
    }

    private void ensureDrivingStateModel()
    {
        if(this.drivingStateModel == null)
        {
            this.drivingStateModel = new CarDrivingStateHandler(new CarDrivingStateParser());
            ServiceLocator.get(SubscriptionPresenter.class).requestSubscription(this.drivingStateModel);
        }
    }

    private void ensureEngineModel()
    {
        if(this.engineModel == null)
        {
            this.engineModel = new CarEngineHandler();
            ServiceLocator.get(SubscriptionPresenter.class).requestSubscription(this.engineModel);
        }
    }

    private void ensureEnvironmentModel()
    {
        if(this.environmentModel == null)
        {
            this.environmentModel = new CarEnvironmentHandler();
            ServiceLocator.get(SubscriptionPresenter.class).requestSubscription(this.environmentModel);
        }
    }

    private void initDefaults()
    {
        // Only mock mode seeds values; otherwise the fields keep their UNDEFINED and MAX_VALUE
        // initial values.
        if(!ServiceLocator.get(AppSettings.class).isMockMode()) return;

        // The unit must be set before the consumption objects below, which copy it.
        setDefaultUnits();

        this.upperDrivingState = new CarDrivingState();
        this.upperDrivingState.vehicleSpeed = 107;
        this.upperDrivingState.vehicleSpeedUnit = Unit.KM_PER_H;
        this.lowerDrivingState = new CarDrivingState();
        this.lowerDrivingState.vehicleSpeed = 83;
        this.lowerDrivingState.vehicleSpeedUnit = Unit.KM_PER_H;

        this.tripConsumption = new Consumption();
        this.tripConsumption.value = 8;
        this.tripConsumption.unit = consumptionUnit;
        this.currentConsumption = new Consumption();
        this.currentConsumption.value = 5;
        this.currentConsumption.unit = consumptionUnit;
        this.instantConsumption = new Consumption();
        this.instantConsumption.value = 5;
        this.instantConsumption.unit = consumptionUnit;

        this.remainingDistance = new Distance();
        this.remainingDistance.value = 200;
        this.remainingDistance.valueUnit = Unit.KM;
        this.remainingDistance.averageVehicleSpeed = 100;
        this.remainingDistance.averageVehicleSpeedUnit = Unit.KM_PER_H;
        this.maxDistance = new Distance();
        this.maxDistance.value = 300;
        this.maxDistance.valueUnit = Unit.KM;
        this.maxDistance.averageVehicleSpeed = 200;
        this.maxDistance.averageVehicleSpeedUnit = Unit.KM_PER_H;

        this.reserveDistance = new Distance();
        this.reserveDistance.value = 130;
        this.reserveDistance.valueUnit = Unit.KM;

        this.rangeValueA = 2;
        this.rangeValueB = 37;
    }

    private void ensureGearboxModel()
    {
        if(this.gearboxModel == null)
        {
            this.gearboxModel = new CarGearboxHandler();
            ServiceLocator.get(SubscriptionPresenter.class).requestSubscription(this.gearboxModel);
        }
    }

    private void ensureDistanceModel()
    {
        if(this.distanceModel == null)
        {
            this.distanceModel = new DistanceRangesSubscription();
            ServiceLocator.get(SubscriptionPresenter.class).requestSubscription(this.distanceModel);
        }
    }

    private void releaseConsumptionModel()
    {
        // The consumption subscription is shared by consumption listeners, pair listeners and the
        // display, so it is released only when none of them is present.
        if(this.consumptionListeners.size() == 0 && this.consumptionPairListeners.isEmpty() && this.display == null && this.consumptionModel != null)
        {
            ServiceLocator.get(SubscriptionPresenter.class).requestUnsubscription(this.consumptionModel);
            this.consumptionModel = null;
        }
    }

    private void setDefaultUnits()
    {
        this.consumptionUnit = Unit.L_PER_100KM;
    }

    private void releaseDrivingStateModel()
    {
        // One driving state handler serves both driving state and speed listeners, so it is
        // released only when both sets are empty.
        if(!hasDrivingStateOrSpeedListeners() && this.drivingStateModel != null)
        {
            ServiceLocator.get(SubscriptionPresenter.class).requestUnsubscription(this.drivingStateModel);
            this.drivingStateModel = null;
        }
    }

    private void updateCoolantTrend(List<CarEngine> newEngineState)
    {
        // Only the first engine is compared, and the caller must run this before engines is
        // replaced. Example: 85 then 90 sets rising, 90 then 85 sets falling, and equal values
        // leave the flag as it was.
        if(!newEngineState.isEmpty() && !engines.isEmpty())
        {
            if(newEngineState.get(0).coolantTemperature > engines.get(0).coolantTemperature)
            {
                this.coolantTempRising = true;
            }
            if(newEngineState.get(0).coolantTemperature < engines.get(0).coolantTemperature)
            {
                this.coolantTempRising = false;
            }
        }
    }

    private boolean hasDrivingStateOrSpeedListeners()
    {
        return !drivingStateListeners.isEmpty() || !speedListeners.isEmpty();
    }

    private boolean isFuelSensorAvailable()
    {
        // In mock mode this result comes from should_recalculate_route; otherwise it comes
        // from is_e_up_300.
        return preferences.isMockMode() ? preferences.shouldRecalculateRoute() : preferences.isElectricUp300();
    }

    // Listeners and callbacks

    private void notifyConsumptionPairListeners()
    {
        for(ConsumptionPairListener l : consumptionPairListeners)
        {
            // The arguments are passed in the order (current, trip), which is the reverse of the
            // order showConsumption uses.
            l.onConsumptionPairChanged(currentConsumption, tripConsumption);
        }
    }

    private void notifyDistanceListeners(Distance distance)
    {
        for(DistanceListener l : distanceListeners)
        {
            l.onDistanceChanged(distance);
        }
    }

    protected void notifySpeedListeners(CarDrivingState state)
    {
        // A null state is skipped; otherwise every speed listener gets the speed and unit of that
        // state.
        if(state != null)
        {
            for(SpeedListener l : speedListeners)
            {
                l.onSpeedChanged(state.vehicleSpeed, state.vehicleSpeedUnit);
            }
        }
    }

    public void notifyConsumptionListeners()
    {
        for(ConsumptionListener l : consumptionListeners)
        {
            l.onConsumptionUpdated(instantConsumption);
        }
    }

    public void setDisplay(DisplayListener display)
    {
        synchronized(this)
        {
            // The display field is set before the release checks below, because those checks read
            // it.
            this.display = display;

            // The three handlers are ensured before the null check, so a null display still
            // creates any handler that is missing. In that case consumption and distance are
            // released again only when none of their listeners remain, while the range handler is
            // always unsubscribed.
            ensureConsumptionModel();
            ensureRangeModel();
            ensureDistanceModel();

            if(display == null)
            {
                releaseConsumptionModel();

                ServiceLocator.get(SubscriptionPresenter.class).requestUnsubscription(this.rangeModel);
                if(this.distanceModel != null && this.distanceListeners.isEmpty())
                    ServiceLocator.get(SubscriptionPresenter.class).requestUnsubscription(this.distanceModel);

                this.rangeModel = null;
                // The distance handler field is cleared only when no distance listener still needs
                // it.
                if(this.distanceListeners.isEmpty()) this.distanceModel = null;
            }
        }
    }

    public void removeConsumptionPairListener(ConsumptionPairListener l)
    {
        this.consumptionPairListeners.remove(l);
        releaseConsumptionModel();
    }

    @Override
    protected void resetState()
    {
        // Only drops the handler references; no unsubscription is requested here. A later ensure
        // call therefore creates and subscribes a new handler.
        this.consumptionModel = null;
        this.rangeModel = null;
        this.distanceModel = null;
        this.engineModel = null;
        this.gearboxModel = null;
        this.drivingStateModel = null;
        this.environmentModel = null;
    }

    public void removeDrivingStateListener(DrivingStateListener l)
    {
        this.drivingStateListeners.remove(l);
        releaseDrivingStateModel();
    }

    public void removeSpeedListener(SpeedListener l)
    {
        this.speedListeners.remove(l);
        releaseDrivingStateModel();
    }

    public void removeEngineListener(EngineListener l)
    {
        this.engineListeners.remove(l);
        if(this.engineListeners.size() == 0)
        {
            if(this.engineModel != null)
            {
                ServiceLocator.get(SubscriptionPresenter.class).requestUnsubscription(this.engineModel);
                this.engineModel = null;
            }
        }
    }

    public void removeEnvironmentListener(EnvironmentListener l)
    {
        this.environmentListeners.remove(l);
        if(this.environmentListeners.size() == 0)
        {
            if(this.environmentModel != null)
            {
                ServiceLocator.get(SubscriptionPresenter.class).requestUnsubscription(this.environmentModel);
                this.environmentModel = null;
            }
        }
    }

    public void removeGearboxListener(GearboxListener l)
    {
        this.gearboxListeners.remove(l);
        if(this.gearboxListeners.size() == 0)
        {
            if(this.gearboxModel != null)
            {
                ServiceLocator.get(SubscriptionPresenter.class).requestUnsubscription(this.gearboxModel);
                this.gearboxModel = null;
            }
        }
    }

    public void removeDistanceListener(DistanceListener l)
    {
        this.distanceListeners.remove(l);
        // The distance handler is also kept while a display is set, because setDisplay depends on
        // it.
        if(this.distanceListeners.size() == 0 && this.display == null)
        {
            if(this.distanceModel != null)
            {
                ServiceLocator.get(SubscriptionPresenter.class).requestUnsubscription(this.distanceModel);
                this.distanceModel = null;
            }
        }
    }

    @Override
    protected void applyRunning(boolean enabled)
    {
        super.applyRunning(enabled);
        // Disabling resets the values through setActive, then clears engine readings to their
        // sentinels and pushes those to engine listeners.
        setActive(enabled);

        if(!enabled)
        {
            resetEngineState();
        }
    }

    public void removeConsumptionListener(ConsumptionListener l)
    {
        this.consumptionListeners.remove(l);
        releaseConsumptionModel();
    }

    @Override
    protected void onActivated()
    {
        // Subscribes again the handlers that current consumers need, e.g. after resetState has
        // dropped the references. A display needs the distance, consumption and range handlers.
        if(!this.distanceListeners.isEmpty()) ensureDistanceModel();

        if(!this.engineListeners.isEmpty()) ensureEngineModel();

        if(hasDrivingStateOrSpeedListeners()) ensureDrivingStateModel();

        if(!this.gearboxListeners.isEmpty()) ensureGearboxModel();

        if(!this.environmentListeners.isEmpty()) ensureEnvironmentModel();

        if(!this.consumptionListeners.isEmpty() || !this.consumptionPairListeners.isEmpty())
            ensureConsumptionModel();

        if(this.display != null)
        {
            ensureDistanceModel();
            ensureConsumptionModel();
            ensureRangeModel();
        }
    }

    public void setBattery(CarBattery b)
    {
        this.battery = b;
    }

    public void addConsumptionPairListener(ConsumptionPairListener l)
    {
        this.consumptionPairListeners.add(l);
        ensureConsumptionModel();
    }

    public void setCarInfo(CarInfo info)
    {
        carInfo = info;
        // Trim is enabled only for a GTI. The info argument is dereferenced, so it must not be
        // null.
        ServiceLocator.get(TrimToggle.class).setTrimEnabled(info.vehicleType == CarInfo.Type.GTI);
    }

    public void addDrivingStateListener(DrivingStateListener l)
    {
        this.drivingStateListeners.add(l);
        ensureDrivingStateModel();
    }

    public void setActive(boolean active)
    {
        this.active = active;
        // Only deactivation does something beyond storing the flag; activating does not restore
        // any values.
        if(!active)
        {
            resetValues();
        }
    }

    public void addEngineListener(EngineListener l)
    {
        this.engineListeners.add(l);
        ensureEngineModel();
    }

    public void setDrivingState(CarDrivingState drivingState)
    {
        this.drivingState = drivingState;
        notifyDrivingStateListeners();
        // Both notifications use the same stored state; speed listeners skip it when it is null.
        notifySpeedListeners(this.drivingState);
    }

    public void addEnvironmentListener(EnvironmentListener l)
    {
        this.environmentListeners.add(l);
        ensureEnvironmentModel();
    }

    public void setEngines(List<CarEngine> engineInfo)
    {
        // Called before the assignment so that the old first engine is still available for the
        // comparison.
        updateCoolantTrend(engineInfo);
        this.engines = engineInfo;
        // The first engine's type is stored only when the list is not empty.
        if(!this.engines.isEmpty())
            ServiceLocator.get(AppSettings.class).store("carEngineType",
                    this.engines.get(0).carEngineType.toString());

        notifyEngineListeners();
    }

    public void addGearboxListener(GearboxListener l)
    {
        this.gearboxListeners.add(l);
        ensureGearboxModel();
    }

    public void setEnvironment(CarEnvironment env)
    {
        this.environment = env;
        notifyEnvironmentListeners();
    }

    public void addDistanceListener(DistanceListener l)
    {
        this.distanceListeners.add(l);
        ensureDistanceModel();
    }

    public void setGearbox(CarGearbox newValue)
    {
        this.gearbox = newValue;
        notifyGearboxListeners();
    }

    public void addConsumptionListener(ConsumptionListener l)
    {
        this.consumptionListeners.add(l);
        ensureConsumptionModel();
    }

    public void setConsumption(Consumption trip, Consumption current)
    {
        // A null argument keeps the previous value, so callers can update only one of the pair.
        // Listeners and the display always receive the stored values.
        if(trip != null) this.tripConsumption = trip;
        if(current != null) this.currentConsumption = current;

        notifyConsumptionPairListeners();

        if(this.display != null)
        {
            this.display.showConsumption(this.tripConsumption, this.currentConsumption);
        }
    }

    public void setInstantConsumption(Consumption instantConsumption)
    {
        if(instantConsumption != null) this.instantConsumption = instantConsumption;

        notifyConsumptionListeners();

        if(this.display != null)
        {
            this.display.showInstantConsumption(this.instantConsumption);
        }
    }

    public void setDrivingStates(CarDrivingState upper, CarDrivingState lower)
    {
        if(upper != null) this.upperDrivingState = upper;
        if(lower != null) this.lowerDrivingState = lower;

        if(this.display != null)
        {
            this.display.showDrivingStates(this.upperDrivingState, this.lowerDrivingState);
        }
    }

    public void setDistance(Distance distance)
    {
        // The display gets the stored value, but listeners get the argument itself, so a null is
        // passed on to them as null.
        if(distance != null) this.reserveDistance = distance;

        if(this.display != null)
        {
            this.display.showDistance(this.reserveDistance);
        }

        notifyDistanceListeners(distance);
    }

    public void setRangeValues(int value, int value2)
    {
        // No null handling applies here. Integer.MAX_VALUE is the unset value that resetValues
        // writes.
        this.rangeValueA = value;
        this.rangeValueB = value2;

        if(this.display != null)
        {
            this.display.showRange(this.rangeValueA, this.rangeValueB);
        }
    }

    public void setRemainingDistances(Distance remaining, Distance max)
    {
        // As with the other pair setters, a null argument leaves the stored distance unchanged.
        if(remaining != null) this.remainingDistance = remaining;
        if(max != null) this.maxDistance = max;

        if(this.display != null)
        {
            this.display.showDistances(this.remainingDistance, this.maxDistance);
        }
    }

    public Consumption getCurrentConsumption()
    {
        return this.currentConsumption;
    }

    public Consumption getTripConsumption()
    {
        return this.tripConsumption;
    }

    public void addSpeedListener(SpeedListener l)
    {
        this.speedListeners.add(l);
        ensureDrivingStateModel();
    }

    public CarEngine getActiveEngine()
    {
        // Only the first engine is treated as active, and an empty list yields the NULL engine.
        if(this.engines.isEmpty())
        {
            return this.nullEngine;
        }

        return this.engines.get(0);
    }

    public CarEnvironment getEnvironment()
    {
        return this.environment;
    }

    public CarGearbox getGearbox()
    {
        return this.gearbox;
    }

    public CarInfo getCarInfo()
    {
        return carInfo;
    }

    public Consumption getInstantConsumption()
    {
        return this.instantConsumption;
    }

    public CarDrivingState getDrivingState()
    {
        return this.drivingState;
    }

    public Distance getReserveDistance()
    {
        return reserveDistance;
    }

    public int calculateRangeMeters(Distance distance)
    {
        // The conversion returns whole kilometres, which are then multiplied by 1000, so the
        // result is always a multiple of 1000; e.g. 200 km gives 200000.
        return UnitConverter.milesToKilometersInt(distance.value, distance.valueUnit) * 1000;
    }

    public int getRangeValueB()
    {
        return rangeValueB;
    }

    public int getRangeValueA()
    {
        return rangeValueA;
    }

    public Distance getMaxDistance()
    {
        return this.maxDistance;
    }

    public Distance getRemainingDistance()
    {
        return this.remainingDistance;
    }

    public boolean isEvRangeEnabled()
    {
        // Requires both an electric drivetrain and the fuel sensor flag read in
        // isFuelSensorAvailable.
        return isElectric() && isFuelSensorAvailable();
    }

    public boolean isElectric()
    {
        if(this.preferences.isMockMode())
        {
            // In mock mode the simulateElectricalCar flag stands in for the engine check.
            return this.preferences.isSimulateElectricalCar();
        }

        // Outside mock mode, a single electric engine anywhere in the list makes the car count as
        // electric.
        for(CarEngine e : engines)
        {
            if(e.carEngineType.equals(CarEngineType.ELECTRIC))
            {
                return true;
            }
        }

        return false;
    }

    public boolean isCoolantRising()
    {
        return this.coolantTempRising;
    }

    public void notifyDrivingStateListeners()
    {
        for(DrivingStateListener l : drivingStateListeners)
        {
            l.onDrivingStateChanged(this.drivingState);
        }
    }

    public void notifyEngineListeners()
    {
        for(EngineListener l : engineListeners)
        {
            // Only petrol engines are reported. A listener gets one call per petrol engine and
            // none when the list has no petrol engine.
            for(CarEngine e : this.engines)
            {
                if(e.carEngineType.equals(CarEngineType.PETROL))
                {
                    l.onEngineChanged(e);
                }
            }
        }
    }

    public void notifyEnvironmentListeners()
    {
        for(EnvironmentListener l : environmentListeners)
        {
            l.onEnvironmentChanged(this.environment);
        }
    }

    public void notifyGearboxListeners()
    {
        for(GearboxListener l : gearboxListeners)
        {
            l.onGearboxChanged(this.gearbox);
        }
    }

    public interface ConsumptionPairListener
    {
        /**
         * Parameter order is (current, trip), the reverse of DisplayListener.showConsumption.
         */
        void onConsumptionPairChanged(Consumption current, Consumption trip);
    }

    //@formatter:on

    public interface DistanceListener
    {
        void onDistanceChanged(Distance distance);
    }

    public interface DrivingStateListener
    {
        void onDrivingStateChanged(CarDrivingState state);
    }

    public interface ConsumptionListener
    {
        void onConsumptionUpdated(Consumption c);
    }

    public interface EngineListener
    {
        void onEngineChanged(CarEngine e);
    }

    public interface EnvironmentListener
    {
        void onEnvironmentChanged(CarEnvironment e);
    }

    public interface GearboxListener
    {
        void onGearboxChanged(CarGearbox g);
    }

    public interface SpeedListener
    {
        void onSpeedChanged(float speed, Unit unit);
    }
}
