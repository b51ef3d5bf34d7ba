package com.obsatro.mapviewer2.mapviewer;

/**
 * Stand-in for the map renderer library (its SWIG binding and native renderer are not served; see README).
 * <p/>
 * Kinds of map elements that a selection can return.
 */
public enum TiMapViewer2SelectableElementType
{
    EiMapViewer2SelectablePoi,
    EiMapViewer2SelectableCustomElement
}
