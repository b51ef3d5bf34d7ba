package com.obsatro.mapviewer2.mapviewer;

/**
 * Stand-in for the map renderer library (its SWIG binding and native renderer are not served; see README).
 * <p/>
 * Told when the camera of a map viewer changes; the heading is in thousandths of a degree.
 */
public class IMapViewer2CameraObserver
{
    public void OnMapViewer2HeadingChanged(final CMapViewer2 view, final int heading)
    {
    }
}
