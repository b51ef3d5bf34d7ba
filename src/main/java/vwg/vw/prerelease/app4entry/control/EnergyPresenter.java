/*
 * Holds the energy and charging state shown for an electric car and passes each change on to
 * EnergyListener objects. Incoming data arrives through the public set and update methods, each of
 * which stores the value and immediately notifies every listener. Four subscriptions are requested
 * through SubscriptionPresenter when a listener is added for an electric car, and they are
 * released when the last listener leaves. While running, two runnables posted on the UiHandler
 * drive a recovered-energy counter. energyTick adds the current flow's recovered energy every five
 * seconds, and historyTick moves the total into a history of up to 30 entries, saves it as JSON
 * and restarts the count.
 */
package vwg.vw.prerelease.app4entry.control;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import vwg.vw.prerelease.app4entry.json.EnergyFlowParser;
import vwg.vw.prerelease.app4entry.model.Plug;
import vwg.vw.prerelease.app4entry.model.Unit;
import vwg.vw.prerelease.app4entry.model.eflow.AggregatedRecoveredEnergy;
import vwg.vw.prerelease.app4entry.model.eflow.BatteryLevelState;
import vwg.vw.prerelease.app4entry.model.eflow.ChargingMode;
import vwg.vw.prerelease.app4entry.model.eflow.EFlowState;
import vwg.vw.prerelease.app4entry.model.hybrid.EnergyFlow;
import vwg.vw.prerelease.app4entry.scheduler.UiHandler;
import vwg.vw.prerelease.app4entry.subscription.BatteryPlugHandler;
import vwg.vw.prerelease.app4entry.subscription.CarBatteryHandler;
import vwg.vw.prerelease.app4entry.subscription.DistanceRangesSubscription;
import vwg.vw.prerelease.app4entry.subscription.EnergyFlowHandler;

public class EnergyPresenter extends BasePresenter {
    private boolean active;
    private UiHandler handler;
    private Gson gson = new Gson();
    private BatteryPlugHandler batteryPlugHandler;
    private CarBatteryHandler carBatteryHandler;
    private DistanceRangesSubscription distanceRangesSubscription;
    private EnergyFlowHandler energyFlowHandler;
    /**
     * Running total fed by energyTick; reported truncated to int and zeroed by each history tick
     * and on deactivation.
     */
    private float recoveredEnergy;
    /**
     * Newest entry first; addHistoryEntry holds it at 30 entries once it reaches that size.
     */
    private List<AggregatedRecoveredEnergy> history = new LinkedList();
    private EFlowState eflowState;
    private BatteryLevelState batteryLevel;
    private ChargingMode chargingMode;
    private int range;
    private Unit unit;
    private Plug plug;
    private EnergyFlow energyFlow;
    private int chargeLimit;
    private final Set<EnergyListener> listeners;
    private Runnable energyTick;
    private Runnable historyTick;
    private final AppSettings settings;

    public interface EnergyListener {
        void onBatteryLevelChanged(BatteryLevelState batteryLevelState);

        void onChargeLimitChanged(int chargeLimit);

        void onChargingModeChanged(ChargingMode chargingMode);

        void onEFlowChanged(EFlowState eFlowState, EnergyFlow energyFlow);

        void onHistoryValueChanged(int historyValue);

        void onPlugChanged(Plug plug);

        void onRangeChanged(int range, Unit unit);

        void onRecoveredChanged(int recoveredValue);
    }

    private void resetEnergy() {
        this.recoveredEnergy = 0.0f;
        handler.removeCallbacks(this.energyTick);
    }

    private void stopHistoryTick() {
        handler.removeCallbacks(this.historyTick);
    }

    private void addHistoryEntry() {
        // At exactly 30 entries the oldest, at the tail, is dropped before the new one goes in at
        // index 0, so the size stays 30. The stored value is the total truncated to int, e.g. 12.9
        // becomes 12.
        if (history.size() == 30) {
            this.history.remove(29);
        }
        this.history.add(0, new AggregatedRecoveredEnergy((int) this.recoveredEnergy, new Date().getTime()));
    }

