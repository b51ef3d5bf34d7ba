/*
 * Checks the navigation engine service across one activity's life. The test offers a recording
 * settings handler on the engine host, starts a screen so the lifecycle manager binds and
 * connects, and checks the language the app wrote. It then stops and destroys that activity and
 * idles the main looper for two seconds. It expects the connection unbound, both services stopped
 * in a set order and the manager no longer ready. The Setting handler shares its written list with
 * the test and is offered before startScreen, so it is registered when the app connects.
 */
package vwg.vw.prerelease.app4entry.map.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.obsatro.android.sdk.reflectioncontextservice.ReferenceReflectionContextService;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iSetting2.iSetting2;
import com.obsatro.reflection2.iSetting2.iSetting2Female;
import com.obsatro.reflection2.iSetting2.iSetting2Male;
import com.obsatro.reflection2.iSetting2.iSetting2MaleProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import vwg.vw.prerelease.app4entry.App4EntryService;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;
import vwg.vw.prerelease.app4entry.navigation.EngineHost;

/** The engine service as the app starts, binds and watches it, and the device language it pushes to the engine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE")
public class NavKitLifecycleManagerTest {

    /** The engine's settings: records each write and reports the value back. */
    static class Setting extends ReflectionHandler implements iSetting2Female {
        /**
         * The app's side of the settings interface, set when the framework binds the peer; Set
         * needs it to echo each write back.
         */
        iSetting2Male app;
        /**
         * Each write as "key=string value", in arrival order, read by the test after the screen
         * has started.
         */
        final List<String> written = new ArrayList<>();

        Setting(ReflectionFramework framework) {
            super(framework);
        }

        @Override
        public void __bindPeer(ReflectionHandler peer) {
            app = (iSetting2Male) peer;
        }

        @Override
        public void Set(short group, long key, iSetting2.TiSetting2Value value)
                throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
            // Recorded before reporting back, so the log holds the write even if Report throws one
            // of the declared channel exceptions.
            written.add(key + "=" + value.getEiSetting2ValueTypeString());
            // Echoes the written value as the engine's report, so the app sees its write
            // confirmed.
            app.Report(group, key, value);
        }

        /**
         * Reads and resets are accepted and never answered.
         */
        @Override public void Get(short group, long key) { }
        @Override public void ResetToFactoryDefault() { }
    }

    final EngineHost host = new EngineHost();

    @Test
    public void engineIsBoundWhenAnActivityStartsGetsTheLanguageAndStopsAfterTheLastActivity() {
        Application app = RuntimeEnvironment.getApplication();
        NavKitLifecycleManager manager = NavKitLifecycleManager.getInstance();
        Setting setting = new Setting(host.engine);
        // Offered before the screen starts, so the interface is already registered when the app
        // connects and binds it.
        host.offer(iSetting2Female.__INTERFACE_ID, iSetting2MaleProxy.class, setting);

        BaseActivity activity = host.startScreen();
        assertTrue(manager.isReady());
        // The de-rDE qualifier makes the device language de-DE, and the app wrote it exactly once,
        // under key 266.
        assertEquals(List.of("266=de-DE"), setting.written);

        manager.onActivityStopped(activity);
        manager.onActivityDestroyed(activity);
        // Runs two seconds of posted main-looper work, so whatever the manager scheduled for the
        // last activity going away has run before the checks.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(manager.getConnection()));
        // Stopped services come off a queue in order: the app's own service first, then the
        // reflection context service.
        assertEquals(App4EntryService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(ReferenceReflectionContextService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(manager.isReady());
    }
}
