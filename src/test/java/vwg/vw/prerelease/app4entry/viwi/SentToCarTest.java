/*
 * Pairs the app with a LoopbackHeadUnit whose resources are seeded beforehand, submits actions or
 * operations through the service-located executors, and checks the exact requests the head unit
 * gets. received waits for each request and takes it off the list. Some tests push data events as
 * the car would, so the app's reaction, such as a follow-up request or a listener call, can be
 * checked. Each test gets a fresh head unit, which is closed after it.
 */
package vwg.vw.prerelease.app4entry.viwi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.AppInitializer;
import vwg.vw.prerelease.app4entry.control.AppRun;
import vwg.vw.prerelease.app4entry.control.AppStateManager;
import vwg.vw.prerelease.app4entry.control.ETimerPresenter;
import vwg.vw.prerelease.app4entry.control.Operation;
import vwg.vw.prerelease.app4entry.control.OperationRegistry;
import vwg.vw.prerelease.app4entry.control.RadioTunerController;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.StationStore;
import vwg.vw.prerelease.app4entry.control.TimerPresenter;
import vwg.vw.prerelease.app4entry.core.request.radio.SetBandAction;
import vwg.vw.prerelease.app4entry.json.PresetParser;
import vwg.vw.prerelease.app4entry.model.BandName;
import vwg.vw.prerelease.app4entry.model.ETimerPowerProvider;
import vwg.vw.prerelease.app4entry.model.Station;
import vwg.vw.prerelease.app4entry.model.Tuner;
import vwg.vw.prerelease.app4entry.model.media.Track;
import vwg.vw.prerelease.app4entry.request.playback.CreateMediaCollectionRequest;
import vwg.vw.prerelease.app4entry.time.TimeUtils;
import vwg.vw.prerelease.app4entry.viwi.action.radio.SavePresetAction;
import vwg.vw.prerelease.app4entry.viwi.action.radio.SelectStationAction;

/** What the app sends to the car (tuner choices, presets, playlists, charging profiles) and the car's answers. */
@RunWith(RobolectricTestRunner.class)
public class SentToCarTest {

    /**
     * Band JSON, embedded whole as an object in station and tuner bodies.
     */
    private static final String FM = "{\"id\":\"fm\",\"name\":\"fm\",\"uri\":\"/radio/bands/fm\"}";
    private static final String AM = "{\"id\":\"am\",\"name\":\"am\",\"uri\":\"/radio/bands/am\"}";

    private LoopbackHeadUnit headUnit;

    @Before
    public void setUp() throws Exception {
        headUnit = new LoopbackHeadUnit();
    }

    @After
    public void tearDown() throws Exception {
        headUnit.close();
    }

