/*
 * Reply side of interface 193: what the service sends back to a client. That covers subscription
 * status, a candidate notification, the outcome of choosing a candidate, and the candidate list
 * itself. Status arguments take values from the status classes in iMapMatchCandidate.
 */
package com.obsatro.reflection2.iMapMatchCandidate;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iMapMatchCandidateMale extends iMapMatchCandidate
{
    public static final String __INTERFACE_NAME = "iMapMatchCandidate";
    public static final int __INTERFACE_ID = 193;
    public static final boolean __IS_MALE = true;
    public static final boolean __IS_FEMALE = false;

    public void SubscribeStatus(long deviceId, short status)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void NotifyCandidates(short status)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    public void StatusOfSetCandidate(long deviceId, short status)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * Only this call declares ReflectionBadParameterException, because encoding the list can
     * reject it.
     */
    public void Candidates(long deviceId, short status,
                           TiMapMatchCandidateData[] candidateList)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
                   ReflectionMarshalFailureException;
}
