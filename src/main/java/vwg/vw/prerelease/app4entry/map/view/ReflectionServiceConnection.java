/*
 * Bridges an Android bound-service connection to the app's reflection context. On connect it takes
 * the context out of the expected binder type and seeds the shared ReflectionContextSource from
 * the service locator if that source is not ready yet. It then notifies the listener. On
 * disconnect it drops the context and notifies the listener, so getReflectionContext returns null
 * both before a connection and after a disconnect.
 */
package vwg.vw.prerelease.app4entry.map.view;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obsatro.android.sdk.reflectioncontextservice.ReferenceReflectionContextServiceBinder;
import com.obsatro.reflectioncontext.ReferenceReflectionContext;

import vwg.vw.prerelease.app4entry.control.ReflectionContextSource;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;

public class ReflectionServiceConnection implements ServiceConnection {

    public interface ConnectionListener {

        public void onConnected();

        public void onDisconnected();
    }

    private ConnectionListener listener;

    private ReferenceReflectionContext reflectionContext;

    public ReflectionServiceConnection(ConnectionListener listener) {
        this.listener = listener;
    }

    public ReferenceReflectionContext getReflectionContext() {
        return reflectionContext;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // A binder of any other type is ignored entirely: no context is stored and the listener is
        // not called.
        if (iBinder instanceof ReferenceReflectionContextServiceBinder) {
            reflectionContext = ((ReferenceReflectionContextServiceBinder) iBinder).getReferenceReflectionContext();

            ReflectionContextSource rcs = ServiceLocator.get(ReflectionContextSource.class);
            // The source is seeded from the connection held by NavKitLifecycleManager, not from
            // this instance's own field, and this happens before the null check below.
            if (!rcs.isReady()) {
                rcs.setReflectionContext(NavKitLifecycleManager.getInstance().getConnection().getReflectionContext());
            }

            // A null context from the binder suppresses onConnected, although the source may
            // already have been seeded above.
            if (reflectionContext == null) {
                return;
            }

            if (listener != null) {
                listener.onConnected();
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        reflectionContext = null;
        if (listener != null) {
            listener.onDisconnected();
        }
    }
}
