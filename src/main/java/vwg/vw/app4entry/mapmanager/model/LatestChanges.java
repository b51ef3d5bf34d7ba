/*
 * Holds the version, minimum app version and size of one add-on entry, bound to the JSON keys
 * Version, MinAppVersion and Size. Content keeps one instance for its latest available entry and
 * one for its latest entitled entry.
 */
package vwg.vw.app4entry.mapmanager.model;

import com.google.gson.annotations.SerializedName;

public class LatestChanges {
   @SerializedName("Version")
    private String version;
   @SerializedName("MinAppVersion")
    private String minAppVersion;
   @SerializedName("Size")
    private long size;

    public String getMinAppVersion() {
        return minAppVersion;
    }

    public long getSize() {
        return size;
    }

    public String getVersion() {
        return version;
    }

    public void setMinAppVersion(String minAppVersion) {
        this.minAppVersion = minAppVersion;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // This text is embedded in Content.toString output.
        return "LatestChanges{" +
                "version='" + version + '\'' +
                ", minAppVersion='" + minAppVersion + '\'' +
                ", size=" + size +
                '}';
    }
}
