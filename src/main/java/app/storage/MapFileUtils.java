package app.storage;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import vwg.vw.app4entry.mapmanager.model.AddonDetails;

public class MapFileUtils {

    private static void ensureDirectory(File directory) {
        if (directory.exists()) return;
        directory.mkdirs();
    }

    private static byte[] decodeBase64(String toBeDecoded) {
        return Base64.decode(toBeDecoded.getBytes(), Base64.DEFAULT);
    }

    /**
     * Deletes a directory and its content.
     *
     * @param fileOrDirectory a directory or file to be deleted
     * @return true on success, false otherwise
     */
    public static boolean deleteRecursively(File fileOrDirectory) {
        // Returns false both when the path does not exist and when the final delete fails.
        boolean result = false;
        // Before delete directory, ensure that it's content is removed first!
        if (!fileOrDirectory.exists()) return result;

        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Child directories are emptied first, because File.delete fails on a
                    // non-empty directory.
                    deleteRecursively(child);
                }
                // Failed deletes of children are ignored; they show up only as a false result for
                // the parent.
                child.delete();
            }
        }
        result = fileOrDirectory.delete();
        return result;
    }

    public static boolean deleteMap(AddonDetails addonDetails) {
        File metafileToBeDeleted = new File(
                addonDetails.getPathToMap() +
                        File.separator + addonDetails.getMetafile()
        );
        return deleteRecursively(metafileToBeDeleted);
    }

    private static File getPoiIconFile(Context context, String category) {
        // Builds the relative path poi/<category>.png inside the density-specific icon folder.
        File iconFolder = new File("poi", category + ".png");
        return new File(
                getIconDirectory(context),
                iconFolder.getPath());
    }

    /**
     * Returns the directory path used to store map icon resources.
     *
     * @return the folder to store and access icon resources from
     */
    public static String getIconDirectory(Context context) {
        String suffix = "/";
        String ttnDataFolder = "ttndata/files/SceneRenderer/icons";
        String deviceDensity = "";
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int densityDpi = dm.densityDpi;
        // Any dpi other than 120, 160 or 240 falls back to xhdpi, including densities like 213,
        // 320 or 480.
        switch (densityDpi) {
            case 120:
                deviceDensity = "ldpi";
                break;
            case 160:
                deviceDensity = "mdpi";
                break;
            case 240:
                deviceDensity = "hdpi";
                break;
            default:
                deviceDensity = "xhdpi";
        }

        // The leading slash is harmless here because File joins it under the files directory.
        File ttnFolder = new File(context.getFilesDir(),
                suffix + ttnDataFolder + suffix + deviceDensity);
        return ttnFolder.getAbsolutePath();
    }

    public static String getMapDirectory(AddonDetails addon) {
        File mapFolder = new File(
                addon.getPathToMap(),
                File.separator + addon.getMetafile()
        );
        // Creates the folder as a side effect, so the returned path exists unless mkdirs failed.
        ensureDirectory(mapFolder);
        return mapFolder.getAbsolutePath();
    }

    public static String getPoiIconUri(Context context, String category) {
        File icon = getPoiIconFile(context, category);
        return Uri.fromFile(icon).toString();
    }

    public static void saveBase64File(String filename, String folderPath, String base64Data) {
        byte[] fileData = decodeBase64(base64Data);
        writeFile(filename, folderPath, fileData);
    }

    /**
     * Writes bytes to a file in the given folder, creating the folder if needed.
     */
    public static void writeFile(String filename, String folderPath, byte[] fileContents) {
        File dir = new File(folderPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, filename);
        if (file.exists()) {
            // The old file is removed first so a shorter new content leaves no old tail.
            file.delete(); // if the file already exists we will just overwrite the old version
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(fileContents);
            fos.close();
        } catch (IOException e) {
            // A partly written file is removed, so no truncated file is taken for saved data.
            file.delete();
        }
    }
}
