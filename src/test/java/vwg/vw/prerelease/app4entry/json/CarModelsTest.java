/*
 * Tests that TunerParser and ETimerParser turn the car's JSON into Tuner and ETimer models, and
 * that an ETimer converts back to JSON with its time, days and profile.
 */
package vwg.vw.prerelease.app4entry.json;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Calendar;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vwg.vw.prerelease.app4entry.model.ETimer;
import vwg.vw.prerelease.app4entry.model.Tuner;

/** The car's JSON as the parsers turn it into the app's models, and back. */
@RunWith(RobolectricTestRunner.class)
public class CarModelsTest {

    /**
     * Builds tuner JSON from the given band name and frequency, with a percent-encoded radio text,
     * and parses it.
     */
    private static Tuner tuner(String band, int frequency) throws Exception {
        return new TunerParser().parse(new JSONObject("{\"id\":\"t\",\"name\":\"t\",\"uri\":\"/radio/tuners/t\",\"band\":{\"id\":\"b\","
                + "\"name\":\"" + band + "\"},\"freq\":" + frequency + ",\"radiotext\":\"Rock%20am%20Ring\"}"));
    }

    @Test
    public void tunerFrequencyReadsByBandAndItsRadioTextIsDecoded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        // Each band formats differently: FM 101350 reads 101.3, AM adds kHz to 1008, and the dab_3
        // band shows a channel label.
        assertEquals("101.3", tuner("fm", 101350).getFrequencyText(context));
        assertEquals("1008 kHz", tuner("am", 1008).getFrequencyText(context));
        assertEquals("5C", tuner("dab_3", 178352).getFrequencyText(context));
        // The %20 escapes in the radio text come back as spaces.
        assertEquals("Rock am Ring", tuner("fm", 101350).getRadioTextOrWaiting(context));
    }

    @Test
    public void departureTimerKeepsItsTimeAndDaysAndTakesTheDayOfItsDateWhenItHasNoDays() throws Exception {
        ETimer weekly = new ETimerParser().parse(new JSONObject("{\"id\":\"1\",\"name\":\"1\",\"uri\":\"/chargingmanager/timers/1\","
                + "\"cyclic\":true,\"departureTime\":\"05:30:00\",\"weekdays\":[\"friday\"],\"profile\":{\"id\":\"p\",\"name\":\"p\",\"uri\":\"u\"}}"));
        ETimer once = new ETimerParser().parse(new JSONObject("{\"id\":\"2\",\"name\":\"2\",\"uri\":\"/chargingmanager/timers/2\","
                + "\"departureDate\":\"10 Mar 2020\",\"departureTime\":\"07:00:00\"}"));

        // Converting back keeps the time and weekdays, and writes the profile as its id rather
        // than as an object.
        JSONObject back = ETimerParser.toJsonObject(weekly, false);
        assertEquals("05:30:00", back.getString("departureTime"));
        assertEquals("[\"friday\"]", back.getJSONArray("weekdays").toString());
        assertEquals("p", back.getString("profile"));
        // The one-off timer has no weekdays, so its planning day is taken from its departure date,
        // which the test expects to fall on a Tuesday.
        assertEquals(Collections.singleton(Calendar.TUESDAY), once.timerPlanningDay);
    }
}
