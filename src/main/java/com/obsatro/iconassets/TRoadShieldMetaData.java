/*
 * Handle to road shield metadata behind a long pointer: a text limit for the small size, plus text
 * colour and background as strings, each read through iconassetsJNI on every call.
 */
package com.obsatro.iconassets;

/**
 * Road Shield Meta Data
 */
public class TRoadShieldMetaData {
    private long swigCPtr;
    protected boolean swigCMemOwn;

    protected TRoadShieldMetaData(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(TRoadShieldMetaData obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    /**
     * Only an owning handle releases the pointed-to object. The pointer is zeroed either way, so
     * repeated delete or finalize calls do nothing.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                iconassetsJNI.delete_TRoadShieldMetaData(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public int getRoadShieldTextLimitSmall() { return iconassetsJNI.TRoadShieldMetaData_RoadShieldTextLimitSmall_get(swigCPtr, this); }
    public String getRoadShieldTextColor() { return iconassetsJNI.TRoadShieldMetaData_RoadShieldTextColor_get(swigCPtr, this); }
    public String getRoadShieldBackground() { return iconassetsJNI.TRoadShieldMetaData_RoadShieldBackground_get(swigCPtr, this); }

    public TRoadShieldMetaData() {
        this(iconassetsJNI.new_TRoadShieldMetaData(), true);
    }
}
