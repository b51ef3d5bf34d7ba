package com.obsatro.mapviewer2.mapviewer;

/**
 * Stand-in for the map renderer library (its SWIG binding and native renderer are not served; see README).
 * <p/>
 * Viewport coordinates with a flag that tells whether the conversion that made them succeeded.
 */
public class TiMapViewer2ViewportCoordinatesCheckedResult extends TiMapViewer2ViewportCoordinates
{
    private final boolean valid;

    public TiMapViewer2ViewportCoordinatesCheckedResult(final boolean valid, final int viewportX, final int viewportY)
    {
        super(viewportX, viewportY);
        this.valid = valid;
    }

    public boolean getValid()
    {
        return valid;
    }
}
