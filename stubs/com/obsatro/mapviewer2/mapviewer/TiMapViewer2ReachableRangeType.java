package com.obsatro.mapviewer2.mapviewer;

/**
 * Stand-in for the map renderer library (its SWIG binding and native renderer are not served; see README).
 * <p/>
 * Ways of drawing the reachable range.
 */
public enum TiMapViewer2ReachableRangeType
{
    EiMapViewer2ReachableRangeSmoothPolygon,
    EiMapViewer2ReachableRangeSafeReturnSmoothPolygon,
    EiMapViewer2ReachableRangeOnRoute,
    EiMapViewer2ReachableRangeCircle
}
