package vwg.vw.prerelease.app4entry.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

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

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
