/*
 * Female proxy for position simulation. Start, Stop, Pause, Resume, Fix, Unfix and
 * SetRelativeSpeed each fill one reusable buffer and post it. The buffer starts with interface id
 * 131, then a function code, then a route handle byte. Incoming messages are decoded by
 * __handleMessage and passed to the bound male peer as Status or RelativeSpeed. __bindPeer must
 * run before any message arrives.
 */
package com.obsatro.reflection2.iPositionSimulation;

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

public final class iPositionSimulationFemaleProxy extends ReflectionProxyHandler implements iPositionSimulationFemale 
{
    /**
     * Stays null until __bindPeer runs; the cast there throws if the handler is not an
     * iPositionSimulationMale.
     */
    private iPositionSimulationMale peer = null;
	private ReflectionBufferOut buffer = new ReflectionBufferOut();

    public iPositionSimulationFemaleProxy(ReflectionFramework framework) {
        super(framework);
    }

    @Override
    public final void __bindPeer(ReflectionHandler peer) 
    {
    	this.peer = (iPositionSimulationMale) peer;
    }

    @Override
    public final int __handleMessage(ReflectionBufferIn buffer, long message_identifier) 
		throws ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException 
    {
        // Rejects the message before any byte is read while no peer is bound.
        if (peer == null)
			throw new ReflectionInactiveInterfaceException(iPositionSimulationFemale.__INTERFACE_NAME + " is inactive");

        // arguments to function
        short arg_0; // Position simulation route handle
        int arg_1;
        long arg_2;
        short arg_3; // Position simulation status

        // The function code byte decides how many further fields are read and which peer method
        // receives them.
        switch(buffer.readUint8())
        {
        // Code 13 reads the handle byte, a uint32 position and a status byte, and maps them to the
        // three-argument Status.
        case 13: // Status
            arg_0 = buffer.readUint8();
            arg_2 = buffer.readUint32();
            arg_3 = buffer.readUint8();
            peer.Status(arg_0, arg_2, arg_3);
            break;
        // Code 5 carries the same fields minus the position; the two Status overloads are told
        // apart only by their codes.
        case 5: // Status
            arg_0 = buffer.readUint8();
            arg_3 = buffer.readUint8();
            peer.Status(arg_0, arg_3);
            break;
        case 6: // RelativeSpeed
            arg_0 = buffer.readUint8();
            // The speed is read as a uint16, the same width SetRelativeSpeed uses when sending.
            arg_1 = buffer.readUint16();
            peer.RelativeSpeed(arg_0, arg_1);
            break;

        default:
            // An unknown code throws after its code byte has already been consumed.
            throw new ReflectionUnknownFunctionException();
        }

        return buffer.bytesConsumed();
    }

    /**
     * Function code 1 sends the handle as a single byte, the width __handleMessage reads it back
     * with.
     */
    @Override
    public final void Start(short arg_0) 
    	throws ReflectionChannelFailureException, ReflectionMarshalFailureException 
    {
        this.buffer.resetPosition();
        this.buffer.writeUint16(iPositionSimulationFemale.__INTERFACE_ID);
        this.buffer.writeUint8(1);
        this.buffer.writeUint8(arg_0);
        this.__postMessage(buffer, this.buffer.getSize());
    }

	/**
	 * Function code 12 adds a uint32 position after the handle.
	 */
	@Override
	public final void Start(short routeHandle, long position) 
    	throws ReflectionChannelFailureException, ReflectionMarshalFailureException 
    {
        this.buffer.resetPosition();
        this.buffer.writeUint16(iPositionSimulationFemale.__INTERFACE_ID);
        this.buffer.writeUint8(12);
        this.buffer.writeUint8(routeHandle);
        this.buffer.writeUint32(position);
        this.__postMessage(buffer, this.buffer.getSize());
    }

