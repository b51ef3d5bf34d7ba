package com.obsatro.mapviewer2.mapviewer;

/**
 * Stand-in for the map renderer library (its SWIG binding and native renderer are not served; see README).
 * <p/>
 * One element found by a selection: a map POI (with a location handle) or a custom element (with its handle).
 */
public class TiMapViewer2SelectedElement
{
    private final TiMapViewer2SelectableElementType elementType;
    private final long locationHandle;
    private final long customElementHandle;

    public TiMapViewer2SelectedElement(final TiMapViewer2SelectableElementType elementType,
                                       final long locationHandle,
                                       final long customElementHandle)
    {
        this.elementType = elementType;
        this.locationHandle = locationHandle;
        this.customElementHandle = customElementHandle;
    }

    public TiMapViewer2SelectableElementType getElementType()
    {
        return elementType;
    }

    public long getLocationHandle()
    {
        return locationHandle;
    }

    public long getCustomElementHandle()
    {
        return customElementHandle;
    }
}
