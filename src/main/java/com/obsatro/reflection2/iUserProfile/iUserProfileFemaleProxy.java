/*
 * Turns the profile-management requests of iUserProfileFemale into outgoing messages, and turns
 * incoming reply messages into calls on a bound iUserProfileMale peer. Each request method
 * rewrites the single shared outBuffer from its start and then posts it. The buffer holds the
 * interface id, a one-byte function id from 1 to 6, the request id and any string arguments.
 * __handleMessage does the reverse for reply ids 101, 103 to 106 and 127, reading fields in the
 * order iUserProfileMaleProxy writes them. __bindPeer has to run before any reply arrives, or
 * handling fails.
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
 * called iUserProfile, which is in charge of managing user data.
 */
public final class iUserProfileFemaleProxy extends ReflectionProxyHandler implements iUserProfileFemale
{
    /**
     * Receives decoded replies. It stays null until __bindPeer runs, and while it is null every
     * incoming message is rejected as inactive.
     */
    private iUserProfileMale peerHandler;

    public iUserProfileFemaleProxy(ReflectionFramework owningFramework)
    {
        super(owningFramework);
        peerHandler = null;
        // One output buffer is reused by every request method, which is why each of them starts
        // with resetPosition.
        outBuffer = new ReflectionBufferOut();
    }

    @Override
    public final void __bindPeer(ReflectionHandler iface_peer)
    {
        // The cast throws ClassCastException if the framework binds a handler that is not an
        // iUserProfileMale.
        peerHandler = (iUserProfileMale) iface_peer;
    }

    @Override
    public final void SetActiveProfile(short requestID, String profileName)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // Rewinds the shared buffer so this message starts at offset zero instead of following the
        // bytes of the previous message.
        outBuffer.resetPosition();

        // The header is the interface id (uint16, 217), then the function id (uint8), then the
        // request id as a signed 16-bit value. The male proxy's __handleMessage reads the function
        // id and request id in that same order.
        outBuffer.writeUint16(iUserProfileFemale.__INTERFACE_ID);
        outBuffer.writeUint8(1);
        outBuffer.writeInt16(requestID);
        // The profile name is written as UTF-8 with a limit argument of 256, the same limit the
        // male proxy passes when reading it back.
        outBuffer.writeUtf8String(profileName, 256);

        // Only getSize() bytes are posted, so the message covers exactly what was written since
        // the reset.
        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void GetActiveProfile(short requestID)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();

        outBuffer.writeUint16(iUserProfileFemale.__INTERFACE_ID);
        // Function id 2 carries nothing beyond the request id. Its answer arrives here as message
        // 101 and is passed to ActiveProfile.
        outBuffer.writeUint8(2);
        outBuffer.writeInt16(requestID);

        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void CopyToProfile(short requestID, String profileTo)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();

        outBuffer.writeUint16(iUserProfileFemale.__INTERFACE_ID);
        outBuffer.writeUint8(3);
        outBuffer.writeInt16(requestID);
        // The target profile name travels the same way as in SetActiveProfile. The reply comes
        // back as message 103 with the full profile list.
        outBuffer.writeUtf8String(profileTo, 256);

        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void ListProfiles(short requestID)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();

        outBuffer.writeUint16(iUserProfileFemale.__INTERFACE_ID);
        // Function id 4 has no arguments. The answer comes back as message 104 carrying a counted
        // string array.
        outBuffer.writeUint8(4);
        outBuffer.writeInt16(requestID);

        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void RemoveProfile(short requestID, String profileName)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();

        outBuffer.writeUint16(iUserProfileFemale.__INTERFACE_ID);
        outBuffer.writeUint8(5);
        outBuffer.writeInt16(requestID);
        outBuffer.writeUtf8String(profileName, 256);

        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final void CleanProfile(short requestID, String profileName, String dataType)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        outBuffer.resetPosition();

        outBuffer.writeUint16(iUserProfileFemale.__INTERFACE_ID);
        // Function id 6 carries two strings, profile name then data type, and the male proxy reads
        // them in that order.
        outBuffer.writeUint8(6);
        outBuffer.writeInt16(requestID);
        outBuffer.writeUtf8String(profileName, 256);
        outBuffer.writeUtf8String(dataType, 256);

        __postMessage(outBuffer, outBuffer.getSize());
    }

    @Override
    public final int __handleMessage(ReflectionBufferIn buffer, long waitTime)
        throws ReflectionBadParameterException,
               ReflectionChannelFailureException,
               ReflectionInactiveInterfaceException,
               ReflectionMarshalFailureException,
               ReflectionOutOfDataException,
               ReflectionUnknownFunctionException
    {
        // Rejecting before any read leaves the input buffer untouched when no peer is bound.
        if (peerHandler == null)
        {
            throw new ReflectionInactiveInterfaceException("iUserProfile is inactive");
        }

        // The first field read here is the reply's function id. Its codes match what
        // iUserProfileMaleProxy writes for each reply method.
        int messageId = buffer.readUint8();

        switch (messageId)
        {
            case 101:
            {
                short requestID_val = buffer.readInt16();
                String profileName_val = buffer.readUtf8String(256);
                peerHandler.ActiveProfile(requestID_val, profileName_val);
                break;
            }
            case 103:
            {
                short requestID_val = buffer.readInt16();
                // Copy and list replies both carry a counted string array, decoded by
                // readStringArray.
                String[] profiles_val = readStringArray(buffer);
                peerHandler.ProfileCopied(requestID_val, profiles_val);
                break;
            }
            case 104:
            {
                short requestID_val = buffer.readInt16();
                String[] profiles_val = readStringArray(buffer);
                peerHandler.ProfilesList(requestID_val, profiles_val);
                break;
            }
            case 105:
            {
                short requestID_val = buffer.readInt16();
                peerHandler.ProfileRemoved(requestID_val);
                break;
            }
            case 106:
            {
                short requestID_val = buffer.readInt16();
                peerHandler.ProfileCleaned(requestID_val);
                break;
            }
            case 127:
            {
                short requestID_val = buffer.readInt16();
                peerHandler.RequestFailed(requestID_val);
                break;
            }
            default:
                // Any other id, including the request ids 1 to 6, is refused as unknown.
                throw new ReflectionUnknownFunctionException();
        }

        // Reports how many bytes this message used, as counted by the input buffer.
        return buffer.bytesConsumed();
    }

    private static String[] readStringArray(final ReflectionBufferIn buffer)
        throws ReflectionMarshalFailureException, ReflectionOutOfDataException
    {
        // The count is an unsigned 16-bit value, so up to 65535 could arrive. Counts above 256 are
        // refused before any array is allocated. For example, 300 throws, 256 reads 256 strings,
        // and 0 yields an empty array.
        final int length = buffer.readUint16();

        if (length > 256) throw new ReflectionMarshalFailureException();

        String[] array = new String[length];

        for (int i = 0; i < length; i++)
        {
            // Each element uses the same 256 limit as single string fields.
            array[i] = buffer.readUtf8String(256);
        }

        return array;
    }

    private ReflectionBufferOut outBuffer;
}
