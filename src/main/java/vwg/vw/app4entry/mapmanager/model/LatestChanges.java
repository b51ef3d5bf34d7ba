package vwg.vw.app4entry.mapmanager.model;

import d.c.b.y.c_2;

/**
 * Version, minimum app version and size of one add-on release.
 */
public class LatestChanges {
   @c_2("Version")
    private String version;
   @c_2("MinAppVersion")
    private String minAppVersion;
   @c_2("Size")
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

    /**
     * The setter takes an int while the field is a long, so sizes above Integer.MAX_VALUE cannot
     * be set through it.
     */
    public void setSize(int size) {
        this.size = size;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "LatestChanges{" +
                "version='" + version + '\'' +
                ", minAppVersion='" + minAppVersion + '\'' +
                ", size=" + size +
                '}';
    }
}
