/*
 * Logs the replies an iPropertyMale handler receives and then passes each reply unchanged to the
 * wrapped peer. A reply is either the component list, all properties of one component, or a single
 * property. The peer is given to the base class as a ReflectionHandler with Direction.FROM_NAVKIT
 * and the interface name "iProperty". Array and key/value payloads become text before logging: the
 * component list through Arrays.toString and property pairs through PropertyConversion.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iProperty.iProperty;
import com.obsatro.reflection2.iProperty.iPropertyMale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.PropertyConversion;

import java.util.Arrays;

public class PropertyMaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iPropertyMale {

    private final iPropertyMale peer;

    public PropertyMaleLogDecorator(final ReflectionFramework framework, final String name,
            final iPropertyMale peer) {
        super(framework, (ReflectionHandler) peer, Direction.FROM_NAVKIT, "iProperty", name);
        this.peer = peer;
    }

    @Override
    public void Components(final short[] aComponentList) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Arrays.toString renders a null array as "null" and an empty one as "[]"; for example,
        // components 1 and 3 log as "[1, 3]". The same array object is forwarded afterwards.
        log("Components(aComponentList=", Arrays.toString(aComponentList),
                ")");

        this.peer.Components(aComponentList);
    }

    @Override
    public void Properties(final short aComponent, final iProperty.TiPropertyKeyValuePair[] aProperty) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The whole pair array is rendered in one call to PropertyConversion, whereas Property
        // below uses the single-pair variant.
        log("Properties(aComponent=", aComponent,
                ", aProperty=", PropertyConversion.propertyKeyValuePairsToString(aProperty),
                ")");

        this.peer.Properties(aComponent, aProperty);
    }

    @Override
    public void Property(final short aComponent, final iProperty.TiPropertyKeyValuePair aPair) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("Property(aComponent=", aComponent,
                ", aPair=", PropertyConversion.propertyKeyValuePairToString(aPair),
                ")");

        this.peer.Property(aComponent, aPair);
    }
}
