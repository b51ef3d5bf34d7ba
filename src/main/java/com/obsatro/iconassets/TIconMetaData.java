/*
 * Read-only view of an icon set's availability flags, held as a long pointer plus an ownership
 * flag. Each boolean getter passes the pointer and this to iconassetsJNI and returns the flag
 * read. The public constructor creates a new object through iconassetsJNI and owns it. The
 * protected one wraps an existing pointer with whatever ownership the caller gives.
 */
package com.obsatro.iconassets;

/**
 * Icon Meta Data
 */
public class TIconMetaData {
    private long swigCPtr;
    protected boolean swigCMemOwn;

    protected TIconMetaData(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    /**
     * Returns 0 for a null argument instead of throwing.
     */
    protected static long getCPtr(TIconMetaData obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    /**
     * synchronized so two threads cannot both release the same pointer. Only an owning handle
     * calls delete_TIconMetaData; a non-owning one just drops its pointer.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                iconassetsJNI.delete_TIconMetaData(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    /**
     * Values are read anew on every call and nothing is cached in Java. After delete these getters
     * pass a pointer of 0.
     */
    public boolean getIsValidIconSetId() { return iconassetsJNI.TIconMetaData_IsValidIconSetId_get(swigCPtr, this); }
    public boolean getHaveIcon() { return iconassetsJNI.TIconMetaData_HaveIcon_get(swigCPtr, this); }
    public boolean getHaveNormalSize() { return iconassetsJNI.TIconMetaData_HaveNormalSize_get(swigCPtr, this); }
    public boolean getHaveSmallSize() { return iconassetsJNI.TIconMetaData_HaveSmallSize_get(swigCPtr, this); }
    public boolean getHaveLDPI() { return iconassetsJNI.TIconMetaData_HaveLDPI_get(swigCPtr, this); }
    public boolean getHaveMDPI() { return iconassetsJNI.TIconMetaData_HaveMDPI_get(swigCPtr, this); }
    public boolean getHaveHDPI() { return iconassetsJNI.TIconMetaData_HaveHDPI_get(swigCPtr, this); }
    public boolean getHaveXHDPI() { return iconassetsJNI.TIconMetaData_HaveXHDPI_get(swigCPtr, this); }
    public boolean getHaveTypeListLDPI() { return iconassetsJNI.TIconMetaData_HaveTypeListLDPI_get(swigCPtr, this); }
    public boolean getHaveTypeListMDPI() { return iconassetsJNI.TIconMetaData_HaveTypeListMDPI_get(swigCPtr, this); }
    public boolean getHaveTypeListHDPI() { return iconassetsJNI.TIconMetaData_HaveTypeListHDPI_get(swigCPtr, this); }
    public boolean getHaveTypeListXHDPI() { return iconassetsJNI.TIconMetaData_HaveTypeListXHDPI_get(swigCPtr, this); }
    public boolean getHaveTypeMapLDPI() { return iconassetsJNI.TIconMetaData_HaveTypeMapLDPI_get(swigCPtr, this); }
    public boolean getHaveTypeMapMDPI() { return iconassetsJNI.TIconMetaData_HaveTypeMapMDPI_get(swigCPtr, this); }
    public boolean getHaveTypeMapHDPI() { return iconassetsJNI.TIconMetaData_HaveTypeMapHDPI_get(swigCPtr, this); }
    public boolean getHaveTypeMapXHDPI() { return iconassetsJNI.TIconMetaData_HaveTypeMapXHDPI_get(swigCPtr, this); }

    public TIconMetaData() {
        this(iconassetsJNI.new_TIconMetaData(), true);
    }
}
