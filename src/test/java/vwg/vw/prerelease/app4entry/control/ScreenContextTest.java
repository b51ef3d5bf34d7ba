/*
 * Drives the app's screen-context manager from a loopback head unit and records each context
 * change through a listener. The audio-source test starts on the media context and pushes source
 * lists in which one source is unmuted. It expects the context to follow the car to radio, but not
 * to leave navigation when bluetooth then becomes active. The other test checks the type of a
 * service-info-call context subclass.
 */
package vwg.vw.prerelease.app4entry.control;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vwg.vw.prerelease.app4entry.model.ScreenContext;
import vwg.vw.prerelease.app4entry.model.ScreenContext.ContextType;
import vwg.vw.prerelease.app4entry.model.ServiceInfoCallScreenContext;
import vwg.vw.prerelease.app4entry.viwi.LoopbackHeadUnit;

/** Screen contexts: the app follows the audio source the car turns to, except on the map and the main menu. */
@RunWith(RobolectricTestRunner.class)
public class ScreenContextTest {

    /**
     * Pushes one data event listing three sources, with navigation always muted and the named one
     * unmuted. For "tuner", tuner gets muted false and bluetooth true; a name that matches neither
     * mutes both.
     */
    private static void sources(LoopbackHeadUnit headUnit, String active) {
        headUnit.push("{\"type\":\"data\",\"status\":\"ok\",\"event\":\"/mixer/audiosources/?fields=name,muted#s1\",\"data\":["
                + "{\"id\":\"n\",\"name\":\"navigation\",\"muted\":true},{\"id\":\"t\",\"name\":\"tuner\",\"muted\":"
                + !active.equals("tuner") + "},{\"id\":\"b\",\"name\":\"bluetooth\",\"muted\":" + !active.equals("bluetooth") + "}]}");
    }

    @Test
    public void theScreenFollowsTheAudioSourceTheCarTurnsToButTheMapStays() throws Exception {
        // Closing the head unit at the end of the try block stops its loopback even when an
        // assertion fails.
        try (LoopbackHeadUnit headUnit = new LoopbackHeadUnit()) {
            headUnit.pairAndStart();
            ScreenContextManager screens = ServiceLocator.get(ScreenContextManager.class);
            List<ContextType> changes = new ArrayList<>();
            screens.addListener(new ScreenContextManager.ContextListener() {
                @Override
                public void onContextEntered(ScreenContext context) {
                }

                @Override
                public void onContextChanged(ScreenContext context, boolean previousAvailable) {
                    // Only changes are recorded, so the expected list holds each switch once, in
                    // order.
                    changes.add(context.getType());
                }

                @Override
                public void onContextExited(ScreenContext context) {
                }
            });
            // Starting on media produces the first recorded change.
            screens.switchContext(new ScreenContext(ContextType.MEDIA));

            sources(headUnit, "tuner");
            AppRun.await(() -> screens.getCurrentContext().getType() == ContextType.RADIO);
            screens.switchContext(new ScreenContext(ContextType.NAVIGATION));
            // After the switch to navigation, bluetooth becoming active must leave the context
            // alone. Passing one round lets any reaction happen before the list is checked.
            sources(headUnit, "bluetooth");
            AppRun.pass(1);

            assertEquals(List.of(ContextType.MEDIA, ContextType.RADIO, ContextType.NAVIGATION), changes);
        }
    }

    @Test
    public void theServiceInfoCallContextHasItsType() {
        ScreenContext context = new ServiceInfoCallScreenContext() { };
        // Equal hash codes with a context built from the service-info-call type show that the
        // subclass reports that type.
        assertEquals(new ScreenContext(ContextType.SERVICE_INFO_CALL).hashCode(), context.hashCode());
    }
}
