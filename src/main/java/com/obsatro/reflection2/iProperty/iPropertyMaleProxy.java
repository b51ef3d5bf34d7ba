package com.obsatro.reflection2.iProperty;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionBufferIn;
import com.obsatro.reflection2.ReflectionBufferOut;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionInactiveInterfaceException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.ReflectionOutOfDataException;
import com.obsatro.reflection2.ReflectionProxyHandler;
import com.obsatro.reflection2.ReflectionUnknownFunctionException;

public final class iPropertyMaleProxy extends ReflectionProxyHandler implements iPropertyMale {

    /**
     * Female version accessible through bridging.
     */
    private iPropertyFemale femalePeer = null;

    /**
     * Shared by all outgoing calls and reset at the start of each, so calls on one proxy must not
     * overlap.
     */
    private ReflectionBufferOut outBuffer = null;

    /**
     * Constructor.
     * @param aFw The reference to ReflectionFramework instance
     */
    public iPropertyMaleProxy(ReflectionFramework aFw) {
        super(aFw);
        this.outBuffer = new ReflectionBufferOut();
    }

    /** Marshalling helper; do not use directly. */
    private static void writePair(ReflectionBufferOut buf, TiPropertyKeyValuePair par)
            throws ReflectionBadParameterException,ReflectionMarshalFailureException {
        // Both the pair and its value are checked before anything depends on them, but the key is
        // written first, so a null value leaves a partly written message that is never posted.
        if ((par == null)) {
            throw new ReflectionBadParameterException();
        }
        buf.writeUint16(par.key);
        TiPropertyValue val = par.value;
        if ((val == null)) {
            throw new ReflectionBadParameterException();
        }
        buf.writeUint8(val.discriminator);
        // A Nil value is sent as its discriminator alone, with no payload; the receiver reads
        // nothing more for it.
        switch (val.discriminator) {
        case iProperty.TiPropertyDataType.EiPropertyDataTypeNil:
            break;
        case iProperty.TiPropertyDataType.EiPropertyDataTypeNumber:
            buf.writeInt32(val.getEiPropertyDataTypeNumber());
            break;
        case iProperty.TiPropertyDataType.EiPropertyDataTypeString:
            buf.writeUtf8String(val.getEiPropertyDataTypeString(), iProperty.KiPropertyMaxStringLength);
            break;
        // An unknown discriminator is sent without payload here, while the receiver rejects it
        // with a marshal failure.
        default:
            break;
        }
    }

    /**
     * Property components retrieval.
     * 
     * param @components returned component identifiers.
     */
    public final void Components(final short[] components) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // generate data into buffer
        final int fId = 4;
        outBuffer.resetPosition();
        outBuffer.writeUint16(iPropertyMale.__INTERFACE_ID);
        outBuffer.writeUint8(fId);
        // marshal
        if ((components == null)) {
            throw new ReflectionBadParameterException();
        }
        // At most 255 entries so the count fits in the single uint8 length byte.
        if (components.length > iPropertyMale.KiPropertyMaxComponents) {
            throw new ReflectionBadParameterException();
        }
        outBuffer.writeUint8(components.length);
        for (int i = 0; i < components.length; i++) {
            outBuffer.writeUint8(components[i]);
        }
        // send marshaled data through framework
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * All Property values retrieval.
     * 
     * param @properties returned properties
     */
    public final void Properties(final short component, final TiPropertyKeyValuePair[] properties) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // generate data into buffer
        final int fId = 5;
        outBuffer.resetPosition();
        outBuffer.writeUint16(iPropertyMale.__INTERFACE_ID);
        outBuffer.writeUint8(fId);
        outBuffer.writeUint8(component);
        // marshal
        if ((properties == null)) {
            throw new ReflectionBadParameterException();
        }
        // The 255 limit keeps the count within one uint8 byte, matching what readPairs accepts.
        if (properties.length > iPropertyMale.KiPropertyMaxPropertyValues) {
            throw new ReflectionBadParameterException();
        }
        outBuffer.writeUint8(properties.length);
        for (int i = 0; i < properties.length; i++) {
            writePair(outBuffer, properties[i]);
        }
        // send marshaled data through framework
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Individual Property value retrieval.
     * 
     * param @data returned property
     */
    public final void Property(final short component, final TiPropertyKeyValuePair data) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // generate data into buffer
        final int fId = 6;
        outBuffer.resetPosition();
        outBuffer.writeUint16(iPropertyMale.__INTERFACE_ID);
        outBuffer.writeUint8(fId);
        outBuffer.writeUint8(component);
        writePair(outBuffer, data);
        // send marshaled data through framework
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * This API method is designed for module internal usage.
     * It's used during Male&lt;-&gt;Female bridging procedure done by Reflection
     * framework.
     * param @otherHandler - pointer to the Female side of the newly created communication bridge
     */
    public final void __bindPeer(final ReflectionHandler otherHandler) {
        // The cast fails with ClassCastException if the framework binds anything other than an
        // iPropertyFemale.
        femalePeer = (iPropertyFemale)otherHandler;
    }

    /**
     * This API method is intended to handle all Male&lt;-&gt;Female incoming messages.
     * It's used by Reflection framework.
     * param @buf - the reference to incoming marshalled data.
     */
    public final int __handleMessage(ReflectionBufferIn buf, long unixTime)
            throws ReflectionChannelFailureException, ReflectionInactiveInterfaceException,
                   ReflectionMarshalFailureException,
                   ReflectionOutOfDataException, ReflectionUnknownFunctionException  {
        // verify if Female Peer exists
        if (femalePeer == null) {
            throw new ReflectionInactiveInterfaceException("iProperty is inactive");
        }
        // get function id
        final short fId = buf.readUint8();
        // Handles the requests 1 to 3 sent by iPropertyFemaleProxy; the replies 4 to 6 go the
        // other way and count as unknown here.
        switch (fId) {
        case 1: // GetComponents
            // invoke new function with received parameters
            femalePeer.GetComponents();
            break;
        case 2: // GetProperties
            {
                short component = buf.readUint8();
                // invoke new function with received parameters
                femalePeer.GetProperties(component);
            }
            break;
        case 3: // GetProperty
            {
                short component = buf.readUint8();
                int key = buf.readUint16();
                // invoke new function with received parameters
                femalePeer.GetProperty(component, key);
            }
            break;
        default:
            throw new ReflectionUnknownFunctionException();
        }
        // Reports how far this message was read so the framework can find the next one.
        return buf.bytesConsumed();
    }
}
