/*
 * Looks in Context.getObbDir(); the library builds the OBB path under external storage and finds
 * nothing while it is unmounted.
 */
package com.android.vending.expansion.zipfile;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play APK expansion zip library (its sources ship only with the Android SDK
 * extras, no registry serves them). Finds the app's main and patch expansion files in its OBB
 * folder (main.VERSION.PACKAGE.obb, patch.VERSION.PACKAGE.obb). Only the member the project calls.
 */
public final class APKExpansionSupport {

    private APKExpansionSupport() {
    }

    /**
     * The expansion files of the given versions that exist, as one zip; null when there is none. A
     * version of 0 or less is not looked for.
     */
    public static ZipResourceFile getAPKExpansionZipFile(Context context, int mainVersion, int patchVersion)
            throws IOException {
        List<File> files = new ArrayList<>();
        addIfPresent(files, context, "main", mainVersion);
        addIfPresent(files, context, "patch", patchVersion);
        return files.isEmpty() ? null : new ZipResourceFile(files);
    }

    private static void addIfPresent(List<File> files, Context context, String kind, int version) {
        if (version > 0) {
            File file = new File(context.getObbDir(), kind + "." + version + "." + context.getPackageName() + ".obb");
            if (file.isFile()) {
                files.add(file);
            }
        }
    }
}
