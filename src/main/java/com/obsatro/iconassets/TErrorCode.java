/*
 * Error codes whose ints all come from iconassetsJNI, with swigToEnum turning an int back into its
 * constant.
 */
package com.obsatro.iconassets;

@SuppressWarnings("unused")
public final class TErrorCode {
    /**
     * Each constant uses the two-argument constructor, so no value depends on swigNext or on
     * declaration order.
     */
    public final static TErrorCode EOk = new TErrorCode("EOk", iconassetsJNI.EOk_get());
    public final static TErrorCode EIconNotFound = new TErrorCode("EIconNotFound", iconassetsJNI.EIconNotFound_get());
    public final static TErrorCode EIconMetaDataNotFound = new TErrorCode("EIconMetaDataNotFound", iconassetsJNI.EIconMetaDataNotFound_get());

    public final int swigValue() {
        return swigValue;
    }

    public String toString() {
        return swigName;
    }

    /**
     * Direct index lookup first, then a linear scan over all three constants. An int that matches
     * none throws IllegalArgumentException rather than returning null.
     */
    public static TErrorCode swigToEnum(int swigValue) {
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
            return swigValues[swigValue];
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        throw new IllegalArgumentException("No enum " + TErrorCode.class + " with value " + swigValue);
    }

    private TErrorCode(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    private TErrorCode(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue+1;
    }

    private TErrorCode(String swigName, TErrorCode swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue+1;
    }

    /**
     * Array order follows declaration order; the fast path in swigToEnum relies on index and value
     * agreeing.
     */
    private static TErrorCode[] swigValues = { EOk, EIconNotFound, EIconMetaDataNotFound };
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;
}
