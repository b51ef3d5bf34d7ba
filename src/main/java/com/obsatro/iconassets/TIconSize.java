/*
 * Two icon sizes, each an int paired with a name, with swigToEnum mapping an int back to its
 * constant.
 */
package com.obsatro.iconassets;

public final class TIconSize {
    /**
     * Small takes its value from iconassetsJNI and Normal the next integer, so if Small is s,
     * Normal is s+1.
     */
    public final static TIconSize EIconSize_Small = new TIconSize("EIconSize_Small", iconassetsJNI.EIconSize_Small_get());
    public final static TIconSize EIconSize_Normal = new TIconSize("EIconSize_Normal");

    public final int swigValue() {
        return swigValue;
    }

    public String toString() {
        return swigName;
    }

    /**
     * When s is 0 the index lookup finds both constants directly. For other values the loop finds
     * them, and unknown ints throw IllegalArgumentException.
     */
    public static TIconSize swigToEnum(int swigValue) {
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
            return swigValues[swigValue];
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        throw new IllegalArgumentException("No enum " + TIconSize.class + " with value " + swigValue);
    }

    private TIconSize(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    private TIconSize(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue+1;
    }

    private TIconSize(String swigName, TIconSize swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue+1;
    }

    /**
     * Filled after both constants exist, in declaration order, which the index lookup in
     * swigToEnum depends on.
     */
    private static TIconSize[] swigValues = { EIconSize_Small, EIconSize_Normal };
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;
}
