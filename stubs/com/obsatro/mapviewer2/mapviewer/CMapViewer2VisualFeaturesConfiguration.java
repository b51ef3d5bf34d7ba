package com.obsatro.mapviewer2.mapviewer;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the map renderer library (its SWIG binding and native renderer are not served; see README).
 * <p/>
 * The visual features of a map viewer as the app sets them: the current position symbols, which routes, POI
 * categories and reachable range styles are shown. The stand-in draws no map, so it only keeps them.
 */
public class CMapViewer2VisualFeaturesConfiguration
{
    private final Map<String, String> positionSymbols = new HashMap<String, String>();
    private final Map<Long, Boolean> routeVisibility = new HashMap<Long, Boolean>();
    private final Map<Long, Boolean> poiCategoryVisibility = new HashMap<Long, Boolean>();
    private final Map<TiMapViewer2ReachableRangeType, Boolean> reachableRangeVisualization =
        new HashMap<TiMapViewer2ReachableRangeType, Boolean>();

    public synchronized void SetCurrentPositionSymbol2D(final String symbolUri)
    {
        positionSymbols.put("2D", symbolUri);
    }

    public synchronized void SetCurrentPositionSymbol3D(final String symbolUri)
    {
        positionSymbols.put("3D", symbolUri);
    }

    public synchronized void SetRouteVisibility(final long routeHandle, final boolean visible)
    {
        routeVisibility.put(routeHandle, visible);
    }

    public synchronized void SetPoiCategoryVisibility(final long[] categories, final boolean visible)
    {
        for (final long category : categories)
        {
            poiCategoryVisibility.put(category, visible);
        }
    }

    public synchronized void SetReachableRangeVisualization(final TiMapViewer2ReachableRangeType type,
                                                            final boolean visible)
    {
        reachableRangeVisualization.put(type, visible);
    }
}