    /** Waits for the first request the head unit got that starts with the given text, and takes it. */
    private String received(String start) {
        // A one-element array lets the lambda hand the match out.
        String[] found = new String[1];
        AppRun.await(() -> {
            for (String request : headUnit.requests) {
                // remove returns true only for the call that takes the request, so each request is
                // returned once and a later wait with the same start finds the next one.
                if (request.startsWith(start) && headUnit.requests.remove(request)) {
                    found[0] = request;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Builds a station body with the band embedded as an object and the frequency as given.
     */
    private static String station(String id, String band, int frequency) {
        return "{\"id\":\"" + id + "\",\"name\":\"" + id + "\",\"band\":" + band + ",\"freq\":" + frequency + "}";
    }

    @Test
    public void tunerChoicesPresetsAndAPlaylistReachTheCar() {
        headUnit.resources.put("/radio/bands/", "[" + FM + "," + AM + "]");
        headUnit.resources.put("/radio/stations", "[" + station("s1", FM, 87600) + "," + station("s2", FM, 99000) + ","
                + station("s3", AM, 1008) + "]");
        headUnit.resources.put("/radio/tuners/", "[{\"id\":\"t1\",\"name\":\"tuner\",\"uri\":\"/radio/tuners/t1\",\"band\":" + FM
                + ",\"station\":" + station("s1", FM, 87600) + "}]");
        headUnit.resources.put("/radio/presets", "[{\"id\":\"p1\",\"name\":\"s1\",\"uri\":\"/radio/presets/p1\",\"position\":1,"
                + "\"station\":" + station("s1", FM, 87600) + "}]");
        headUnit.resources.put("/media/renderers/", "[{\"id\":\"r1\",\"name\":\"main\",\"uri\":\"/media/renderers/r1\"}]");
        // The collection POST is answered with 201 and a Location header naming collection c9,
        // which the app then needs in order to play it.
        headUnit.answer("POST /media/collections/", 201, "{\"status\":\"ok\"}", "Location", "/media/collections/c9");
        headUnit.pairAndStart();
        // Cleared so received sees only what the actions below cause.
        headUnit.requests.clear();
        ActionExecutor car = ServiceLocator.get(ActionExecutor.class);
        StationStore stations = ServiceLocator.get(StationStore.class);

        List<String> heard = new ArrayList<>();
        ServiceLocator.get(RadioTunerController.class).addTunerListener(new RadioTunerController.TunerListener() {
            @Override
            public void onTunerChanged(Tuner tuner) {
            }

            @Override
            public void onStationChanged(Station station) {
                heard.add(station.id);
            }
        });
        // Waits until the head unit's event log has an entry for tuner t1 with s1, the slash
        // escaped as JSON writes it.
        AppRun.await(() -> headUnit.events.stream().anyMatch(event -> event.contains("tuners\\/t1#s1")));

        car.submitQueued(new SelectStationAction(stations.findById("s2")));
        assertEquals("POST /radio/tuners/t1 {\"station\":\"s2\"}", received("POST /radio/tuners/t1"));
        // the driver turns the car's own knob back to the first station
        headUnit.push("{\"type\":\"data\",\"status\":\"ok\",\"event\":\"/radio/tuners/t1#s1\",\"data\":{\"id\":\"t1\",\"name\":\"tuner\","
                + "\"uri\":\"/radio/tuners/t1\",\"band\":" + FM + ",\"station\":" + station("s1", FM, 87600) + "}}");
        // The list must be exactly s1: the app's own switch to s2 is not reported to the listener,
        // only the car's change.
        AppRun.await(() -> heard.equals(List.of("s1")));
        car.submitQueued(new SetBandAction(BandName.AM));
        assertEquals("POST /radio/tuners/t1 {\"band\":\"am\"}", received("POST /radio/tuners/t1"));
        // Index 0 becomes position 1, where preset p1 already sits, so p1 itself is updated.
        car.submitQueued(new SavePresetAction(stations.findById("s2"), 0, new PresetParser(), new JSONObject(), null));
        assertEquals("POST /radio/presets/p1 {\"position\":1,\"station\":\"s2\"}", received("POST /radio/presets"));
        // Takes the presets fetch that follows the first save before the second save is submitted.
        received("GET /radio/presets");
        car.submitQueued(new SavePresetAction(stations.findById("s2"), 1, new PresetParser(), new JSONObject(), null));
        // Index 1 becomes position 2, which has no preset, so the new one is posted to the presets
        // collection.
        assertEquals("POST /radio/presets/ {\"position\":2,\"station\":\"s2\"}", received("POST /radio/presets"));
        Track first = new Track.Builder().build();
        first.id = "tr1";
        Track second = new Track.Builder().build();
        second.id = "tr2";
        car.submitQueued(new CreateMediaCollectionRequest(List.of(first, second)));
        assertEquals("POST /media/collections/ {\"items\":[{\"id\":\"tr1\"},{\"id\":\"tr2\"}]}", received("POST /media/collections/"));
        // After the 201, renderer r1 is told to play c9, the last segment of the Location header.
        assertEquals("POST /media/renderers/r1 {\"media\":\"c9\"}", received("POST /media/renderers/"));
    }

    @Test
    public void theCarsClockIsSetToTheUtcDateAndTimeOfNowOnAPhoneOutsideUtc() throws Exception {
        // The default zone is kept so finally can restore it for later tests.
        TimeZone zone = TimeZone.getDefault();
        // a zone whose date is not UTC's now: twelve hours behind before noon UTC, fourteen ahead after it
        TimeZone.setDefault(TimeZone.getTimeZone(ZonedDateTime.now(ZoneOffset.UTC).getHour() < 12 ? "Etc/GMT+12" : "Etc/GMT-14"));
        // Etc/GMT+12 is UTC-12 and Etc/GMT-14 is UTC+14, since those zone names invert the sign;
        // at 09:00 UTC, for example, the phone reads 21:00 of the day before.
        try {
            // Seeds an engine and a car info resource i1, which the date and time are posted to.
            headUnit.resources.put("/car/engines/", "[{\"id\":\"e1\",\"name\":\"engine\",\"uri\":\"/car/engines/e1\",\"engineType\":\"electric\"}]");
            headUnit.resources.put("/car/info/", "[{\"id\":\"i1\",\"name\":\"info\",\"uri\":\"/car/info/i1\"}]");
            headUnit.pairAndStart();
            // The date and the time arrive as two separate posts to i1.
            String date = received("POST /car/info/i1 {\"vehicleDate\"");
            String time = received("POST /car/info/i1 {\"vehicleTime\"");
            // Both fields are parsed together as UTC; local phone time would be 12 or 14 hours off
            // and fail the five-minute check.
            SimpleDateFormat utc = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Cutting from the first brace drops the method and path and leaves the JSON body.
            long set = utc.parse(new JSONObject(date.substring(date.indexOf('{'))).getString("vehicleDate") + " "
                    + new JSONObject(time.substring(time.indexOf('{'))).getString("vehicleTime")).getTime();
            assertTrue(Math.abs(System.currentTimeMillis() - set) < TimeUnit.MINUTES.toMillis(5));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void stationsListenedToWhileTheStartHadFailedAreSubscribedOnceARetryTakesTheAppOnline() {
        headUnit.pairAndStart();
        AppInitializer start = ServiceLocator.get(AppInitializer.class);
        // A 409 on the car info fetch makes the next start fail.
        headUnit.answer("GET /car/info/", 409, "{\"status\":\"error\"}");
        start.restart();
        AppRun.await(() -> start.getState() == AppInitializer.InitState.FAILED);
        StationStore stations = ServiceLocator.get(StationStore.class);
        // A stations listener added while the start has failed.
        stations.addStationsListener(() -> { });
        // Cleared so only events from the retry count.
        headUnit.events.clear();
        // the user's retry
        start.restart();
        AppRun.await(() -> ServiceLocator.get(AppStateManager.class).isOnline());
        // Another listener once online; the wait below then needs an entry with the stations path
        // to reach the head unit.
        stations.addStationsListener(() -> { });
        AppRun.await(() -> headUnit.events.stream().anyMatch(event -> event.contains("\\/radio\\/stations\\/")));
    }

    @Test
    public void aNewChargingProfileIsCreatedAndGivenTheNightWindow() throws Exception {
        headUnit.resources.put("/car/engines/", "[{\"id\":\"e1\",\"name\":\"engine\",\"uri\":\"/car/engines/e1\",\"engineType\":\"electric\"}]");
        String work = "{\"id\":\"p1\",\"name\":\"Work\",\"uri\":\"/chargingmanager/profiles/p1\",\"maxCurrent\":10,\"targetLevel\":80,"
                + "\"powerProvider\":\"pp1\"}";
        String office = "{\"id\":\"pp1\",\"name\":\"pp1\",\"uri\":\"/chargingmanager/providers/pp1\",\"preferredTimeStart\":\"08:00:00\","
                + "\"preferredTimeEnd\":\"16:00:00\"}";
        headUnit.resources.put("/chargingmanager/profiles/", "[" + work + "]");
        headUnit.resources.put("/chargingmanager/providers/", "[" + office + "]");
        headUnit.pairAndStart();
        headUnit.requests.clear();

        // An operation that saves a charging profile named Home.
        ETimerPresenter save = new ETimerPresenter("Home");
        ServiceLocator.get(OperationRegistry.class).submitOperation(save);
        // 32 is the prefix length: POST and its space are 5, the path with its trailing space 27,
        // leaving the JSON body.
        JSONObject created = new JSONObject(received("POST /chargingmanager/profiles/ ").substring(32));
        String home = "{\"id\":\"pp2\",\"name\":\"pp2\",\"uri\":\"/chargingmanager/providers/pp2\"}";
        // Providers come first: the car answers with a new provider pp2 beside pp1.
        headUnit.push("{\"type\":\"data\",\"status\":\"ok\",\"event\":\"/chargingmanager/providers/#s1\",\"data\":[" + office + "," + home + "]}");
        // Then the profile list gains p2, named Home, linked to pp2 and carrying the current and
        // target level the app sent.
        headUnit.push("{\"type\":\"data\",\"status\":\"ok\",\"event\":\"/chargingmanager/profiles/#s1\",\"data\":[" + work
                + ",{\"id\":\"p2\",\"name\":\"Home\",\"uri\":\"/chargingmanager/profiles/p2\",\"maxCurrent\":" + created.getInt("maxCurrent")
                + ",\"targetLevel\":" + created.getInt("targetLevel") + ",\"powerProvider\":\"pp2\"}]}");
        // 36 strips the prefix: 5 for POST and its space, 30 for the provider path, 1 for the
        // space after it.
        JSONObject window = new JSONObject(received("POST /chargingmanager/providers/pp2 ").substring(36));
        // The window is echoed back with the id, name and uri its post body lacks, as pp2's new
        // state.
        window.put("id", "pp2").put("name", "pp2").put("uri", "/chargingmanager/providers/pp2");
        headUnit.push("{\"type\":\"data\",\"status\":\"ok\",\"event\":\"/chargingmanager/providers/#s1\",\"data\":[" + office + "," + window + "]}");
        // The operation finishes in the background, so this waits for DONE before the asserts.
        AppRun.await(() -> save.getState() == Operation.OperationState.DONE);

        assertEquals("Home", created.getString("name"));
        assertNull(save.getError());
        assertEquals("p2", save.getSelectedProfile().id);
        ETimerPowerProvider provider = ServiceLocator.get(TimerPresenter.class).findProviderForProfile(save.getSelectedProfile());
        // The new window runs from 22:00 to 06:00, overnight, unlike the 08:00 to 16:00 of the
        // existing provider.
        assertEquals(new TimeUtils.TimeOfDay(22, 0), provider.preferredTimeStart);
        assertEquals(new TimeUtils.TimeOfDay(6, 0), provider.preferredTimeEnd);
    }
}
