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

public final class iMapMatchFeedbackMaleProxy
    extends ReflectionProxyHandler
    implements iMapMatchFeedbackMale
{
    /***********************************************************************
        Declarations
    ************************************************************************/
    private iMapMatchFeedbackFemale femalePeer = null;

    /***********************************************************************
        Outgoing Message Buffer
    ************************************************************************/
    private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

    /***********************************************************************
        iMapMatchFeedbackMale Implementation
    ************************************************************************/

    /**
     * Sends the feedback properties of the providers.
     */
    public final void
            Configuration(
                final iMapMatchFeedback.TiMapMatchFeedbackProperties[] aSubscribedTypes)
        throws
                ReflectionBadParameterException,
                ReflectionChannelFailureException,
                ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(iMapMatchFeedbackMale.__INTERFACE_ID);
        outBuffer.writeUint8(iMapMatchFeedback.TiMapMatchFeedbackType.EiMapMatchFeedbackTypeSecond);
        if (aSubscribedTypes == null)
            throw new ReflectionBadParameterException();
        if(aSubscribedTypes.length > iMapMatchFeedback.KiMapMatchFeedbackMaxProviders)
            throw new ReflectionBadParameterException();
        outBuffer.writeUint8(aSubscribedTypes.length);
        for(int i = 0; i < aSubscribedTypes.length; i++)
        {
            if (aSubscribedTypes[i] == null)
                throw new ReflectionBadParameterException();
            final iMapMatchFeedback.TiMapMatchFeedbackProperties subscribedTypesTiMapMatchFeedbackProperties = aSubscribedTypes[i];
            outBuffer.writeUint8(subscribedTypesTiMapMatchFeedbackProperties.type);
            outBuffer.writeUint16(subscribedTypesTiMapMatchFeedbackProperties.period);
            outBuffer.writeInt16(subscribedTypesTiMapMatchFeedbackProperties.fixedPointScale);
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Sends feedback data of a provider.
     */
    public final void
            MapMatchFeedbackData(
                final short aProviderId,
                final iMapMatchFeedback.TiMapMatchFeedbackData aData)
        throws
                ReflectionBadParameterException,
                ReflectionChannelFailureException,
                ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(iMapMatchFeedbackMale.__INTERFACE_ID);
        outBuffer.writeUint8(3);
        outBuffer.writeUint8(aProviderId);
        if (aData == null)
            throw new ReflectionBadParameterException();
        final iMapMatchFeedback.TiMapMatchFeedbackData dataTiMapMatchFeedbackData = aData;
        outBuffer.writeUint8(dataTiMapMatchFeedbackData.type);
        if (dataTiMapMatchFeedbackData.type == 0x01)
        {
            final iMapMatchFeedback.TiMapMatchFeedbackDataLocation dataTypeLocation = dataTiMapMatchFeedbackData.getEiMapMatchFeedbackDataTypeLocation();
            if (dataTypeLocation == null)
                throw new ReflectionBadParameterException();
            outBuffer.writeInt64(dataTypeLocation.timeStampMilliSeconds);
            outBuffer.writeInt64(dataTypeLocation.UTC);
            outBuffer.writeBool(dataTypeLocation.isFeedbackValid);
            outBuffer.writeInt64(dataTypeLocation.longitude);
            outBuffer.writeInt64(dataTypeLocation.latitude);
            outBuffer.writeInt64(dataTypeLocation.slope);
            outBuffer.writeInt16(dataTypeLocation.positionQuality);
            outBuffer.writeInt64(dataTypeLocation.heading);
            outBuffer.writeInt16(dataTypeLocation.headingQuality);
            outBuffer.writeInt64(dataTypeLocation.drivingDirection);
            outBuffer.writeInt64(dataTypeLocation.maxLegalSpeed);
            outBuffer.writeInt16(dataTypeLocation.probability);
            outBuffer.writeUint32(dataTypeLocation.status);
            outBuffer.writeInt8(dataTypeLocation.isBifurcationAhead);
            outBuffer.writeInt8(dataTypeLocation.isOnRoad);
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /***********************************************************************
        Proxy Handler
    ************************************************************************/
    public final void __bindPeer(final ReflectionHandler aPeerInstance)
    {
        this.femalePeer = (iMapMatchFeedbackFemale)aPeerInstance;
    }

    /***********************************************************************
        Proxy Marshaler
    ************************************************************************/
    public iMapMatchFeedbackMaleProxy(final ReflectionFramework aFramework)
    {
        super(aFramework);
    }

    public final int __handleMessage(final ReflectionBufferIn aBufIn, final long aProviderId)
         throws
             ReflectionChannelFailureException,
             ReflectionInactiveInterfaceException,
             ReflectionMarshalFailureException,
             ReflectionOutOfDataException,
             ReflectionUnknownFunctionException
    {
        if(femalePeer == null)
            throw new ReflectionInactiveInterfaceException(iMapMatchFeedbackMale.__INTERFACE_NAME+" is inactive");
        final short uid = aBufIn.readUint8();
        switch(uid)
        {
        case 1:
            final short provider = aBufIn.readUint8();
            femalePeer.Subscribe(
                    provider);
            break;
        default:
            throw new ReflectionUnknownFunctionException();
        }
        return aBufIn.bytesConsumed();
    }
}
