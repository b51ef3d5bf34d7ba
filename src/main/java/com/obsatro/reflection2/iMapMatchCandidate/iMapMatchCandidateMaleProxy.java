/*
 * Stands in for the reply side across the reflection channel, mirroring
 * iMapMatchCandidateFemaleProxy. Each reply method writes interface id 193, a function code (3, 4,
 * 6 or 8) and its fields into the shared buffer, then posts it. __handleMessage decodes requests
 * with codes 1, 2, 5 and 7 and calls the bound request-side peer. __bindPeer must run first, or
 * incoming messages fail as inactive. The field order written here is the order the other proxy
 * reads.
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

public final class iMapMatchCandidateMaleProxy extends ReflectionProxyHandler implements
        iMapMatchCandidateMale
{
    /**
     * Local request-side implementation that decoded requests are delivered to; it is null until
     * __bindPeer is called.
     */
    private iMapMatchCandidateFemale peer = null;
    /**
     * Shared by all reply methods; resetPosition at the start of each discards the previous
     * message's bytes.
     */
    private ReflectionBufferOut buffer = new ReflectionBufferOut();

    public iMapMatchCandidateMaleProxy(ReflectionFramework framework)
    {
        super(framework);
    }

    public final void SubscribeStatus(long deviceId, short status)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        buffer.resetPosition();
        buffer.writeUint16(193);
        buffer.writeUint8(3);
        buffer.writeUint32(deviceId);
        // The status is held in a short but goes out through writeUint8, the same width the
        // request proxy reads back.
        buffer.writeUint8(status);
        __postMessage(buffer, buffer.getSize());
    }

    public final void NotifyCandidates(short status)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        buffer.resetPosition();
        buffer.writeUint16(193);
        // NotifyCandidates carries no device id, so the status byte follows the function code
        // directly, and the reading side reads only that one byte.
        buffer.writeUint8(4);
        buffer.writeUint8(status);
        __postMessage(buffer, buffer.getSize());
    }

    public final void StatusOfSetCandidate(long deviceId, short status)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        buffer.resetPosition();
        buffer.writeUint16(193);
        buffer.writeUint8(8);
        buffer.writeUint32(deviceId);
        buffer.writeUint8(status);
        __postMessage(buffer, buffer.getSize());
    }

    public final void Candidates(long deviceId, short status,
                                 TiMapMatchCandidateData[] candidateList)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
                   ReflectionMarshalFailureException
    {
        buffer.resetPosition();
        buffer.writeUint16(193);
        buffer.writeUint8(6);
        buffer.writeUint32(deviceId);
        buffer.writeUint8(status);
        // If the list is rejected, the exception leaves before __postMessage, so no partial
        // message is posted.
        writeCandidates(buffer, candidateList);
        __postMessage(buffer, buffer.getSize());
    }

    public final void __bindPeer(ReflectionHandler peer)
    {
        // The cast throws ClassCastException if the handler does not implement the request
        // interface.
        this.peer = ((iMapMatchCandidateFemale) peer);
    }

    public final int __handleMessage(ReflectionBufferIn buffer, long clientId)
            throws ReflectionChannelFailureException, ReflectionInactiveInterfaceException,
                   ReflectionMarshalFailureException, ReflectionOutOfDataException,
                   ReflectionUnknownFunctionException
    {
        if(peer == null)
        {
            throw new ReflectionInactiveInterfaceException("iMapMatchCandidate is inactive");
        }
        // The function code picks the request, and each case reads its arguments in the order the
        // request proxy wrote them.
        short func = buffer.readUint8();
        switch(func)
        {
        case 1:
        {
            long pDeviceId = buffer.readUint32();
            peer.Subscribe(pDeviceId);
            break;
        }
        case 2:
        {
            long pDeviceId = buffer.readUint32();
            peer.Unsubscribe(pDeviceId);
            break;
        }
        case 7:
        {
            long pDeviceId = buffer.readUint32();
            long pCandidateId = buffer.readUint32();
            peer.SetCandidate(pDeviceId, pCandidateId);
            break;
        }
        case 5:
        {
            long pDeviceId = buffer.readUint32();
            peer.GetCandidates(pDeviceId);
            break;
        }
        default:
            // Reply codes 3, 4, 6 and 8 are only sent from this side and never accepted, so they
            // land here too.
            throw new ReflectionUnknownFunctionException();
        }

        return buffer.bytesConsumed();
    }

    private static void writeCandidates(ReflectionBufferOut buffer,
                                        TiMapMatchCandidateData[] candidateList)
            throws ReflectionBadParameterException, ReflectionMarshalFailureException
    {
        // A null list is refused rather than sent as an empty one; a caller with no candidates
        // must pass a zero-length array.
        if(candidateList == null)
        {
            throw new ReflectionBadParameterException();
        }
        // This is the same cap of 16 the reader enforces, so a 17-entry list fails here instead of
        // at the receiver.
        if(candidateList.length > 16)
        {
            throw new ReflectionBadParameterException();
        }
        // The count byte precedes the records; for example, three candidates give 3 followed by
        // three records.
        buffer.writeUint8(candidateList.length);
        for(int i = 0; i < candidateList.length; ++i)
        {
            TiMapMatchCandidateData data = candidateList[i];
            // A null entry aborts the whole call. Records already written stay in the buffer until
            // the next resetPosition, but they are never posted.
            if(data == null)
            {
                throw new ReflectionBadParameterException();
            }
            final long candidateId = data.candidateId;
            final String streetName = data.streetName;
            final short roadCategory = data.roadType;
            final byte roadHierarchy = data.level;
            buffer.writeUint32(candidateId);
            buffer.writeUtf8String(streetName, (short) 4095);
            buffer.writeUint8(roadCategory);
            // Level is written signed, the only signed field in a record, matching readInt8 on the
            // reading side.
            buffer.writeInt8(roadHierarchy);
        }
    }
}
