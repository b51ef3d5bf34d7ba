/*
 * Holds one add-on's server fields together with local download state, and travels between Android
 * components as a Parcel. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order, and the map status crosses the Parcel as its enum ordinal. equals and hashCode
 * both cover every field, so two records of the same add-on stop being equal as soon as their
 * progress, status or path differ. getMapName builds a string-resource name from the add-on id to
 * fetch a localized title.
 */
package vwg.vw.app4entry.mapmanager.model;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Map add-on record that is filled from JSON fields tagged with SerializedName and passed between components
 * as a Parcelable. The region, type, latest* fields, status, progress and path are set locally.
 */
public class AddonDetails implements Parcelable {
    /**
     * Required by the Parcelable contract; Android uses it to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Creator<AddonDetails> CREATOR = new Creator<AddonDetails>() {
        @Override
        public AddonDetails createFromParcel(Parcel in) {
            return new AddonDetails(in);
        }

        @Override
        public AddonDetails[] newArray(int size) {
            return new AddonDetails[size];
        }
    };
    /**
     * The resource type and name prefix that getMapName combines with the add-on id.
     */
    public static final String DEF_TYPE = "string";
    public static final String IDENTIFIER_PREFIX = "aomc_";
    private static final String TAG = AddonDetails.class.getSimpleName();
    @SerializedName("AddonId")
    private int addonId;
    @SerializedName("ContentURL")
    private String contentURL;
    @SerializedName("DRM")
    private String drm;
    /**
     * The latestAvailable* and latestEntitled* fields have the same Version, MinAppVersion and
     * Size shape as LatestChanges, but carry no SerializedName.
     */
    private String latestAvailableMinAppVersion;
    private long latestAvailableSize;
    private String latestAvailableVersion;
    private String latestEntitledMinAppVersion;
    private long latestEntitledSize;
    private String latestEntitledVersion;
    @SerializedName("Metafile")
    private String metafile;
    @SerializedName("Size")
    private long size;
    @SerializedName("StatusCode")
    private List<String> statusCode = new ArrayList<>();
    @SerializedName("Version")
    private String version;

    private String region;

    private String type;

    private MapStatus mapStatus;

    private int progress = 0;

    private String pathToMap;

    /**
     * Leaves statusCode empty, progress at 0 and every other field at its default until a setter
     * or a reader fills it in.
     */
    public AddonDetails() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field on one
     * side only shifts every later read. A statusCode that was written as null comes back as null.
     */
    protected AddonDetails(Parcel in) {
        statusCode = in.createStringArrayList();
        addonId = in.readInt();
        metafile = in.readString();
        contentURL = in.readString();
        drm = in.readString();
        version = in.readString();
        size = in.readLong();
        type = in.readString();
        region = in.readString();
        latestAvailableVersion = in.readString();
        latestAvailableMinAppVersion = in.readString();
        latestAvailableSize = in.readLong();
        latestEntitledVersion = in.readString();
        latestEntitledMinAppVersion = in.readString();
        latestEntitledSize = in.readLong();
        int status = in.readInt();
        // Maps the ordinal back through MapStatus.values(), so the writer and the reader need the
        // same constant order. -1 restores null, and an ordinal past the end throws.
        mapStatus = status < 0 ? null : MapStatus.values()[status];
        progress = in.readInt();
        pathToMap = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AddonDetails that = (AddonDetails) o;
        // Primitive fields are compared with ==, and every object field, including the statusCode
        // list element by element, goes through Objects.equals, which treats two nulls as equal.
        return addonId == that.addonId &&
                size == that.size &&
                latestAvailableSize == that.latestAvailableSize &&
                latestEntitledSize == that.latestEntitledSize &&
                progress == that.progress &&
                 Objects.equals(statusCode, that.statusCode) &&
                Objects.equals(metafile, that.metafile) &&
                Objects.equals(contentURL, that.contentURL) &&
                Objects.equals(drm, that.drm) &&
                Objects.equals(version, that.version) &&
                Objects.equals(type, that.type) &&
                Objects.equals(region, that.region) &&
                Objects.equals(latestAvailableVersion, that.latestAvailableVersion) &&
                Objects.equals(latestAvailableMinAppVersion, that.latestAvailableMinAppVersion) &&
                Objects.equals(latestEntitledVersion, that.latestEntitledVersion) &&
                Objects.equals(latestEntitledMinAppVersion, that.latestEntitledMinAppVersion) &&
                Objects.equals(mapStatus, that.mapStatus) &&
                Objects.equals(pathToMap, that.pathToMap);
    }

    public int getAddonId() {
        return addonId;
    }


    public String getContentURL() {
        return contentURL;
    }


    public String getDrm() {
        return drm;
    }


    public String getLatestAvailableMinAppVersion() {
        return latestAvailableMinAppVersion;
    }


    public long getLatestAvailableSize() {
        return latestAvailableSize;
    }


    public String getLatestAvailableVersion() {
        return latestAvailableVersion;
    }


    public String getLatestEntitledMinAppVersion() {
        return latestEntitledMinAppVersion;
    }


    public long getLatestEntitledSize() {
        return latestEntitledSize;
    }


    public String getLatestEntitledVersion() {
        return latestEntitledVersion;
    }

