/*
 * Holds a mutable snapshot of the map view: display toggles, camera mode, zoom, position and
 * heading. Callers set the public fields directly. A new instance starts in MapMode.DEFAULT with
 * default zoom flagged, and the copy constructor and toString each cover every field.
 */
package vwg.vw.prerelease.app4entry.model.navigation;

public class MapState {
    public boolean hasDefaultZoom = true;
    public boolean isShowingPoi = false;
    public boolean isCenterOnCurrentPosition = false;
    public boolean isNightModeEnabled = false;
    public boolean isNightModeChanged = false;
    public boolean isTrafficEnabled = false;
    public boolean isRange360Visible = true;
    public MapMode currentCameraMode = MapMode.DEFAULT;
    public float zoomLevel = 0.74f;
    /**
     * Latitude and longitude start at Integer.MIN_VALUE until a position is stored.
     */
    public int currentLatitude = Integer.MIN_VALUE;
    public int currentLongitude = Integer.MIN_VALUE;
    public int currentHeadingAngle = 0;
    public boolean useDefaultCameraBehaviour = false;

    public MapState() {
    }

    /**
     * Copies all thirteen fields one by one, and a null state throws NullPointerException. A field
     * added to the class needs a line here and in toString, or copies keep only its default.
     */
    public MapState(MapState state) {
        this.hasDefaultZoom = state.hasDefaultZoom;
        this.isShowingPoi = state.isShowingPoi;
        this.isCenterOnCurrentPosition = state.isCenterOnCurrentPosition;
        this.isNightModeEnabled = state.isNightModeEnabled;
        this.isNightModeChanged = state.isNightModeChanged;
        this.isTrafficEnabled = state.isTrafficEnabled;
        this.isRange360Visible = state.isRange360Visible;
        this.currentCameraMode = state.currentCameraMode;
        this.zoomLevel = state.zoomLevel;
        this.currentLatitude = state.currentLatitude;
        this.currentLongitude = state.currentLongitude;
        this.currentHeadingAngle = state.currentHeadingAngle;
        this.useDefaultCameraBehaviour = state.useDefaultCameraBehaviour;
    }

    @Override
    public String toString() {
        // Lists every field as name=value pairs in declaration order.
        return "MapState{" +
                "hasDefaultZoom=" + hasDefaultZoom +
                ", isShowingPoi=" + isShowingPoi +
                ", isCenterOnCurrentPosition=" + isCenterOnCurrentPosition +
                ", isNightModeEnabled=" + isNightModeEnabled +
                ", isNightModeChanged=" + isNightModeChanged +
                ", isTrafficEnabled=" + isTrafficEnabled +
                ", isRange360Visible=" + isRange360Visible +
                ", currentCameraMode=" + currentCameraMode +
                ", zoomLevel=" + zoomLevel +
                ", currentLatitude=" + currentLatitude +
                ", currentLongitude=" + currentLongitude +
                ", currentHeadingAngle=" + currentHeadingAngle +
                ", useDefaultCameraBehaviour=" + useDefaultCameraBehaviour +
                '}';
    }
}
