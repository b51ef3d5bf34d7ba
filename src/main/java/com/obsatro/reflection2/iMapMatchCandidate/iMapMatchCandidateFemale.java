/*
 * Request side of interface 193: the calls a client makes to subscribe to, query and choose
 * candidates for a device. The request proxy encodes each call as a message, and the receiving
 * proxy decodes it and calls the local implementation. Answers come back through the reply
 * interface.
 */
package com.obsatro.reflection2.iMapMatchCandidate;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iMapMatchCandidateFemale extends iMapMatchCandidate
{
    public static final String __INTERFACE_NAME = "iMapMatchCandidate";
    /**
     * The id 193 also appears as a literal at the head of every message both proxies write.
     */
    public static final int __INTERFACE_ID = 193;
    public static final boolean __IS_MALE = false;
    public static final boolean __IS_FEMALE = true;

    public void Subscribe(long deviceId)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void Unsubscribe(long deviceId)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void SetCandidate(long deviceId, long candidateId)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void GetCandidates(long deviceId)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
