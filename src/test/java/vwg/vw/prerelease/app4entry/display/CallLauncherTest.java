/*
 * Checks that launching the info call, with stored default country position 1, starts a direct
 * call to that country's number and counts one call-started trigger toward the app rating.
 * Robolectric records the started intent rather than dialling it.
 */
package vwg.vw.prerelease.app4entry.display;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vwg.vw.prerelease.app4entry.control.AppRatingCounter;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.ServiceInfoCallScreenContext;
import vwg.vw.prerelease.app4entry.popups.MainScreen;

@RunWith(RobolectricTestRunner.class)
public class CallLauncherTest {

    @Test
    public void infoCallDialsTheInfoNumberOfTheChosenCountryAndCountsForTheRating() throws Exception {
        MainScreen screen = new MainScreen();
        ServiceLocator.get(AppSettings.class).setServiceInfoCallDefaultCountryPosition(1);

        new CallLauncher().callByType(screen.activity, ServiceInfoCallScreenContext.CallType.INFO);

        // The shadow returns the first intent the activity started, so this call has to be the
        // activity's first launch.
        Intent call = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+43 800 000002", call.getDataString());
        // A count equal to one weight holds only if the counter started at zero and nothing else
        // fired.
        assertEquals(AppRatingCounter.Trigger.CALL_STARTED.weight, ServiceLocator.get(AppRatingCounter.class).getCount());
    }
}
