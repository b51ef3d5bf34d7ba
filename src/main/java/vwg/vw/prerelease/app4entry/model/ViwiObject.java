/*
 * Base model whose equality, hash code and text all come from the three public fields id, name and
 * uri.
 */
package vwg.vw.prerelease.app4entry.model;

import java.util.Objects;

/**
 * Base of the models read from the car's ViWi resources: each element has an id, a name and the uri
 * of its resource. Unset values are the DefaultValues sentinels.
 */
public class ViwiObject {

    public String id = DefaultValues.UNKNOWN_ID;
    public String name = DefaultValues.UNKNOWN_NAME;
    public String uri = DefaultValues.UNKNOWN_URI;

    public ViwiObject() {
    }

    public ViwiObject(String id, String name, String uri) {
        this.id = id;
        this.name = name;
        this.uri = uri;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof: a Preset never equals a plain ViwiObject, and two
        // Presets with the same id, name and uri are equal even at different positions, because
        // Preset adds no equals of its own.
        if (o == null || getClass() != o.getClass()) return false;
        ViwiObject that = (ViwiObject) o;
        return Objects.equals(id, that.id) && Objects.equals(name, that.name) && Objects.equals(uri, that.uri);
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts null fields, matching the null-tolerant Objects.equals above.
        return Objects.hash(id, name, uri);
    }

    @Override
    public String toString() {
        // Ends with a separator and no closing bracket.
        return "id=" + id + ", name=" + name + ", uri=" + uri + ", ";
    }
}
