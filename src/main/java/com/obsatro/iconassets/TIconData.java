/*
 * Java handle for icon data held behind a long pointer, whose bytes are read through
 * iconassetsJNI.
 */
package com.obsatro.iconassets;

/**
 * Icon Data Type
 */
public class TIconData {
    private long swigCPtr;
    protected boolean swigCMemOwn;

    protected TIconData(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(TIconData obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    /**
     * Releases the pointed-to object only if this handle owns it. It then zeroes the pointer, so a
     * second delete or the later finalize does nothing.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                iconassetsJNI.delete_TIconData(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public byte[] getIData() { return iconassetsJNI.TIconData_iData_get(swigCPtr, this); }

    public TIconData() {
        this(iconassetsJNI.new_TIconData(), true);
    }
}
