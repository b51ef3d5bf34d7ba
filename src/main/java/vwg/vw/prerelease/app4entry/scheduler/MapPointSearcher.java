/*
 * Contract for searching map points with a text query string.
 */
package vwg.vw.prerelease.app4entry.scheduler;

import java.util.List;

import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;

public interface MapPointSearcher {
    List<MapPoint> searchMapPoints(String query);
}
