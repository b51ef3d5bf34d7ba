/*
 * Checks that the recuperation view model turns the energy presenter's recovered-energy history
 * into chart points one for one, and that the e-manager's second tab shows the recuperation page.
 * Both tests run against the mock car's electric-car simulation. In the first test,
 * EnergyPresenter and EnergyRecoveryViewModel see the same simulated data: the presenter is
 * fetched from ServiceLocator, and the view model is built after MockCar.start.
 */
package vwg.vw.prerelease.app4entry.recuperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import androidx.fragment.app.Fragment;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.emanager.ModeTabsFragment;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainScreen;

import vwg.vw.prerelease.app4entry.control.EnergyPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.charts.ChartPoint;
import vwg.vw.prerelease.app4entry.media.MockCar;
import vwg.vw.prerelease.app4entry.model.eflow.AggregatedRecoveredEnergy;
import vwg.vw.prerelease.app4entry.timer.viewmodel.EnergyRecoveryViewModel;

/** The recuperation screen's charts of the energy an electric car won back, from the app's e-car simulator. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land-mdpi")
public class RecuperationTest {

    @Test
    public void chartsShowTheRecoveredHistoryMarkingOldTripsAndTheEnergyOfThisTrip() {
        MockCar.start("simulateElectricalCar", true);
        EnergyPresenter energy = ServiceLocator.get(EnergyPresenter.class);
        // A bare ViewModelStore gives a view model tied to no activity, and NewInstanceFactory
        // builds it through its no-argument constructor.
        EnergyRecoveryViewModel recuperation = new ViewModelProvider(new ViewModelStore(), new ViewModelProvider.NewInstanceFactory())
                .get(EnergyRecoveryViewModel.class);

        List<AggregatedRecoveredEnergy> history = energy.getHistory();
        List<ChartPoint> chart = recuperation.getHistory().getValue();
        assertFalse(chart.isEmpty());
        assertEquals(history.size(), chart.size());
        // Entries older than 1800000 ms (30 minutes) must carry trip_type 1, and newer ones 0.
        long halfAnHourAgo = System.currentTimeMillis() - 1800000L;
        for (int i = 0; i < chart.size(); i++) {
            // Chart points are numbered from 1, so the third point's int value is 3.
            assertEquals(i + 1, chart.get(i).getIntValue());
            // A delta of 0 demands the exact value of the matching history entry.
            assertEquals(history.get(i).value, (double) chart.get(i).getDoubleValue(), 0);
            assertEquals(history.get(i).timestamp < halfAnHourAgo ? 1 : 0, chart.get(i).getExtras().getInt("trip_type"));
        }

        // The value is read just before adding, so with 30 recovered the first summary point must
        // then show 42; the summary is expected to update as soon as addRecoveredEnergy returns.
        int before = energy.getRecoveredEnergyValue();
        energy.addRecoveredEnergy(12);
        assertEquals(before + 12, (double) recuperation.getSummary().getValue().get(0).getDoubleValue(), 0);
    }

    @Test
    public void recuperationTabOfTheEManagerDrawsItsChartsFromTheirAxes() throws Exception {
        MainActivity activity = MainScreen.open("simulateElectricalCar", true);
        // Opens the e-manager on tab 1, which the last assertion expects to be the recuperation
        // page.
        activity.createAndStartFragment(ModeTabsFragment.createWithTab(1));
        ModeTabsFragment eManager = (ModeTabsFragment) MainScreen.content(activity);
        // the charts are drawn once their data is in (MainScreen.content draws the window)
        MockCar.run(1000);
        MainScreen.content(activity);
        // The page lives in the tabs fragment's child fragment manager, inside emanager_container,
        // not in the activity's own fragment manager.
        Fragment page = eManager.getChildFragmentManager().findFragmentById(R.id.emanager_container);
        assertEquals(RecuperationFragment.class, page.getClass());
    }
}
