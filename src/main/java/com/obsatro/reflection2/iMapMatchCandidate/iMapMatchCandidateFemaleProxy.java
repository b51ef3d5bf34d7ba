/*
 * Stands in for the request side across the reflection channel. Each request method writes
 * interface id 193, a one-byte function code and its arguments into the shared output buffer, then
 * posts it. __handleMessage decodes incoming replies and forwards them to the bound reply-side
 * peer, and __bindPeer must run before any message is handled or handling fails as inactive.
 * Function codes must match iMapMatchCandidateMaleProxy: 1, 2, 5 and 7 go out, and 3, 4, 6 and 8
 * come in.
 */
package com.obsatro.reflection2.iMapMatchCandidate;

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

public final class iMapMatchCandidateFemaleProxy extends ReflectionProxyHandler implements
        iMapMatchCandidateFemale
{
    /**
     * Local reply-side handler that decoded messages are delivered to; it is null until __bindPeer
     * is called.
     */
    private iMapMatchCandidateMale peer = null;
    /**
     * Reused by every outgoing call. Each method rewinds it with resetPosition, so a message never
     * carries bytes from the one before.
     */
    private ReflectionBufferOut buffer = new ReflectionBufferOut();

    public iMapMatchCandidateFemaleProxy(ReflectionFramework framework)
    {
        super(framework);
    }

    public final void Subscribe(long deviceId)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        buffer.resetPosition();
        // Header is the interface id, then the function code; code 1 is what
        // iMapMatchCandidateMaleProxy decodes as Subscribe.
        buffer.writeUint16(193);
        buffer.writeUint8(1);
        buffer.writeUint32(deviceId);
        __postMessage(buffer, buffer.getSize());
    }

    public final void Unsubscribe(long deviceId)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        buffer.resetPosition();
        buffer.writeUint16(193);
        buffer.writeUint8(2);
        buffer.writeUint32(deviceId);
        __postMessage(buffer, buffer.getSize());
    }

    public final void SetCandidate(long deviceId, long candidateId)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        buffer.resetPosition();
        buffer.writeUint16(193);
        buffer.writeUint8(7);
        buffer.writeUint32(deviceId);
        // Argument order must match the receiving side's reads: device id first, then candidate
        // id.
        buffer.writeUint32(candidateId);
        __postMessage(buffer, buffer.getSize());
    }

    public final void GetCandidates(long deviceId)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        buffer.resetPosition();
        buffer.writeUint16(193);
        buffer.writeUint8(5);
        buffer.writeUint32(deviceId);
        __postMessage(buffer, buffer.getSize());
    }

    public final void __bindPeer(ReflectionHandler peer)
    {
        // The cast throws ClassCastException if the handler does not implement the reply
        // interface.
        this.peer = ((iMapMatchCandidateMale) peer);
    }

    public final int __handleMessage(ReflectionBufferIn buffer, long clientId)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
                   ReflectionInactiveInterfaceException, ReflectionMarshalFailureException,
                   ReflectionOutOfDataException, ReflectionUnknownFunctionException
    {
        if(peer == null)
        {
            throw new ReflectionInactiveInterfaceException("iMapMatchCandidate is inactive");
        }
        // The function code selects the reply. Fields carry no tags, so the reads in each case
        // must follow the writer's field order exactly.
        short func = buffer.readUint8();
        switch(func)
        {
        case 4:
        {
            short pStatus = buffer.readUint8();
            peer.NotifyCandidates(pStatus);
            break;
        }
        case 3:
        {
            long pDeviceId = buffer.readUint32();
            short pStatus = buffer.readUint8();
            peer.SubscribeStatus(pDeviceId, pStatus);
            break;
        }
        case 6:
        {
            long pDeviceId = buffer.readUint32();
            short pStatus = buffer.readUint8();
            // Candidates is the only reply with a variable-length tail, whose size depends on the
            // count byte read in readCandidates.
            TiMapMatchCandidateData[] pCandidateList = readCandidates(buffer);
            peer.Candidates(pDeviceId, pStatus, pCandidateList);
            break;
        }
        case 8:
        {
            long pDeviceId = buffer.readUint32();
            short pStatus = buffer.readUint8();
            peer.StatusOfSetCandidate(pDeviceId, pStatus);
            break;
        }
        default:
            // Request codes 1, 2, 5 and 7 are only sent from this side and never accepted, so they
            // land here too.
            throw new ReflectionUnknownFunctionException();
        }

        return buffer.bytesConsumed();
    }

    private static TiMapMatchCandidateData[] readCandidates(ReflectionBufferIn buffer)
            throws ReflectionMarshalFailureException, ReflectionOutOfDataException
    {
        // The count byte comes first. A count above 16 is rejected as malformed before anything is
        // allocated, and 0 yields an empty array. For example, a count of 2 is followed by two
        // records, each holding id, street name, road type and level.
        short length = buffer.readUint8();
        if(length > 16)
        {
            throw new ReflectionMarshalFailureException();
        }
        TiMapMatchCandidateData[] result = new TiMapMatchCandidateData[length];
        for(int i = 0; i < length; ++i)
        {
            final long candidateId = buffer.readUint32();
            // The cast is needed because the literal 4095 is an int; it is the same bound the
            // writer passes.
            final String streetName = buffer.readUtf8String((short) 4095);
            final short roadCategory = buffer.readUint8();
            // Level is the only field read as signed, matching writeInt8 on the sending side.
            final byte roadHierarchy = buffer.readInt8();
            result[i] = new TiMapMatchCandidateData(candidateId, streetName, roadCategory,
                                                    roadHierarchy);
        }
        return result;
    }
}
