/*
 * Contract for finding map points that match a text query.
 */
package vwg.vw.prerelease.app4entry.scheduler;

import java.util.List;

import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;

public interface MapPointProvider {
    List<MapPoint> findMapPoints(String query);
}
