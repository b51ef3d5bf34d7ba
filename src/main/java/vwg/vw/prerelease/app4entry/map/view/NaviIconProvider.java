/*
 * Resolves a navigation icon image to a file URI in the map icon directory, with each subclass
 * picking a numbered variant through getIconIndex.
 */
package vwg.vw.prerelease.app4entry.map.view;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import app.storage.MapFileUtils;

import vwg.vw.prerelease.app4entry.model.Skin;

public abstract class NaviIconProvider {

    protected Context context;

    protected Skin skin;

    public NaviIconProvider(final Context context, final Skin skin) {
        this.context = context;
        this.skin = skin;
    }

    /**
     * Example: index 2 gives <iconDir>/name_2.png, while any negative index drops the suffix and
     * gives <iconDir>/name.png.
     */
    private String buildIconPath(final String iconName) {
        int iconIndex = getIconIndex();
        File file = new File(MapFileUtils.getIconDirectory(context));
        if (iconIndex < 0) {
            file = new File(file, iconName + ".png");
        } else {
            file = new File(file, iconName + "_" + iconIndex + ".png");
        }
        return file.getAbsolutePath();
    }

    protected abstract int getIconIndex();

    public Uri getIconUri() {
        return Uri.fromFile(new File(buildIconPath("context_navi_lb_poi_big_c04")));
    }
}
