/*
 * Checks that car data pushed through the subscription handlers reaches the on-screen text of the
 * gauges, trainer and lap-timer pages, with native graphics on an 800 × 400 dp landscape screen.
 * Each test opens the main activity through MainScreen and feeds a JSON event to a handler as
 * parseResponse followed by onEvent. It then calls MainScreen.content so the screen catches up and
 * reads TextViews with text. The lap-timer test also steps the main looper and the wall clock,
 * because its countdown runs on the looper while lap times follow real time.
 */
package vwg.vw.prerelease.app4entry.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.control.LapTimer;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaScrollBarRecyclerView;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainScreen;
import vwg.vw.prerelease.app4entry.json.CarDrivingStateParser;
import vwg.vw.prerelease.app4entry.subscription.CarConsumptionsHandler;
import vwg.vw.prerelease.app4entry.subscription.CarDrivingStateHandler;
import vwg.vw.prerelease.app4entry.subscription.CarEngineHandler;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land-mdpi")
public class CarDataScreensTest {

    @Test
    public void theGaugesShowTheEnginesSpeedAndCoolantTemperature() throws Exception {
        MainActivity activity = MainScreen.open();
        // In this app's page order, page 12 holds the gauges and page 11 the trainer.
        activity.showPage(12);
        View gauges = MainScreen.content(activity).getView();
        CarEngineHandler engines = new CarEngineHandler();
        String event = "[{\"engineType\":\"petrol\",\"engineSpeed\":2500,\"coolantTemperature\":90,\"coolantTemperatureUnit\":\"C\"}]";
        // The event is parsed with the handler's own path and then delivered together with its raw
        // text.
        engines.onEvent(event, engines.parseResponse(engines.getPath(), event));
        MainScreen.content(activity);

        // Engine speed 2500 reads as 2.5, in thousands, and coolant at 90 °C reads as 90.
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
        // 5.44 is shown with one decimal, 5.4, with a point or a comma depending on the locale's
        // separator.
        assertTrue(text(trainer, R.id.CONTEXT_THINKBLUE_TRAINER_OBJECT_CS_CONSUMPTION_CURRENT).matches("5[.,]4"));
    }

    @Test
    public void theLapTimerTimesALapWithItsTopSpeedAndStopListsTheLaps() throws Exception {
        // a frame comes 1 ms after it is asked for (Robolectric moves the clock on by the frame delay), before the next 10 ms tick
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        MainActivity activity = MainScreen.open("versionGti", true, "VEHICLE_SPEED_KEY", 60); // the mock car, if it runs, reports 59
        MainScreen.pressCarButton("thinkBlueTrainer");
        LapTimerContainerFragment lapTimer = (LapTimerContainerFragment) MainScreen.content(activity);
        MainScreen.tap(activity, R.string.CONTEXT_LAP_TIMER_START);
        assertEquals("3", text(lapTimer.getView(), R.id.countDown));
        // 3, 2, 1, 0 a second apart, the session 100 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
        assertTrue(ServiceLocator.get(LapTimer.class).isRunning());
        CarDrivingStateHandler drivingStates = new CarDrivingStateHandler(new CarDrivingStateParser());
        String event = "[{\"vehicleSpeed\":60,\"vehicleSpeedUnit\":\"km/h\"}]";
        drivingStates.onEvent(event, drivingStates.parseResponse(drivingStates.getPath(), event));
        // the lap timer times by the wall clock
        Thread.sleep(1000);
        // The real second has to pass for the lap time; idling the looper by the same second runs
        // the screen's timed updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        MainScreen.tap(activity, R.string.CONTEXT_LAP_TIMER_LAP);
        // Once the first lap is closed, the counter moves on to lap 2.
        assertEquals(activity.getString(R.string.PLACEHOLDER_LAP_TIMER_LAP_NUMBER, 2), text(lapTimer.getView(), R.id.counterTextView));

        lapTimer.getView().findViewById(R.id.stopButton).performClick();
        MainScreen.content(activity);
        assertTrue(lapTimer.getChildFragmentManager().findFragmentById(R.id.lap_timer_container) instanceof LapRecordsFragment);
        assertFalse(ServiceLocator.get(LapTimer.class).isRunning());
        View firstLap = ((HookipaScrollBarRecyclerView) lapTimer.getView().findViewById(R.id.recordsRecyclerView)).getRecyclerView()
                .findViewHolderForAdapterPosition(1).itemView;
        // The lap time is at least the 1 s slept and under 10 s, written as mm:ss.hh, e.g.
        // 00:01.05.
        assertTrue(text(firstLap, R.id.timeTextView).matches("00:0[1-9]\\.\\d\\d"));
        // The maximum speed is the 60 km/h from the event, not the simulator's 59.
        assertEquals("Max. 60 km/h", text(firstLap, R.id.maxSpeedTextView));
    }

    /**
     * Casts the found view to TextView, so the id must name a TextView inside parent.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