    /**
     * Example: addonId 42 looks up the string resource aomc_42 in the app's own package.
     * getIdentifier returns 0 when no such resource exists, and getString(0) then throws
     * NotFoundException. So a missing name gives null, just as a null context does.
     */
    public String getMapName(Context context) {
        String localizedMapName = null;

        if (context != null) {
            try {
                StringBuilder identifier = new StringBuilder();
                identifier.append(IDENTIFIER_PREFIX).append(getAddonId());

                int resId = context.getResources().getIdentifier(identifier.toString(), DEF_TYPE, context.getPackageName());
                localizedMapName = context.getResources().getString(resId);

            } catch (Resources.NotFoundException exception) {
                exception.getMessage();
            }
        }

        return localizedMapName;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }


    public String getMetafile() {
        return metafile;
    }

    public String getPathToMap() {
        return pathToMap;
    }

    public int getProgress() {
        return progress;
    }


    public String getRegion() {
        return region;
    }


    public long getSize() {
        return size;
    }


    /**
     * Returns the list itself, so a caller's changes alter this record's equality and hash.
     */
    public List<String> getStatusCode() {
        return statusCode;
    }


    public String getType() {
        return type;
    }


    public String getVersion() {
        return version;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, which keeps the two consistent. Since
        // every field has a setter, the hash changes whenever a value changes.
        return Objects.hash(statusCode, addonId, metafile, contentURL, drm, version, size, type, region, latestAvailableVersion, latestAvailableMinAppVersion, latestAvailableSize, latestEntitledVersion, latestEntitledMinAppVersion, latestEntitledSize, mapStatus, progress, pathToMap);
    }

    public void setAddonId(int addonId) {
        this.addonId = addonId;
    }


    public void setContentURL(String contentURL) {
        this.contentURL = contentURL;
    }


    public void setDrm(String drm) {
        this.drm = drm;
    }


    public void setLatestAvailableMinAppVersion(String latestAvailableMinAppVersion) {
        this.latestAvailableMinAppVersion = latestAvailableMinAppVersion;
    }


    public void setLatestAvailableSize(long latestAvailableSize) {
        this.latestAvailableSize = latestAvailableSize;
    }


    public void setLatestAvailableVersion(String latestAvailableVersion) {
        this.latestAvailableVersion = latestAvailableVersion;
    }


    public void setLatestEntitledMinAppVersion(String latestEntitledMinAppVersion) {
        this.latestEntitledMinAppVersion = latestEntitledMinAppVersion;
    }


    public void setLatestEntitledSize(long latestEntitledSize) {
        this.latestEntitledSize = latestEntitledSize;
    }


    public void setLatestEntitledVersion(String latestEntitledVersion) {
        this.latestEntitledVersion = latestEntitledVersion;
    }

    public void setMapStatus(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
    }


    public void setMetafile(String metafile) {
        this.metafile = metafile;
    }

    public void setPathToMap(String pathToMap) {
        this.pathToMap = pathToMap;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRegion(String region) {
        this.region = region;
    }


    public void setSize(long size) {
        this.size = size;
    }


    public void setStatusCode(List<String> statusCode) {
        this.statusCode = statusCode;
    }


    public void setType(String type) {
        this.type = type;
    }


    public void setVersion(String version) {
        this.version = version;
    }


    @Override
    public String toString() {
        // Lists every field for logging; Content.toString embeds this text when addonDetails is
        // set.
        return "AddonDetails{" +
                "statusCode=" + statusCode +
                ", addonId=" + addonId +
                ", metafile='" + metafile + '\'' +
                ", contentURL='" + contentURL + '\'' +
                ", drm='" + drm + '\'' +
                ", version='" + version + '\'' +
                ", size=" + size +
                ", type='" + type + '\'' +
                ", region='" + region + '\'' +
                ", latestAvailableVersion='" + latestAvailableVersion + '\'' +
                ", latestAvailableMinAppVersion='" + latestAvailableMinAppVersion + '\'' +
                ", latestAvailableSize=" + latestAvailableSize +
                ", latestEntitledVersion='" + latestEntitledVersion + '\'' +
                ", latestEntitledMinAppVersion='" + latestEntitledMinAppVersion + '\'' +
                ", latestEntitledSize=" + latestEntitledSize +
                ", mapStatus='" + mapStatus + '\'' +
                ", progress=" + progress +
                ", pathToMap='" + pathToMap + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here defines the Parcel layout that the Parcel constructor reads back.
        dest.writeStringList(statusCode);
        dest.writeInt(addonId);
        dest.writeString(metafile);
        dest.writeString(contentURL);
        dest.writeString(drm);
        dest.writeString(version);
        dest.writeLong(size);
        dest.writeString(type);
        dest.writeString(region);
        dest.writeString(latestAvailableVersion);
        dest.writeString(latestAvailableMinAppVersion);
        dest.writeLong(latestAvailableSize);
        dest.writeString(latestEntitledVersion);
        dest.writeString(latestEntitledMinAppVersion);
        dest.writeLong(latestEntitledSize);
        // Writes -1 if mapStatus was never set.
        dest.writeInt(mapStatus == null ? -1 : mapStatus.ordinal());
        dest.writeInt(progress);
        dest.writeString(pathToMap);
    }

}
