package com.obsatro.mapviewer2.mapviewer;

/**
 * Stand-in for the map renderer library (its SWIG binding and native renderer are not served; see README).
 * <p/>
 * Receives the elements of a selection one by one; returning false ends the selection.
 */
public class IMapViewer2SelectionCallback
{
    public boolean OnMapViewer2ElementSelected(final CMapViewer2 aMapViewer,
                                               final boolean aLastElement,
                                               final TiMapViewer2SelectedElement aElement)
    {
        return false;
    }
}
