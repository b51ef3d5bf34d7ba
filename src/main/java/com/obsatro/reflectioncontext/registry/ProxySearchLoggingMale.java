package com.obsatro.reflectioncontext.registry;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iSearchLogging.iSearchLoggingFemale;
import com.obsatro.reflection2.iSearchLogging.iSearchLoggingFemaleProxy;
import com.obsatro.reflection2.iSearchLogging.iSearchLoggingMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

/**
 * This class is a proxy handler between the ReflectionFramework and the different implementation
 * specific Implementers of the Male SearchLogging interface. This class is highly based on the interface
 * definition. Therefore calls received by this class are directed to the equivalent registered
 * SearchLoggingMale classes.
 */
public class ProxySearchLoggingMale extends AbstractProxyReflectionHandler<iSearchLoggingFemale> implements iSearchLoggingMale{

    private static final String TAG = ProxySearchLoggingMale.class.getSimpleName();

    protected ProxySearchLoggingMale(ReflectionFramework framework, DecoratorFactory decoratorFactory) {
        super(framework, decoratorFactory, TAG);
    }

    @Override
    public void Result(int pID, short pResult) throws
            ReflectionChannelFailureException, ReflectionMarshalFailureException{

        // A result is delivered only to the listener registered under pID; unmatched ids are
        // dropped.
        iSearchLoggingMale search = (iSearchLoggingMale) getListenerById(pID);
        if (search != null) {
            search.Result(pID, pResult);
        }
    }

    /**
     * Empty because this proxy caches nothing to replay.
     */
    @Override
    protected void onClearCache() {

    }

    @Override
    protected boolean onIsTargetReflectionHandler(ReflectionListener listener) {
        // Only iSearchLoggingMale listeners are handled by this proxy.
        return listener instanceof iSearchLoggingMale;
    }

    @Override
    protected void onRegisterInterface(ReflectionFramework framework, ReflectionHandler handler) {
        // Registers this handler for interface id 146.
        framework.registerInterface(iSearchLoggingFemale.__INTERFACE_ID, ReflectionFramework.INTERFACE_SIDE_MALE, iSearchLoggingFemaleProxy.class, handler);
    }
}
