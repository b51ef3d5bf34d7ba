/*
 * Starts and stops the SPP proxy service, and turns its local broadcasts into a state held here.
 * start and release block the calling thread on this object's monitor until onReceive, running on
 * another thread, reports the expected state. A successful stop() call, which registers the
 * receiver and launches the service, must come before any broadcast can arrive. While a caller is
 * waiting, broadcasts wake only that caller; failures are recorded in lastException for it to
 * rethrow. When nobody is waiting, the same events go to the registered listeners instead.
 */
package vwg.vw.prerelease.app4entry.platformglue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.volkswagen.mapsandmore.R;
import de.tellero.viwi.proxy.ProxyService;

import java.util.HashSet;
import java.util.Set;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.core.AppException.ErrorCode;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.PlaybackControl;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;

/**
 * Controls the SPP proxy service and tracks its state via local broadcasts.
 */

public class SppProxyServerControllerImpl extends BroadcastReceiver implements PlaybackControl {

    private static final String logTag = PlaybackControl.class.getSimpleName();

    /**
     * A set, so adding the same listener twice leads to only one callback per event.
     */
    private final Set<Listener> listeners = new HashSet<>();

    private Context context;

    /**
     * Current proxy state; it changes under this object's lock in handleStateChange and
     * resetState.
     */
    private ControlState state = ControlState.STOPPED;
    /**
     * The state a blocked caller expects; a stopped broadcast while this is STARTED counts as a
     * start failure.
     */
    private ControlState stateToWaitFor;

    /**
     * Loop condition for waitForState; only notifyWaiters clears it, which is what releases a
     * blocked caller.
     */
    private boolean waiting;

    /**
     * Failure recorded for a waiting start() to rethrow; resetState clears it.
     */
    private AppException lastException;

    private final AppSettings service = ServiceLocator.get(AppSettings.class);

    private Intent proxyIntent;

