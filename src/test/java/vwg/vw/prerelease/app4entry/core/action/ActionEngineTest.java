/*
 * Runs HTTP actions against a LoopbackHeadUnit that replies with scripted answers and records each
 * request as "GET path". setUp pairs and starts the head unit so the app is online, then clears
 * the requests the start-up made, so seen() counts only a test's own calls. submit() attaches a
 * listener that writes "<action> ok" or "<action> <error code>" into results, and hands the action
 * to the ActionExecutor either queued or for immediate execution. The tests cover paging,
 * Retry-After retries and their limit of ten, how failed answers reach both the action and the
 * screen, and an immediate action overtaking queued ones.
 */
package vwg.vw.prerelease.app4entry.core.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.AppRun;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ScreenContextManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.StationStore;
import vwg.vw.prerelease.app4entry.control.TaskQueue;
import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.core.request.car.CarGearboxEvent;
import vwg.vw.prerelease.app4entry.core.request.car.CarInfoEvent;
import vwg.vw.prerelease.app4entry.model.ScreenContext;
import vwg.vw.prerelease.app4entry.model.car.Gear;
import vwg.vw.prerelease.app4entry.popup.Shortcut;
import vwg.vw.prerelease.app4entry.popup2.ActivityPopup;
import vwg.vw.prerelease.app4entry.viwi.LoopbackHeadUnit;
import vwg.vw.prerelease.app4entry.viwi.action.radio.FetchStationsAction;

/** The HTTP action engine against the head unit once the app is online: queue, retry, paging, errors. */
@RunWith(RobolectricTestRunner.class)
public class ActionEngineTest {

    /**
     * One gearbox in gear 3, used as the successful answer in the retry tests.
     */
    private static final String GEARBOX = "{\"status\":\"ok\",\"data\":[{\"id\":\"g\",\"name\":\"g\",\"uri\":\"/car/gearboxes/g\","
            + "\"currentGear\":3}]}";

    private LoopbackHeadUnit headUnit;
    /**
     * Listener outcomes in completion order; the tests wait on its size.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        headUnit = new LoopbackHeadUnit();
        headUnit.pairAndStart();
        // Without clearing, the start-up's own requests would spoil the exact request counts
        // asserted below.
        headUnit.requests.clear();
    }

    @After
    public void tearDown() throws Exception {
        headUnit.close();
    }

    /** The requests the head unit saw for the given paths, in order. */
    private List<String> seen(String... paths) {
        List<String> calls = new ArrayList<>();
        for (String call : headUnit.requests) {
            // Prefix matching: a path matches any query after it, and a request that matches two
            // of the given paths is counted twice.
            for (String path : paths) if (call.startsWith("GET " + path)) calls.add(call);
        }
        return calls;
    }

    private <A extends HttpAction> A submit(A action, boolean now) {
        action.setListener(new HttpAction.ActionListener() {
            @Override
            public void onSuccess(HttpAction done) {
                // The action's string form is the label in results; the expected strings show it
                // as the class's simple name.
                results.add(done + " ok");
            }

            @Override
            public void onError(HttpAction done, AppException exception) {
                results.add(done + " " + exception.getCode());
            }
        });
        // submitNow puts the action ahead of those already waiting, as the last test shows;
        // submitQueued appends it.
        if (now) ServiceLocator.get(ActionExecutor.class).submitNow(action);
        else ServiceLocator.get(ActionExecutor.class).submitQueued(action);
        return action;
    }

    @Test
    public void stationsArePagedUntilTheLastPage() {
        StringBuilder first = new StringBuilder();
        // Builds both pages in a single pass. Stations 0 to 99 collect with a leading comma each;
        // at i == 100 the first comma is cut, the paging header is put in front, and "]}|" closes
        // page one. Stations 100 to 149 follow after the '|' split mark. Frequencies run 87500 + i
        // * 100, so s149 is at 102400.
        for (int i = 0; i < 150; i++) {
            if (i == 100) first = new StringBuilder(first.substring(1)).insert(0, "{\"status\":\"ok\",\"paging\":{\"next\":"
                    + "\"/radio/stations?offset=100&limit=100\",\"total\":150,\"totalPages\":2},\"data\":[").append("]}|");
            first.append(",{\"id\":\"s").append(i).append("\",\"band\":{\"id\":\"fm\",\"name\":\"fm\"},\"freq\":").append(87500 + i * 100).append('}');
        }
        String[] pages = first.toString().split("\\|");
        // The first page's paging.next points at offset 100, so the engine has to request the
        // second page itself; that answer has no paging block, which stops it after two requests.
        headUnit.answer("GET /radio/stations?offset=0&limit=100", 200, pages[0]);
        // pages[1] starts with a comma, which substring(1) removes before the second page is
        // wrapped.
        headUnit.answer("GET /radio/stations?offset=100&limit=100", 200, "{\"status\":\"ok\",\"data\":[" + pages[1].substring(1) + "]}");

        submit(FetchStationsAction.createAll(), false);
        // s149 is the last station on page two, so once it is stored both pages have been
        // processed.
        AppRun.await(() -> ServiceLocator.get(StationStore.class).findById("s149") != null);

        assertNotNull(ServiceLocator.get(StationStore.class).findById("s0"));
        assertEquals(2, seen("/radio/stations").size());
    }

