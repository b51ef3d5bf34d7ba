/*
 * Plain mutable genre record with a rating and its tracks, filled field by field.
 */
package vwg.vw.prerelease.app4entry.model.media;

import java.util.List;

public class Genere {
    public String id;
    public String name;
    public String uri;
    public int rating;
    public List<Track> tracks;

    public Genere() {
    }
}
