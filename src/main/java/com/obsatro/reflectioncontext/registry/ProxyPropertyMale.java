/*
 * Fans out property callbacks from the peer to all registered listeners without caching anything.
 * Components, Properties and Property each pass their arguments unchanged, including the id, to
 * every listener. No listener is singled out by id, and listeners added later get no replay.
 */
package com.obsatro.reflectioncontext.registry;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iProperty.iProperty;
import com.obsatro.reflection2.iProperty.iPropertyFemale;
import com.obsatro.reflection2.iProperty.iPropertyFemaleProxy;
import com.obsatro.reflection2.iProperty.iPropertyMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

public class ProxyPropertyMale extends AbstractProxyReflectionHandler<iPropertyFemale> implements iPropertyMale {

    private static final String TAG = ProxyPropertyMale.class.getSimpleName();

    ProxyPropertyMale(final ReflectionFramework reflectionFramework, final DecoratorFactory factory) {
        super(reflectionFramework, factory, TAG);
    }

    /**
     * Listeners are called in the order getAllListeners returns them. An exception from one
     * listener propagates out, and the remaining listeners are not called.
     */
    @Override
    public void Components(final short[] iReqComponentSequence) throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // broadcast to all
        for (final ReflectionListener l : getAllListeners()) {
            ((iPropertyMale) l).Components(iReqComponentSequence);
        }
    }

    /**
     * Every listener receives the same properties array reference, so a listener that changes its
     * contents affects the listeners after it.
     */
    @Override
    public void Properties(final short id, final iProperty.TiPropertyKeyValuePair[] properties)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        // broadcast to all
        for (final ReflectionListener l : getAllListeners()) {
            ((iPropertyMale) l).Properties(id, properties);
        }
    }

    @Override
    public void Property(final short id, final iProperty.TiPropertyKeyValuePair property)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        // broadcast to all
        for (final ReflectionListener l : getAllListeners()) {
            ((iPropertyMale) l).Property(id, property);
        }
    }

    /**
     * No state is kept, so there is nothing to clear.
     */
    @Override
    protected void onClearCache() {
    }

    @Override
    protected boolean onIsTargetReflectionHandler(final ReflectionListener reflectionListener) {
        return reflectionListener instanceof iProperty;
    }

    @Override
    protected void onRegisterInterface(final ReflectionFramework reflectionFramework,
            final ReflectionHandler reflectionHandler) {
        // Binds the given handler to the female interface id on the male side, using the female
        // proxy class.
        reflectionFramework
                .registerInterface(iPropertyFemale.__INTERFACE_ID, ReflectionFramework.INTERFACE_SIDE_MALE,
                        iPropertyFemaleProxy.class,
                        reflectionHandler);
    }

}
