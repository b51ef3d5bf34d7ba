/*
 * Checks RequestThrottle's reminder timing with a clock the test moves by hand. The throttle is
 * built over a file token store, a 28-day period and a 3-day interval. tryAcquire answers whether
 * the reminder is due now, and saveLastTimestamp opens the period at the current clock value.
 */
package vwg.vw.prerelease.app4entry.precondition;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;

/**
 * The navigation trial's reminder (the period itself, opened by the car and closed 28 days after the last connection,
 * is tested in security/GracePeriodTest): due three days into the period, then at most every three days.
 */
@RunWith(RobolectricTestRunner.class)
public class GraceReminderTest {
    static final long DAY = TimeUnit.DAYS.toMillis(1);
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The lambda in throttle() reads this field on every call, so adding to it moves the
     * throttle's clock.
     */
    long now = System.currentTimeMillis();

    /** The throttle as the app builds it (28 days, 3 days of grace), read by a clock that the test moves. */
    RequestThrottle throttle() {
        return new RequestThrottle(new FileTokenStore(app), () -> now, 28 * DAY, 3 * DAY, ServiceLocator.get(AppSettings.class), app);
    }

    @Test
    public void reminderIsDueThreeDaysIntoThePeriodAndThenAtMostEveryThreeDays() {
        RequestThrottle throttle = throttle();
        // No timestamp has been saved yet, so no period is open and nothing is due.
        assertFalse(throttle.tryAcquire());
        throttle.saveLastTimestamp();
        // Day 2 after saving is too early; day 4 has passed the three-day mark, so the reminder is
        // due.
        now += 2 * DAY;
        assertFalse(throttle.tryAcquire());
        now += 2 * DAY;
        assertTrue(throttle.tryAcquire());
        // Granting at day 4 restarts the interval: day 5 is refused, and day 8, four days later,
        // is due again.
        now += DAY;
        assertFalse(throttle.tryAcquire());
        now += 3 * DAY;
        assertTrue(throttle.tryAcquire());
    }
}