    /**
     * Creates new instance of SPP proxy controller
     *
     * @param context the context
     */
    public SppProxyServerControllerImpl(Context context) {
        this.context = context;
        resetState();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addListener(final Listener listener) {
        listeners.add(listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void start() {
        // A second start while already running does nothing, so the service is not launched twice.
        if (state == ControlState.STARTED) {
            return;
        }

        try {
            // stop() registers the receiver and launches the service before the wait. wait()
            // inside waitForState releases the lock, which lets the broadcast handler update state
            // and wake this thread.
            stop();
            waitForState(ControlState.STARTED);

            // otherwise we are running...
            throwLastException();
        } catch (Exception e) {
            // Any failure returns the controller to STOPPED with no stored exception before the
            // error reaches the caller.
            resetState();
            throw e;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void release() {
        // Returns at once if already stopped. Otherwise the service is stopped and its stopped
        // broadcast awaited before the receiver is unregistered.
        if (state == ControlState.STOPPED) {
            return;
        }

        final String msg = "Stopping SPP proxy server... thread: " + Thread.currentThread().getId();
        try {
            // Stops the service through the intent saved by the last launch.
            stopProxyService();
            waitForState(ControlState.STOPPED);
            unregisterStateReceiver();
        } catch (Exception e) {
            // Errors during shutdown are not passed on; the finally block still resets the state
            // to STOPPED.
            final String errorMsg = "stopProxy error: " + e;
        } finally {
            resetState();
        }
    }

    /**
     * {@inheritDoc}
     *
     * Registers for proxy state broadcasts and starts the SPP proxy service.
     */
    @Override
    public void stop() {
        registerStateReceiver();

        final String msg = "Creating proxy server from thread: " + Thread.currentThread().getId();

        startProxyService();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeListener(final Listener listener) {
        listeners.remove(listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ControlState getState() {
        return state;
    }

    /**
     * Callers hold this object's lock when calling, so the field is only written under the
     * monitor.
     */
    private void setLastException(AppException e) {
        final String msg = "Setting last exception: " + e;
        this.lastException = e;
    }

    private void resetState() {
        state = ControlState.STOPPED;
        lastException = null;
    }

    private void registerStateReceiver() {
        IntentFilter filter = buildIntentFilter();

        // Registration goes through LocalBroadcastManager, so only broadcasts sent inside this app
        // are received.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.registerReceiver(this, filter);
    }

    /**
     * Listens for the three actions that onReceive handles: started, stopped, and Bluetooth not
     * enabled.
     */
    private IntentFilter buildIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("de.tellero.viwi.proxy.started");
        filter.addAction("de.tellero.viwi.proxy.stopped");
        filter.addAction("de.tellero.viwi.proxy.bt.not.enabled");

        return filter;
    }

    private void unregisterStateReceiver() {
        // Unregisters the receiver from the same LocalBroadcastManager used for registration.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    private void startProxyService() {
        // The intent is stored so that stopProxyService can later stop the same service; the two
        // extras pass display strings from the app's resources.
        proxyIntent = new Intent(context, ProxyService.class);
        proxyIntent.putExtra("de.tellero.viwi.proxy.title", context.getString(R.string.APP_DISPLAY_NAME));
        proxyIntent.putExtra("de.tellero.viwi.proxy.text", context.getString(R.string.NOTIFICATION_KILL_SWITCH_BODY));
        // From API level 26 the service is started with startForegroundService; on earlier
        // releases a plain startService is used.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(proxyIntent);
        } else {
            context.startService(proxyIntent);
        }
    }

    private void stopProxyService() {
        context.stopService(proxyIntent);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String msg = "onReceive action: " + intent.getAction();

        ControlState newState;
        // Started and stopped broadcasts go through handleStateChange; Bluetooth-not-enabled is
        // treated as a failure, and any other action is ignored.
        if (intent.getAction().equals("de.tellero.viwi.proxy.started")) {
            newState = ControlState.STARTED;
        } else if (intent.getAction().equals("de.tellero.viwi.proxy.stopped")) {
            newState = ControlState.STOPPED;
        } else if (intent.getAction().equals("de.tellero.viwi.proxy.bt.not.enabled")) {
            notifyFailure(new AppException(ErrorCode.BT_NOT_ENABLED));
            return;
        } else {
            return;
        }

        handleStateChange(newState);
    }

    /**
     * Turns a stopped broadcast that arrives while start() is waiting into an
     * SPP_PROXY_SERVER_ERROR, which start() then throws.
     */
    private void failIfStarting() {
        if (stateToWaitFor == ControlState.STARTED) {
            setLastException(new AppException(ErrorCode.SPP_PROXY_SERVER_ERROR));
        }
    }

    /**
     * Under the lock, resets the state to STOPPED, stores the error and wakes any waiter. Only
     * when no caller was waiting are listeners told through onError, and that happens outside the
     * lock.
     */
    private void notifyFailure(final AppException exception) {
        synchronized (this) {
            resetState();
            setLastException(exception);
            boolean notify_waiters = notifyWaiters();
            if (notify_waiters)
                return;
        }
        // nobody was waiting, so notify listeners directly
        for (final Listener listener : listeners) {
            listener.onError(exception);
        }
    }

    /**
     * Returns true only if a caller was blocked; it clears the wait flags and calls notifyAll so
     * that the waiting thread rechecks its loop.
     */
    private boolean notifyWaiters() {
        synchronized (this) {
            final String msg = String.format("Stop waiting for proxy server state change - wasWaiting:%b ", stateToWaitFor);
            if (waiting) {
                waiting = false;
                stateToWaitFor = null;
                notifyAll();
                return true;
            }
            return false;
        }
    }

    /**
     * Loops on the waiting flag instead of returning after a single wait, so a spurious wakeup
     * does not end the wait early. On interrupt it sets the interrupt flag again and returns.
     */
    private void waitForState(final ControlState newState) {
        final String msg = "Wait for proxy server state change - stateToWaitFor: " + newState;
        synchronized (this) {
            stateToWaitFor = newState;
            waiting = true;
            while (waiting) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    private synchronized void throwLastException() {
        if (lastException != null) {
            throw lastException;
        }
    }

    /**
     * Example: start() waits for STARTED and a started broadcast arrives, so state becomes
     * STARTED, notifyWaiters returns true, start() resumes, and listeners are skipped. Without a
     * waiter, listeners receive onStateChanged outside the lock.
     */
    private void handleStateChange(final ControlState newState) {
        synchronized (this) {
            final String transitionMsg = String.format("Handle proxy state changed %s - currentState:%s stateToWaitFor:%s",
                    newState, state, stateToWaitFor);
            state = newState;
            if (newState == ControlState.STOPPED) {
                failIfStarting();
            }

            boolean notifyListeners = notifyWaiters();
            if (notifyListeners) {
                return; // a waiting caller was woken up, listeners are not notified
            }
        }
        for (final Listener listener : listeners) {
            listener.onStateChanged(newState);
        }
    }
}
