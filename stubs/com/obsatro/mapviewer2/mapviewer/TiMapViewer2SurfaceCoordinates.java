package com.obsatro.mapviewer2.mapviewer;

/**
 * Stand-in for the map renderer library (its SWIG binding and native renderer are not served; see README).
 * <p/>
 * A point on the drawing surface, in pixels from its top left corner.
 */
public class TiMapViewer2SurfaceCoordinates
{
    private int surfaceX;
    private int surfaceY;

    public TiMapViewer2SurfaceCoordinates()
    {
    }

    public TiMapViewer2SurfaceCoordinates(final int surfaceX, final int surfaceY)
    {
        this.surfaceX = surfaceX;
        this.surfaceY = surfaceY;
    }

    public int getSurfaceX()
    {
        return surfaceX;
    }

    public void setSurfaceX(final int surfaceX)
    {
        this.surfaceX = surfaceX;
    }

    public int getSurfaceY()
    {
        return surfaceY;
    }

    public void setSurfaceY(final int surfaceY)
    {
        this.surfaceY = surfaceY;
    }
}
