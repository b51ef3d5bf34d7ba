/*
 * Exercises CarStatsViewModel against the app's car simulator, with MockCar.start run first in
 * each test. One test checks which CarDataManager values feed the consumption, distance and level
 * outputs in the since-start and long-term modes. The other checks the hours-and-minutes text that
 * formatTime builds.
 */
package vwg.vw.prerelease.app4entry.drivingdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Typeface;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import de.volkswagen.mapsandmore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.media.MockCar;
import vwg.vw.prerelease.app4entry.timer.viewmodel.CarStatsViewModel;

/** The driving-data screen: trip values since the start or long term, from the app's car simulator. */
@RunWith(RobolectricTestRunner.class)
public class DrivingDataTest {

    @Test
    public void switchBetweenSinceStartAndLongTermShowsTheCarsOtherTripValues() {
        MockCar.start();
        CarDataManager car = ServiceLocator.get(CarDataManager.class);
        // A fresh ViewModelStore with NewInstanceFactory builds the view model through its
        // no-argument constructor, outside any activity.
        CarStatsViewModel stats = new ViewModelProvider(new ViewModelStore(), new ViewModelProvider.NewInstanceFactory())
                .get(CarStatsViewModel.class);
        // assertSame rather than assertEquals: the view model must pass on the very objects
        // CarDataManager returns.
        assertSame(car.getTripConsumption(), stats.getAltConsumption().getValue());
        assertSame(car.getRemainingDistance(), stats.getAltDistance().getValue());
        assertEquals(car.getRangeValueA(), (int) stats.getLevel().getValue());

        // The other mode moves consumption from trip to current, distance from remaining to
        // maximum, and level from range value A to B.
        stats.setUseAltUnits(true);
        assertSame(car.getCurrentConsumption(), stats.getAltConsumption().getValue());
        assertSame(car.getMaxDistance(), stats.getAltDistance().getValue());
        assertEquals(car.getRangeValueB(), (int) stats.getLevel().getValue());
    }

    @Test
    public void timeTravelledReadsAsHoursAndTwoDigitMinutesOrAPlaceholder() {
        MockCar.start();
        Context app = RuntimeEnvironment.getApplication();
        CarStatsViewModel stats = new CarStatsViewModel();
        // 125 minutes is 2 × 60 + 5, so the hours are 2 and the minutes are padded to two digits,
        // 05.
        assertEquals("2h 05", stats.formatTime(app, 125, R.string.PLACEHOLDER_HYPHEN_HYPHEN, R.string.PLACEHOLDER_DRIVING_DATA_TIME_TRAVEL_CONTEXT,
                R.string.UNIT_HOURS, Typeface.DEFAULT, R.dimen.driving_data_unit_text_size_context).toString());
        // Integer.MAX_VALUE gets the hyphen placeholder for both the hours and the minutes.
        assertEquals("--h --", stats.formatTime(app, Integer.MAX_VALUE, R.string.PLACEHOLDER_HYPHEN_HYPHEN,
                R.string.PLACEHOLDER_DRIVING_DATA_TIME_TRAVEL_CONTEXT, R.string.UNIT_HOURS, Typeface.DEFAULT,
                R.dimen.driving_data_unit_text_size_context).toString());
    }
}
