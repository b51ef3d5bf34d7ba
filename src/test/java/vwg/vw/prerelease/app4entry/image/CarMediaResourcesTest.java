/*
 * Tests the media controller and tuner view models against a loopback head unit that returns
 * canned HTTP answers and records every request. Setup queues answers for the renderer, the
 * collection and the mixer bindings, pairs the car, and then clears the recorded requests, so the
 * tests see only the POSTs their own actions cause. The playback test checks three things: a track
 * change is posted once, no second change is posted until the car pushes the new index back, and a
 * failed change is reported in a toast that names the track by its URI. Teardown drains pending
 * work before closing the car.
 */
package vwg.vw.prerelease.app4entry.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.AppRun;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TaskQueue;
import vwg.vw.prerelease.app4entry.model.media.PlaybackState;
import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.popup.ShortToast;
import vwg.vw.prerelease.app4entry.timer.viewmodel.MediaControllerViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.TunerViewModel;
import vwg.vw.prerelease.app4entry.viwi.LoopbackHeadUnit;

/** The car's media renderer and mixer over their ViWi resources, against a head unit on loopback. */
@RunWith(RobolectricTestRunner.class)
public class CarMediaResourcesTest {

    private LoopbackHeadUnit car;
    private final ViewModelStore screen = new ViewModelStore();

    /**
     * A new provider is built over the shared store on each call, so asking twice for one view
     * model class within a test returns the same instance.
     */
    private <T extends ViewModel> T viewModel(Class<T> type) {
        return new ViewModelProvider(screen, new ViewModelProvider.NewInstanceFactory()).get(type);
    }

    /**
     * Wraps items in the ok envelope that list answers use. For example, data("{}") gives
     * {"status":"ok","data":[{}]}.
     */
    private static String data(String items) {
        return "{\"status\":\"ok\",\"data\":[" + items + "]}";
    }

    @Before
    public void startWithTheCar() throws Exception {
        car = new LoopbackHeadUnit();
        // The renderer starts paused at mediaindex 0, so the current track is the collection's
        // first item, One.
        String renderer = data("{\"id\":\"r1\",\"name\":\"renderer\",\"uri\":\"/media/renderers/r1\",\"mediaindex\":0,\"state\":\"pause\"}");
        // Each answer is queued twice, so a second GET of the same list during start also gets a
        // reply; the mixer bindings below are handled the same way.
        car.answer("GET /media/renderers/", 200, renderer).answer("GET /media/renderers/", 200, renderer);
        car.answer("GET /media/collections/", 200, data("{\"id\":\"c1\",\"name\":\"USB\",\"uri\":\"/media/collections/c1\",\"items\":["
                + "{\"id\":\"t1\",\"name\":\"One\",\"uri\":\"/medialibrary/tracks/t1\"},{\"id\":\"t2\",\"name\":\"Two\",\"uri\":\"/medialibrary/tracks/t2\"},"
                + "{\"id\":\"t3\",\"name\":\"Three\",\"uri\":\"/medialibrary/tracks/t3\"}]}"));
        String bindings = data("{\"id\":\"b1\",\"name\":\"radio\",\"uri\":\"/mixer/bindings/b1\",\"muted\":false,"
                + "\"output\":{\"uri\":\"/mixer/outputs/o1\"},\"source\":{\"id\":\"s1\",\"name\":\"tuner\",\"uri\":\"/mixer/audiosources/s1\"}}");
        car.answer("GET /mixer/bindings/", 200, bindings).answer("GET /mixer/bindings/", 200, bindings);
        car.pairAndStart();
        // Clearing after pairing leaves only the requests the test itself causes, which posts()
        // and count() then filter.
        car.requests.clear();
    }

    @After
    public void switchOff() throws Exception {
        // a reconnect still running registers on the main thread; let it finish before the client is closed, and
        // leave no queued request to this app's worker, which would reconnect to the next test's head unit
        AppRun.pass(1);
        ServiceLocator.get(ActionExecutor.class).cancelAll();
        car.close();
    }

    private List<String> posts() {
        List<String> posts = new ArrayList<>();
        // Keeps only POST entries. These read as method, path and body, for example POST
        // /media/renderers/r1 {"state":"play"}.
        for (String request : car.requests) if (request.startsWith("POST")) posts.add(request);
        return posts;
    }

    @Test
    public void playAndSkipGoToTheCarsRendererOneTrackChangeAtATimeAndAnUnplayableTrackIsNamedByItsUri() {
        MediaControllerViewModel media = viewModel(MediaControllerViewModel.class);
        assertEquals("One", media.getCurrentTrack().getValue().getName());
        media.setPlaybackState(PlaybackState.PLAY);
        AppRun.await(() -> posts().contains("POST /media/renderers/r1 {\"state\":\"play\"}"));

        // a second skip before the car has changed the track is dropped
        media.skipToNext();
        media.skipToNext();
        AppRun.await(() -> posts().contains("POST /media/renderers/r1 {\"mediaindex\":1}"));
        // One more pass gives the second skip a chance to post before the car's update arrives, so
        // the count of 1 below shows it was dropped.
        AppRun.pass(1);
        // The car pushes the renderer event with mediaindex 1. This confirms the change, and the
        // view model's track becomes Two.
        car.push("{\"type\":\"data\",\"status\":\"ok\",\"event\":\"/media/renderers/r1#s1\",\"data\":"
                + "{\"id\":\"r1\",\"name\":\"renderer\",\"uri\":\"/media/renderers/r1\",\"mediaindex\":1,\"state\":\"play\"}}");
        AppRun.await(() -> "Two".equals(media.getCurrentTrack().getValue().getName()));
        assertEquals(1, count("{\"mediaindex\":1}"));

        List<String> toasts = new ArrayList<>();
        // Toasts are captured as their tasks start on the task queue.
        ServiceLocator.get(TaskQueue.class).addListener(new TaskQueue.TaskQueueListener() {
            @Override
            public void onTaskStarted(TaskQueue queue, BaseEvent task) {
                if (task instanceof ShortToast) toasts.add(((ShortToast) task).getMessage());
            }

            @Override
            public void onTaskFinished(TaskQueue queue, BaseEvent task) {
            }

            @Override
            public void onActiveChanged(TaskQueue queue, boolean active) {
            }
        });
        // The next renderer POST gets a 500 error. The skip to index 2 (t3) therefore fails, and
        // the toast names t3 by its URI rather than by its name, Three.
        car.answer("POST /media/renderers/r1", 500, "{\"status\":\"error\",\"message\":\"unplayable file\"}");
        media.skipToNext();
        AppRun.await(() -> !toasts.isEmpty());
        assertEquals(1, count("{\"mediaindex\":2}"));
        assertEquals(List.of("/medialibrary/tracks/t3"), toasts);
    }

    private int count(String body) {
        int count = 0;
        // Matches on the body suffix, so every POST ending with the given body is counted,
        // whatever its path.
        for (String post : posts()) if (post.endsWith(body)) count++;
        return count;
    }

    @Test
    public void radioMuteGoesToTheTunersBindingInTheCarsMixer() {
        TunerViewModel radio = viewModel(TunerViewModel.class);
        radio.toggleMute();
        // Muting the radio posts to binding b1, whose source is the tuner set up above.
        AppRun.await(() -> posts().contains("POST /mixer/bindings/b1 {\"muted\":true}"));
    }
}
