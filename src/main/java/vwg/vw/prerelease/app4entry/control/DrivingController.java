/*
 * Collects live car data (gears, engine recommendation, speed, braking, acceleration, consumption,
 * energy flow) through callbacks into fields, then periodically snapshots those fields into tasks
 * queued on a TaskDispatcher. While running, a 200 ms timer queues a gear-scoring task. While at
 * least one recommendation listener is registered, a 100 ms timer queues a gear-recommendation
 * task and a 5 s timer queues a value update. The strategy and weight model fed to scoring depend
 * on whether the car is electric and on the gearbox transmission mode, and are re-chosen on every
 * gearbox update. Results return through setRecommendation, accumulateConsumption and
 * onWindowReady and are fanned out to the listener sets.
 */
package vwg.vw.prerelease.app4entry.control;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import vwg.vw.prerelease.app4entry.drivingstate.AccelerationTracker;
import vwg.vw.prerelease.app4entry.drivingstate.ClutchGearStrategy;
import vwg.vw.prerelease.app4entry.drivingstate.DefaultEfficiencyModel;
import vwg.vw.prerelease.app4entry.drivingstate.DrivingStateDetector;
import vwg.vw.prerelease.app4entry.drivingstate.DrivingStateStrategy;
import vwg.vw.prerelease.app4entry.drivingstate.EnergyMonitorStrategy;
import vwg.vw.prerelease.app4entry.drivingstate.FuelEfficiencyAverager;
import vwg.vw.prerelease.app4entry.drivingstate.GearRecommender;
import vwg.vw.prerelease.app4entry.drivingstate.GearScoreCalculator;
import vwg.vw.prerelease.app4entry.drivingstate.HighwayWeightProfile;
import vwg.vw.prerelease.app4entry.drivingstate.SampleWindow;
import vwg.vw.prerelease.app4entry.drivingstate.TaskDispatcher;
import vwg.vw.prerelease.app4entry.drivingstate.TransmissionDrivingDetector;
import vwg.vw.prerelease.app4entry.drivingstate.UrbanWeightProfile;
import vwg.vw.prerelease.app4entry.drivingstate.ValueUpdater;
import vwg.vw.prerelease.app4entry.scheduler.UiHandler;
import vwg.vw.prerelease.app4entry.time.UnitConverter;
import vwg.vw.prerelease.app4entry.model.Plug;
import vwg.vw.prerelease.app4entry.model.Unit;
import vwg.vw.prerelease.app4entry.model.bluetrainer.BlueTrainerEFlowState;
import vwg.vw.prerelease.app4entry.model.bluetrainer.BlueTrainerRecommendation;
import vwg.vw.prerelease.app4entry.model.bluetrainer.DrivingState;
import vwg.vw.prerelease.app4entry.model.bluetrainer.RecommendationUpdate;
import vwg.vw.prerelease.app4entry.model.car.CarDrivingState;
import vwg.vw.prerelease.app4entry.model.car.CarEngine;
import vwg.vw.prerelease.app4entry.model.car.CarGearbox;
import vwg.vw.prerelease.app4entry.model.car.Consumption;
import vwg.vw.prerelease.app4entry.model.car.Distance;
import vwg.vw.prerelease.app4entry.model.car.Gear;
import vwg.vw.prerelease.app4entry.model.car.GearTransmissionMode;
import vwg.vw.prerelease.app4entry.model.eflow.BatteryLevelState;
import vwg.vw.prerelease.app4entry.model.eflow.ChargingMode;
import vwg.vw.prerelease.app4entry.model.eflow.EFlowState;
import vwg.vw.prerelease.app4entry.model.hybrid.EnergyFlow;

/**
 * Presenter for driving state calculations.
 */
