/*
 * Resolves an asset path to a readable stream. It looks first in the app's bundled assets and
 * falls back to the entry with the same path inside the APK expansion zip. openAsset is the shared
 * lookup that the other classes in this package use. resolveCachedFile copies that stream into the
 * cache directory once, so later calls return the existing file without opening the asset again.
 */
package vwg.vw.prerelease.app4entry.expansion;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetFiles {

    public static File resolveCachedFile(Context context, String assetPath) {
        // Slashes are flattened into underscores, so "res/drawable-hdpi/logo.png" is cached as
        // "res_drawable-hdpi_logo.png". Two paths that differ only by slash versus underscore
        // share one cache file.
        File file = new File(context.getCacheDir(), assetPath.replace("/", "_"));
        // Only existence is checked, so a cached file is never refreshed or validated.
        if (file.exists()) {
            return file;
        }
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = openAsset(context, assetPath);
            fileOutputStream = new FileOutputStream(file);
            StreamCopier.copy(inputStream, fileOutputStream);
            return file;
        } catch (IOException e) {
            // Any IOException from opening or copying ends in the null return below instead of
            // propagating, so callers must check for null.
            e.printStackTrace();
        }  finally {
            try {

                if (inputStream != null) {
                    inputStream.close();
                }

                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static InputStream openAsset(Context context, String assetPath) throws IOException {
        AssetManager assetManager = context.getAssets();
        try {
            return assetManager.open(assetPath);
        } catch (FileNotFoundException e) {
            // Only FileNotFoundException triggers the expansion fallback; any other IOException
            // from the bundled assets propagates unchanged.
            return openExpansionFile(context, assetPath);
        }
    }

    private static InputStream openExpansionFile(Context context, String assetPath) throws IOException {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // The main version passed is the app's own versionCode, and -1 is passed as the patch
            // version.
            final ZipResourceFile aFileDescriptor = APKExpansionSupport.getAPKExpansionZipFile(context,
                    packageInfo.versionCode, -1);
            if(aFileDescriptor == null) {
                // A missing zip is reported with the same exception type as a missing asset, so
                // callers see one "not found" signal.
                throw new FileNotFoundException("Cannot find expansion file.");
            }
            // A path that is not in the expansion zip counts as a missing file.
            InputStream inputStream = aFileDescriptor.getInputStream(assetPath);
            if (inputStream == null) {
                throw new FileNotFoundException("Cannot find " + assetPath + " in expansion file.");
            }
            return inputStream;
        } catch (PackageManager.NameNotFoundException e) {
            // Wrapped so that callers of openAsset only have to handle IOException.
            throw new IOException("Cannot find package.", e);
        }
    }

}
