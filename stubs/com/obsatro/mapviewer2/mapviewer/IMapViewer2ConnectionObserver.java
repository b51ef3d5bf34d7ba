package com.obsatro.mapviewer2.mapviewer;

/**
 * Stand-in for the map renderer library (its SWIG binding and native renderer are not served; see README).
 * <p/>
 * Told when a map viewer gains or loses its link to the navigation engine.
 */
public class IMapViewer2ConnectionObserver
{
    public void OnMapViewer2ConnectedToNavKit(final CMapViewer2 pMapViewer2)
    {
    }

    public void OnMapViewer2ConnectionToNavKitLost(final CMapViewer2 pMapViewer2)
    {
    }
}
