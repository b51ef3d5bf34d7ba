/*
 * Holds the display state of one map entry: its name, MapStatus, download percentage and attached
 * AddonDetails, read and changed through plain getters and setters.
 */
package vwg.vw.app4entry.mapmanager.model;

public class MapItemViewModel {
    private String name;
    private MapStatus mapStatus;
    private int downloadPercent;
    private AddonDetails addonDetails;

    public MapItemViewModel() {
    }

    /**
     * Starts the download percentage at 0. addonDetails stays null here and in every constructor
     * until setAddonDetails is called.
     */
    public MapItemViewModel(String name, MapStatus mapStatus) {
        this(name, mapStatus, 0);
    }

    public MapItemViewModel(String name, MapStatus mapStatus, int downloadPercent) {
        this.name = name;
        this.mapStatus = mapStatus;
        this.downloadPercent = downloadPercent;
    }

    public AddonDetails getAddonDetails() {
        return addonDetails;
    }

    public int getDownloadPercent() {
        return downloadPercent;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public String getName() {
        return name;
    }

    public void setAddonDetails(AddonDetails addonDetails) {
        this.addonDetails = addonDetails;
    }

    public void setDownloadPercent(int downloadPercent) {
        this.downloadPercent = downloadPercent;
    }

    public void setMapStatus(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Prints all four fields, so a null name, status or addonDetails shows as null.
        return "MapItemViewModel{" +
                "name='" + name + '\'' +
                ", mapStatus=" + mapStatus +
                ", downloadPercent=" + downloadPercent +
                ", addonDetails=" + addonDetails +
                '}';
    }
}
