/*
 * Relays lifecycle callbacks from the peer to the registered iNavKitLifecycleMale listeners.
 * Heartbeat goes to every listener. Report goes only to the listener found by its request id and
 * is dropped when there is none. No state is kept, so onClearCache has nothing to reset, and
 * onRegisterInterface registers the iNavKitLifecycleFemale proxy class on the male side.
 */
package com.obsatro.reflectioncontext.registry;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iNavKitLifecycle.iNavKitLifecycleFemale;
import com.obsatro.reflection2.iNavKitLifecycle.iNavKitLifecycleFemaleProxy;
import com.obsatro.reflection2.iNavKitLifecycle.iNavKitLifecycleMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

public class ProxyNavKitLifecycleMale
        extends AbstractProxyReflectionHandler<iNavKitLifecycleFemale>
        implements iNavKitLifecycleMale {
    private static final String TAG = ProxyNavKitLifecycleMale.class.getSimpleName();

    protected ProxyNavKitLifecycleMale(ReflectionFramework reflectionFramework, DecoratorFactory decoratorFactory) {
        super(reflectionFramework, decoratorFactory, TAG);
    }

    @Override
    public void Heartbeat(short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Each listener gets the same status; if one listener throws, the loop stops and the
        // exception reaches the caller, so later listeners miss this heartbeat.
        for (final ReflectionListener element : this.getAllListeners()) {
            ((iNavKitLifecycleMale) element).Heartbeat(status);
        }
    }

    @Override
    public void Report(long requestId, short jsonNavKitLifecycle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        final iNavKitLifecycleMale listenerOfRequest = (iNavKitLifecycleMale) getListenerById(requestId);

        // A report for an unknown request id is dropped without logging.
        if (null != listenerOfRequest) {
            listenerOfRequest.Report(requestId, jsonNavKitLifecycle);
        }
    }

    @Override
    protected void onClearCache() {
        // Empty on purpose !
    }

    @Override
    protected boolean onIsTargetReflectionHandler(ReflectionListener aListener) {
        // The casts in Heartbeat and Report rely on listeners passing this check.
        return (aListener instanceof iNavKitLifecycleMale);
    }

    @Override
    protected void onRegisterInterface(ReflectionFramework reflectionFramework, ReflectionHandler targetReflectionHandler) {
        reflectionFramework.registerInterface(iNavKitLifecycleFemale.__INTERFACE_ID, ReflectionFramework.INTERFACE_SIDE_MALE, iNavKitLifecycleFemaleProxy.class, targetReflectionHandler);
    }
}
