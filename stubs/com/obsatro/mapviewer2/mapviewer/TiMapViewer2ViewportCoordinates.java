package com.obsatro.mapviewer2.mapviewer;

/**
 * Stand-in for the map renderer library (its SWIG binding and native renderer are not served; see README).
 * <p/>
 * A point of the viewport: the surface scaled to the whole int range on both axes, 0 at its centre.
 */
public class TiMapViewer2ViewportCoordinates
{
    private final int viewportX;
    private final int viewportY;

    public TiMapViewer2ViewportCoordinates(final int viewportX, final int viewportY)
    {
        this.viewportX = viewportX;
        this.viewportY = viewportY;
    }

    public int getViewportX()
    {
        return viewportX;
    }

    public int getViewportY()
    {
        return viewportY;
    }
}
