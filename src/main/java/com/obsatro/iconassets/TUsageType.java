/*
 * Two usage types, each an int paired with a name, with swigToEnum mapping an int back to its
 * constant.
 */
package com.obsatro.iconassets;

public final class TUsageType {
    /**
     * Map reads its value from iconassetsJNI and List takes the next integer, so if Map is m, List
     * is m+1.
     */
    public final static TUsageType EUsageType_Map = new TUsageType("EUsageType_Map", iconassetsJNI.EUsageType_Map_get());
    public final static TUsageType EUsageType_List = new TUsageType("EUsageType_List");

    public final int swigValue() {
        return swigValue;
    }

    public String toString() {
        return swigName;
    }

    /**
     * When m is 0 the index lookup finds both constants directly. Otherwise the loop finds them,
     * and an unknown int throws IllegalArgumentException.
     */
    public static TUsageType swigToEnum(int swigValue) {
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
            return swigValues[swigValue];
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        throw new IllegalArgumentException("No enum " + TUsageType.class + " with value " + swigValue);
    }

    private TUsageType(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    private TUsageType(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue+1;
    }

    private TUsageType(String swigName, TUsageType swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue+1;
    }

    /**
     * Declared after the constants, so it is filled once both exist, in the order the index lookup
     * expects.
     */
    private static TUsageType[] swigValues = { EUsageType_Map, EUsageType_List };
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;
}
