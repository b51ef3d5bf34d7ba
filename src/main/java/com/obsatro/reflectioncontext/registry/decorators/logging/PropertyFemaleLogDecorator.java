/*
 * Wraps an iPropertyFemale handler so that each property request is logged and then forwarded with
 * the same arguments to the peer. The requests are listing components, listing one component's
 * properties, or reading one property. The peer is given to the base class as a ReflectionHandler
 * under Direction.TO_NAVKIT and the interface name "iProperty". No argument is converted for
 * logging, so components and property keys appear as their numeric values.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iProperty.iPropertyFemale;

public class PropertyFemaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iPropertyFemale {

    private final iPropertyFemale peer;

    public PropertyFemaleLogDecorator(final ReflectionFramework framework, final String name,
            final iPropertyFemale peer) {
        // The peer must also implement ReflectionHandler, because the constructor casts it for the
        // base class.
        super(framework, (ReflectionHandler) peer, Direction.TO_NAVKIT, "iProperty", name);
        this.peer = peer;
    }

    @Override
    public void GetComponents() throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("GetComponents");

        this.peer.GetComponents();
    }

    @Override
    public void GetProperties(final short aComponent) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("GetProperties(aComponent= ", aComponent,
                ")");

        this.peer.GetProperties(aComponent);
    }

    @Override
    public void GetProperty(final short aComponent, final int aProperty) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("GetProperty(aComponent=", aComponent,
                ", aProperty=", aProperty,
                ")");

        this.peer.GetProperty(aComponent, aProperty);
    }
}
