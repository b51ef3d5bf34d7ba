/*
 * Turns the reply methods of iUserProfileMale into outgoing messages, and turns incoming request
 * messages into calls on a bound iUserProfileFemale peer. Every reply method rewinds the one
 * shared outBuffer, adds any payload to a fixed header, and posts the bytes. The header is the
 * interface id, a one-byte function id (101, 103 to 106 or 127) and the request id.
 * __handleMessage reads function ids 1 to 6 with their fields, in the order
 * iUserProfileFemaleProxy writes them, and forwards each to the peer. __bindPeer must be called
 * before requests arrive.
 */
package com.obsatro.reflection2.iUserProfile;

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

/**
 * This class provides methods needed to support an interface 
 * called iUserProfile which is in charge of managing multiple profile data.
 */
public final class iUserProfileMaleProxy extends ReflectionProxyHandler implements iUserProfileMale
{
    /**
     * The target for decoded requests. It is null until __bindPeer runs, and while it is null
     * __handleMessage throws ReflectionInactiveInterfaceException.
     */
    private iUserProfileFemale peerHandler;

    public iUserProfileMaleProxy(ReflectionFramework owningFramework)
    {
        super(owningFramework);
        peerHandler = null;
        // A single buffer is reused by all six reply methods, so each one begins with
        // resetPosition.
        outBuffer = new ReflectionBufferOut();
    }

    @Override
    public final void __bindPeer(ReflectionHandler iface_peer)
    {
        // Throws ClassCastException if the bound handler is not an iUserProfileFemale.
        peerHandler = (iUserProfileFemale) iface_peer;
    }

    @Override
    public final void ActiveProfile(short requestID, String profileName)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // The reset keeps bytes from the earlier message from staying ahead of this one.
        outBuffer.resetPosition();

        outBuffer.writeUint16(iUserProfileMale.__INTERFACE_ID);
        // Id 101 is decoded by the female proxy into ActiveProfile on its own peer.
        outBuffer.writeUint8(101);
        outBuffer.writeInt16(requestID);
        // The string limit of 256 matches what the female proxy uses to read the name back.
        outBuffer.writeUtf8String(profileName, 256);

        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void ProfileCopied(short requestID, String[] profiles)
        throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();

        outBuffer.writeUint16(iUserProfileMale.__INTERFACE_ID);
        outBuffer.writeUint8(103);
        outBuffer.writeInt16(requestID);
        // If writeStringArray throws, the header is already in the buffer but __postMessage is
        // skipped. Nothing is sent, and the next call's reset discards those bytes.
        writeStringArray(outBuffer, profiles);

        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void ProfilesList(short requestID, String[] profiles)
        throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();

        outBuffer.writeUint16(iUserProfileMale.__INTERFACE_ID);
        outBuffer.writeUint8(104);
        outBuffer.writeInt16(requestID);
        // Uses the same array encoding as ProfileCopied; only the function id, 104, differs.
        writeStringArray(outBuffer, profiles);

        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void ProfileRemoved(short requestID)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();

        outBuffer.writeUint16(iUserProfileMale.__INTERFACE_ID);
        outBuffer.writeUint8(105);
        // Removal, clean and failure replies carry nothing after the request id.
        outBuffer.writeInt16(requestID);

        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void ProfileCleaned(short requestID)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();

        outBuffer.writeUint16(iUserProfileMale.__INTERFACE_ID);
        outBuffer.writeUint8(106);
        outBuffer.writeInt16(requestID);

        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void RequestFailed(short requestID)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();

        outBuffer.writeUint16(iUserProfileMale.__INTERFACE_ID);
        // The female proxy routes code 127 to RequestFailed, whatever request the id refers to.
        outBuffer.writeUint8(127);
        outBuffer.writeInt16(requestID);

        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final int __handleMessage(ReflectionBufferIn buffer, long waitTime)
        throws ReflectionChannelFailureException,
               ReflectionInactiveInterfaceException,
               ReflectionMarshalFailureException,
               ReflectionOutOfDataException,
               ReflectionUnknownFunctionException
    {
        // Checked before reading, so an unbound proxy consumes nothing from the buffer.
        if (peerHandler == null)
        {
            throw new ReflectionInactiveInterfaceException("iUserProfile is inactive");
        }

        // Function ids 1 to 6 here match the ids the female proxy writes for its six request
        // methods.
        int messageId = buffer.readUint8();

        switch (messageId)
        {
            case 1:
            {
                short requestID_val = buffer.readInt16();
                String profileName_val = buffer.readUtf8String(256);
                peerHandler.SetActiveProfile(requestID_val, profileName_val);
                break;
            }
            case 2:
            {
                short requestID_val = buffer.readInt16();
                peerHandler.GetActiveProfile(requestID_val);
                break;
            }
            case 3:
            {
                short requestID_val = buffer.readInt16();
                String profileTo_val = buffer.readUtf8String(256);
                peerHandler.CopyToProfile(requestID_val, profileTo_val);
                break;
            }
            case 4:
            {
                short requestID_val = buffer.readInt16();
                peerHandler.ListProfiles(requestID_val);
                break;
            }
            case 5:
            {
                short requestID_val = buffer.readInt16();
                String profileName_val = buffer.readUtf8String(256);
                peerHandler.RemoveProfile(requestID_val, profileName_val);
                break;
            }
            case 6:
            {
                short requestID_val = buffer.readInt16();
                String profileName_val = buffer.readUtf8String(256);
                // The profile name is read before the data type, the order in which the female
                // proxy's CleanProfile writes them.
                String dataType_val = buffer.readUtf8String(256);
                peerHandler.CleanProfile(requestID_val, profileName_val, dataType_val);
                break;
            }
            default:
                // Ids outside 1 to 6, including the reply codes this class sends, are rejected.
                throw new ReflectionUnknownFunctionException();
        }

        // The byte count is returned to the caller of __handleMessage.
        return buffer.bytesConsumed();
    }

    private static void writeStringArray(final ReflectionBufferOut buffer, final String[] stringArray)
        throws ReflectionBadParameterException, ReflectionMarshalFailureException
    {

        // A null array is reported as a bad parameter before anything more is written for it.
        if (stringArray == null) throw new ReflectionBadParameterException();
        // The 256-entry cap is the same one the female proxy's readStringArray enforces. For
        // example, 257 names throw here and 256 are accepted.
        if (stringArray.length > 256) throw new ReflectionBadParameterException();
        // The count goes out as uint16 ahead of the entries. An empty array sends just this count
        // of 0.
        buffer.writeUint16(stringArray.length);
        for (int i = 0; i < stringArray.length; i++)
        {
            // Each name is written with the 256 limit the reader applies per element.
            buffer.writeUtf8String(stringArray[i], 256);
        }
    }

    private ReflectionBufferOut outBuffer;
}
