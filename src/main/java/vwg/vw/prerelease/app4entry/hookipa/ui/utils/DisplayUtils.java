/*
 * Static, stateless helper that reads display metrics from a Context's resources. The private
 * constructor keeps it from being instantiated.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.utils;

import android.content.Context;

/**
 * Display measures for layout code.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * The width of the display in pixels, in the current orientation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
