package com.obsatro.reflection2.iPoiCategoryInfo;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iPoiCategoryInfoFemale extends iPoiCategoryInfo
{
    /**
     * Name and id shared with the male interface; the flags mark this as the female side.
     */
    final String __INTERFACE_NAME = "iPoiCategoryInfo";
    final boolean __IS_MALE = false;
    final boolean __IS_FEMALE = true;
    /**
     *Interface ID code is same for iPoiCategoryInfo, iPoiCategoryInfoMale, iPoiCategoryInfoFemale and reflects the same interface the interface Define is found in.
     */

    final int __INTERFACE_ID = 173; // 0x00AD

    /**
     * Calls the female side may make; each can fail on marshalling or on the channel.
     */
    void Query(int requestId, String query, String locale, int rowNumber, int attributes)
        throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    void Subscribe(int rowNumber)
        throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    void Unsubscribe()
        throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

}
