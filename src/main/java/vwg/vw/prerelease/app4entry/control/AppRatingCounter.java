/*
 * Accumulates rating points from weighted usage events in AppSettings and decides when to queue a
 * rating reminder. addCount adds a trigger's weight to the stored total, and allows e-timer
 * activations at most once per 24 hours through a stored timestamp. incrementDay counts distinct
 * days of use and stops once the count passes three. checkPrompt queues one Reminder once more
 * than three usage days are recorded, at least 40 points exist, at least 28 days have passed since
 * the stored prompt time, and the app is not in the ONLINE state. All counters live in
 * AppSettings, which is fetched from the ServiceLocator at construction.
 */
package vwg.vw.prerelease.app4entry.control;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import vwg.vw.prerelease.app4entry.popup.Reminder;

public class AppRatingCounter {

    /**
     * Weights are the points added per event; e.g., two arrivals and one call give 10 + 10 + 4 =
     * 24, still short of the 40 checkPrompt requires.
     */
    public enum Trigger {
        ARRIVAL_AT_FINAL_DESTINATION(10),
        E_TIMER_ACTIVATION(10),
        CALL_STARTED(4);

        public final int weight;

        Trigger(int weight) {
            this.weight = weight;
        }
    }

    private AppSettings usageStorage;

    public AppRatingCounter() {
        // AppSettings must already be registered in the ServiceLocator, because every counter is
        // read from and written to it.
        usageStorage = ServiceLocator.get(AppSettings.class);
    }

    /**
     * Due when no e-timer activation is stored (0) or the stored time is more than 24 hours old.
     */
    private boolean canCountETimerActivation() {
        boolean neverActivated = usageStorage.getLastETimerActivationTimestamp() == 0;
        // With a stored 0 the difference is the whole current epoch time, so expired is true as
        // well; neverActivated states that case directly.
        boolean expired = System.currentTimeMillis() - usageStorage.getLastETimerActivationTimestamp() > TimeUnit.HOURS.toMillis(24);
        return neverActivated || expired;
    }

    private void requestRating() {
        TaskQueue queue = ServiceLocator.get(TaskQueue.class);
        // Only one Reminder is queued at a time, so repeated checks while one is pending add
        // nothing.
        if (!queue.contains(Reminder.class)) {
            queue.enqueue(new Reminder());
        }
    }

    public int getCount() {
        return usageStorage.getAppRatingPoints();

    }

    public void addCount(Trigger trigger) {
        if (trigger == Trigger.E_TIMER_ACTIVATION) {
            // The timestamp is only refreshed when points are actually added, so a blocked
            // activation does not push the 24-hour window forward.
            if (canCountETimerActivation()) {
                usageStorage.setAppRatingPoints(getCount() + trigger.weight);
                usageStorage.setLastETimerActivationTimestamp(System.currentTimeMillis());
            }
        } else {
            usageStorage.setAppRatingPoints(getCount() + trigger.weight);
        }
    }

    /**
     * Clears only the points; the day counter and the stored timestamps keep their values.
     */
    public void reset() {
        usageStorage.setAppRatingPoints(0);
    }

    public void checkPrompt() {
        int dayCounter = usageStorage.getAppUsageDayCounter();
        // Prompting is considered only after incrementDay has raised the counter to 4.
        if (dayCounter <= 3) {
            return;
        }
        AppStateManager stateManager = ServiceLocator.get(AppStateManager.class);
        boolean online = stateManager.isOnline();
        long lastPrompted = usageStorage.getLastAppRatingPopupShownTimestamp();

        // A stored -1 turns prompting off entirely, while 0 passes the time check at once.
        if (lastPrompted != -1) {
            long timePassed = System.currentTimeMillis() - lastPrompted;
            // Integer division floors the result; e.g., 30 days and 5 hours gives 30, which passes
            // the 28-day check, while 27.9 days gives 27.
            long daysLastPrompted = timePassed / (1000 * 60 * 60 * 24 );
            boolean enoughTimePassed = lastPrompted == 0 || daysLastPrompted >= 28;
            boolean enoughThreshold = getCount() >= 40;

            if(enoughTimePassed && enoughThreshold && !online) {
                requestRating();
            }
        }

    }

    public void incrementDay() {
        int dayCounter = usageStorage.getAppUsageDayCounter();

        // The counter stops at 4 because nothing further is counted once it exceeds 3.
        if (dayCounter > 3) {
            return;
        }

        int lastDayOfYear = usageStorage.getLastDayAppWasUsed();
        // Only the day of the year is compared, so any different day number counts as a new day,
        // including a wrap from 365 to 1.
        int currentDayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        boolean differentDay = currentDayOfYear != lastDayOfYear;

        if(differentDay){
            dayCounter ++;
            usageStorage.setAppUsageDayCounter(dayCounter);
            usageStorage.setLastDayAppWasUsed(currentDayOfYear);
        }
    }
}
