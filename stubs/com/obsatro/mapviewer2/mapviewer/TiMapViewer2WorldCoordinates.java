package com.obsatro.mapviewer2.mapviewer;

/**
 * Stand-in for the map renderer library (its SWIG binding and native renderer are not served; see README).
 * <p/>
 * A point on the earth in millionths of a degree, held on the native side (see {@link mapvisJNI}).
 */
public class TiMapViewer2WorldCoordinates
{
    private long swigCPtr;
    protected boolean swigCMemOwn;

    protected TiMapViewer2WorldCoordinates(final long cPtr, final boolean cMemoryOwn)
    {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    public TiMapViewer2WorldCoordinates()
    {
        this(mapvisJNI.new_TiMapViewer2WorldCoordinates(), true);
    }

    public synchronized void delete()
    {
        if (swigCPtr != 0)
        {
            if (swigCMemOwn)
            {
                swigCMemOwn = false;
                mapvisJNI.delete_TiMapViewer2WorldCoordinates(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    @Override
    protected void finalize()
    {
        delete();
    }

    public int getLatitudeMicroDegrees()
    {
        return mapvisJNI.TiMapViewer2WorldCoordinates_latitudeMicroDegrees_get(swigCPtr, this);
    }

    public void setLatitudeMicroDegrees(final int value)
    {
        mapvisJNI.TiMapViewer2WorldCoordinates_latitudeMicroDegrees_set(swigCPtr, this, value);
    }

    public int getLongitudeMicroDegrees()
    {
        return mapvisJNI.TiMapViewer2WorldCoordinates_longitudeMicroDegrees_get(swigCPtr, this);
    }

    public void setLongitudeMicroDegrees(final int value)
    {
        mapvisJNI.TiMapViewer2WorldCoordinates_longitudeMicroDegrees_set(swigCPtr, this, value);
    }
}
