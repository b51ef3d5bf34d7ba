/*
 * Carries the male side of authorization over the reflection channel, mirroring the female proxy.
 * SubscriptionInfo, AssociationSubscriptionInfo and State are encoded into one reused buffer as
 * interface id 121 plus function ids 11, 12 and 13. Subscription lists are written by helper
 * methods that validate them as they write. Incoming function ids 1 to 3 are decoded and forwarded
 * to the female-side handler, which must first be set through __bindPeer.
 */
package com.obsatro.reflection2.iServicesAuthorization;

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

public final class iServicesAuthorizationMaleProxy extends ReflectionProxyHandler
    implements iServicesAuthorizationMale
{

    private iServicesAuthorizationFemale femalePeer;

    public iServicesAuthorizationMaleProxy(final ReflectionFramework framework)
    {
        super(framework);
        femalePeer = null;
    }

    // Proxy dispatcher fucntions
    public final void __bindPeer(final ReflectionHandler peer)
    {
        // The cast throws ClassCastException for a peer that is not an
        // iServicesAuthorizationFemale.
        femalePeer = (iServicesAuthorizationFemale) peer;
    }

    public final int __handleMessage(final ReflectionBufferIn in,
                                     final long iID)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException,
        ReflectionOutOfDataException, ReflectionInactiveInterfaceException,
        ReflectionUnknownFunctionException
    {
        int winning = 0;

        if (null == femalePeer)
        {
            throw new ReflectionInactiveInterfaceException("iServicesAuthorization is inactive");
        }

        // Function ids 11 to 13 belong to the other direction and fall into the default case here.
        final short iFunc = in.readUint8();

        switch (iFunc)
        {
            case 1:
                // GetSubscriptionInfo
                femalePeer.GetSubscriptionInfo();
                break;

            case 2:
                // GetAssociationSubscriptionInfo
                final int associationId = in.readUint16();
                // Read right after the Uint16 id, matching the order in which
                // GetAssociationSubscriptionInfo writes them.
                final String associationName = in.readUtf8String(255); // Max number of characters
                                                                       // in associationName is 255
                femalePeer.GetAssociationSubscriptionInfo(associationId, associationName);
                break;

            case 3:
                // Invalidate
                femalePeer.Invalidate();
                break;

            default:
                throw new ReflectionUnknownFunctionException();
        }

        winning = in.bytesConsumed();
        return winning;
    }

    private ReflectionBufferOut outBuffer;

    /**
     * Writes a Uint8 count, then each entry's fields in the order the female proxy's
     * readSubscriptionEntries reads them. A null list, more than 255 entries, or a null entry
     * raises ReflectionBadParameterException; for a null entry this happens after the count and
     * the earlier entries are already in the buffer.
     */
    private static void writeSubscriptionEntries(final ReflectionBufferOut out,
                                                 final iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry subscriptionsList[])
        throws ReflectionBadParameterException, ReflectionMarshalFailureException
    {
        if (null == subscriptionsList)
        {
            throw new ReflectionBadParameterException();
        }

        // 255 is the most a Uint8 count can carry, so a longer list would not fit the count field.
        if (subscriptionsList.length > 255)
        {
            throw new ReflectionBadParameterException();
        }
        // An empty array is allowed and writes only a count of 0.
        out.writeUint8(subscriptionsList.length);
        for (int iList = 0; iList < subscriptionsList.length; iList++)
        {
            if (null == subscriptionsList[iList])
            {
                throw new ReflectionBadParameterException();
            }
            // write field serviceId
            out.writeUint8(subscriptionsList[iList].serviceId);
            // write field productName
            out.writeUtf8String(subscriptionsList[iList].productName, 255);
            // write field availableCountries
            writeCountryCodes(out, subscriptionsList[iList].availableCountries);
            // write field startDate
            out.writeUint32(subscriptionsList[iList].startDate);
            // write field endDate
            out.writeUint32(subscriptionsList[iList].endDate);
            // write field available
            out.writeBool(subscriptionsList[iList].available);
        }
    }

    /**
     * Writes a Uint16 count, then each code as an ASCII string with limit 2; a null list or more
     * than 300 codes raises ReflectionBadParameterException before anything is written.
     */
    private static void writeCountryCodes(final ReflectionBufferOut out,
                                          final String countryCodesList[])
        throws ReflectionBadParameterException, ReflectionMarshalFailureException
    {
        if (null == countryCodesList)
        {
            throw new ReflectionBadParameterException();
        }

        if (countryCodesList.length > 300)
        {
            throw new ReflectionBadParameterException();
        }
        out.writeUint16(countryCodesList.length);
        for (int iList = 0; iList < countryCodesList.length; iList++)
        {
            // write field countryIsoCode
            out.writeAsciiString(countryCodesList[iList], 2);
        }
    }

    {
        // Instance initializer that creates the one output buffer reused by every outgoing call.
        outBuffer = new ReflectionBufferOut();
    }

    public final void SubscriptionInfo(final iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry[] subscriptions)
        throws ReflectionBadParameterException, ReflectionChannelFailureException,
        ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(iServicesAuthorizationMale.__INTERFACE_ID);
        outBuffer.writeUint8(11); // Function Id
        // Validation inside the helper can throw after the interface and function ids are written;
        // in that case nothing is posted.
        writeSubscriptionEntries(outBuffer, subscriptions);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    public final void AssociationSubscriptionInfo(final int associationId,
                                                  final short status,
                                                  final iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry[] subscriptions)
        throws ReflectionBadParameterException, ReflectionChannelFailureException,
        ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(iServicesAuthorizationMale.__INTERFACE_ID);
        outBuffer.writeUint8(12); // Function Id
        // For example, AssociationSubscriptionInfo(7, 0, an empty array) posts 121, 12, 7, 0 and a
        // list count of 0.
        outBuffer.writeUint16(associationId);
        outBuffer.writeUint8(status);
        writeSubscriptionEntries(outBuffer, subscriptions);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    public final void State(final short state, final short error, final int progress)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(iServicesAuthorizationMale.__INTERFACE_ID);
        outBuffer.writeUint8(13); // Function Id
        outBuffer.writeUint8(state);
        outBuffer.writeUint8(error);
        // The progress goes out with writeUint16 after the Uint8 state and error codes, the layout
        // the female proxy reads in its case 13.
        outBuffer.writeUint16(progress);
        __postMessage(outBuffer, outBuffer.getSize());
    }

}
