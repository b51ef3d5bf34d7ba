/*
 * Declares the replies and notifications that iPoiCategoryInfoFemaleProxy decodes from frames of
 * interface 173 and delivers to its bound peer.
 */
package com.obsatro.reflection2.iPoiCategoryInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iPoiCategoryInfoMale extends iPoiCategoryInfo
{
    final String __INTERFACE_NAME = "iPoiCategoryInfo";
    final boolean __IS_MALE = true;
    final boolean __IS_FEMALE = false;
    /**
     *Interface ID code is same for iPoiCategoryInfo, iPoiCategoryInfoMale, iPoiCategoryInfoFemale and reflects the same interface the interface Define is found in.
     */
    final int __INTERFACE_ID = 173; // 0x00AD

    /**
     * values is null when the incoming frame's presence flag was false. Any row may be empty, and
     * each element's type field tells which getter will return its value.
     */
    void Result(int requestId, short replyStatus, TiPoiCategoryInfoAttributeValue[][] values)
        throws ReflectionBadParameterException,
            ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    void SubscriptionResult(int requestId, short replyStatus)
        throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    /**
     * Called for an incoming frame with id 13, which carries no payload.
     */
    void ChangedNotification()
        throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

}