    @Test
    public void anUnavailableCarIsAskedAgainAfterTheDelayItGives() throws Exception {
        // Answers for the same request are used in the order they are added: first a 503 with
        // Retry-After 1, then the gearbox. A success after exactly two requests shows the engine
        // waited and asked again.
        headUnit.answer("GET /car/gearboxes/", 503, "{\"status\":\"error\"}", "Retry-After", "1").answer("GET /car/gearboxes/", 200, GEARBOX);

        submit(CarGearboxEvent.create(), false);
        AppRun.await(() -> !results.isEmpty());

        assertEquals("[CarGearboxEvent ok]", results.toString());
        assertEquals(Gear.GEAR_3, ServiceLocator.get(CarDataManager.class).getGearbox().currentGear);
        assertEquals(2, seen("/car/gearboxes/").size());
    }

    @Test
    public void aCarThatStaysUnavailableFailsTheActionAfterItsTenTries() {
        // Ten 503s with no delay use up all the tries, so the success added after them is never
        // requested: exactly 10 requests, and the action fails with VIWI_RESPONSE_STATUS_NOT_OK.
        for (int i = 0; i < 10; i++) headUnit.answer("GET /car/gearboxes/", 503, "{\"status\":\"error\"}", "Retry-After", "0");
        headUnit.answer("GET /car/gearboxes/", 200, GEARBOX);

        submit(CarGearboxEvent.create(), false);
        AppRun.await(() -> !results.isEmpty());

        assertEquals("[CarGearboxEvent VIWI_RESPONSE_STATUS_NOT_OK]", results.toString());
        assertEquals(10, seen("/car/gearboxes/").size());
    }

    @Test
    public void failedAnswersReachTheActionAndTheUser() {
        // Info is answered 404 and then 409, gearboxes 200 with status error and then 503. The
        // asserts expect a 404 to give INVALID_HTTP_RESPONSE_STATUS_CODE and both gearbox answers
        // to give VIWI_RESPONSE_STATUS_NOT_OK. Without Retry-After nothing is retried, so four
        // requests are seen in total.
        headUnit.answer("GET /car/info/", 404, "{\"status\":\"ok\",\"data\":[]}")
                .answer("GET /car/gearboxes/", 200, "{\"status\":\"error\"}")
                .answer("GET /car/info/", 409, "{\"status\":\"error\"}")
                .answer("GET /car/gearboxes/", 503, "{\"status\":\"error\",\"message\":\"MIB OFF\"}");
        // The screen starts in RADIO, so the later move to MAIN_MENU is visible.
        ServiceLocator.get(ScreenContextManager.class).switchContext(new ScreenContext(ScreenContext.ContextType.RADIO));

        submit(CarInfoEvent.create(), false);
        submit(CarGearboxEvent.create(), false);
        // Each pair is awaited before the next is submitted, so the first and second scripted
        // answers for each path go to the first and second round.
        AppRun.await(() -> results.size() == 2);
        submit(CarInfoEvent.create(), false);
        submit(CarGearboxEvent.create(), false);
        AppRun.await(() -> results.size() == 4);

        assertTrue(results.toString(), results.containsAll(List.of("CarInfoEvent INVALID_HTTP_RESPONSE_STATUS_CODE",
                "CarGearboxEvent VIWI_RESPONSE_STATUS_NOT_OK")));
        assertEquals(2, Collections.frequency(results, "CarGearboxEvent VIWI_RESPONSE_STATUS_NOT_OK"));
        assertEquals(4, seen("/car/info/", "/car/gearboxes/").size());
        TaskQueue popups = ServiceLocator.get(TaskQueue.class);
        // These failures are expected to queue both popups and send the screen to MAIN_MENU; the
        // test does not separate which answer causes which.
        assertTrue(popups.contains(ActivityPopup.class));
        assertTrue(popups.contains(Shortcut.class));
        assertEquals(ScreenContext.ContextType.MAIN_MENU,
                ServiceLocator.get(ScreenContextManager.class).getCurrentContext().getType());
    }

    @Test
    public void anImmediateActionGoesAheadOfQueuedOnes() throws Exception {
        // slowAnswer holds the first info request open, so the executor is still busy when the
        // next two actions arrive.
        headUnit.slowAnswer("GET /car/info/", "{\"status\":\"ok\",\"data\":[]}");
        submit(CarInfoEvent.create(), false);
        while (seen("/car/info/").isEmpty()) Thread.sleep(10);
        submit(CarGearboxEvent.create(), false);
        submit(CarInfoEvent.create(), true);
        AppRun.await(() -> results.size() == 3);

        // The immediate info action runs second, ahead of the gearbox action that was queued
        // before it.
        assertEquals(List.of("GET /car/info/", "GET /car/info/", "GET /car/gearboxes/"), seen("/car/info/", "/car/gearboxes/"));
    }
}
