package com.obsatro.reflection2.iMapMatchFeedback;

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

/************************************************************************
    Do not edit
*************************************************************************/

public final class iMapMatchFeedbackFemaleProxy
    extends ReflectionProxyHandler
    implements iMapMatchFeedbackFemale
{
    /***********************************************************************
        Declarations
    ************************************************************************/
    private iMapMatchFeedbackMale malePeer = null;

    /***********************************************************************
        Outgoing Message Buffer
    ************************************************************************/
    private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

    /***********************************************************************
        Local type helper functions
    ************************************************************************/
    private static iMapMatchFeedback.TiMapMatchFeedbackProperties[]
            readProperties(final ReflectionBufferIn aBufIn)
        throws
            ReflectionMarshalFailureException,
            ReflectionOutOfDataException
    {
        iMapMatchFeedback.TiMapMatchFeedbackProperties[] result;
        final short dimension_subscribedTypes = aBufIn.readUint8();
        if(dimension_subscribedTypes > iMapMatchFeedback.KiMapMatchFeedbackMaxProviders)
            throw new ReflectionMarshalFailureException();
        result = new iMapMatchFeedback.TiMapMatchFeedbackProperties[dimension_subscribedTypes];
        for(int i = 0; i < dimension_subscribedTypes; i++)
        {
            final short type = aBufIn.readUint8();
            final int timeMs = aBufIn.readUint16();
            final short fixedPointScale = aBufIn.readInt16();
            result[i] = new iMapMatchFeedback.TiMapMatchFeedbackProperties(
                type,
                timeMs,
                fixedPointScale);
        }
        return result;
    }

    /***********************************************************************
        iMapMatchFeedbackFemale Implementation
    ************************************************************************/

    /**
     * Sends a subscription request to the peer.
     */
    public final void
            Subscribe(
                final short aProviderId)
        throws
            ReflectionChannelFailureException,
            ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(iMapMatchFeedbackFemale.__INTERFACE_ID);
        outBuffer.writeUint8(iMapMatchFeedback.TiMapMatchFeedbackType.EiMapMatchFeedbackTypeFirst);
        outBuffer.writeUint8(aProviderId);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /***********************************************************************
        Proxy Handler
    ************************************************************************/
    public final void __bindPeer(final ReflectionHandler aPeerInstance)
    {
        this.malePeer = (iMapMatchFeedbackMale)aPeerInstance;
    }

    /***********************************************************************
        Proxy Marshaler
    ************************************************************************/
    public iMapMatchFeedbackFemaleProxy(final ReflectionFramework aFramework)
    {
        super(aFramework);
    }

    public final int __handleMessage(final ReflectionBufferIn aBufIn, final long aProviderId)
         throws
             ReflectionBadParameterException,
             ReflectionChannelFailureException,
             ReflectionInactiveInterfaceException,
             ReflectionMarshalFailureException,
             ReflectionOutOfDataException,
             ReflectionUnknownFunctionException
    {
        if(malePeer == null)
            throw new ReflectionInactiveInterfaceException(iMapMatchFeedbackFemale.__INTERFACE_NAME+" is inactive");
        final short uid = aBufIn.readUint8();
        switch(uid)
        {
        case 2:
            final iMapMatchFeedback.TiMapMatchFeedbackProperties[] subscribedTypes = readProperties(aBufIn);
            malePeer.Configuration(
                    subscribedTypes);
            break;
        case 3:
            final short providerId = aBufIn.readUint8();
            final iMapMatchFeedback.TiMapMatchFeedbackData feedbackData;
            final short dataType = aBufIn.readUint8();
            iMapMatchFeedback.TiMapMatchFeedbackData feedbackDataTypeLocation = null;
            if (dataType == 0x01)
            {
                final long timeStampMilliSeconds = aBufIn.readInt64();
                final long UTC = aBufIn.readInt64();
                final boolean isFeedbackValid = aBufIn.readBool();
                final long longitude = aBufIn.readInt64();
                final long latitude = aBufIn.readInt64();
                final long slope = aBufIn.readInt64();
                final short positionQuality = aBufIn.readInt16();
                final long heading = aBufIn.readInt64();
                final short headingQuality = aBufIn.readInt16();
                final long drivingDirection = aBufIn.readInt64();
                final long maxLegalSpeed = aBufIn.readInt64();
                final short probability = aBufIn.readInt16();
                final long status = aBufIn.readUint32();
                final byte isBifurcationAhead = aBufIn.readInt8();
                final byte isOnRoad = aBufIn.readInt8();
                final iMapMatchFeedback.TiMapMatchFeedbackDataLocation feedbackDataTypeLocationInnerData =
                    new iMapMatchFeedback.TiMapMatchFeedbackDataLocation(
                        timeStampMilliSeconds,
                        UTC,
                        isFeedbackValid,
                        longitude,
                        latitude,
                        slope,
                        positionQuality,
                        heading,
                        headingQuality,
                        drivingDirection,
                        maxLegalSpeed,
                        probability,
                        status,
                        isBifurcationAhead,
                        isOnRoad);
                feedbackDataTypeLocation = iMapMatchFeedback.TiMapMatchFeedbackData.EiMapMatchFeedbackDataTypeLocation(feedbackDataTypeLocationInnerData);
            }
            if (feedbackDataTypeLocation == null)
                throw new ReflectionMarshalFailureException();
            feedbackData = feedbackDataTypeLocation;
            malePeer.MapMatchFeedbackData(
                    providerId,
                    feedbackData);
            break;
        default:
            throw new ReflectionUnknownFunctionException();
        }
        return aBufIn.bytesConsumed();
    }
}
