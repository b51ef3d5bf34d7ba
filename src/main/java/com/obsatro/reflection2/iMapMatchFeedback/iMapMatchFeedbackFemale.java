/*
 * Declares the female call Subscribe, which the female proxy sends as the interface id, function
 * byte 0x01 and its argument as one unsigned byte.
 */
package com.obsatro.reflection2.iMapMatchFeedback;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iMapMatchFeedbackFemale
    extends iMapMatchFeedback
{
    public static final String __INTERFACE_NAME = "iMapMatchFeedback";
    /**
     * Written as a uint16 at the start of each message both proxies send, in either direction.
     */
    public static final int __INTERFACE_ID = 0x008E;
            public static final boolean __IS_MALE = false;
        public static final boolean __IS_FEMALE = true;
        /**
     * Sends a subscription request to the peer.
     */
    public void
            Subscribe(
                      final short aSubscribedTypes)
        throws
            ReflectionChannelFailureException,
            ReflectionMarshalFailureException;
}
