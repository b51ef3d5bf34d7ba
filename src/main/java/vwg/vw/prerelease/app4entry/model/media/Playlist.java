/*
 * Mutable playlist record that adds a cover image and tracks to ViwiObject's fields.
 */
package vwg.vw.prerelease.app4entry.model.media;

import java.util.List;

import vwg.vw.prerelease.app4entry.model.ViwiObject;

public class Playlist extends ViwiObject {

    public String image;
    public List<Track> tracks;

}
