/*
 * Proxy for the male side of iPoiCategoryInfo. Incoming bytes are decoded by __handleMessage and
 * passed to the bound female peer as Subscribe, Query or Unsubscribe calls. Outgoing Result,
 * SubscriptionResult and ChangedNotification calls go the other way. Each one fills the single
 * reusable output buffer, starting with interface id 173 and a function code, and hands it to
 * __postMessage. __bindPeer must run before any message arrives, or decoding is refused.
 */
package com.obsatro.reflection2.iPoiCategoryInfo;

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

public final class iPoiCategoryInfoMaleProxy extends ReflectionProxyHandler implements iPoiCategoryInfoMale 
{
    /**
     * Stays null until __bindPeer runs; while it is null, every incoming message is rejected.
     */
    private iPoiCategoryInfoFemale peer = null;
	/**
	 * Every outgoing call rewinds and reuses this one buffer, so its contents only last until the
	 * next call.
	 */
	private ReflectionBufferOut buffer = new ReflectionBufferOut();

    public iPoiCategoryInfoMaleProxy(ReflectionFramework framework) {
        super(framework);
    }

    @Override
    public final void __bindPeer(ReflectionHandler peer) 
    {
    	// The cast throws ClassCastException if the handler given does not implement
    	// iPoiCategoryInfoFemale.
    	this.peer = (iPoiCategoryInfoFemale) peer;
    }

    /**
     * Encodes one tagged value: a uint8 type tag followed by the payload for that tag; a null
     * value is refused before anything is written.
     */
    private static void writeAttributeValue(ReflectionBufferOut buffer, TiPoiCategoryInfoAttributeValue inValue)
		throws ReflectionBadParameterException, ReflectionMarshalFailureException
	{
		if (inValue == null)
			throw new ReflectionBadParameterException();
		
		buffer.writeUint8(inValue.type);
		
		// the payload written depends on the attribute type
		switch (inValue.type)
		{
		// Tags 0 and 1 carry no payload, only the tag byte.
		case 0: break;
		case 1: break;
		// The 16383 limit matches the one Query's strings are read with on the incoming side.
		case 2: buffer.writeUtf8String(inValue.getEiPoiCategoryInfoAttributeTypeString(), 16383); break; 
		case 3: buffer.writeBool(inValue.getEiPoiCategoryInfoAttributeTypeBoolean()); break; 
		case 4: buffer.writeUint16(inValue.getEiPoiCategoryInfoAttributeTypeUnsignedInt16()); break; 
		case 5: buffer.writeUint32(inValue.getEiPoiCategoryInfoAttributeTypeUnsignedInt32()); break;
		case 6:
		{
			// The element count goes out as a uint8, so more than 255 elements is refused. The tag
			// is already written at that point, but the exception stops the message from being
			// posted. For example, 3 elements produce the byte 3 and then three uint32 values.
			if (inValue.getEiPoiCategoryInfoAttributeTypeArrayUnsignedInt32().length > 255)
				throw new ReflectionBadParameterException();
	    	buffer.writeUint8(inValue.getEiPoiCategoryInfoAttributeTypeArrayUnsignedInt32().length);
	    	for (int i = 0; i < inValue.getEiPoiCategoryInfoAttributeTypeArrayUnsignedInt32().length; i++)
	    		buffer.writeUint32(inValue.getEiPoiCategoryInfoAttributeTypeArrayUnsignedInt32()[i]);
			break;
		}	
		// Unrecognised tags are sent as the tag byte alone.
		default:
			break;
		}	
	}

	/**
	 * Writes a uint8 count and then each value; an empty array produces just the count 0.
	 */
	private static void writeAttributeValues(ReflectionBufferOut buffer, TiPoiCategoryInfoAttributeValue[] inValue)
		throws ReflectionBadParameterException, ReflectionMarshalFailureException
	{
		if (inValue == null)
			throw new ReflectionBadParameterException();
		
		if (inValue.length > 255)
			throw new ReflectionBadParameterException();
    	buffer.writeUint8(inValue.length);
    	for (int i = 0; i < inValue.length; i++)
    		writeAttributeValue(buffer, inValue[i]);
	}

    /**
     * Reads a function code byte, then that function's arguments in the order the sender wrote
     * them, and returns how many bytes were consumed.
     */
    @Override
    public final int __handleMessage(ReflectionBufferIn buffer, long message_identifier) 
		throws ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException 
    {
        if (peer == null)
            throw new ReflectionInactiveInterfaceException("iPoiCategoryInfo is inactive");

        // arguments to function
        int arg_0;
        String arg_1;
        String arg_2;
        int arg_3;
        int arg_4;

        switch(buffer.readUint8())
        {
        case 10: // Subscribe
            arg_0 = buffer.readInt32();
            peer.Subscribe(arg_0);
            break;
        case 1: // Query()
            arg_0 = buffer.readInt32();
            // Both strings are read with the same 16383 limit.
            arg_1 = buffer.readUtf8String(16383);
            arg_2 = buffer.readUtf8String(16383);
            arg_3 = buffer.readUint16();
            arg_4 = buffer.readUint16();
            peer.Query(arg_0, arg_1, arg_2, arg_3, arg_4);
            break;
        case 11: // Unsubscribe
            peer.Unsubscribe();
            break;
            
        // An unknown code throws after its code byte has already been consumed.
        default:
            throw new ReflectionUnknownFunctionException();
        }

        return buffer.bytesConsumed();
    }

    /**
     * Function code 2 writes an int32 and then a status byte. A null table is sent as a single
     * false flag. Otherwise it sends true, a uint8 row count, and each row as a counted list. For
     * example, two rows each holding one type-0 value encode as true, 2, 1, 0, 1, 0.
     */
    @Override
    public final void Result(int arg_0, short arg_1, TiPoiCategoryInfoAttributeValue[][] arg_2) 
    	throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException 
     {
        this.buffer.resetPosition();
        this.buffer.writeUint16(173);
        this.buffer.writeUint8(2);
        this.buffer.writeInt32(arg_0);
        this.buffer.writeUint8(arg_1);
		if (arg_2 == null)
			this.buffer.writeBool(false);
		else
		{
			this.buffer.writeBool(true);
			
			// A local alias of the same field buffer, used for the table writes below.
			ReflectionBufferOut buffer = this.buffer;
			if (arg_2.length > 255)
				throw new ReflectionBadParameterException();
	    	buffer.writeUint8(arg_2.length);
	    	for (int i = 0; i < arg_2.length; i++)
				writeAttributeValues(buffer, arg_2[i]);
		}
        // The size posted covers only what was written since the reset.
        this.__postMessage(buffer, this.buffer.getSize());
    }
			
    @Override
    public final void SubscriptionResult(int arg_0, short arg_1) 
    	throws ReflectionChannelFailureException, ReflectionMarshalFailureException 
    {
        // Function code 12 carries an int32 followed by a status byte.
        this.buffer.resetPosition();
        this.buffer.writeUint16(173);
        this.buffer.writeUint8(12);
        this.buffer.writeInt32(arg_0);
        this.buffer.writeUint8(arg_1);
        this.__postMessage(buffer, this.buffer.getSize());
    }

    @Override
    public final void ChangedNotification() 
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException
     {
        // Function code 13 has no arguments, so the message is just the header and the code.
        this.buffer.resetPosition();
        this.buffer.writeUint16(173);
        this.buffer.writeUint8(13);
        this.__postMessage(buffer, this.buffer.getSize());
    }
}
