/*
 * Carries the female side of authorization over the reflection channel. Outgoing
 * GetSubscriptionInfo, GetAssociationSubscriptionInfo and Invalidate calls are written into one
 * reused buffer as interface id 121 plus function ids 1, 2 and 3, then posted. Incoming function
 * ids 11, 12 and 13 are decoded, including nested lists of subscription entries and country codes,
 * and forwarded to the bound male-side handler. __bindPeer must be called first, or
 * __handleMessage throws ReflectionInactiveInterfaceException.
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

public final class iServicesAuthorizationFemaleProxy extends ReflectionProxyHandler
    implements iServicesAuthorizationFemale
{

    private iServicesAuthorizationMale malePeer;

    public iServicesAuthorizationFemaleProxy(final ReflectionFramework framework)
    {
        super(framework);
        malePeer = null;
    }

    // Proxy dispatcher fucntions
    public final void __bindPeer(final ReflectionHandler peer)
    {
        // The cast fails with ClassCastException for a peer that is not an
        // iServicesAuthorizationMale.
        malePeer = (iServicesAuthorizationMale) peer;
    }

    public final int __handleMessage(final ReflectionBufferIn in,
                                     final long iID)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException,
        ReflectionBadParameterException, ReflectionOutOfDataException,
        ReflectionInactiveInterfaceException, ReflectionUnknownFunctionException
    {
        int winning = 0;

        if (null == malePeer)
        {
            throw new ReflectionInactiveInterfaceException("iServicesAuthorization is inactive");
        }

        // Each case decodes its arguments in the same order the male proxy writes them, so any
        // layout change must be made on both sides.
        final short iFunc = in.readUint8();

        switch (iFunc)
        {
            case 11:
                // SubscriptionInfo
                final TiServicesAuthorizationSubscriptionEntry[] subscriptionInfo_subscriptions = readSubscriptionEntries(in);
                malePeer.SubscriptionInfo(subscriptionInfo_subscriptions);
                break;

            case 12:
                // AssociationSubscriptionInfo
                final int associationSubscriptionInfo_associationId = in.readUint16();
                final short associationSubscriptionInfo_status = in.readUint8();
                final TiServicesAuthorizationSubscriptionEntry[] associationSubscriptionInfo_subscriptions = readSubscriptionEntries(in);
                malePeer.AssociationSubscriptionInfo(associationSubscriptionInfo_associationId,
                                                     associationSubscriptionInfo_status,
                                                     associationSubscriptionInfo_subscriptions);
                break;

            case 13:
                // State
                final short state_state = in.readUint8(); // short(TiServicesAuthorizationState)
                final short state_error = in.readUint8(); // short(TiServicesAuthorizationError)
                final int state_progress = in.readUint16();
                malePeer.State(state_state, state_error, state_progress);
                break;

            default:
                throw new ReflectionUnknownFunctionException();
        }

        // Returns the byte count the input buffer reports as consumed after decoding.
        winning = in.bytesConsumed();
        return winning;
    }

    private ReflectionBufferOut outBuffer;

    /**
     * Decodes a count-prefixed list of subscription entries: a Uint8 count, then for each entry
     * its service id, product name, country code list, start and end dates read with readUint32
     * into longs, and the available flag.
     */
    private static TiServicesAuthorizationSubscriptionEntry[] readSubscriptionEntries(final ReflectionBufferIn in)
        throws ReflectionMarshalFailureException, ReflectionOutOfDataException
    {
        final short listSize = in.readUint8();

        // A count above the 255-entry maximum is rejected before any array is allocated.
        if (listSize > (short) 255)
        {
            throw new ReflectionMarshalFailureException(); // List size exeeds established list
                                                           // maximum
        }

        // A count of zero yields an empty array rather than null.
        final TiServicesAuthorizationSubscriptionEntry returned[] = new TiServicesAuthorizationSubscriptionEntry[listSize];
        for (int iList = 0; iList < listSize; iList++)
        {
            // read field serviceId
            final short subscriptionEntry_serviceId = in.readUint8();
            // read field productName
            final String subscriptionEntry_productName = in.readUtf8String(255);
            // read field availableCountries
            final String[] subscriptionEntry_availableCountries = readCountryCodes(in);
            // read field startDate
            final long subscriptionEntry_startDate = in.readUint32();
            // read field endDate
            final long subscriptionEntry_endDate = in.readUint32();
            // read field available
            final boolean subscriptionEntry_available = in.readBool();
            // Fields are read strictly in wire order, and reading one out of turn would misalign
            // every later entry; for example, a one-entry list with two countries consumes the
            // count, serviceId, name, a code count of 2, two 2-character codes, both dates and the
            // flag.
            returned[iList] = new iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry(subscriptionEntry_serviceId,
                                                                                                  subscriptionEntry_productName,
                                                                                                  subscriptionEntry_availableCountries,
                                                                                                  subscriptionEntry_startDate,
                                                                                                  subscriptionEntry_endDate,
                                                                                                  subscriptionEntry_available);
        }
        return returned;
    }

    /**
     * Decodes a country code list: a Uint16 count of at most 300, then that many ASCII strings,
     * each read with a length limit of 2.
     */
    private static String[] readCountryCodes(final ReflectionBufferIn in)
        throws ReflectionMarshalFailureException, ReflectionOutOfDataException
    {
        final int listSize = in.readUint16();

        // Counts above 300 raise ReflectionMarshalFailureException, so a bad count cannot allocate
        // an oversized array.
        if (listSize > 300)
        {
            throw new ReflectionMarshalFailureException(); // List size exeeds established list
                                                           // maximum
        }

        final String returned[] = new String[listSize];
        for (int iList = 0; iList < listSize; iList++)
        {
            // read field countryIsoCode
            final String countryCodes_countryIsoCode = in.readAsciiString(2);
            returned[iList] = countryCodes_countryIsoCode;
        }
        return returned;
    }

    {
        // Instance initializer that creates the single output buffer shared by all three outgoing
        // calls.
        outBuffer = new ReflectionBufferOut();
    }

    public final void GetSubscriptionInfo() throws ReflectionChannelFailureException,
        ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(iServicesAuthorizationFemale.__INTERFACE_ID);
        // GetSubscriptionInfo carries no arguments, so the message is just the interface id and
        // function id 1.
        outBuffer.writeUint8(1); // Function Id
        __postMessage(outBuffer, outBuffer.getSize());
    }

    public final void GetAssociationSubscriptionInfo(final int associationId,
                                                     final String associationName)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(iServicesAuthorizationFemale.__INTERFACE_ID);
        outBuffer.writeUint8(2); // Function Id
        // associationId is written before the name, the order in which the male proxy reads them
        // back.
        outBuffer.writeUint16(associationId);
        outBuffer.writeUtf8String(associationName, 255); // Max number of characters in
                                                         // associationName is 255
        __postMessage(outBuffer, outBuffer.getSize());
    }

    public final void Invalidate() throws ReflectionChannelFailureException,
        ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();
        outBuffer.writeUint16(iServicesAuthorizationFemale.__INTERFACE_ID);
        // This is function id 3 here, whereas Invalidate in the authentication service uses 2.
        outBuffer.writeUint8(3); // Function Id
        __postMessage(outBuffer, outBuffer.getSize());
    }

}
