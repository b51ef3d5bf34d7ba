/*
 * Exposes driving-efficiency data to the UI as LiveData. initSources gets the driving controller
 * and car data manager from the service locator and seeds most LiveData with their current values.
 * registerListeners then makes this object a listener, so each callback overwrites one LiveData.
 * initSources must run first, because the callbacks write into LiveData it creates. The
 * consumption history is turned into a fixed 36-slot bar chart whose slots rotate as the update
 * count grows. onCleared detaches every listener.
 */
package vwg.vw.prerelease.app4entry.timer.viewmodel;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.DrivingController;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.charts.ChartPoint;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.charts.iris.ChartEntry;
import vwg.vw.prerelease.app4entry.model.bluetrainer.RecommendationUpdate;
import vwg.vw.prerelease.app4entry.model.car.Consumption;

public class ConsumptionViewModel extends androidx.lifecycle.ViewModel implements DrivingController.HistoryListener, DrivingController.AccelerationListener, DrivingController.RecommendationListener, DrivingController.GearListener, CarDataManager.ConsumptionPairListener {
    private DrivingController drivingController;
    private CarDataManager carDataManager;

    private androidx.lifecycle.MutableLiveData<Consumption> consumptionLive;
    private androidx.lifecycle.MutableLiveData<Float> averageLive;
    private androidx.lifecycle.MutableLiveData<Integer> levelLive;
    private androidx.lifecycle.MutableLiveData<List<Float>> historyLive;
    private androidx.lifecycle.MutableLiveData<RecommendationUpdate> recommendationLive;
    private androidx.lifecycle.MutableLiveData<List<ChartPoint>> chartLive;


    public ConsumptionViewModel() {
        super();
        initSources();
        registerListeners();
    }

    private void initSources() {
        drivingController = ServiceLocator.get(DrivingController.class);
        carDataManager = ServiceLocator.get(CarDataManager.class);

        recommendationLive = new androidx.lifecycle.MutableLiveData<>();
        recommendationLive.setValue(drivingController.getRecommendation());

        averageLive = new androidx.lifecycle.MutableLiveData<>();

        levelLive = new androidx.lifecycle.MutableLiveData<>();
        // levelLive starts from the average consumption value, and after that only onGearChanged
        // updates it.
        levelLive.setValue(drivingController.getAverageConsumption());

        chartLive = new androidx.lifecycle.MutableLiveData<>();
        // The chart is built before historyLive is set. buildChartBars reorders and pads the
        // history list it receives in place.
        chartLive.setValue(buildChartBars(drivingController.getConsumptionHistory(), drivingController.getUpdateCount()));

        historyLive = new androidx.lifecycle.MutableLiveData<>();
        historyLive.setValue(drivingController.getConsumptionHistory());

        consumptionLive = new androidx.lifecycle.MutableLiveData<>();
        consumptionLive.setValue(carDataManager.getTripConsumption());
    }

    private void registerListeners() {
        drivingController.addHistoryListener(this);
        drivingController.addAccelListener(this);
        drivingController.addRecommendationListener(this);
        drivingController.addGearListener(this);
        carDataManager.addConsumptionPairListener(this);
    }

    private void unregisterListeners() {
        drivingController.removeAccelListener(this);
        drivingController.removeHistoryListener(this);
        drivingController.removeRecommendationListener(this);
        drivingController.removeGearListener(this);
        carDataManager.removeConsumptionPairListener(this);
    }

    @Override
    public void onAccelerationChanged(float average) {
        // averageLive has no value until the first acceleration callback, because initSources does
        // not seed it.
        averageLive.setValue(average);
    }

    @Override
    public void onGearChanged(int level) {
        levelLive.setValue(level);
    }

    @Override
    public void onRecommendationUpdated(RecommendationUpdate recommendation) {
        recommendationLive.setValue(recommendation);
    }

    @Override
    protected void onCleared() {
        // Removes all five listeners, so the controllers stop calling back into this cleared view
        // model.
        unregisterListeners();
        super.onCleared();
    }

    /**
     * Changes the passed history list in place and returns 36 points. Example with history [a, b,
     * c] and updateCount 3: the list becomes [0, a, b, c], then reversed [c, b, a, 0].
     * currentIndex is 3 and no rotation applies. Slots 0 to 2 get c, b and a, slot 3 gets 0 and is
     * flagged current, and slots 4 to 35 get 0.
     */
    protected List<ChartPoint> buildChartBars(List<Float> history, int updateCount) {
        List<ChartPoint> points = new ArrayList<>(36);
        history.add(0, 0F);
        // After more than 36 updates, the entry at the end is dropped, so the leading zero does
        // not grow the list past its previous size.
        if (updateCount > 36) {
            history.remove(history.size() - 1);
        }
        Collections.reverse(history);
        // Only used from 36 updates on, where it shifts the current slot in step with the rotated
        // background indices.
        int offsetIndexCompensation = updateCount % 36;

        int currentIndex = history.size() - 1;

        // Example with updateCount 40 and 36 history values: the offset is 4, and currentIndex =
        // (35 + 4 - 1) % 36 = 2.
        if (updateCount >= 36) {
            currentIndex = ((currentIndex + offsetIndexCompensation) - 1) % 36;
        }
        for (int i = 0; i < 36; i++) {
            int backgroundIndex = i;

            //modify the background index so that is moves the whole graph to compensate rotating elements
            if (updateCount >= 36) {
                // With the offset 4 from the example, slot i gets background index (i + 4) % 36.
                // Slot 34 maps to 2 and is the one flagged current.
                int offset = updateCount % 36;
                backgroundIndex = (i + offset) % 36;
            }

            boolean current = backgroundIndex == currentIndex;
            // The entry gets 1 for the current slot and 0 otherwise, then the rotated background
            // index, then the value. Only indices below size - 1 take a history value, so the
            // list's last element is never drawn.
            points.add(i, new ChartEntry(current ? 1 : 0, backgroundIndex, ((i < history.size() - 1) ? history.get(i) : 0)));

        }
        return points;
    }

    public LiveData<Consumption> getConsumption() {
        return consumptionLive;
    }

    @Override
    public void onHistoryChanged(List<Float> history, int updateCount) {
        // historyLive receives the same list object that buildChartBars has just reordered.
        chartLive.setValue(buildChartBars(history, updateCount));
        historyLive.setValue(history);
    }

    public LiveData<Float> getAverage() {
        return averageLive;
    }

    public LiveData<Integer> getLevel() {
        return levelLive;
    }

    public LiveData<RecommendationUpdate> getRecommendation() {
        return recommendationLive;
    }

    public LiveData<List<ChartPoint>> getChart() {
        return chartLive;
    }

    @Override
    public void onConsumptionPairChanged(Consumption avg, Consumption trip) {
        // Only the trip consumption is published; the average argument is ignored.
        consumptionLive.setValue(trip);
    }
}
