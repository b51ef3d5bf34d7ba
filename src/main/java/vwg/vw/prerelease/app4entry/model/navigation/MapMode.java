/*
 * Holds static rules over the map camera modes: which button icon each mode shows, how the mode
 * button cycles, and how modes convert between guidance, non-guidance and base forms. Every mode
 * reduces to one of three dimension indices (0 for 2D, 1 for north-up 2D, 2 for 3D). getBaseMode
 * chains getDimensionIndex into fromDimensionIndex to collapse any variant onto MODE_2D,
 * MODE_2D_NORTH or MODE_3D.
 */
package vwg.vw.prerelease.app4entry.model.navigation;

import de.volkswagen.mapsandmore.R;

/**
 * Enum representing the different map modes. Naming convention for enum values:
 * * Prefixed with MODE_ to indicate it is a mode in the map; not hardkey mode
 * * Number at the start indicates the type of map: 2D or 3D
 * * Optional: _NORTH_ refers to north in the compass; not if it is currently pointing north in the app
 * * Optional: _FOR_SOMETHING, for specific packages
 */
public enum MapMode {
    MODE_2D,
    MODE_2D_FOLLOW,
    MODE_2D_FOR_GUIDANCE,
    MODE_2D_NORTH_FOR_GUIDANCE,
    MODE_2D_NORTH,
    MODE_3D,
    MODE_3D_FOLLOW,
    MODE_3D_FOR_GUIDANCE,
    MODE_2D_FOR_SHOW_ROUTE,
    MODE_2D_FOR_SHOW_DESTINATION,
    MODE_2D_FOR_SHOW_POI_ALONG_ROUTE;

    /**
     * Starting camera mode, which a new MapState takes as its currentCameraMode.
     */
    static final MapMode DEFAULT = MODE_2D_FOLLOW;

    /**
     * Picks one of three icon resources. MODE_2D_FOR_SHOW_ROUTE gets the north icon, which matches
     * its dimension index of 1.
     */
    public static int getDrawableForMode(MapMode mapMode) {
        final int resource;
        switch (mapMode) {
            case MODE_2D_FOR_GUIDANCE:
            case MODE_2D_FOR_SHOW_POI_ALONG_ROUTE:
            case MODE_2D_FOLLOW:
            case MODE_2D:
            case MODE_2D_FOR_SHOW_DESTINATION:
                resource = R.drawable.hkp_context_navigation_map_btn_map_mode_2d;
                break;
            case MODE_3D_FOR_GUIDANCE:
            case MODE_3D_FOLLOW:
            case MODE_3D:
                resource = R.drawable.hkp_context_navigation_map_btn_map_mode_3d;
                break;
            case MODE_2D_FOR_SHOW_ROUTE:
            case MODE_2D_NORTH_FOR_GUIDANCE:
            case MODE_2D_NORTH:
            default:
                resource = R.drawable.hkp_context_navigation_map_btn_map_mode_n;
        }
        return resource;
    }

    /**
     * Works as the inverse of getDimensionIndex for the base modes. An index outside 0..2, such as
     * -1 or 3, gives MODE_2D.
     */
    public static MapMode fromDimensionIndex(int dimensionIndex) {
        switch (dimensionIndex) {
            case 0:
                return MODE_2D;
            case 1:
                return MODE_2D_NORTH;
            case 2:
                return MODE_3D;
            default:
                return MODE_2D;
        }
    }

    /**
     * Cycles 2D to north-up to 3D and back to 2D. Variants lose their suffix, so
     * MODE_3D_FOR_GUIDANCE steps to plain MODE_2D, and MODE_2D_FOR_SHOW_DESTINATION reaches
     * MODE_2D_NORTH through default.
     */
    public static MapMode getNextCameraMode(MapMode cameraMode) {
        final MapMode nextCameraMode;
        switch (cameraMode) {
            case MODE_2D_NORTH:
            case MODE_2D_NORTH_FOR_GUIDANCE:
            case MODE_2D_FOR_SHOW_ROUTE:
                nextCameraMode = MODE_3D;
                break;
            case MODE_3D:
            case MODE_3D_FOLLOW:
            case MODE_3D_FOR_GUIDANCE:
                nextCameraMode = MODE_2D;
                break;
            case MODE_2D:
            case MODE_2D_FOLLOW:
            case MODE_2D_FOR_GUIDANCE:
            default:
                nextCameraMode = MODE_2D_NORTH;
                break;
        }
        return nextCameraMode;
    }

