/*
 * Contract for searching media tracks that match a text query string.
 */
package vwg.vw.prerelease.app4entry.scheduler;

import java.util.List;

import vwg.vw.prerelease.app4entry.model.media.Track;

public interface TrackSearch {
    List<Track> searchTracks(String query);
}