    private void createBatteryPlugHandler() {
        if (this.batteryPlugHandler == null) {
            this.batteryPlugHandler = new BatteryPlugHandler();
            ServiceLocator.get(SubscriptionPresenter.class).requestSubscription(this.batteryPlugHandler);
        }
    }

    private void createCarBatteryHandler() {
        if (this.carBatteryHandler == null) {
            this.carBatteryHandler = new CarBatteryHandler();
            ServiceLocator.get(SubscriptionPresenter.class).requestSubscription(this.carBatteryHandler);
        }
    }

    private void createChargingSource() {
        if (this.distanceRangesSubscription == null) {
            this.distanceRangesSubscription = new DistanceRangesSubscription();
            ServiceLocator.get(SubscriptionPresenter.class).requestSubscription(this.distanceRangesSubscription);
        }
    }

    private void createHistorySource() {
        if (this.energyFlowHandler == null) {
            this.energyFlowHandler = new EnergyFlowHandler(new EnergyFlowParser());
            ServiceLocator.get(SubscriptionPresenter.class).requestSubscription(this.energyFlowHandler);
        }
    }

    /**
     * Drops the subscription references without requesting unsubscription, so the next create call
     * builds and subscribes fresh objects.
     */
    @Override

    protected void resetState() {
        this.distanceRangesSubscription = null;
        this.energyFlowHandler = null;
        this.carBatteryHandler = null;
        this.batteryPlugHandler = null;
    }

    private void notifyHistoryLatest() {
        // Reads index 0, so history must be non-empty; in historyTick an entry is added just
        // before this call.
        notifyHistoryValue(this.history.get(0).value);
    }

    /**
     * Starts from fixed defaults and then loads the saved history. AppSettings is fetched from
     * ServiceLocator here, so it must be registered before this presenter is built.
     */
    public EnergyPresenter(UiHandler uiHandler) {
        this.range = 0;
        this.unit = Unit.KM;
        this.plug = Plug.UNDEFINED;
        this.energyFlow = new EnergyFlow();
        this.chargeLimit = Integer.MAX_VALUE;
        this.eflowState = EFlowState.HV_ACTIVE_NO_MOTOR_POOL;
        this.batteryLevel = BatteryLevelState.STATE_0;
        this.chargingMode = ChargingMode.NOT_CONNECTED;
        this.listeners = new HashSet();
        this.energyTick = new Runnable() {
            @Override
            public void run() {
                // Each run adds the recovered energy of the latest EnergyFlow and re-posts itself,
                // so it repeats until resetEnergy removes it.
                addRecoveredEnergy(energyFlow.recoveredEnergy);
                scheduleEnergyTick();
            }
        };
        this.historyTick = new Runnable() {
            @Override
            public void run() {
                // Order matters: the entry is added and saved before listeners read index 0, and
                // the total is zeroed only after it has been recorded.
                addHistoryEntry();
                saveHistory();
                notifyHistoryLatest();
                recoveredEnergy = 0.0f;
                scheduleHistoryTick();
            }
        };
        this.settings = ServiceLocator.get(AppSettings.class);
        this.handler = uiHandler;
        this.recoveredEnergy = 0.0f;
        loadHistory();
    }

    private List<AggregatedRecoveredEnergy> createEmptyHistory() {
        List<AggregatedRecoveredEnergy> empty = new ArrayList();
        Date currentDate = new Date();
        // Builds 30 zero entries one minute apart, newest first. Entry i is stamped 60 * i * 1000
        // ms before now, so entry 29 lies 1,740,000 ms back.
        for (int i = 0; i < 30; i++) {
            empty.add(new AggregatedRecoveredEnergy(0, currentDate.getTime() - ((long) ((60 * i) * 1000))));
        }
        return empty;
    }

    private void loadHistory() {
        // A null stored string means no history was saved yet; otherwise the JSON list is parsed
        // with Gson into a LinkedList, matching the front insertions in addHistoryEntry.
        String historyJson = this.settings.getEnergyStats();
        if (historyJson != null) {
            Type historyType = new TypeToken<List<AggregatedRecoveredEnergy>>() {
            }.getType();
            this.history = new LinkedList((List) this.gson.fromJson(historyJson, historyType));
        } else {
            this.history = createEmptyHistory();
        }
    }

