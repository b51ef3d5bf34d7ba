package vwg.vw.prerelease.app4entry.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainScreen;
import vwg.vw.prerelease.app4entry.subscription.CarConsumptionsHandler;
import vwg.vw.prerelease.app4entry.subscription.CarEngineHandler;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land-mdpi")
public class CarDataScreensTest {

    @Test
    public void theGaugesShowTheEnginesSpeedAndCoolantTemperature() throws Exception {
        MainActivity activity = MainScreen.open();
        activity.showPage(12);
        View gauges = MainScreen.content(activity).getView();
        CarEngineHandler engines = new CarEngineHandler();
        String event = "[{\"engineType\":\"petrol\",\"engineSpeed\":2500,\"coolantTemperature\":90,\"coolantTemperatureUnit\":\"C\"}]";
        engines.onEvent(event, engines.parseResponse(engines.getPath(), event));
        MainScreen.content(activity);

        assertEquals("2.5", text(gauges.findViewById(R.id.rpmInstrumentView), R.id.CONTEXT_INSTRUMENTS_TEXT_VALUE));
        assertEquals("90", text(gauges.findViewById(R.id.temperatureView), R.id.CONTEXT_INSTRUMENTS_TEXT_VALUE));
    }

    @Test
    public void theTrainerShowsTheTripConsumption() throws Exception {
        MainActivity activity = MainScreen.open();
        activity.showPage(11);
        View trainer = MainScreen.content(activity).getView();
        CarConsumptionsHandler consumptions = new CarConsumptionsHandler();
        String event = "[{\"name\":\"shortterm\",\"value\":5.44,\"unit\":\"l_per_100km\"}]";
        consumptions.onEvent(event, consumptions.parseResponse(consumptions.getPath(), event));
        MainScreen.content(activity);

        assertEquals(activity.getString(R.string.UNIT_L_PER_100KM), text(trainer, R.id.CONTEXT_THINKBLUE_TRAINER_OBJECT_CS_CONSUMPTION_CURRENT_UNIT));
        assertTrue(text(trainer, R.id.CONTEXT_THINKBLUE_TRAINER_OBJECT_CS_CONSUMPTION_CURRENT).matches("5[.,]4"));
    }

    @Test
    public void theLapTimerCountsDownTimesLapsAndListsThemWhenStopped() throws Exception {
        MainActivity activity = MainScreen.open("versionGti", true);
        MainScreen.pressCarButton("thinkBlueTrainer");
        ThinkBlueFragment2 lapTimer = (ThinkBlueFragment2) MainScreen.content(activity);
        View timer = lapTimer.getChildFragmentManager().findFragmentById(R.id.lap_timer_container).getView();
        MainScreen.tap(activity, R.string.CONTEXT_LAP_TIMER_START);
        assertEquals("3", text(timer, R.id.countDown));
        // 3, 2, 1, 0 a second apart, the session 100 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
        MainScreen.tap(activity, R.string.CONTEXT_LAP_TIMER_LAP);
        assertEquals(activity.getString(R.string.PLACEHOLDER_LAP_TIMER_LAP_NUMBER, 2), text(timer, R.id.counterTextView));
        timer.findViewById(R.id.stopButton).performClick();
        MainScreen.content(activity);
        View records = lapTimer.getChildFragmentManager().findFragmentById(R.id.lap_timer_container).getView();
        assertTrue(lapTimer.getChildFragmentManager().findFragmentById(R.id.lap_timer_container) instanceof LapRecordsFragment);
        assertEquals(2, ((RecyclerView) records.findViewById(R.id.recordsRecyclerView)).getAdapter().getItemCount());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
