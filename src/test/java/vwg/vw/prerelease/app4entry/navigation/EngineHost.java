package vwg.vw.prerelease.app4entry.navigation;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;

import com.obsatro.android.sdk.reflectioncontextservice.ReferenceReflectionContextService;
import com.obsatro.android.sdk.reflectioncontextservice.ReferenceReflectionContextServiceBinder;
import com.obsatro.reflection2.LoopbackChannel;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.authentication.AuthenticationCallback;
import com.obsatro.reflectioncontext.EngineClientTest;
import com.obsatro.reflectioncontext.ReferenceReflectionContext;
import com.obsatro.reflectioncontext.ReferenceReflectionContextSettings;
import com.obsatro.reflectioncontext.connection.BaseConnector;
import com.obsatro.reflectioncontext.connection.NavKitLifecycleMonitor;
import com.obsatro.reflectioncontext.connection.NavKitLifecycleMonitorImpl;
import com.obsatro.reflectioncontext.connection.NavKitManager;
import com.obsatro.reflectioncontext.interaction.ReflectionInteraction;
import com.obsatro.reflectioncontext.interaction.ReflectionInteractionImpl;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistryImpl;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;
import vwg.vw.prerelease.app4entry.map.view.NavKitLifecycleManager;

/**
 * The navigation engine, a host this machine lacks, played by reflection2's own proxies over the in-memory channel:
 * a test offers the engine's interfaces, then {@link #connect()} links it to an app-side context assembled as
 * ReferenceReflectionContextImpl does, which the app gets when it binds ReferenceReflectionContextService.
 */
public class EngineHost extends Binder implements ReferenceReflectionContextServiceBinder, ReferenceReflectionContext {

    /** The engine's framework; its interfaces are registered with {@link #offer}. */
    public final ReflectionFramework engine = EngineClientTest.framework(null);
    private final NavKitManager navKitManager;
    private final ReflectionListenerRegistry registry;
    private final NavKitLifecycleMonitor monitor;
    private final ReflectionInteraction interaction;
    private LoopbackChannel[] wire;

    public EngineHost() {
        navKitManager = new NavKitManager(new Lifeline(), new Link());
        registry = new ReflectionListenerRegistryImpl(navKitManager, new DecoratorFactory(new ReferenceReflectionContextSettings()));
        monitor = new NavKitLifecycleMonitorImpl(registry);
        interaction = new ReflectionInteractionImpl(registry);
    }

    /** Offers an engine interface (the engine's side of it, id as the app knows it). */
    public EngineHost offer(int interfaceId, Class<?> maleProxy, ReflectionHandler female) {
        engine.registerInterface(interfaceId, 1, maleProxy, female);
        return this;
    }

    /** Links the engine and lets the app's bind of ReferenceReflectionContextService hand out this context. */
    public EngineHost connect() {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ReferenceReflectionContextService.class), this);
        navKitManager.connect();
        pump();
        return this;
    }

    /**
     * An app screen with the location and storage permissions granted, created and started as the lifecycle manager
     * sees it, so that the manager binds the engine service and hands the context on.
     */
    public BaseActivity startScreen() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).get();
        NavKitLifecycleManager.getInstance().onActivityCreated(activity, null);
        NavKitLifecycleManager.getInstance().onActivityStarted(activity);
        pump();
        return activity;
    }

    /** Delivers what each side sent and runs the main looper, until both are quiet. */
    public void pump() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (true) {
            if (wire != null) {
                wire[0].pump();
            }
            if (looper.isIdle()) {
                return;
            }
            looper.idle();
        }
    }

    /** Pumps until the condition holds, while the app's background threads work (at most 10 s). */
    public void pumpUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            pump();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs a call that blocks for the engine's answers on a worker thread, as the app's search threads do. */
    public <T> T offMain(Callable<T> call) throws Exception {
        Future<T> result = Executors.newSingleThreadExecutor().submit(call);
        pumpUntil(result::isDone);
        return result.get();
    }

    /** A message that the engine sends to the app. */
    public interface Message {
        void send() throws Exception;
    }

    /** Sends an engine message, as the engine does on its own (its proxies declare the channel's failures). */
    public static void send(Message message) {
        try {
            message.send();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public ReferenceReflectionContext getReferenceReflectionContext() {
        return this;
    }

    @Override
    public NavKitLifecycleMonitor getNavKitLifecycleMonitor() {
        return monitor;
    }

    @Override
    public NavKitManager getNavKitManager() {
        return navKitManager;
    }

    @Override
    public ReflectionInteraction getReflectionInteraction() {
        return interaction;
    }

    @Override
    public ReflectionListenerRegistry getReflectionListenerRegistry() {
        return registry;
    }

    @Override
    public void onDestroy() {
        navKitManager.disconnect();
    }

    /** The engine's lifeline service: bound a moment after connect. */
    private static class Lifeline extends BaseConnector<Object> {
        boolean connected;

        @Override
        public void connect() {
            new Handler(Looper.getMainLooper()).post(() -> {
                connected = true;
                informListeners();
            });
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public Object getConnectionObject() {
            return null;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }
    }

    /** The reflection link, authenticated as ReflectionConnector's is. */
    private class Link extends BaseConnector<ReflectionFramework> implements AuthenticationCallback {
        ReflectionFramework app;
        boolean connected;

        @Override
        public void connect() {
            app = EngineClientTest.framework(this);
            wire = LoopbackChannel.connect(app, engine);
        }

        @Override
        public void disconnect() {
            wire[0].drop();
            app.term();
            connected = false;
        }

        @Override
        public ReflectionFramework getConnectionObject() {
            return app;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public void onAuthenticationComplete() {
            connected = true;
            informListeners();
        }

        @Override
        public void onAuthenticationLost() {
            if (connected) {
                connected = false;
                informListeners();
            }
        }
    }
}