    private void notifyPlug(Plug plug) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            EnergyListener energyListener = (EnergyListener) it.next();
            energyListener.onPlugChanged(plug);
        }
    }

    private void notifyBatteryLevel(BatteryLevelState batteryLevel) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            EnergyListener energyListener = (EnergyListener) it.next();
            energyListener.onBatteryLevelChanged(batteryLevel);
        }
    }

    private void notifyChargeLimit(int chargeLimit) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            EnergyListener energyListener = (EnergyListener) it.next();
            energyListener.onChargeLimitChanged(chargeLimit);
        }
    }

    private void notifyChargingMode(ChargingMode chargingMode) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            EnergyListener energyListener = (EnergyListener) it.next();
            energyListener.onChargingModeChanged(chargingMode);
        }
    }

    private void notifyEFlowState(EFlowState state, EnergyFlow energyFlow) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            EnergyListener energyListener = (EnergyListener) it.next();
            energyListener.onEFlowChanged(state, energyFlow);
        }
    }

    private void notifyRange(int range, Unit unit) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            EnergyListener energyListener = (EnergyListener) it.next();
            energyListener.onRangeChanged(range, unit);
        }
    }

    private void saveHistory() {
        // Writes the whole history as one JSON string, the same format loadHistory reads back.
        this.settings.setEnergyStats(this.gson.toJson(this.history));
    }

    private void scheduleEnergyTick() {
        // Both modes use the same 5000 ms interval.
        if (ServiceLocator.get(AppSettings.class).isMockMode()) {
            this.handler.postDelayed(this.energyTick, 5000);
        } else {
            this.handler.postDelayed(this.energyTick, 5000);
        }
    }

    private void scheduleHistoryTick() {
        // Mock mode uses a 30 second history interval; otherwise one entry is made per minute.
        if (ServiceLocator.get(AppSettings.class).isMockMode()) {
            this.handler.postDelayed(this.historyTick, 30000);
        } else {
            this.handler.postDelayed(this.historyTick, 60000);
        }
    }

    public void setBatteryLevel(BatteryLevelState batteryLevel) {
        this.batteryLevel = batteryLevel;
        notifyBatteryLevel(batteryLevel);
    }

    @Override
    protected void applyRunning(boolean running) {
        // Every change of running state goes through setActive, which starts or stops the ticks.
        super.applyRunning(running);
        setActive(running);
    }

    @Override
    protected void onActivated() {
        // Re-creates only the range and energy-flow subscriptions, and only when someone is
        // listening; each create method skips work if its subscription already exists.
        if (!this.listeners.isEmpty()) {
            createChargingSource();
            createHistorySource();
        }
    }

    public void setRange(int range, Unit unit) {
        this.range = range;
        this.unit = unit;
        notifyRange(range, unit);
    }

    public void addListener(EnergyListener energyListener) {
        this.listeners.add(energyListener);
        // Subscriptions are requested only for electric cars; for other cars the listener is
        // stored but no data source is started. Repeat calls do not subscribe twice, because each
        // create method checks for an existing object.
        if (ServiceLocator.get(CarDataManager.class).isElectric()) {
            createChargingSource();
            createHistorySource();
            createCarBatteryHandler();
            createBatteryPlugHandler();
        }
    }

    public Plug getPlug() {
        return this.plug;
    }

    public BatteryLevelState getBatteryLevel() {
        return this.batteryLevel;
    }

    public int getChargeLimit() {
        return this.chargeLimit;
    }

    public ChargingMode getChargingMode() {
        return this.chargingMode;
    }

    public int getRecoveredEnergyValue() {
        return (int) this.recoveredEnergy;
    }

    public EFlowState getEFlowState() {
        return this.eflowState;
    }

    public int getRange() {
        return this.range;
    }

    public Unit getUnit() {
        return this.unit;
    }

    public List<AggregatedRecoveredEnergy> getHistory() {
        return this.history;
    }

    public EnergyFlow getEnergyFlow() {
        return this.energyFlow;
    }

    public void setEFlowState(EFlowState eflowState, EnergyFlow energyFlow) {
        this.eflowState = eflowState;
        this.energyFlow = energyFlow;
        notifyEFlowState(eflowState, energyFlow);
    }

    public void notifyHistoryValue(int historyValue) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            EnergyListener energyListener = (EnergyListener) it.next();
            energyListener.onHistoryValueChanged(historyValue);
        }
    }

    public void setChargingMode(ChargingMode chargingMode) {
        this.chargingMode = chargingMode;
        notifyChargingMode(chargingMode);
    }

    public void notifyRecoveredValue(int recoveredValue) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            EnergyListener energyListener = (EnergyListener) it.next();
            energyListener.onRecoveredChanged(recoveredValue);
        }
    }

    public void addRecoveredEnergy(float recoveredEnergyPerSecond) {
        // Adds the given amount to the running total and reports it truncated, e.g. 4.6 + 1.8 =
        // 6.4 is reported as 6.
        float total = this.recoveredEnergy + recoveredEnergyPerSecond;
        this.recoveredEnergy = total;
        notifyRecoveredValue((int) total);
    }

    public void removeListener(EnergyListener energyListener) {
        this.listeners.remove(energyListener);
        // When the last listener leaves, each existing subscription is released and its field
        // nulled, so a later addListener subscribes again.
        if (this.listeners.size() == 0) {
            if (this.energyFlowHandler != null) {
                ServiceLocator.get(SubscriptionPresenter.class).requestUnsubscription(this.energyFlowHandler);
                this.energyFlowHandler = null;
            }
            if (this.distanceRangesSubscription != null) {
                ServiceLocator.get(SubscriptionPresenter.class).requestUnsubscription(this.distanceRangesSubscription);
                this.distanceRangesSubscription = null;
            }
            if (this.carBatteryHandler != null) {
                ServiceLocator.get(SubscriptionPresenter.class).requestUnsubscription(this.carBatteryHandler);
                this.carBatteryHandler = null;
            }
            if (this.batteryPlugHandler != null) {
                ServiceLocator.get(SubscriptionPresenter.class).requestUnsubscription(this.batteryPlugHandler);
                this.batteryPlugHandler = null;
            }
        }
    }


    public void setChargeLimit(int chargeLimit) {
        this.chargeLimit = chargeLimit;
        notifyChargeLimit(chargeLimit);
    }

    public void setHistory(List<AggregatedRecoveredEnergy> history) {
        this.history = history;
    }

    public void updateBatteryLevel(BatteryLevelState batteryLevel) {
        setBatteryLevel(batteryLevel);
    }

    public void setPlug(Plug plug) {
        this.plug = plug;
        notifyPlug(plug);
    }

    public void updateChargeLimit(int chargeLimit) {
        setChargeLimit(chargeLimit);
    }

    public void setActive(boolean active) {
        this.active = active;
        // Deactivation pushes reset values through the setters, so listeners hear about each one,
        // then zeros the running total and cancels both ticks. The partial total since the last
        // history entry is not recorded.
        if (!active) {
            setRange(Integer.MAX_VALUE, Unit.UNDEFINED);
            setEFlowState(EFlowState.HV_ACTIVE_NO_MOTOR_POOL, new EnergyFlow());
            setChargeLimit(Integer.MAX_VALUE);
            resetEnergy();
            stopHistoryTick();
            return;
        }
        // Activation only schedules the ticks; the first energy update comes after 5 seconds and
        // the first history entry after 30 or 60 seconds.
        scheduleEnergyTick();
        scheduleHistoryTick();
    }

    public void updateEnergyFlow(EnergyFlow energyFlow) {
        this.energyFlow = energyFlow;
        // The EFlowState is derived from the flow itself, and both are stored and sent to
        // listeners together.
        setEFlowState(EFlowState.fromEnergyFlow(energyFlow), energyFlow);
    }
}
