/*
 * Female-side proxy that turns Subscribe and Unsubscribe calls into messages and turns incoming
 * messages into OnProvidersChanged and OnLocationChanged calls on a bound male peer. Each send
 * resets one shared buffer, writes the interface id, a function id and the arguments, then posts
 * it. Incoming messages are decoded by function id in exactly the field order the male proxy
 * writes them. __bindPeer must run before any message arrives, or __handleMessage throws
 * ReflectionInactiveInterfaceException.
 */
package com.obsatro.reflection2.iGlobalLocation;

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

public final class iGlobalLocationFemaleProxy extends ReflectionProxyHandler implements iGlobalLocationFemale
{
    /**
     * Receiver of decoded notifications. It stays null until __bindPeer runs, and null means the
     * interface is inactive.
     */
    private iGlobalLocationMale peer = null;
    /**
     * One buffer reused by every send. Each method resets it first, so each message is built from
     * an empty buffer.
     */
    private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

    public iGlobalLocationFemaleProxy( final ReflectionFramework framework )
    {
        super( framework );
    }

    // marshalling functions for tdef TiGlobalLocationProvider
    private static iGlobalLocation.TiGlobalLocationProvider[] readProviders( final ReflectionBufferIn buf )
        throws ReflectionMarshalFailureException, ReflectionOutOfDataException
    {
        iGlobalLocation.TiGlobalLocationProvider[] arrayObj;
        // The count is read as an unsigned byte into a short, so it lies in 0 to 255. Anything
        // above 2, such as 3, throws before any array is allocated; a count of 0 yields an empty
        // array.
        short arrayLength = buf.readUint8();
        if( arrayLength > iGlobalLocation.KiGlobalLocationMaxProviders )
        {
            throw new ReflectionMarshalFailureException();
        }
        arrayObj = new iGlobalLocation.TiGlobalLocationProvider[arrayLength];
        for( int i = 0; i < arrayLength; i++ )
        {
            // Reads fields in the same order the male proxy's OnProvidersChanged writes them; any
            // change on one side must be mirrored on the other.
            final short type = buf.readUint8();
            final int period = buf.readUint16();
            final short fixedPointScale = buf.readInt16();
            final boolean calibrated = buf.readBool();
            final String providerFirmware = buf.readAsciiString( iGlobalLocation.KiGlobalLocationMaxProviderFirmwareString );
            arrayObj[i] = new iGlobalLocation.TiGlobalLocationProvider( type, period, fixedPointScale, calibrated, providerFirmware );
        }
        return arrayObj;
    }

