/*
 * Wraps a native checked-result object that adds a valid flag to world coordinates, reaching it
 * through mapvisJNI calls. The raw pointer is kept here, and its upcast form goes to the base
 * class, so both layers address the same native object. delete frees native memory only when this
 * wrapper owns it, then hands over to the base class's delete.
 */
package com.obsatro.mapviewer2.mapviewer;

public class TiMapViewer2WorldCoordinatesCheckedResult extends TiMapViewer2WorldCoordinates
{
    private long nativePtr;

    protected TiMapViewer2WorldCoordinatesCheckedResult(
        final long ptr,
        final boolean cMemoryOwn)
    {
        // The base class gets the upcast pointer, so inherited accessors address the base part of
        // the same native object.
        super(
            mapvisJNI.TiMapViewer2WorldCoordinatesCheckedResult_SWIGUpcast(ptr),
            cMemoryOwn);
        this.nativePtr = ptr;
    }

    public TiMapViewer2WorldCoordinatesCheckedResult(
        final boolean valid,
        final int x, final int y)
    {
        // A wrapper built from values creates its own native object and so owns it; it frees that
        // object on delete.
        this(mapvisJNI.new_TiMapViewer2WorldCoordinatesCheckedResult(
            valid, x, y), true);
    }

    protected static long getCPtr(
        final TiMapViewer2WorldCoordinatesCheckedResult obj)
    {
        // A null wrapper maps to pointer 0.
        return (obj == null) ? 0 : obj.nativePtr;
    }

    @Override
    public synchronized void delete()
    {
        if (nativePtr != 0)
        {
            if (swigCMemOwn)
            {
                // Clearing ownership before the native free means a second delete, such as
                // finalize after an explicit delete, cannot free the object twice.
                swigCMemOwn = false;
                mapvisJNI.delete_TiMapViewer2WorldCoordinatesCheckedResult(
                    nativePtr);
            }
            // A zero pointer makes any later delete skip this block.
            nativePtr = 0;
        }
        // Base cleanup runs even when this wrapper never owned the memory.
        super.delete();
    }

    @Override
    protected void finalize()
    {
        delete();
    }

    public boolean getValid()
    {
        return mapvisJNI.TiMapViewer2WorldCoordinatesCheckedResult_valid_get(
            nativePtr, this);
    }

    public void setValid(
        final boolean value)
    {
        mapvisJNI.TiMapViewer2WorldCoordinatesCheckedResult_valid_set(nativePtr,
            this, value);
    }
}
