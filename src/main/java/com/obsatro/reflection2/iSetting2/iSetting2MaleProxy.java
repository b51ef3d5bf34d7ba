/*
 * Mirrors iSetting2FemaleProxy for the other end of the channel. Report and
 * ReportResetToFactoryDefault go out as function ids 7 and 4. Incoming ids 5, 6 and 8 become Set,
 * Get and ResetToFactoryDefault calls on a bound iSetting2Female peer. Every outgoing call reuses
 * one output buffer, rewinding it first, so one call must finish posting before the next one
 * starts writing. The value encoding and readValue copy those in the other proxy, so any change to
 * the layout must be made in both files.
 */
package com.obsatro.reflection2.iSetting2;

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

public final class iSetting2MaleProxy extends ReflectionProxyHandler implements iSetting2Male
{
	// Reference to callback
	private iSetting2Female femalePeer = null;

	// Buffer to write the output messages in
	private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

	/**
	 * Constructor taking the framework as a parameter
	 */
	public iSetting2MaleProxy(ReflectionFramework framework)
	{
		super(framework);
	}

	// Methods
	public final void Report( final short group, final long key, final iSetting2.TiSetting2Value value) throws ReflectionBadParameterException,ReflectionChannelFailureException,ReflectionMarshalFailureException
	{	
		// Reset the output buffer
		outBuffer.resetPosition();

		// Write the interface id		
		outBuffer.writeUint16((short) iSetting2Female.__INTERFACE_ID);

		// Write the function id		
		outBuffer.writeUint8((short) 7);

		// Write the parameter values
		outBuffer.writeUint8(group);

		// The receiving iSetting2FemaleProxy reads group, key and value back in this order, so the
		// order here fixes the Report message format.
		outBuffer.writeUint32(key);

        // A null value is refused after the header is written; nothing is posted, and the next
        // call rewinds the buffer over it.
        if (value == null)
            throw new ReflectionBadParameterException();
        // For None only this byte is sent, because None falls through to the default case with no
        // payload.
        outBuffer.writeUint8 (value.discriminator);
        switch (value.discriminator)
        {
            case iSetting2.TiSetting2ValueType.EiSetting2ValueTypeBool:
                outBuffer.writeBool (value.getEiSetting2ValueTypeBool());            
                break;
            case iSetting2.TiSetting2ValueType.EiSetting2ValueTypeInt:
                outBuffer.writeInt32 (value.getEiSetting2ValueTypeInt());            
                break;
            case iSetting2.TiSetting2ValueType.EiSetting2ValueTypeString:
                outBuffer.writeUtf8String (value.getEiSetting2ValueTypeString(), 255);            
                break;
            case iSetting2.TiSetting2ValueType.EiSetting2ValueTypeArrayUnsignedInt8:
                short[] arr = value.getEiSetting2ValueTypeArrayUnsignedInt8();
                // The count is written as one unsigned byte, so an array of 256 or more elements
                // is refused here instead of being truncated on the wire.
                if (arr.length > 255 )
                    throw new ReflectionBadParameterException();
                outBuffer.writeUint8 (arr.length);
                for (int i = 0; i < arr.length; i++) 
                {
                    outBuffer.writeUint8 (arr[i]);
                }
                break;
            default:
                break;
        }
        
		// Post the buffer
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * There are no parameters, so the message is just the interface id and function id 4.
	 */
	public final void ReportResetToFactoryDefault() throws ReflectionChannelFailureException,ReflectionMarshalFailureException
	{	
		// Reset the output buffer
		outBuffer.resetPosition();

		// Write the interface id		
		outBuffer.writeUint16((short) iSetting2Female.__INTERFACE_ID);

		// Write the function id		
		outBuffer.writeUint8((short) 4);

		// Post the buffer
		__postMessage(outBuffer, outBuffer.getSize());
	}

    /**
     * Decodes a value written by the other side's Set. Discriminators 0..4 build the matching
     * kind, and anything else leaves param null and raises ReflectionMarshalFailureException.
     */
    private static final iSetting2.TiSetting2Value readValue(ReflectionBufferIn messageIn)
    throws ReflectionMarshalFailureException,
           ReflectionOutOfDataException 
    {
        iSetting2.TiSetting2Value param = null;

        short discriminator = messageIn.readUint8();
        
        switch (discriminator)
        {            
            case iSetting2.TiSetting2ValueType.EiSetting2ValueTypeNone:
                param = iSetting2.TiSetting2Value.EiSetting2ValueTypeNone();
                break;
            case iSetting2.TiSetting2ValueType.EiSetting2ValueTypeBool :
                param = iSetting2.TiSetting2Value.EiSetting2ValueTypeBool(messageIn.readBool());
                break;
            case iSetting2.TiSetting2ValueType.EiSetting2ValueTypeInt:
                    param = iSetting2.TiSetting2Value.EiSetting2ValueTypeInt(messageIn.readInt32());
                break;
            case iSetting2.TiSetting2ValueType.EiSetting2ValueTypeString:
                    param = iSetting2.TiSetting2Value.EiSetting2ValueTypeString(messageIn.readUtf8String(255));
                break;
            case iSetting2.TiSetting2ValueType.EiSetting2ValueTypeArrayUnsignedInt8:
                    // The count byte gives how many element bytes follow; for example, a count of
                    // 2 followed by 7 and 9 yields {7, 9}.
                    short numElem = messageIn.readUint8();
                    if (numElem > 255)
                        throw new ReflectionMarshalFailureException();                
                    short[] elems = new short[numElem];
                    for (int i = 0; i < numElem; i++) 
                    {
                        elems[i] = messageIn.readUint8();
                    }
                    param = iSetting2.TiSetting2Value.EiSetting2ValueTypeArrayUnsignedInt8(elems);
                break;  
        }
        if (param == null)
            throw new ReflectionMarshalFailureException();
        
        
        return param;
    }
	/**
	 * Bind the peer handler
	 */
	public final void __bindPeer(ReflectionHandler peer)
	{
		// A peer of another type throws ClassCastException; binding null makes __handleMessage
		// reject every later message.
		this.femalePeer = (iSetting2Female) peer;
	}

	/**
	 * Handle an incoming message of this interface's type.
	 * Arrange for the necessary function parameters to be
	 * unmarshalled and the function to be called.
	 */
	public final int  __handleMessage(ReflectionBufferIn messageIn, long userData)
		throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException
	{
		// Check peer is bound		
		if (this.femalePeer == null)			
		{			
			throw new ReflectionInactiveInterfaceException("iSetting2 is inactive");		
		}		


		// Switch on the function ID
		short functionId = messageIn.readUint8();
		// Parameters are read in the order iSetting2FemaleProxy writes them; an unknown id throws
		// ReflectionUnknownFunctionException without calling the peer.
		switch (functionId)
		{
			
			case 5 :
			
			{

		        short group;
				group = messageIn.readUint8();
		        long key;
				key = messageIn.readUint32();
		        iSetting2.TiSetting2Value value;
				value = readValue(messageIn);
			  // Exceptions thrown by the peer's Set, including ReflectionBadParameterException,
			  // leave __handleMessage unhandled, so no byte count is returned for that message.
			  this.femalePeer.Set(group, key, value);
			    break;
			}
			case 6 :
			
			{

		        short group;
				group = messageIn.readUint8();
		        long key;
				key = messageIn.readUint32();
			  // Get carries only group and key, with no value after them.
			  this.femalePeer.Get(group, key);
			    break;
			}
			case 8 :
			
			  this.femalePeer.ResetToFactoryDefault();
			  break;

			default :
				throw new ReflectionUnknownFunctionException();
		}
		
		return messageIn.bytesConsumed();
	}
}
