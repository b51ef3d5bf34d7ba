/*
 * Fixed set of device density buckets, each pairing a name with an int, with swigToEnum mapping
 * ints back to constants. Only the first constant reads its value from iconassetsJNI; each later
 * one takes the next integer in declaration order.
 */
package com.obsatro.iconassets;

// @brief DensityBucket of the device
public final class TDeviceDpi {
    /**
     * The two-argument constructor sets swigNext to this value plus one. If it returns v, LDPI
     * gets v+1, MDPI v+2 and so on up to XXHDPI at v+5.
     */
    public final static TDeviceDpi EDeviceDpi_undefined = new TDeviceDpi("EDeviceDpi_undefined", iconassetsJNI.EDeviceDpi_undefined_get());
    public final static TDeviceDpi EDeviceDpi_LDPI = new TDeviceDpi("EDeviceDpi_LDPI");
    public final static TDeviceDpi EDeviceDpi_MDPI = new TDeviceDpi("EDeviceDpi_MDPI");
    public final static TDeviceDpi EDeviceDpi_HDPI = new TDeviceDpi("EDeviceDpi_HDPI");
    public final static TDeviceDpi EDeviceDpi_XHDPI = new TDeviceDpi("EDeviceDpi_XHDPI");
    public final static TDeviceDpi EDeviceDpi_XXHDPI = new TDeviceDpi("EDeviceDpi_XXHDPI");

    public final int swigValue() {
        return swigValue;
    }

    public String toString() {
        return swigName;
    }

    /**
     * The constant at index swigValue is tried first, which hits when values start at 0 in array
     * order. Otherwise all constants are scanned, and a value none carries throws
     * IllegalArgumentException.
     */
    public static TDeviceDpi swigToEnum(int swigValue) {
        if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
            return swigValues[swigValue];
        for (int i = 0; i < swigValues.length; i++)
            if (swigValues[i].swigValue == swigValue)
                return swigValues[i];
        throw new IllegalArgumentException("No enum " + TDeviceDpi.class + " with value " + swigValue);
    }

    private TDeviceDpi(String swigName) {
        this.swigName = swigName;
        this.swigValue = swigNext++;
    }

    private TDeviceDpi(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = swigValue+1;
    }

    private TDeviceDpi(String swigName, TDeviceDpi swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = this.swigValue+1;
    }

    /**
     * Static initialisers run in text order, so this array and swigNext = 0 are set only after
     * every constant exists; the reset leaves their values alone.
     */
    private static TDeviceDpi[] swigValues = { EDeviceDpi_undefined, EDeviceDpi_LDPI, EDeviceDpi_MDPI, EDeviceDpi_HDPI, EDeviceDpi_XHDPI, EDeviceDpi_XXHDPI };
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;
}
