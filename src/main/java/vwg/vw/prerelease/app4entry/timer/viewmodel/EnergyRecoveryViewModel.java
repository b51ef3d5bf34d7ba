/*
 * Turns recovered-energy data from the energy presenter into chart points for several charts.
 * initState gets the presenter and app state manager and creates five LiveData, but seeds only
 * history and daily. Monthly, summary and latest point stay empty until onRecoveredChanged or
 * onHistoryValueChanged fires. Those two are the only energy callbacks that do anything here; the
 * others are empty. The getters return MutableLiveData, so observers can also write to them.
 */
package vwg.vw.prerelease.app4entry.timer.viewmodel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import vwg.vw.prerelease.app4entry.control.AppStateManager;
import vwg.vw.prerelease.app4entry.control.EnergyPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.charts.ChartPoint;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.charts.SimpleChartPoint;
import vwg.vw.prerelease.app4entry.model.Plug;
import vwg.vw.prerelease.app4entry.model.Unit;
import vwg.vw.prerelease.app4entry.model.eflow.AggregatedRecoveredEnergy;
import vwg.vw.prerelease.app4entry.model.eflow.BatteryLevelState;
import vwg.vw.prerelease.app4entry.model.eflow.ChargingMode;
import vwg.vw.prerelease.app4entry.model.eflow.EFlowState;
import vwg.vw.prerelease.app4entry.model.hybrid.EnergyFlow;

public class EnergyRecoveryViewModel extends androidx.lifecycle.ViewModel implements EnergyPresenter.EnergyListener {
    private EnergyPresenter energyPresenter;
    private AppStateManager appStateManager;

    private androidx.lifecycle.MutableLiveData<List<ChartPoint>> historyLive;
    private androidx.lifecycle.MutableLiveData<List<ChartPoint>> dailyLive;
    private androidx.lifecycle.MutableLiveData<List<ChartPoint>> monthlyLive;
    private androidx.lifecycle.MutableLiveData<List<ChartPoint>> summaryLive;

    private androidx.lifecycle.MutableLiveData<SimpleChartPoint> latestPointLive;

    public EnergyRecoveryViewModel() {
        super();
        initState();
        registerListener();
    }

    /**
     * Each entry gets a position starting at 1 and the item's value. Timestamps are compared as
     * epoch milliseconds. Example: now = 10,000,000 and timestamp = 8,000,000 gives 8,200,000 >
     * 8,000,000, so trip type is 1.
     */
    private List<ChartPoint> toChartEntries(List<AggregatedRecoveredEnergy> history) {
        List<ChartPoint> entries = new ArrayList<>(history.size());
        // Time is read once, so every entry is judged against the same moment.
        long now = new Date().getTime();
        for (int i = 0; i < history.size(); i++) {
            AggregatedRecoveredEnergy item = history.get(i);
            SimpleChartPoint entry = new SimpleChartPoint();
            entry.setIntValue(i + 1);
            entry.setDoubleValue(item.value);

            // entries older than 30 minutes
            if (now - 1800000L > item.timestamp) {
                entry.setTripType(1);
            } else {
                entry.setTripType(0);
            }
            entries.add(entry);
        }
        return entries;
    }

    private List<ChartPoint> createSnapshotEntries(int recovered) {
        SimpleChartPoint entry = new SimpleChartPoint();
        entry.setIntValue(1);
        entry.setDoubleValue(recovered);
        // The offline flag is read once, when the point is created. A later change in app state
        // does not update it.
        entry.setOfflineMode(appStateManager.isOffline());

        List<ChartPoint> entries = new ArrayList<>();
        entries.add(entry);

        return entries;
    }

    private void initState() {
        energyPresenter = ServiceLocator.get(EnergyPresenter.class);
        // appStateManager must be set before the daily snapshot is built, because
        // createSnapshotEntries reads it.
        appStateManager = ServiceLocator.get(AppStateManager.class);
        historyLive = new androidx.lifecycle.MutableLiveData<>();
        monthlyLive = new androidx.lifecycle.MutableLiveData<>();
        dailyLive = new androidx.lifecycle.MutableLiveData<>();
        summaryLive = new androidx.lifecycle.MutableLiveData<>();
        latestPointLive = new androidx.lifecycle.MutableLiveData<>();

        historyLive.setValue(toChartEntries(energyPresenter.getHistory()));
        dailyLive.setValue(createSnapshotEntries(energyPresenter.getRecoveredEnergyValue()));
    }

    private void registerListener() {
        energyPresenter.addListener(this);
    }

    private void unregisterListener() {
        energyPresenter.removeListener(this);
    }

    @Override
    public void onPlugChanged(Plug plug) {

    }

    @Override
    public void onBatteryLevelChanged(BatteryLevelState batteryLevel) {

    }

    @Override
    public void onRangeChanged(int range, Unit unit) {

    }

    @Override
    public void onRecoveredChanged(int recovered) {
        SimpleChartPoint entry = new SimpleChartPoint();
        entry.setIntValue(1);
        entry.setDoubleValue(recovered);
        entry.setTripType(0);

        List<ChartPoint> entries = new ArrayList<>(1);
        entries.add(entry);

        // The same one-element list instance goes into both monthly and summary.
        monthlyLive.setValue(entries);
        summaryLive.setValue(entries);
    }

    @Override
    public void onHistoryValueChanged(int recovered) {
        SimpleChartPoint entry = new SimpleChartPoint();
        entry.setIntValue(1);
        entry.setDoubleValue(recovered);
        entry.setTripType(0);
        latestPointLive.setValue(entry);

        List<ChartPoint> entries = new ArrayList<>();
        entries.add(entry);

        // This replaces whatever onRecoveredChanged last put in summary. Summary always shows
        // whichever of the two callbacks ran last.
        summaryLive.setValue(entries);
    }

    @Override
    public void onChargeLimitChanged(int limit) {

    }

    @Override
    public void onEFlowChanged(EFlowState eFlowState, EnergyFlow energyFlow) {

    }

    @Override
    protected void onCleared() {
        unregisterListener();
        super.onCleared();
    }

    @Override
    public void onChargingModeChanged(ChargingMode mode) {

    }

    public androidx.lifecycle.MutableLiveData<List<ChartPoint>> getHistory() {
        return historyLive;
    }

    public androidx.lifecycle.MutableLiveData<List<ChartPoint>> getDaily() {
        return dailyLive;
    }

    public androidx.lifecycle.MutableLiveData<SimpleChartPoint> getLatestPoint() {
        return latestPointLive;
    }

    public androidx.lifecycle.MutableLiveData<List<ChartPoint>> getMonthly() {
        return monthlyLive;
    }

    public androidx.lifecycle.MutableLiveData<List<ChartPoint>> getSummary() {
        return summaryLive;
    }
}
