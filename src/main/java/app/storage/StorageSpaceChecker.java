/*
 * Chooses a directory for a map download and measures free space for size checks.
 * findBestStoragePath gathers the app's external file directories that can hold the addon, falls
 * back to the internal files directory if none can, and returns the one with the most free bytes.
 * measureStorage must run before isBelowAvailable, because it fills the availableBytes that
 * isBelowAvailable compares against. totalBytes is stored but not read by the shown methods.
 */
package app.storage;

import android.content.Context;
import android.os.StatFs;

import java.io.File;
import java.util.Comparator;
import java.util.HashMap;
import java.util.SortedSet;
import java.util.TreeSet;

import vwg.vw.app4entry.mapmanager.model.AddonDetails;

public class StorageSpaceChecker {

    private long totalBytes;
    private long availableBytes;

    private HashMap<Long, String> getAvailableStorageDirs(Context context, AddonDetails addonDetails) {
        HashMap<Long, String> storagePaths = new HashMap<Long, String>();
        File[] paths = context.getExternalFilesDirs(null);
        if (paths != null && paths.length > 0) {
            for (File path : paths) {
                if (path != null) {
                    StatFs stats = new StatFs(path.getPath());
                    if (addonDetails.getSize() <= stats.getAvailableBytes()) {
                        // Keyed by free bytes, so two directories with identical free space
                        // collapse into one entry, and the later one wins.
                        storagePaths.put(stats.getAvailableBytes(), path.getPath());
                    }
                }
            }
        }

        // The internal directory is added even when it cannot hold the addon either.
        if (storagePaths.size() == 0) {
            File rootDir = context.getFilesDir();
            StatFs stats = new StatFs(rootDir.getPath());
            storagePaths.put(stats.getAvailableBytes(), rootDir.getPath());
        }
        return storagePaths;
    }

    public double toGigabytes(long bytes) {
        // The conversions use 1024, and toKilobytes truncates. For example, 3221225472 bytes gives
        // 3145728 KB, then 3072.0 MB, then 3.0 GB.
        return toMegabytes(bytes) / 1024d;
    }

    public long toKilobytes(long bytes) {
        return bytes / 1024;
    }

    public double toMegabytes(long bytes) {
        return toKilobytes(bytes) / 1024d;
    }

    public String findBestStoragePath(Context context, AddonDetails addonDetails) {
        try {
            HashMap<Long, String> availableStorageDirs = getAvailableStorageDirs(context, addonDetails);

            Comparator<Long> comparator = new Comparator<Long>() {
                @Override
                public int compare(Long lhs, Long rhs) {
                    return Long.compare(lhs, rhs);
                }
            };

            // Ascending order, so last() is the largest free-byte count.
            SortedSet<Long> sorted = new TreeSet<Long>(comparator);
            sorted.addAll(availableStorageDirs.keySet());
            if (!availableStorageDirs.isEmpty()) {
                return availableStorageDirs.get(sorted.last());
            }
        } catch (Exception e) {
            // let default value be returned
        }
        // Also reached when any exception occurs while gathering or sorting the directories.
        return context.getFilesDir().getAbsolutePath(); // default to internal directory
    }

    public boolean isBelowAvailable(long bytes) {
        return bytes < this.availableBytes;
    }

    /**
     * Update length and availability information based on directory and package size details.
     *
     * @param mapPackageDetails the package details
     * @param isUpdate          if <i>true</i> the size information for an existing package is regarded in size comparisons
     */
    public void measureStorage(AddonDetails mapPackageDetails, boolean isUpdate) {
        String rootPath = mapPackageDetails.getPathToMap();
        // Measures the file system holding the addon's map path, so that path must already be set.
        StatFs stats = new StatFs(rootPath);
        this.totalBytes = stats.getTotalBytes();
        this.availableBytes = stats.getAvailableBytes();
        if (isUpdate) {
            // For an update, the package's own size also counts as available, so its existing
            // files do not count against the space it needs.
            this.availableBytes += mapPackageDetails.getSize();
        }
    }

}
