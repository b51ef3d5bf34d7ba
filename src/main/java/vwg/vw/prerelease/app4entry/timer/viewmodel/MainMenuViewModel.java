/*
 * Mirrors the state of the lap timer, driving controller and listener hub in LiveData for a menu
 * screen. The constructor fills every LiveData from the timer's current state and then registers
 * this object as a listener on all three services. From then on the callbacks push changes, and
 * onCleared removes the registrations. UI actions go the other way: toggleTimer and resetTimer
 * drive the lap timer, and selectPage passes a value to the hub. Because setValue is used
 * throughout, each callback and action must run on the main thread.
 */
package vwg.vw.prerelease.app4entry.timer.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import vwg.vw.prerelease.app4entry.control.DrivingController;
import vwg.vw.prerelease.app4entry.control.LapTimer;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.laptimer.LapResult;
import vwg.vw.prerelease.app4entry.timerprofile.IntListenerHub;
import vwg.vw.prerelease.app4entry.l.e.format.DurationFormatter;

/**
 * ViewModel exposing the lap timer state as LiveData.
 */
public class MainMenuViewModel extends ViewModel implements LapTimer.LapListener,
        DrivingController.AccelerationListener, IntListenerHub.IntListener {

    private MutableLiveData<Boolean> empty;
    private MutableLiveData<Boolean> running;
    private MutableLiveData<Boolean> active;
    /**
     * pageIndex carries the timer's countdown value and distance its lap number, as written in
     * initLiveData and the callbacks.
     */
    private MutableLiveData<Integer> pageIndex;
    private MutableLiveData<Integer> distance;
    private MutableLiveData<Long> elapsedMillis;
    private MutableLiveData<Float> speed;
    private MutableLiveData<String> elapsedText;
    private MutableLiveData<String> lapText;
    private MutableLiveData<List<LapResult>> laps;
    private MutableLiveData<Integer> selected;
    private final DurationFormatter formatter = new DurationFormatter();
    /**
     * These services come from field initializers, which run before the constructor body, so
     * registerListeners can already use them.
     */
    private LapTimer lapTimer = ServiceLocator.get(LapTimer.class);
    private DrivingController routeService = ServiceLocator.get(DrivingController.class);
    private IntListenerHub sensorService = ServiceLocator.get(IntListenerHub.class);

    public MainMenuViewModel() {
        // The LiveData is created before the listeners are added, because every callback writes
        // into these fields.
        initLiveData();
        registerListeners();
    }

    //Adds the listeners for the lap timer, the driving controller and the listener hub
    private void registerListeners() {
        lapTimer.addListener(this);
        routeService.addAccelListener(this);
        sensorService.addListener(this);
    }

    //Removes the listeners for the lap timer, the driving controller and the listener hub
    private void unregisterListeners() {
        lapTimer.removeListener(this);
        routeService.removeAccelListener(this);
        sensorService.removeListener(this);
    }

    //Updates the lap list and the total time
    private void refreshLapData() {
        laps.setValue(lapTimer.getLaps());
        elapsedMillis.setValue(lapTimer.getTotalTimeMs());
    }

    //Updates whether there are no laps while the timer is not running
    private void updateEmptyState() {
        // Example: with 0 laps and a stopped timer this is true, while 0 laps on a running timer,
        // or any recorded lap, gives false.
        empty.setValue(lapTimer.getLaps().isEmpty() && !lapTimer.isRunning());
    }

    //Creates the LiveData and fills it from the lap timer
    private void initLiveData() {
        empty = new MutableLiveData<>();
        running = new MutableLiveData<>();
        active = new MutableLiveData<>();
        pageIndex = new MutableLiveData<>();
        distance = new MutableLiveData<>();
        elapsedMillis = new MutableLiveData<>();
        speed = new MutableLiveData<>();

        elapsedText = new MutableLiveData<>();
        lapText = new MutableLiveData<>();
        laps = new MutableLiveData<>();
        selected = new MutableLiveData<>();
        pageIndex.setValue(lapTimer.getCountdown());
        distance.setValue(lapTimer.getLapNumber());
        laps.setValue(lapTimer.getLaps());
        elapsedMillis.setValue(lapTimer.getTotalTimeMs());
        active.setValue(lapTimer.isCountingDown());
        // The two text fields hold formatted strings: elapsedText the elapsed time and lapText the
        // best lap.
        elapsedText.setValue(formatter.formatTime(lapTimer.getElapsedMs()));
        lapText.setValue(formatter.formatTime(lapTimer.getBestLapMs()));

        updateEmptyState();
        running.setValue(lapTimer.isRunning());
    }

    public void selectPage(int page) {
        // selected is not written here; only onValue, the hub's callback, sets it.
        sensorService.notifyValue(page);
    }

    @Override
    public void onTick(long elapsed) {
        elapsedText.setValue(formatter.formatTime(elapsed));
    }

    @Override
    public void onLapChanged(int lap) {
        // The best lap is read from the timer, and the lap argument only goes to distance.
        lapText.setValue(formatter.formatTime(lapTimer.getBestLapMs()));
        setDistance(lap);
        refreshLapData();
    }

    @Override
    public void onAccelerationChanged(float newSpeed) {
        speed.setValue(newSpeed);
    }

    @Override
    public void onStarted() {
        setDistance(lapTimer.getLapNumber());
        refreshLapData();
        updateEmptyState();
        running.setValue(lapTimer.isRunning());
    }

    @Override
    public void onStopped() {
        // After a stop both texts show a formatted zero. running is written last so its observers
        // see the other values already refreshed, as in onStarted.
        lapText.setValue(formatter.formatTime(0L));
        elapsedText.setValue(formatter.formatTime(0L));
        setDistance(lapTimer.getLapNumber());
        active.setValue(lapTimer.isCountingDown());
        refreshLapData();
        updateEmptyState();
        running.setValue(lapTimer.isRunning());
    }

    @Override
    public void onCountdownFinished() {
        pageIndex.setValue(lapTimer.getCountdown());
        active.setValue(lapTimer.isCountingDown());
    }

    //Removes the listeners
    @Override
    protected void onCleared() {
        // Undoes the three registrations from the constructor so no callbacks reach this ViewModel
        // after it is cleared.
        unregisterListeners();
        super.onCleared();
    }

    public void resetTimer() {
        // Only stops the timer; the LiveData here changes when the timer reports back through
        // onStopped.
        lapTimer.stop();
    }

    /**
     * These getters hand out the MutableLiveData itself, so callers can also write to it.
     */
    public MutableLiveData<Long> getElapsedMillis() {
        return elapsedMillis;
    }

    public MutableLiveData<Integer> getPageIndex() {
        return pageIndex;
    }

    public MutableLiveData<Integer> getDistance() {
        return distance;
    }

    public MutableLiveData<String> getElapsedText() {
        return elapsedText;
    }

    @Override
    public void onCountdownTick(int count) {
        pageIndex.setValue(count);
        // active is written only when it differs, so its observers are not notified on every
        // countdown tick.
        if (lapTimer.isCountingDown() != active.getValue()) {
            active.setValue(lapTimer.isCountingDown());
        }
    }

    public MutableLiveData<String> getLapText() {
        return lapText;
    }

    public MutableLiveData<Float> getSpeed() {
        return speed;
    }

    public MutableLiveData<Boolean> getActive() {
        return active;
    }

    public MutableLiveData<List<LapResult>> getLaps() {
        return laps;
    }

    public MutableLiveData<Boolean> getEmpty() {
        return empty;
    }

    public MutableLiveData<Integer> getSelected() {
        return selected;
    }

    public MutableLiveData<Boolean> getRunning() {
        return running;
    }

    @Override
    public void onValue(int value) {
        selected.setValue(value);
    }

    public void toggleTimer() {
        // Example: while running, each call records the next lap; while stopped, it starts the
        // countdown rather than the timer directly.
        if (lapTimer.isRunning()) {
            lapTimer.nextLap();
        } else {
            lapTimer.startCountdown();
        }
    }

    public void setDistance(int value) {
        distance.setValue(value);
    }
}
