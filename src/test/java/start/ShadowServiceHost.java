/*
 * Shadows the context so that starting, stopping, binding and unbinding services drive real
 * service instances. Each resolved component gets a Running record in running, and each bound
 * connection maps to its record in bindings. Start and bind create the record at once, while the
 * service's own callbacks are posted to the main looper and run in the order posted. A record
 * leaves running as soon as it is neither started nor bound, with its onDestroy posted after, so a
 * later start or bind creates a new instance. reset and endProcesses empty both maps.
 */
package start;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Android's part in running services, which Robolectric leaves out: a service that is started is created and gets
 * onStartCommand; a bind is handed what the service's own onBind returns (once per intent, as Android keeps it); an
 * unbind tells the connection nothing (only the death of the service's process would). A service that is neither
 * started nor bound is destroyed. The service's callbacks run on the main thread, as Android posts them. A service the
 * package manager doesn't know can't be started or bound, unless the test gave the binder itself
 * ({@code ShadowApplication.setComponentNameAndServiceForBindService}). Robolectric's records of the calls stay.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowServiceHost extends ShadowContextImpl {

    /** A service that is started or bound: its instance once created, its binders by intent, its connections. */
    static class Running {
        final ComponentName name;
        /**
         * Null until the first posted start or bind callback runs.
         */
        Service service;
        boolean started;
        /**
         * Counts starts, so onStartCommand gets 1, 2, 3 and so on for the same record.
         */
        int lastStartId;
        /**
         * Keyed by FilterComparison, which ignores extras, so intents that differ only in extras
         * share one binder.
         */
        final Map<Intent.FilterComparison, IBinder> binders = new HashMap<>();
        final Set<ServiceConnection> connections = new HashSet<>();

        Running(ComponentName name) {
            this.name = name;
        }

        Service create(Intent intent) {
            if (service == null) {
                service = (Service) Shadow.newInstanceOf(name.getClassName());
                // attached as Robolectric attaches a service; created here, not through the controller, which would run
                // the main looper's next callbacks before this one ends
                ServiceController.of(service, intent);
                service.onCreate();
            }
            return service;
        }

        IBinder bind(Intent intent) {
            Intent.FilterComparison key = new Intent.FilterComparison(intent);
            // The check is containsKey rather than a null check, so a null returned by onBind is
            // remembered and onBind isn't called again for that intent.
            if (!binders.containsKey(key)) binders.put(key, create(intent).onBind(intent));
            return binders.get(key);
        }
    }

    private static final Map<ComponentName, Running> running = new HashMap<>();
    private static final Map<ServiceConnection, Running> bindings = new HashMap<>();

    @Resetter
    public static void reset() {
        ShadowContextImpl.reset();
        running.clear();
        bindings.clear();
    }

    /** Robolectric's startForegroundService comes here too. */
    @Implementation
    protected ComponentName startService(Intent intent) {
        // Robolectric records the call first. The return value comes from this host's own
        // resolution and is null when no service is installed.
        super.startService(intent);
        return start(intent);
    }

    @Implementation
    protected boolean stopService(Intent intent) {
        super.stopService(intent);
        ComponentName name = resolve(intent);
        // False when the intent resolves to nothing, when the service isn't running, or when it
        // was only bound.
        return name != null && stop(running.get(name));
    }

    @Implementation
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        // Left entirely to Robolectric, with no Running record, when the test supplied the binder.
        if (given(intent)) return super.bindService(intent, connection, flags);
        ComponentName name = resolve(intent);
        if (name == null) return false;
        // Binding creates the record, so a bound service stays alive until its last connection
        // unbinds, even if it was never started.
        Running service = running.computeIfAbsent(name, Running::new);
        // Android tells a connection that is bound again nothing new
        if (!service.connections.add(connection)) return true;
        bindings.put(connection, service);
        post(() -> {
            // Does nothing if the connection was unbound before the main looper ran this callback.
            if (bindings.get(connection) != service) return;
            IBinder binder = service.bind(intent);
            if (binder != null) connection.onServiceConnected(name, binder);
            else connection.onNullBinding(name);
        });
        return true;
    }

    @Implementation
    protected void unbindService(ServiceConnection connection) {
        super.unbindService(connection);
        Running service = bindings.remove(connection);
        if (service == null) return;
        service.connections.remove(connection);
        // While other connections keep the service bound, onUnbind and the destroy check wait for
        // the last one.
        if (!service.connections.isEmpty()) return;
        // onUnbind is posted once for each distinct intent that was bound. destroyIfIdle then
        // posts onDestroy after it, unless the service is still started.
        post(() -> service.binders.keySet().forEach(intent -> service.service.onUnbind(intent.getIntent())));
        destroyIfIdle(service);
    }

    /**
     * The processes end with the test: their services are destroyed and forgotten, so that the next test's app starts
     * with none (Robolectric calls no resetter of a shadow that is registered by name).
     */
    static void endProcesses() {
        // Copied before clearing; each onDestroy runs at once rather than being posted.
        List<Running> ended = new ArrayList<>(running.values());
        running.clear();
        bindings.clear();
        for (Running service : ended) {
            if (service.service != null) service.service.onDestroy();
        }
    }

    /** Service.stopSelf: the service stops as a stopService for it does. */
    static void stopSelf(Service service) {
        // Matched by instance identity. A service no longer in running, such as one already
        // destroyed, stops nothing.
        for (Running each : running.values()) {
            if (each.service == service) {
                stop(each);
                return;
            }
        }
    }

    private static ComponentName start(Intent intent) {
        ComponentName name = resolve(intent);
        if (name == null) return null;
        Running service = running.computeIfAbsent(name, Running::new);
        service.started = true;
        // Taken now rather than in the callback, so two starts before the looper runs get ids 1
        // and 2.
        int startId = ++service.lastStartId;
        // Calling create inside the callback makes the first start run onCreate just before
        // onStartCommand, both on the main thread.
        post(() -> service.create(intent).onStartCommand(intent, 0, startId));
        return name;
    }

    private static boolean stop(Running service) {
        // Stopping a service that was never started, or was already stopped, returns false and
        // changes nothing.
        if (service == null || !service.started) return false;
        service.started = false;
        destroyIfIdle(service);
        return true;
    }

    private static void destroyIfIdle(Running service) {
        if (service.started || !service.connections.isEmpty()) return;
        // Removed at once, so any later start or bind makes a new record and instance while this
        // one's onDestroy is still queued.
        running.remove(service.name);
        post(() -> {
            if (service.service != null) service.service.onDestroy();
        });
    }

    /** The service that the intent names, as the package manager resolves it; null when none is installed. */
    private static ComponentName resolve(Intent intent) {
        // Resolves against the installed package's service declarations. An intent that matches
        // none gives null, and start and bind then refuse it.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        return info == null ? null : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }

    /** Whether the test gave the binder for this intent itself. */
    private static boolean given(Intent intent) {
        ShadowInstrumentation instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        // Reads Robolectric's internal record for the intent by reflection; either a component
        // name or a binder set by the test counts as given.
        Object given = ReflectionHelpers.callInstanceMethod(instrumentation, "getServiceConnectionDataWrapper",
                ClassParameter.from(Intent.class, intent));
        return ReflectionHelpers.getField(given, "componentNameForBindService") != null
                || ReflectionHelpers.getField(given, "binderForBindService") != null;
    }

    private static void post(Runnable callback) {
        // A new Handler each time, but all on the main looper, so callbacks run in the order
        // posted once the looper runs.
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