public class DrivingController extends BasePresenter implements CarDataManager.GearboxListener, CarDataManager.EngineListener, CarDataManager.DrivingStateListener, CarDataManager.ConsumptionListener, EnergyPresenter.EnergyListener, CarDataManager.DisplayListener, SampleWindow.Listener {
    private BlueTrainerEFlowState eFlowState;
    private DrivingState drivingState;
    /**
     * Forwarded unchanged to the recommendation task as its setUpshiftRpm value.
     */
    private int selectedMode = 0;
    private AccelerationTracker consumptionStats;
    /**
     * Every 5 s, while recommendation listeners exist, queues a ValueUpdater with the current
     * weight model and re-arms itself. Each callback checks its own message code so it ignores the
     * other timers' messages.
     */
    private UiHandler.MessageCallback gearCallback = new UiHandler.MessageCallback() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            if (what == 2) {
                messenger.enqueue(new ValueUpdater(DrivingController.this, activeStateHandler));
                scheduleGearTimer();
            }
        }
    };
    /**
     * Every 100 ms, while recommendation listeners exist, queues a gear-recommendation task and
     * re-arms itself.
     */
    private UiHandler.MessageCallback thirdTimerCallback = new UiHandler.MessageCallback() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            if (what == 3) {
                postDrivingMessage();
                scheduleThirdTimer();
            }
        }
    };
    /**
     * Starts true, so isRecommendationEnabled reports true until the first valid speed arrives.
     */
    private boolean speedUnknown = true;
    private boolean kickDown;
    private boolean braking;
    private boolean clutchEngaged;
    private boolean gearChangePending;
    private float speedKmh;
    private Gear currentGear;
    private Gear recommendedGear;
    private int powerMeter;
    private EnergyFlow energyFlow;
    private Set<HistoryListener> historyListeners = new HashSet<>();
    /**
     * Every 200 ms while running, queues a gear-scoring task and re-arms itself.
     */
    private UiHandler.MessageCallback mainTimerCallback = new UiHandler.MessageCallback() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            if (what == 1) {
                postGearMessage();
                scheduleMainTimer();
            }
        }
    };
    private EnergyMonitorStrategy energyMonitorStrategy;
    private ClutchGearStrategy clutchGearStrategy;
    private DrivingStateDetector drivingStateDetector;
    private TransmissionDrivingDetector transmissionDrivingDetector;
    private float acceleration;
    private DrivingStateStrategy activeHandler;
    private FuelEfficiencyAverager activeStateHandler;
    private UrbanWeightProfile urbanWeightProfile;
    private HighwayWeightProfile highwayWeightProfile;
    private DefaultEfficiencyModel defaultEfficiencyModel;
    /**
     * Used both as the standstill speed for recommendations and as the constructor argument of
     * every strategy. The strategies receive a copy at construction, so changing this later
     * affects only postDrivingMessage.
     */
    private float limit = 6.0f;
    /**
     * Shared by all instances and dereferenced by every timer method, so setScheduler must be
     * called before any instance is constructed.
     */
    private static UiHandler scheduler;
    private List<Float> consumptionHistory = new ArrayList<>();
    private int updateCount;
    private TaskDispatcher messenger;

    private float consumptionValue;
    /**
     * Start at ±3 and only widen (see updateAcceleration), so they act as the running extremes
     * used to normalise acceleration.
     */
    private float maxRpm = 3400.0f;
    private float maxAcceleration = 3.0f;
    private float minAcceleration = -3.0f;
    private ChartListener chartListener;
    private SampleWindow sampleWindow;
    private GearTransmissionMode transmissionMode;
    private Set<RecommendationListener> recommendationListeners = new HashSet<>();
    private Set<AccelerationListener> accelListeners = new HashSet<>();
    private Set<GearListener> gearListeners = new HashSet<>();
    private RecommendationUpdate recommendation = new RecommendationUpdate();
    /**
     * Running sum and count of nonzero scores behind computeAverageConsumption; only
     * accumulateConsumption changes them.
     */
    private float sumValues = 0.0f;
    private int sampleCount = 0;
    /**
     * Resolved during field initialisation, before the constructor body runs, so ServiceLocator
     * must already provide CarDataManager and EnergyPresenter; initState reads the energy flow
     * from dataService.
     */
    private CarDataManager carService = ServiceLocator.get(CarDataManager.class);
    private EnergyPresenter dataService = ServiceLocator.get(EnergyPresenter.class);

    public static void setScheduler(UiHandler scheduler) {
        DrivingController.scheduler = scheduler;
    }

    /**
     * Order matters: initHandlers must create the strategy and weight objects before
     * selectInitialHandler picks from them, or the active handlers would be null.
     */
    public DrivingController() {
        initState();
        initHandlers();
        selectInitialHandler();
    }


    /**
     * Returns true when the app is offline or no valid speed has been seen. The result is passed
     * as setOffline to recommendations and as withScoreDisabled to scoring.
     */
    private boolean isRecommendationEnabled() {
        AppStateManager appState = ServiceLocator.get(AppStateManager.class);
        return appState.isOffline() || speedUnknown;
    }

    /**
     * Electric cars always use the energy-monitor strategy with the urban weights; other cars
     * choose by gearbox.
     */
    private void selectInitialHandler() {
        if (this.carService.isElectric()) {
            this.activeHandler = this.energyMonitorStrategy;
            this.activeStateHandler = this.urbanWeightProfile;
        } else {
            selectHandlers();
        }
    }

    /**
     * With no gearbox data or mode NOT_AVAILABLE, falls back to the clutch strategy with the
     * highway weights. POSITION_M_TAP selects the driving-state detector, any other mode selects
     * the transmission detector, and both use the default efficiency model.
     */
    private void selectHandlers() {
        CarGearbox gearbox = this.carService.getGearbox();
        if (gearbox == null || gearbox.gearTransmissionMode == GearTransmissionMode.NOT_AVAILABLE) {
            this.activeHandler = this.clutchGearStrategy;
            this.activeStateHandler = this.highwayWeightProfile;
            return;
        }
        this.activeHandler = gearbox.gearTransmissionMode == GearTransmissionMode.POSITION_M_TAP ? this.drivingStateDetector : this.transmissionDrivingDetector;
        this.activeStateHandler = this.defaultEfficiencyModel;
    }

    public void notifyChartListener(float ratingWeight, float changeGearWeight, float projectionWeight, float correctGearWeight, float ratingSpeed) {
        if (chartListener != null) {
            chartListener.onChartValues(ratingWeight, changeGearWeight, projectionWeight, correctGearWeight, ratingSpeed);
        }
    }

    /**
     * Normalises acceleration to [-1, 1] against the running extremes. For example, 1.5 with max 3
     * gives 0.5. A reading of -4 first widens min to -4 and gives -1. Zero gives 0.
     */
    private void notifyAccelListeners() {
        float fraction = 0.0f;
        if (this.acceleration > 0.0f) {
            fraction = this.acceleration / this.maxAcceleration;
        } else if (this.acceleration < 0.0f) {
            fraction = -(this.acceleration / this.minAcceleration);
        }
        for (AccelerationListener accelerationListener : this.accelListeners) {
            accelerationListener.onAccelerationChanged(fraction);
        }
    }

    private void notifyGearListeners(int averageConsumption) {
        for (GearListener gearListener : this.gearListeners) {
            gearListener.onGearChanged(averageConsumption);
        }
    }

    private void notifyRecommendationListeners(RecommendationUpdate recommendationState) {
        for (RecommendationListener recommendationListener : this.recommendationListeners) {
            recommendationListener.onRecommendationUpdated(recommendationState);
        }
    }

    private void registerCarCallbacksOnResume() {
        this.carService.addGearboxListener(this);
        this.carService.addEngineListener(this);
        this.carService.addDrivingStateListener(this);
        this.carService.addConsumptionListener(this);
        this.carService.addEngineListener(this);
        this.dataService.addListener(this);
    }

    private void registerGearTimer() {
        scheduler.setCallback(this.gearCallback);
        scheduleGearTimer();
    }

    private void registerThirdTimer() {
        scheduler.setCallback(this.thirdTimerCallback);
        scheduleThirdTimer();
    }

    private void registerMainTimer() {
        scheduler.setCallback(this.mainTimerCallback);
        scheduleMainTimer();
    }

    /**
     * Delays are in the scheduler's units and pair with the message codes checked in the
     * callbacks: 2 every 5000, 3 every 100, 1 every 200.
     */
    private void scheduleGearTimer() {
        scheduler.sendMessageDelayed(2, 5000);
    }

    private void scheduleThirdTimer() {
        scheduler.sendMessageDelayed(3, 100);
    }

    private void scheduleMainTimer() {
        scheduler.sendMessageDelayed(1, 200);
    }

    private void unregisterGearTimer() {
        scheduler.removeCallback(this.gearCallback);
    }

    private void unregisterThirdTimer() {
        scheduler.removeCallback(this.thirdTimerCallback);
    }

    private void unregisterMainTimer() {
        scheduler.removeCallback(this.mainTimerCallback);
        scheduleMainTimer();
    }

    /**
     * An unavailable speed returns early, leaving braking, kick-down and acceleration at their
     * last values.
     */
    @Override
    public void onDrivingStateChanged(CarDrivingState carDrivingState) {
        float speed = carDrivingState.vehicleSpeed;
        // Integer.MAX_VALUE as a float marks an unavailable speed
        if (speed == 2.1474836E9f) {
            this.speedUnknown = true;
            return;
        }
        this.speedUnknown = false;
        updateSpeed(speed, carDrivingState.vehicleSpeedUnit);
        this.braking = carDrivingState.driverIsBraking;
        this.kickDown = carDrivingState.acceleratorKickDown;

        updateAcceleration(carDrivingState.longitudinalAcceleration);
        notifyAccelListeners();
    }

    /**
     * Widens the max/min bounds whenever a reading exceeds them, so later fractions stay within
     * [-1, 1]. For example, 5 raises max from 3 to 5.
     */
    private void updateAcceleration(float acceleration) {
        this.acceleration = acceleration;
        if (acceleration > this.maxAcceleration) {
            this.maxAcceleration = acceleration;
        }
        if (acceleration < this.minAcceleration) {
            this.minAcceleration = acceleration;
        }
    }

    /**
     * Snapshots the current fields into a GearRecommender. currentGear is passed as the previous
     * gear and recommendedGear as the current gear. Gear checking is enabled only for the clutch
     * or M-tap strategies, the speed limit is 80 for electric cars and 105 otherwise, and
     * kick-down suppresses the recommendation.
     */
    private void postDrivingMessage() {
        this.messenger.enqueue(new GearRecommender.Builder().setListener(this).setDataSource(this.carService).setPreviousRecommendation(this.recommendation.getRecommendation()).setPreviousGear(this.currentGear.getValue()).setCurrentGear(this.recommendedGear.getValue()).setUpshiftRpm(this.selectedMode).setDownshiftRpm(3).setStandStillSpeed(this.limit).setGearCheckEnabled(this.activeHandler instanceof ClutchGearStrategy || this.activeHandler instanceof DrivingStateDetector).setVehicleSpeed(this.speedKmh).setSpeedLimit(this.carService.isElectric() ? 80.0f : 105.0f).setSpeedCheckDisabled(false).setSuppressed(kickDown).setEFlowState(this.eFlowState).setOffline(isRecommendationEnabled()).setDrivingState(this.drivingState).build());
    }

    /**
     * Snapshots all scoring inputs, including the active strategy and weights, into a
     * GearScoreCalculator whose samples go to sampleWindow. The average acceleration tracked from
     * raw speeds is passed as the projection limit.
     */
    private void postGearMessage() {
        GearScoreCalculator.Builder builder = new GearScoreCalculator.Builder().withView(this).withListener(this.sampleWindow).withStrategy(this.activeHandler).withWeights(this.activeStateHandler).withDrivingState(this.drivingState).withCurrentGear(this.currentGear).withRecommendedGear(this.recommendedGear).withClutchEngaged(this.clutchEngaged).withVehicleSpeed(this.speedKmh).withShouldChangeGear(this.gearChangePending).withBrakesEngaged(this.braking).withPowerMeter(this.powerMeter).withEFlowState(this.eFlowState).withGearTransmissionMode(this.transmissionMode).withAcceleratorKickDown(this.kickDown).withConsumption(this.consumptionValue).withProjectionLimit(this.consumptionStats.averageAcceleration()).withEnabled(ServiceLocator.get(AppSettings.class).isMockMode()).withScoreDisabled(isRecommendationEnabled());
        ServiceLocator.get(AppSettings.class).isBluescoreLoggingEnabled();
        this.messenger.enqueue(builder.withLogEnabled(false).build());
    }

    private void unregisterCarCallbacks() {
        this.carService.removeGearboxListener(this);
        this.carService.removeEngineListener(this);
        this.carService.removeDrivingStateListener(this);
        this.carService.removeConsumptionListener(this);
        this.carService.removeEngineListener(this);
        this.dataService.removeListener(this);
    }

    /**
     * gearChangePending is true only when a defined recommendation differs from the current gear.
     * It is recomputed here and in onGearboxChanged, so it reflects whichever update arrived last.
     */
    @Override
    public void onEngineChanged(CarEngine carEngine) {
        this.recommendedGear = carEngine.recommendedGear;
        this.powerMeter = carEngine.powerMeter;
        this.gearChangePending = (this.currentGear == this.recommendedGear || this.recommendedGear == Gear.UNDEFINED) ? false : true;
        String.format("onCarEngineStateChanged shouldChangeGear:%b %s->%s", Boolean.valueOf(this.gearChangePending), this.currentGear, this.recommendedGear);
    }

    /**
     * Every gearbox update re-runs handler selection, so a change of transmission mode switches
     * strategy and weights immediately.
     */
    @Override
    public void onGearboxChanged(CarGearbox carGearbox) {
        this.currentGear = carGearbox.currentGear;
        this.clutchEngaged = carGearbox.clutch;
        this.gearChangePending = (this.currentGear == this.recommendedGear || this.recommendedGear == Gear.UNDEFINED) ? false : true;
        String.format("onCarGearboxStateChanged shouldChangeGear:%b %s->%s", Boolean.valueOf(this.gearChangePending), this.currentGear, this.recommendedGear);
        this.transmissionMode = carGearbox.gearTransmissionMode;
        selectInitialHandler();
    }

    /**
     * A null update keeps the previous consumption value.
     */
    @Override
    public void onConsumptionUpdated(Consumption consumption) {
        if (consumption != null) {
            this.consumptionValue = consumption.value;
        }
    }

    private void handleEFlowState(EFlowState eFlowState) {
        if (this.carService.isElectric()) {
            updateBlueTrainerState(eFlowState);
        }
    }

    /**
     * Maps the energy-flow state to a BlueTrainer state: sailing maps to coast; driving and run-up
     * map to electric motor; the recuperation and negative-torque states map to charge; anything
     * else maps to static.
     */
    private void updateBlueTrainerState(EFlowState eFlowState) {
        ServiceLocator.get(AppSettings.class).isBluescoreLoggingEnabled();
        this.eFlowState = eFlowState == EFlowState.E_SAILING ? BlueTrainerEFlowState.ENERGYMONITOR_COAST : (eFlowState == EFlowState.E_DRIVING || eFlowState == EFlowState.E_RUN_UP) ? BlueTrainerEFlowState.ENERGYMONITOR_ELECTRICMOTOR : (eFlowState == EFlowState.E_RECUPERATION || eFlowState == EFlowState.E_RECUPERATION_CHARGING || eFlowState == EFlowState.NEGATIVE_TORQUE_EE_DISCHARGING) ? BlueTrainerEFlowState.ENERGYMONITOR_CHARGE : BlueTrainerEFlowState.ENERGYMONITOR_STATIC_EE;
    }

    @Override
    public void onEFlowChanged(EFlowState eFlowState, EnergyFlow energyFlow) {
        this.energyFlow = energyFlow;
        handleEFlowState(eFlowState);
    }

    /**
     * Stores the driving state and immediately re-derives eFlowState from the presenter's current
     * flow, which affects electric cars only.
     */
    public void setDrivingState(DrivingState drivingState) {
        ServiceLocator.get(AppSettings.class).isBluescoreLoggingEnabled();
        this.drivingState = drivingState;
        handleEFlowState(ServiceLocator.get(EnergyPresenter.class).getEFlowState());
    }

    @Override
    public void showDrivingStates(CarDrivingState carDrivingState, CarDrivingState carDrivingState2) {
    }

    @Override
    public void showDistance(Distance distance) {
    }

    @Override
    public void showDistances(Distance distance, Distance distance2) {
    }

    @Override
    public void showConsumption(Consumption consumption, Consumption consumption2) {
    }

    @Override
    public void showInstantConsumption(Consumption consumption) {
    }

    @Override
    public void showRange(int start, int end) {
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

    @Override
    public void onRangeChanged(int range, Unit unit) {
    }

    @Override
    public void onChargingModeChanged(ChargingMode chargingMode) {
    }

    @Override
    public void onChargeLimitChanged(int chargeLimit) {
    }

    /**
     * Stopping notifies gear listeners with Integer.MAX_VALUE, the same value
     * computeAverageConsumption returns when offline.
     */
    @Override
    protected void applyRunning(boolean running) {
        super.applyRunning(running);
        if (running) {
            registerMainTimer();
            registerCarCallbacksOnResume();
            return;
        }
        unregisterMainTimer();
        unregisterCarCallbacks();
        notifyGearListeners(Integer.MAX_VALUE);
    }

    public void setSelectedMode(int selectedMode) {
        this.selectedMode = selectedMode;
    }

    /**
     * Replaces the stored recommendation and pushes it to every recommendation listener. The next
     * recommendation task reads it back as the previous recommendation.
     */
    public void setRecommendation(BlueTrainerRecommendation blueTrainerRecommendation, int current, int recommended) {
        String.format("setRecommendation %s gears:%s->%s", blueTrainerRecommendation, Integer.valueOf(current), Integer.valueOf(recommended));
        this.recommendation = new RecommendationUpdate(blueTrainerRecommendation, current, recommended);
        notifyRecommendationListeners(this.recommendation);
    }

    /**
     * Runs on the scheduler's thread, so updateCount and consumptionHistory change there. Each
     * listener gets a fresh copy of the history along with the incremented count.
     */
    @Override
    public void onWindowReady(final List<Float> list) {
        scheduler.post(new Runnable() {
            @Override
            public void run() {
                updateCount++;
                consumptionHistory = list;
                for (HistoryListener historyListener : historyListeners) {
                    historyListener.onHistoryChanged(getConsumptionHistory(), updateCount);
                }
            }
        });
    }

    /**
     * Zero scores and scores received while offline are ignored. Listeners hear only when the
     * rounded average changes. For example, with a sum of 10 over 2 samples (average 5), adding 6
     * gives 16/3 = 5.33, rounded to 5, so no notification; adding 9 instead gives 19/3 = 6.33,
     * rounded to 6, so listeners receive 6.
     */
    public void accumulateConsumption(float score) {
        if (score != 0.0f && ServiceLocator.get(AppStateManager.class).isOnline()) {
            int averageConsumption = getAverageConsumption();
            this.sumValues += score;
            this.sampleCount++;
            int averageConsumption2 = getAverageConsumption();
            if (averageConsumption != averageConsumption2) {
                notifyGearListeners(averageConsumption2);
            }
        }
    }

    public void removeAccelListener(AccelerationListener accelerationListener) {
        this.accelListeners.remove(accelerationListener);
    }

    public void removeGearListener(GearListener gearListener) {
        this.gearListeners.remove(gearListener);
    }

    public void removeHistoryListener(HistoryListener historyListener) {
        this.historyListeners.remove(historyListener);
    }

    /**
     * Removing the last recommendation listener stops the 100 ms and 5 s timers.
     */
    public void removeRecommendationListener(RecommendationListener recommendationListener) {
        this.recommendationListeners.remove(recommendationListener);
        if (this.recommendationListeners.isEmpty()) {
            unregisterThirdTimer();
            unregisterGearTimer();
        }
    }

    public RecommendationUpdate getRecommendation() {
        return this.recommendation;
    }

    public int getAverageConsumption() {
        return computeAverageConsumption(false);
    }

    /**
     * Returns Integer.MAX_VALUE when offline unless evenIfOffline is set, 0 before any sample, and
     * otherwise the rounded mean.
     */
    public int computeAverageConsumption(boolean evenIfOffline) {
        if (!evenIfOffline && !ServiceLocator.get(AppStateManager.class).isOnline()) {
            return Integer.MAX_VALUE;
        }
        if (this.sampleCount == 0) {
            return 0;
        }
        return Math.round(this.sumValues / this.sampleCount);
    }

    public int getUpdateCount() {
        return this.updateCount;
    }

    public void addAccelListener(AccelerationListener accelerationListener) {
        this.accelListeners.add(accelerationListener);
    }

    public void addGearListener(GearListener gearListener) {
        this.gearListeners.add(gearListener);
    }

    /**
     * Only the first actual addition starts the recommendation timers; adding a duplicate or a
     * second listener does not restart them.
     */
    public void addRecommendationListener(RecommendationListener recommendationListener) {
        boolean added = this.recommendationListeners.add(recommendationListener);
        if (added && this.recommendationListeners.size() == 1) {
            registerThirdTimer();
            registerGearTimer();
        }
    }

    public void addHistoryListener(HistoryListener historyListener) {
        this.historyListeners.add(historyListener);
    }

    /**
     * Passes the static scheduler to the TaskDispatcher and registers this controller as the
     * sample window's listener, which onWindowReady depends on.
     */
    private void initState() {
        this.messenger = new TaskDispatcher(scheduler);
        this.consumptionStats = new AccelerationTracker();
        this.recommendedGear = Gear.UNDEFINED;
        this.currentGear = Gear.GEAR_0;
        this.speedKmh = 0.0f;
        this.clutchEngaged = false;
        this.gearChangePending = false;
        this.braking = false;
        this.powerMeter = 0;
        this.eFlowState = BlueTrainerEFlowState.UNDEFINED;
        this.drivingState = DrivingState.UNDEFINED;
        this.energyFlow = this.dataService.getEnergyFlow();
        this.transmissionMode = GearTransmissionMode.NO_POSITION;
        this.kickDown = false;
        this.consumptionValue = 0.0f;
        this.sampleWindow = new SampleWindow(36, 5000L);
        this.sampleWindow.setListener(this);
    }

    private void initHandlers() {
        this.energyMonitorStrategy = new EnergyMonitorStrategy(this.limit, this.maxRpm);
        this.clutchGearStrategy = new ClutchGearStrategy(this.limit);
        this.drivingStateDetector = new DrivingStateDetector(this.limit);
        this.transmissionDrivingDetector = new TransmissionDrivingDetector(this.limit);
        this.urbanWeightProfile = new UrbanWeightProfile();
        this.highwayWeightProfile = new HighwayWeightProfile();
        this.defaultEfficiencyModel = new DefaultEfficiencyModel();
    }

    /**
     * Returns a copy, so callers cannot modify the stored history.
     */
    public List<Float> getConsumptionHistory() {
        return new ArrayList<>(this.consumptionHistory);
    }

    /**
     * speedKmh holds the converted value, while the acceleration tracker receives the speed in its
     * original unit.
     */
    public void updateSpeed(float speed, Unit unit) {
        this.speedKmh = UnitConverter.milesToKilometers(speed, unit);
        this.consumptionStats.addSpeed(speed);
    }

    public interface ChartListener {
        void onChartValues(float ratingWeight, float changeGearWeight, float projectionWeight, float correctGearWeight, float ratingSpeed);
    }

    public interface HistoryListener {
        void onHistoryChanged(List<Float> history, int updateCount);
    }

    public interface GearListener {
        void onGearChanged(int averageConsumption);
    }

    public interface RecommendationListener {
        void onRecommendationUpdated(RecommendationUpdate recommendationState);
    }

    public interface AccelerationListener {
        /**
         * Receives the normalised fraction in [-1, 1] computed by notifyAccelListeners.
         */
        void onAccelerationChanged(float slope);
    }
}
