/*
 * Checks how CarDataManager's environment listeners lead to subscribe and unsubscribe messages on
 * the head unit's event socket, with LoopbackHeadUnit as the car. The test pushes data frames into
 * the head unit and reads the app's outgoing frames from headUnit.events. It also checks that a
 * radio alarm frame the app cannot read does not stop later frames from being handled. Each test
 * gets a fresh head unit, closed in @After even when an assertion fails.
 */
package vwg.vw.prerelease.app4entry.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vwg.vw.prerelease.app4entry.control.AppRun;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TaskQueue;
import vwg.vw.prerelease.app4entry.popup.criteria.AlarmCriteria;
import vwg.vw.prerelease.app4entry.viwi.LoopbackHeadUnit;

/** Live updates from the car over the event web socket, as a screen showing the outside temperature gets them. */
@RunWith(RobolectricTestRunner.class)
public class CarEventsTest {

    private LoopbackHeadUnit headUnit;

    @Before
    public void setUp() throws Exception {
        headUnit = new LoopbackHeadUnit();
    }

    @After
    public void tearDown() throws Exception {
        headUnit.close();
    }

    /**
     * The replace undoes JSON's escaped slashes, so both the escaped and plain forms of the path
     * match. The regex keeps only the type value, so a frame with "type":"subscribe" yields
     * subscribe.
     */
    private List<String> environmentMessages() {
        List<String> types = new ArrayList<>();
        for (String event : headUnit.events) {
            if (event.replace("\\/", "/").contains("\"/car/environments/")) types.add(event.replaceAll(".*\"type\":\"(\\w+)\".*", "$1"));
        }
        return types;
    }

    /**
     * Builds a data frame for subscription s1 carrying a temperature in Celsius; listeners must
     * receive the outsideTemperature value.
     */
    private void outside(int temperature) {
        headUnit.push("{\"type\":\"data\",\"status\":\"ok\",\"event\":\"/car/environments/?fields=outsideTemperature,"
                + "lightIntensity#s1\",\"data\":[{\"outsideTemperature\":" + temperature + ",\"outsideTemperatureUnit\":\"C\"}]}");
    }

    @Test
    public void aListenerGetsTheCarsEventsAndItsSubscriptionOutlivesAQuickReturn() {
        headUnit.pairAndStart();
        CarDataManager car = ServiceLocator.get(CarDataManager.class);
        List<Float> temperatures = new ArrayList<>();
        CarDataManager.EnvironmentListener screen = environment -> temperatures.add(environment.outsideTemperature);
        car.addEnvironmentListener(screen);
        // The test waits for the subscription before pushing data, so the first frame cannot
        // arrive before the app has subscribed.
        AppRun.await(() -> !environmentMessages().isEmpty());
        outside(4);
        AppRun.await(() -> temperatures.contains(4f));

        // Removing the only listener and adding it back one pass later keeps the subscription, so
        // still only one subscribe message and no unsubscribe is seen.
        car.removeEnvironmentListener(screen);
        AppRun.pass(1);
        car.addEnvironmentListener(screen);
        AppRun.pass(3);
        outside(5);
        AppRun.await(() -> temperatures.contains(5f));
        assertEquals(List.of("subscribe"), environmentMessages());

        car.removeEnvironmentListener(screen);
        // The unsubscribe is not sent within one pass of the last removal, but it does follow
        // later.
        AppRun.pass(1);
        assertEquals(List.of("subscribe"), environmentMessages());
        AppRun.await(() -> environmentMessages().size() > 1);
        assertEquals(List.of("subscribe", "unsubscribe"), environmentMessages());
    }

    @Test
    public void aScreenListeningBeforeTheAppIsOnlineIsSubscribedOnceItIs() {
        ServiceLocator.get(CarDataManager.class).addEnvironmentListener(environment -> { });
        assertTrue(environmentMessages().isEmpty());

        headUnit.pairAndStart();

        // No message is sent while the app is offline; the subscribe must already be sent when
        // pairAndStart returns.
        assertEquals(List.of("subscribe"), environmentMessages());
    }

    private void alarm(String data) {
        headUnit.push("{\"type\":\"data\",\"status\":\"ok\",\"event\":\"/radio/announcements/a1#s1\",\"data\":" + data + "}");
    }

    @Test
    public void aRadioAlarmEventTheAppCannotReadIsPassedOver() {
        // These fields are shared by the full alarm and by the partial update pushed later.
        String fields = "\"type\":\"alarm\",\"enabled\":true,\"station\":{\"id\":\"s1\",\"name\":\"NDR\"}";
        String alarm = "{\"id\":\"a1\",\"name\":\"alarm\",\"uri\":\"/radio/announcements/a1\"," + fields;
        // The head unit serves the alarm as active in its announcement list, so the app knows it
        // from the start.
        headUnit.resources.put("/radio/announcements/", "[" + alarm + ",\"active\":true}]");
        headUnit.pairAndStart();
        AppRun.await(() -> headUnit.events.toString().contains("a1"));
        TaskQueue queue = ServiceLocator.get(TaskQueue.class);
        // A full, active alarm frame must put an AlarmCriteria task into the queue.
        alarm(alarm + ",\"active\":true}");
        AppRun.await(() -> queue.contains(AlarmCriteria.class));

        // only the fields the app subscribed to, too few to read an announcement from
        alarm("{" + fields + ",\"active\":false}");
        // The partial frame lacks id, name and uri; the full inactive frame after it must still
        // remove the task, which shows the unreadable frame did not stop the stream.
        AppRun.pass(1);
        alarm(alarm + ",\"active\":false}");
        AppRun.await(() -> !queue.contains(AlarmCriteria.class));
    }
}
