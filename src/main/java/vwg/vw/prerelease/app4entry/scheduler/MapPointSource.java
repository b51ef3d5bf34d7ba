/*
 * Contract for query-based map point lookup with an onlyMapServer flag, plus the current map
 * point.
 */
package vwg.vw.prerelease.app4entry.scheduler;

import java.util.List;

import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;

public interface MapPointSource {
    List<MapPoint> findMapPointsFiltered(String query, boolean onlyMapServer);

    MapPoint getCurrentMapPoint();
}
