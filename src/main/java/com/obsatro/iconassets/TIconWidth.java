/*
 * Three icon widths, each an int paired with a name, with swigToEnum mapping an int back to its
 * constant.
 */
package com.obsatro.iconassets;

public final class TIconWidth {
    /**
     * Only Narrow reads its value from iconassetsJNI; the others follow in declaration order. If
     * Narrow is n, Normal is n+1 and Wide is n+2.
     */
    public final static TIconWidth EIconWidth_Narrow = new TIconWidth("EIconWidth_Narrow", iconassetsJNI.EIconWidth_Narrow_get());
    public final static TIconWidth EIconWidth_Normal = new TIconWidth("EIconWidth_Normal");
    public final static TIconWidth EIconWidth_Wide = new TIconWidth("EIconWidth_Wide");

    public final int swigValue() {
        return swigValue;
    }

    public String toString() {
        return swigName;
    }

    /**
     * Index lookup first, then a scan of all three constants. An int none of them carries throws
     * IllegalArgumentException.
     */
    public static TIconWidth swigToEnum(int swigValue) {
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
            return swigValues[swigValue];
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        throw new IllegalArgumentException("No enum " + TIconWidth.class + " with value " + swigValue);
    }

    private TIconWidth(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    private TIconWidth(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue+1;
    }

    private TIconWidth(String swigName, TIconWidth swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue+1;
    }

    /**
     * Array order must match declaration order for the index lookup to hit.
     */
    private static TIconWidth[] swigValues = { EIconWidth_Narrow, EIconWidth_Normal, EIconWidth_Wide };
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;
}
