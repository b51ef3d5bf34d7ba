/*
 * Turns Set, Get and ResetToFactoryDefault calls into messages posted through the framework, and
 * turns incoming Report and ReportResetToFactoryDefault messages into calls on a bound
 * iSetting2Male peer. Each outgoing call rewinds the single output buffer, writes the interface
 * id, a function id and the parameters, and then posts the buffer. __bindPeer must run before any
 * message is handled; otherwise __handleMessage throws ReflectionInactiveInterfaceException. The
 * function ids pair with iSetting2MaleProxy: this side sends 5, 6 and 8 and accepts 4 and 7.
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

public final class iSetting2FemaleProxy extends ReflectionProxyHandler implements iSetting2Female
{
	// Reference to callback
	private iSetting2Male malePeer = null;

	// Buffer to write the output messages in
	private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

	/**
	 * Constructor taking the framework as a parameter
	 */
	public iSetting2FemaleProxy(ReflectionFramework framework)
	{
		super(framework);
	}

	// Methods
	public final void Set( final short group, final long key, final iSetting2.TiSetting2Value value) throws ReflectionBadParameterException,ReflectionChannelFailureException,ReflectionMarshalFailureException
	{	
		// Reset the output buffer
		outBuffer.resetPosition();

		// Write the interface id		
		outBuffer.writeUint16((short) iSetting2Male.__INTERFACE_ID);

		// Write the function id		
		outBuffer.writeUint8((short) 5);

		// Write the parameter values
		outBuffer.writeUint8(group);

		// The receiving proxy reads group, key and value back in exactly this order, so the field
		// order here is part of the message format.
		outBuffer.writeUint32(key);

        // A null value is refused after the header is already written; nothing is posted, and the
        // next call rewinds the buffer over the partial message.
        if (value == null)
            throw new ReflectionBadParameterException();
        // The discriminator byte tells the reader which payload follows; for None nothing follows
        // it, because None falls to the default case.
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
                // The limit of 255 matches KiSetting2MaxStringLength and the limit readValue
                // passes when reading, so both sides must change together.
                outBuffer.writeUtf8String (value.getEiSetting2ValueTypeString(), 255);            
                break;
            case iSetting2.TiSetting2ValueType.EiSetting2ValueTypeArrayUnsignedInt8:
                short[] arr = value.getEiSetting2ValueTypeArrayUnsignedInt8();
                // The element count travels as one unsigned byte, so longer arrays are refused;
                // for example {1, 2, 3} goes out as the count 3 followed by the bytes 1, 2 and 3.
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
	 * Get returns nothing; on this side values arrive only as Report messages (function 7), which
	 * __handleMessage passes to the bound peer.
	 */
	public final void Get( final short group, final long key) throws ReflectionChannelFailureException,ReflectionMarshalFailureException
	{	
		// Reset the output buffer
		outBuffer.resetPosition();

		// Write the interface id		
		outBuffer.writeUint16((short) iSetting2Male.__INTERFACE_ID);

		// Write the function id		
		outBuffer.writeUint8((short) 6);

		// Write the parameter values
		outBuffer.writeUint8(group);

		outBuffer.writeUint32(key);

		// Post the buffer
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * There are no parameters, so the message is only the interface id and function id 8.
	 */
	public final void ResetToFactoryDefault() throws ReflectionChannelFailureException,ReflectionMarshalFailureException
	{	
		// Reset the output buffer
		outBuffer.resetPosition();

		// Write the interface id		
		outBuffer.writeUint16((short) iSetting2Male.__INTERFACE_ID);

		// Write the function id		
		outBuffer.writeUint8((short) 8);

		// Post the buffer
		__postMessage(outBuffer, outBuffer.getSize());
	}

    /**
     * Decodes one value in the layout that the sending side writes. A discriminator outside 0..4
     * matches no case and leaves param null, which then becomes ReflectionMarshalFailureException.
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
                    // Exactly as many bytes are read as the count says, so a count of 0 gives an
                    // empty array.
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
		// A peer that is not an iSetting2Male throws ClassCastException here; binding null leaves
		// the proxy inactive, so later messages are rejected.
		this.malePeer = (iSetting2Male) peer;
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
		if (this.malePeer == null)			
		{			
			throw new ReflectionInactiveInterfaceException("iSetting2 is inactive");		
		}		


		// Switch on the function ID
		short functionId = messageIn.readUint8();
		// Each case reads its parameters in the order iSetting2MaleProxy writes them and then
		// calls the peer; any other id throws before the peer is called.
		switch (functionId)
		{
			
			case 4 :
			
			  this.malePeer.ReportResetToFactoryDefault();
			  break;
			case 7 :
			
			{

		        short group;
				group = messageIn.readUint8();
		        long key;
				key = messageIn.readUint32();
		        iSetting2.TiSetting2Value value;
				value = readValue(messageIn);
			  this.malePeer.Report(group, key, value);
			    break;
			}

			default :
				throw new ReflectionUnknownFunctionException();
		}
		
		return messageIn.bytesConsumed();
	}
}
