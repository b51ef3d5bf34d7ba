/*
 * Male-side proxy that turns OnProvidersChanged and OnLocationChanged calls into messages and
 * turns incoming Subscribe and Unsubscribe messages into calls on a bound female peer. Each send
 * resets a shared buffer, writes the uint16 interface id and a function id, validates and writes
 * the arguments, then posts the buffer. Incoming messages are decoded from a one-byte function id.
 * __bindPeer must run before any message arrives, or __handleMessage throws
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

public final class iGlobalLocationMaleProxy extends ReflectionProxyHandler implements iGlobalLocationMale
{
    /**
     * Receiver of incoming requests. It stays null until __bindPeer runs, and null marks the
     * interface inactive.
     */
    private iGlobalLocationFemale peer = null;
    /**
     * One buffer shared by both senders and reset at the start of each.
     */
    private ReflectionBufferOut outBuffer = new ReflectionBufferOut();
    
    public iGlobalLocationMaleProxy( final ReflectionFramework framework )
    {
        super( framework );
    }

    //method OnProvidersChanged
    @Override
    public final void OnProvidersChanged( final TiGlobalLocationProvider[] providers ) 
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException, ReflectionBadParameterException
    {
        // The header goes in before the checks below. If a check throws, the partly written buffer
        // is never posted, and the next send resets it.
        outBuffer.resetPosition();
        outBuffer.writeUint16( __INTERFACE_ID );
        outBuffer.writeUint8( (short)0x4 );
        {
            if( providers == null )
            {
                throw new ReflectionBadParameterException();
                
            }
            // Rejects more than 2 providers; an array of 3 throws before the count byte is
            // written.
            if( providers.length > iGlobalLocation.KiGlobalLocationMaxProviders )
            {
                throw new ReflectionBadParameterException();
                
            }
            // The cast cannot lose bits here, since the check above caps the length at 2.
            outBuffer.writeUint8( (short)providers.length );
            for( int i = 0; i < providers.length; i++ )
            {
                // A null element throws mid-loop after earlier providers are already in the
                // buffer; nothing is posted in that case.
                if( providers[i] == null )
                {
                    throw new ReflectionBadParameterException();
                    
                }
                // Field order must match readProviders in the female proxy: type, period,
                // fixedPointScale, calibrated, firmware.
                outBuffer.writeUint8( providers[i].type );
                outBuffer.writeUint16( providers[i].period );
                outBuffer.writeInt16( providers[i].fixedPointScale );
                outBuffer.writeBool( providers[i].calibrated );
                outBuffer.writeAsciiString( providers[i].providerFirmware, iGlobalLocation.KiGlobalLocationMaxProviderFirmwareString );
            }
        }
        __postMessage( outBuffer, outBuffer.getSize() );
    }

    //method OnLocationChanged
    @Override
    public final void OnLocationChanged( final short index, final TiGlobalLocationLocation location ) 
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException, ReflectionBadParameterException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16( __INTERFACE_ID );
        outBuffer.writeUint8( (short)0x5 );
        // The index is written before location is checked, so a null location still aborts without
        // posting.
        outBuffer.writeUint8( index );
        {
            if( location == null )
            {
                throw new ReflectionBadParameterException();
                
            }
            // Writes the 27 longs, the bool and the quality byte in the order the female proxy
            // reads them back.
            outBuffer.writeInt64( location.timestamp );
            outBuffer.writeInt64( location.longitude );
            outBuffer.writeInt64( location.longitudeAccuracy );
            outBuffer.writeInt64( location.latitude );
            outBuffer.writeInt64( location.latitudeAccuracy );
            outBuffer.writeInt64( location.altitude );
            outBuffer.writeInt64( location.altitudeAccuracy );
            outBuffer.writeInt64( location.pitchAngle );
            outBuffer.writeInt64( location.pitchAngleAccuracy );
            outBuffer.writeInt64( location.pitchVelocity );
            outBuffer.writeInt64( location.pitchVelocityAccuracy );
            outBuffer.writeInt64( location.yawAngle );
            outBuffer.writeInt64( location.yawAngleAccuracy );
            outBuffer.writeInt64( location.yawVelocity );
            outBuffer.writeInt64( location.yawVelocityAccuracy );
            outBuffer.writeInt64( location.rollAngle );
            outBuffer.writeInt64( location.rollAngleAccuracy );
            outBuffer.writeInt64( location.rollVelocity );
            outBuffer.writeInt64( location.rollVelocityAccuracy );
            outBuffer.writeInt64( location.horizontalVelocity );
            outBuffer.writeInt64( location.horizontalVelocityAccuracy );
            outBuffer.writeInt64( location.verticalVelocity );
            outBuffer.writeInt64( location.verticalVelocityAccuracy );
            outBuffer.writeInt64( location.distanceDriven );
            outBuffer.writeInt64( location.distanceDrivenAccuracy );
            outBuffer.writeInt64( location.utcTime );
            outBuffer.writeBool( location.isGnssUsed );
            outBuffer.writeInt64( location.gnssHorizontalAccuracy );
            outBuffer.writeUint8( location.quality );
        }
        __postMessage( outBuffer, outBuffer.getSize() );
    }

    @Override
    public final void __bindPeer( final ReflectionHandler peer )
    {
        // The cast throws ClassCastException for a handler that is not an iGlobalLocationFemale;
        // null leaves the proxy inactive.
        this.peer = (iGlobalLocationFemale)peer;
    }

    @Override
    public final int __handleMessage( final ReflectionBufferIn buf, final long rxTimestamp )
        throws ReflectionChannelFailureException, ReflectionInactiveInterfaceException, 
               ReflectionMarshalFailureException, ReflectionOutOfDataException, 
               ReflectionUnknownFunctionException
    {
        // Checked before reading, so an inactive interface consumes nothing from buf.
        if( peer == null )
        {
            throw new ReflectionInactiveInterfaceException( "iGlobalLocation is inactive" );
        }
        final short functionId = buf.readUint8();
        switch( functionId ) // function id
        {
            //method Subscribe
            case (short)0x1:
            {
                // The period arrives as one unsigned byte, 0 to 255, and is passed on unchanged.
                final short period = buf.readUint8();
                peer.Subscribe( period );
            } // method
            break;

            //method Unsubscribe
            case (short)0x6:
            {
                final short period = buf.readUint8();
                peer.Unsubscribe( period );
            } // method
            break;

            default:
            {
                // Any id other than 1 or 6 lands here, after the function id byte has been read.
                throw new ReflectionUnknownFunctionException();
            }
        }
        // Returns the byte count buf reports as consumed, for the caller to use.
        return buf.bytesConsumed();
    }
}
