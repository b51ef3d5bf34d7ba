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

public final class iPropertyFemaleProxy extends ReflectionProxyHandler implements iPropertyFemale {

    /**
     * Male version accessible through bridging.
     */
    private iPropertyMale malePeer = null;

    /**
     * One buffer is reused by every call and reset at the start of each, so calls on one proxy
     * must not overlap.
     */
    private ReflectionBufferOut outBuffer = null;

    /**
     * Constructor.
     * @param aFw The reference to ReflectionFramework instance
     */
    public iPropertyFemaleProxy(ReflectionFramework aFw) {
        super(aFw);
        this.outBuffer = new ReflectionBufferOut();
    }

    /** Unmarshalling helper; do not use directly. */
    private static short[] readComponents(ReflectionBufferIn buf)
            throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        short[] res;
        short length = buf.readUint8();
        // A uint8 length can be at most 255, so with the limit at 255 this check never fires, but
        // it keeps the limit enforced if either changes.
        if (length > iPropertyFemale.KiPropertyMaxComponents) {
            throw new ReflectionMarshalFailureException();
        }
        res = new short[length];
        for (int i = 0; i < length; i++) {
            res[i] = buf.readUint8();
        }
        return res;
    }

    /** Unmarshalling helper; do not use directly. */
    private static TiPropertyKeyValuePair[] readPairs(ReflectionBufferIn buf)
            throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        TiPropertyKeyValuePair[] res;
        short length = buf.readUint8();
        // Same bound as the component list; the length is read before any pair, so a bad count
        // fails before allocation.
        if (length > iPropertyFemale.KiPropertyMaxPropertyValues) {
            throw new ReflectionMarshalFailureException();
        }
        res = new TiPropertyKeyValuePair[length];
        for (int i = 0; i < length; i++) {
            res[i] = readPair(buf);
        }
        return res;
    }

    /** Unmarshalling helper; do not use directly. */
    private static TiPropertyKeyValuePair readPair(ReflectionBufferIn buf)
            throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        TiPropertyKeyValuePair res = null;
        // The key is read as an unsigned 16-bit value into an int, giving 0 to 65535.
        int key = buf.readUint16();
        TiPropertyValue val = null;
        short discm = buf.readUint8();
        switch (discm) {
        case iProperty.TiPropertyDataType.EiPropertyDataTypeNil:
            val = iProperty.TiPropertyValue.EiPropertyDataTypeNil();
            break;
        case iProperty.TiPropertyDataType.EiPropertyDataTypeNumber:
            val = iProperty.TiPropertyValue.EiPropertyDataTypeNumber(buf.readInt32());
            break;
        case iProperty.TiPropertyDataType.EiPropertyDataTypeString:
            // The string is read with the same 1024 limit that the sender writes with.
            val = iProperty.TiPropertyValue.EiPropertyDataTypeString(buf.readUtf8String(iProperty.KiPropertyMaxStringLength));
            break;
        // An unknown discriminator leaves val null and is turned into a marshal failure below, so
        // no pair with an unrecognised type is produced.
        default:
            break;
        }
        if ((val != null)) {
            res = new TiPropertyKeyValuePair(key, val);
        } else {
            throw new ReflectionMarshalFailureException();
        }
        return res;
    }

    /**
     * Triggers components retrieval.
     */
    public final void GetComponents() throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // generate data into buffer
        final int fId = 1;
        // Rewinding first discards any earlier message; every request starts with the 16-bit
        // interface id 148 and then the function id.
        outBuffer.resetPosition();
        outBuffer.writeUint16(iPropertyFemale.__INTERFACE_ID);
        outBuffer.writeUint8(fId);
        // send marshaled data through framework
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Triggers all property retrieval.
     */
    public final void GetProperties(final short component) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // generate data into buffer
        final int fId = 2;
        // Message layout: interface id (2 bytes), function id 2, component (1 byte), 4 bytes in
        // all.
        outBuffer.resetPosition();
        outBuffer.writeUint16(iPropertyFemale.__INTERFACE_ID);
        outBuffer.writeUint8(fId);
        outBuffer.writeUint8(component);
        // send marshaled data through framework
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Triggers property retrieval of particular key.
     */
    public final void GetProperty(final short component, final int key) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // generate data into buffer
        final int fId = 3;
        // Message layout: interface id, function id 3, component, then the 16-bit key, 6 bytes in
        // all.
        outBuffer.resetPosition();
        outBuffer.writeUint16(iPropertyFemale.__INTERFACE_ID);
        outBuffer.writeUint8(fId);
        outBuffer.writeUint8(component);
        outBuffer.writeUint16(key);
        // send marshaled data through framework
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * This API method is designed for module internal usage.
     * It's used during Male&lt;-&gt;Female bridging procedure done by Reflection
     * framework.
     * param @otherHandler - pointer to the Male side of the newly created communication bridge
     */
    public final void __bindPeer(final ReflectionHandler otherHandler) {
        // The cast fails with ClassCastException if the framework binds anything other than an
        // iPropertyMale.
        malePeer = (iPropertyMale)otherHandler;
    }

    /**
     * This API method is intended to handle all Male&lt;-&gt;Female incoming messages.
     * It's used by Reflection framework.
     * param @buf - the reference to incoming marshalled data.
     */
    public final int __handleMessage(ReflectionBufferIn buf, long unixTime)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
                   ReflectionInactiveInterfaceException, ReflectionMarshalFailureException,
                   ReflectionOutOfDataException, ReflectionUnknownFunctionException {
        // verify if Male Peer exists
        if (malePeer == null) {
            // Messages arriving before binding are refused rather than dropped silently.
            throw new ReflectionInactiveInterfaceException("iProperty is inactive");
        }
        // get function id
        final short fId = buf.readUint8();
        // Function ids 4 to 6 are the replies sent by iPropertyMaleProxy; ids 1 to 3 belong to the
        // other direction.
        switch (fId) {
        case 4: // Components
            {
                short[] components = readComponents(buf);
                // invoke new function with received parameters
                malePeer.Components(components);
            }
            break;
        case 5: // Properties
            {
                short component = buf.readUint8();
                TiPropertyKeyValuePair[] properties = readPairs(buf);
                // invoke new function with received parameters
                malePeer.Properties(component, properties);
            }
            break;
        case 6: // Property
            {
                short component = buf.readUint8();
                TiPropertyKeyValuePair property = readPair(buf);
                // invoke new function with received parameters
                malePeer.Property(component, property);
            }
            break;
        default:
            throw new ReflectionUnknownFunctionException();
        }
        // The consumed byte count tells the framework where this message ended in the input.
        return buf.bytesConsumed();
    }
}
