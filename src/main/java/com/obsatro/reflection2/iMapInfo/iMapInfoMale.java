/*
 * Declares the reply side of iMapInfo: one Result call under interface id 182, carrying a session
 * handle, a size byte and a matrix of attributes.
 */
package com.obsatro.reflection2.iMapInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iCommonAttributeTypes.iCommonAttributeTypes.TiCommonAttribute;

public interface iMapInfoMale extends iMapInfo {
    public static final int __INTERFACE_ID = 182;
    public static final String __INTERFACE_NAME = "iMapInfo";
    public static final boolean __IS_FEMALE = false;
    public static final boolean __IS_MALE = true;

    /**
     * matrix must be non-null, with at most 255 rows of at most 255 non-null attributes each;
     * iMapInfoMaleProxy enforces this.
     */
    void Result(long hQuerySession, short eResultArraySize, TiCommonAttribute[][] matrix) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
