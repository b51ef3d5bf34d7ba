/*
 * Declares the male calls Configuration and MapMatchFeedbackData; the male proxy writes them with
 * function bytes 0x02 and 3, and the female proxy decodes them into calls on its bound male peer.
 */
package com.obsatro.reflection2.iMapMatchFeedback;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * In the male proxy, Configuration rejects a null array, a null element or more than 255 entries
 * before it sends anything.
 */
public interface iMapMatchFeedbackMale
    extends iMapMatchFeedback
{
    public static final String __INTERFACE_NAME = "iMapMatchFeedback";
    /**
     * Equal to the female id, so messages in both directions carry the same value.
     */
    public static final int __INTERFACE_ID = 0x008E;
            public static final boolean __IS_MALE = true;
        public static final boolean __IS_FEMALE = false;
        /**
     * Sends the feedback properties of the providers.
     */
    public void
            Configuration(
                      final iMapMatchFeedback.TiMapMatchFeedbackProperties[] aSubscribedTypes)
        throws
            ReflectionBadParameterException,
            ReflectionChannelFailureException,
            ReflectionMarshalFailureException;
        /**
     * Sends feedback data of a provider.
     */
    public void
            MapMatchFeedbackData(
                      final short aProviderId,
                      final iMapMatchFeedback.TiMapMatchFeedbackData aData)
        throws
            ReflectionBadParameterException,
            ReflectionChannelFailureException,
            ReflectionMarshalFailureException;
}