    /**
     * For example, MODE_3D_FOLLOW gives index 2 and so MODE_3D, and MODE_2D_FOR_SHOW_ROUTE gives 1
     * and so MODE_2D_NORTH.
     */
    public static MapMode getBaseMode(MapMode mode) {
        return MapMode.fromDimensionIndex(getDimensionIndex(mode));
    }

    /**
     * The FOLLOW modes count as guidance here, while MODE_2D_FOR_SHOW_ROUTE does not.
     */
    public static boolean isGuidanceMode(MapMode mapMode) {
        switch (mapMode) {
            case MODE_2D_FOR_GUIDANCE:
            case MODE_2D_FOLLOW:
            case MODE_2D_NORTH_FOR_GUIDANCE:
            case MODE_3D_FOR_GUIDANCE:
            case MODE_3D_FOLLOW:
                return true;
            default:
                return false;
        }
    }

    /**
     * MODE_2D, MODE_3D, MODE_2D_NORTH and MODE_2D_FOR_SHOW_DESTINATION come back unchanged through
     * default.
     */
    public static MapMode toNonGuidanceMode(MapMode mode) {
        switch (mode) {
            case MODE_2D_FOLLOW:
            case MODE_2D_FOR_GUIDANCE:
            case MODE_2D_FOR_SHOW_ROUTE:
            case MODE_2D_FOR_SHOW_POI_ALONG_ROUTE:
                return MODE_2D;
            case MODE_3D_FOLLOW:
            case MODE_3D_FOR_GUIDANCE:
                return MODE_3D;
            case MODE_2D_NORTH_FOR_GUIDANCE:
                return MODE_2D_NORTH;
            default:
                return mode;
        }
    }

    /**
     * MODE_2D_NORTH_FOR_GUIDANCE has no case, so passing it throws IllegalStateException.
     */
    public static MapMode toGuidanceMode(MapMode mode) {
        switch (mode) {
            case MODE_2D_FOLLOW:
            case MODE_2D:
            case MODE_2D_FOR_GUIDANCE:
            case MODE_2D_FOR_SHOW_ROUTE:
            case MODE_2D_FOR_SHOW_DESTINATION:
            case MODE_2D_FOR_SHOW_POI_ALONG_ROUTE:
                return MODE_2D_FOR_GUIDANCE;
            case MODE_3D_FOLLOW:
            case MODE_3D:
            case MODE_3D_FOR_GUIDANCE:
                return MODE_3D_FOR_GUIDANCE;
            case MODE_2D_NORTH:
                return MODE_2D_NORTH_FOR_GUIDANCE;
            default:
                throw new IllegalStateException("unsupported mode " + mode);
        }
    }

    /**
     * A null mode throws NullPointerException from the switch, as in every switch-based helper
     * here. Unlisted 2D variants such as MODE_2D_FOR_SHOW_DESTINATION fall to index 0.
     */
    public static int getDimensionIndex(MapMode mode) {
        switch (mode) {
            case MODE_3D:
            case MODE_3D_FOLLOW:
            case MODE_3D_FOR_GUIDANCE:
                return 2;
            case MODE_2D_NORTH:
            case MODE_2D_NORTH_FOR_GUIDANCE:
            case MODE_2D_FOR_SHOW_ROUTE:
                return 1;
            case MODE_2D:
            case MODE_2D_FOLLOW:
            case MODE_2D_FOR_GUIDANCE:
            default:
                return 0;
        }
    }
}
