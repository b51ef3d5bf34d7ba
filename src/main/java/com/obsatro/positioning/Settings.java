/*
 * Device flags computed once at class load from the build manufacturer and API level.
 */
package com.obsatro.positioning;

import android.os.Build;

public final class Settings {
    public final static boolean TOMTOM_DEVICE = Build.MANUFACTURER.toLowerCase().contains("tomtom");
    public final static boolean USE_BEST_LOCATION_PROVIDER = TOMTOM_DEVICE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
}
