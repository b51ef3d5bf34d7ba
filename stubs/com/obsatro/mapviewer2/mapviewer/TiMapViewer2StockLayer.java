package com.obsatro.mapviewer2.mapviewer;

/**
 * Stand-in for the map renderer library (its SWIG binding and native renderer are not served; see README).
 * <p/>
 * The renderer's built-in layers. Their values are layer ids, below the ids that custom layers get.
 */
public enum TiMapViewer2StockLayer
{
    EiMapViewer2LayerTraffic(1),
    EiMapViewer2LayerReachableRange(2),
    EiMapViewer2LayerJunctionsView(3);

    private final int swigValue;

    TiMapViewer2StockLayer(final int swigValue)
    {
        this.swigValue = swigValue;
    }

    public final int swigValue()
    {
        return swigValue;
    }
}