    //method Subscribe
    @Override
    public final void Subscribe( final short period ) 
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // Each message is laid out as the uint16 interface id, a one-byte function id, then the
        // period as one unsigned byte.
        outBuffer.resetPosition();
        outBuffer.writeUint16( __INTERFACE_ID );
        // Function id 1 is what the male proxy's __handleMessage dispatches to Subscribe.
        outBuffer.writeUint8( (short)0x1 );
        outBuffer.writeUint8( period );
        // Posts only getSize() bytes of the buffer, which here covers the header and the period
        // written above.
        __postMessage( outBuffer, outBuffer.getSize() );
    }

    //method Unsubscribe
    @Override
    public final void Unsubscribe( final short period ) 
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16( __INTERFACE_ID );
        // Function id 6 is what the male proxy dispatches to Unsubscribe.
        outBuffer.writeUint8( (short)0x6 );
        outBuffer.writeUint8( period );
        __postMessage( outBuffer, outBuffer.getSize() );
    }

    @Override
    public final void __bindPeer( final ReflectionHandler peer )
    {
        // The cast throws ClassCastException if the handler is not an iGlobalLocationMale; a null
        // argument passes and leaves the proxy inactive.
        this.peer = (iGlobalLocationMale)peer;
    }

    @Override
    public final int __handleMessage( final ReflectionBufferIn buf, final long rxTimestamp )
        throws ReflectionChannelFailureException, ReflectionInactiveInterfaceException, 
               ReflectionMarshalFailureException, ReflectionOutOfDataException, 
               ReflectionUnknownFunctionException, ReflectionBadParameterException
    {
        // Checked before anything is read, so an inactive interface consumes no bytes of buf.
        if( peer == null )
        {
            throw new ReflectionInactiveInterfaceException( "iGlobalLocation is inactive" );
        }
        // The first byte this method reads is the function id. The uint16 interface id the sender
        // writes ahead of it is not read here.
        final short functionId = buf.readUint8();
        switch( functionId ) // function id
        {
        //message OnProvidersChanged
        case 0x4:
        {
            final iGlobalLocation.TiGlobalLocationProvider[] providers = readProviders( buf );
            peer.OnProvidersChanged( providers );
        } // message
        break;

        //message OnLocationChanged
        case 0x5:
        {
            // The provider index comes before the location fields, matching the writer, which puts
            // index ahead of the sample.
            final short index = buf.readUint8();
            // Reads 27 int64 values, plus a bool and a final unsigned byte, in the exact order the
            // male proxy writes them. The longs alone take 27 × 8 = 216 bytes, and a single
            // misplaced read shifts every later field.
            final long timestamp = buf.readInt64();
            final long longitude = buf.readInt64();
            final long longitudeAccuracy = buf.readInt64();
            final long latitude = buf.readInt64();
            final long latitudeAccuracy = buf.readInt64();
            final long altitude = buf.readInt64();
            final long altitudeAccuracy = buf.readInt64();
            final long pitchAngle = buf.readInt64();
            final long pitchAngleAccuracy = buf.readInt64();
            final long pitchVelocity = buf.readInt64();
            final long pitchVelocityAccuracy = buf.readInt64();
            final long yawAngle = buf.readInt64();
            final long yawAngleAccuracy = buf.readInt64();
            final long yawVelocity = buf.readInt64();
            final long yawVelocityAccuracy = buf.readInt64();
            final long rollAngle = buf.readInt64();
            final long rollAngleAccuracy = buf.readInt64();
            final long rollVelocity = buf.readInt64();
            final long rollVelocityAccuracy = buf.readInt64();
            final long horizontalVelocity = buf.readInt64();
            final long horizontalVelocityAccuracy = buf.readInt64();
            final long verticalVelocity = buf.readInt64();
            final long verticalVelocityAccuracy = buf.readInt64();
            final long distanceDriven = buf.readInt64();
            final long distanceDrivenAccuracy = buf.readInt64();
            final long utcTime = buf.readInt64();
            final boolean isGnssUsed = buf.readBool();
            final long gnssHorizontalAccuracy = buf.readInt64();
            final short quality = buf.readUint8();
            final iGlobalLocation.TiGlobalLocationLocation location = 
                new iGlobalLocation.TiGlobalLocationLocation( timestamp, longitude, longitudeAccuracy, 
                                                              latitude, latitudeAccuracy, altitude, altitudeAccuracy, 
                                                              pitchAngle, pitchAngleAccuracy, pitchVelocity, pitchVelocityAccuracy, 
                                                              yawAngle, yawAngleAccuracy, yawVelocity, yawVelocityAccuracy, 
                                                              rollAngle, rollAngleAccuracy, rollVelocity, rollVelocityAccuracy, 
                                                              horizontalVelocity, horizontalVelocityAccuracy, 
                                                              verticalVelocity, verticalVelocityAccuracy, 
                                                              distanceDriven, distanceDrivenAccuracy, 
                                                              utcTime, isGnssUsed, gnssHorizontalAccuracy, 
                                                              quality );
            peer.OnLocationChanged( index, location );
        } // message
        break;

        default:
        {
            // Thrown after the function id byte has been read, so that byte is already consumed.
            throw new ReflectionUnknownFunctionException();
        }
        }
        // Returns the byte count buf reports as consumed, for the caller to use.
        return buf.bytesConsumed();
    }
}
