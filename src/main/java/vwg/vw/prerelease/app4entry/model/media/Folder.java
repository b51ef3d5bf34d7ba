/*
 * Node in a media folder tree that links to a parent, child folders and the tracks it contains.
 * Equality and hashing use only id, name, uri and abspath, never the parent or children, so
 * comparing folders does not walk the tree.
 */
package vwg.vw.prerelease.app4entry.model.media;

import java.util.List;
import java.util.Objects;

import vwg.vw.prerelease.app4entry.model.DefaultValues;

public class Folder {
    public String id;
    public String name;
    public String uri;
    public String abspath;
    public List<Folder> folders;
    public Folder parent;
    public List<Track> tracks;

    /**
     * Fills the identity fields with DefaultValues placeholders; folders, parent and tracks remain
     * null.
     */
    public Folder() {
        this.id = DefaultValues.UNKNOWN_ID;
        this.name = DefaultValues.UNKNOWN_NAME;
        this.uri = DefaultValues.UNKNOWN_URI;
        this.abspath = DefaultValues.NOT_AVAILABLE;
    }

    public Folder(String id, String name, String uri, String abspath, List<Folder> folders, Folder parent, List<Track> tracks) {
        this.id = id;
        this.name = name;
        this.uri = uri;
        this.abspath = abspath;
        this.folders = folders;
        this.parent = parent;
        this.tracks = tracks;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        Folder folder = (Folder) o;
        // Two default-constructed folders are equal, because all four placeholder values match.
        return Objects.equals(this.id, folder.id) &&
                Objects.equals(this.name, folder.name) &&
                Objects.equals(this.uri, folder.uri) &&
                Objects.equals(this.abspath, folder.abspath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, uri, abspath);
    }
}