    /**
     * Function code 4 carries a uint16 speed.
     */
    @Override
    public final void SetRelativeSpeed(short routeHandle, int arg_1) 
    	throws ReflectionChannelFailureException, ReflectionMarshalFailureException 
    {
        this.buffer.resetPosition();
        this.buffer.writeUint16(iPositionSimulationFemale.__INTERFACE_ID);
        this.buffer.writeUint8(4);
        this.buffer.writeUint8(routeHandle);
        this.buffer.writeUint16(arg_1);
        this.__postMessage(buffer, this.buffer.getSize());
    }

    @Override
    public final void Unfix(short routeHandle) 
    	throws ReflectionChannelFailureException, ReflectionMarshalFailureException 
    {
        this.buffer.resetPosition();
        this.buffer.writeUint16(iPositionSimulationFemale.__INTERFACE_ID);
        // Function code 8; the message holds only the header, the code and the handle.
        this.buffer.writeUint8(8);
        this.buffer.writeUint8(routeHandle);
        this.__postMessage(buffer, this.buffer.getSize());
    }
    
    @Override
    public final void Pause(short arg_0) 
    	throws ReflectionChannelFailureException, ReflectionMarshalFailureException 
    {
        this.buffer.resetPosition();
        this.buffer.writeUint16(iPositionSimulationFemale.__INTERFACE_ID);
        // Function code 3.
        this.buffer.writeUint8(3);
        this.buffer.writeUint8(arg_0);
        this.__postMessage(buffer, this.buffer.getSize());
    }
    
    @Override
    public final void Resume(short arg_0) 
    	throws ReflectionChannelFailureException, ReflectionMarshalFailureException 
    {
        this.buffer.resetPosition();
        this.buffer.writeUint16(iPositionSimulationFemale.__INTERFACE_ID);
        // Function code 10.
        this.buffer.writeUint8(10);
        this.buffer.writeUint8(arg_0);
        this.__postMessage(buffer, this.buffer.getSize());
    }

    @Override
    public final void Stop(short arg_0) 
    	throws ReflectionChannelFailureException, ReflectionMarshalFailureException 
    {
        this.buffer.resetPosition();
        this.buffer.writeUint16(iPositionSimulationFemale.__INTERFACE_ID);
        // Function code 2.
        this.buffer.writeUint8(2);
        this.buffer.writeUint8(arg_0);
        this.__postMessage(buffer, this.buffer.getSize());
    }
    
    /**
     * Function code 7 writes the handle, then int32 latitude, int32 longitude, an int32 timestamp
     * and a uint16 accuracy. Each of heading, speed and covariance follows as a presence flag plus
     * its value. For example, a non-null heading with null speed and covariance gives true, int16
     * heading, false, false.
     */
    @Override
    public final void Fix(short arg_0, TiPositionSimulationWGS84CoordinatePair arg_1, int arg_2, int arg_3,
			Short arg_4, Integer arg_5, Integer arg_6) 
		throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException 
	{
        this.buffer.resetPosition();
        this.buffer.writeUint16(iPositionSimulationFemale.__INTERFACE_ID);
        this.buffer.writeUint8(7);
        this.buffer.writeUint8(arg_0);
		
        // Checked after the header is written; throwing here keeps the partly filled buffer from
        // being posted.
        if (arg_1 == null)
			throw new ReflectionBadParameterException();
		this.buffer.writeInt32(arg_1.latitude);
		this.buffer.writeInt32(arg_1.longitude);
		this.buffer.writeInt32(arg_2);
		this.buffer.writeUint16(arg_3);
		
		if (arg_4 == null)
			this.buffer.writeBool(false);
		else
		{
			this.buffer.writeBool(true);
			// Heading goes out as a signed int16, while speed and covariance below are sent as
			// unsigned uint16.
			this.buffer.writeInt16(arg_4.shortValue());
		}
		
		if (arg_5 == null)
			this.buffer.writeBool(false);
		else
		{
			this.buffer.writeBool(true);
			// The Integer is auto-unboxed; this line is reached only when the value is non-null.
			this.buffer.writeUint16(arg_5);
		}
			
		if (arg_6 == null)
			this.buffer.writeBool(false);
		else
		{
			this.buffer.writeBool(true);
			this.buffer.writeUint16(arg_6);
		}
		
        this.__postMessage(buffer, this.buffer.getSize());
    }
}
