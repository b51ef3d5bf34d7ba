/*
 * Groups one add-on's id, region and type with two LatestChanges entries, one under
 * LatestAvailable and one under LatestEntitledTo, and can hold an AddonDetails record next to
 * them. It has no behaviour beyond getters, setters and toString.
 */
package vwg.vw.app4entry.mapmanager.model;

import com.google.gson.annotations.SerializedName;

/**
 * One add-on entry of the response. addonDetails has no SerializedName, so it is attached after parsing.
 */
public class Content {
    @SerializedName("AddonId")
    private int addonId;
    /**
     * Stays null until setAddonDetails is called.
     */
    private AddonDetails addonDetails;

    @SerializedName("LatestAvailable")
    private LatestChanges latestAvailable;

    @SerializedName("LatestEntitledTo")
    private LatestChanges latestEntitledTo;

    @SerializedName("Region")
    private String region;

    @SerializedName("Type")
    private String type;

    public AddonDetails getAddonDetails() {
        return addonDetails;
    }

    public int getAddonId() {
        return addonId;
    }


    public LatestChanges getLatestAvailable() {
        return latestAvailable;
    }

    public LatestChanges getLatestEntitledTo() {
        return latestEntitledTo;
    }


    public String getRegion() {
        return region;
    }


    public String getType() {
        return type;
    }

    public void setAddonDetails(AddonDetails addonDetails) {
        this.addonDetails = addonDetails;
    }

    public void setAddonId(int addonId) {
        this.addonId = addonId;
    }

    public void setLatestAvailable(LatestChanges latestAvailable) {
        this.latestAvailable = latestAvailable;
    }

    public void setLatestEntitledTo(LatestChanges latestEntitledTo) {
        this.latestEntitledTo = latestEntitledTo;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Nests the toString of both LatestChanges entries and of addonDetails, which prints the
        // full AddonDetails field list; a null entry prints as null.
        return "Content{" +
                "addonId=" + addonId +
                ", latestAvailable=" + latestAvailable +
                ", region='" + region + '\'' +
                ", latestEntitledTo=" + latestEntitledTo +
                ", type='" + type + '\'' +
                ", addonDetails=" + addonDetails +
                '}';
    }
}
