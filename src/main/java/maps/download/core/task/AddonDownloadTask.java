/*
 * Downloads an addon as a zip stream and unpacks each entry into the addon's map directory,
 * reporting progress to a notifier and errors to a listener. start() must run before download(),
 * since it sets the details that download() reads for its URL, directory, size and id. cancel()
 * only raises a flag, which the download loop checks before each entry; on a match it deletes the
 * partial map. On any exception the error goes to the listener and the map directory is deleted,
 * and reportResult() finally marks the task finished and shows the outcome.
 */
package maps.download.core.task;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.notification.MapNotifier;
import app.storage.MapFileUtils;
import vwg.vw.app4entry.mapmanager.model.AddonDetails;
import vwg.vw.app4entry.mapmanager.service.AddonDownloadListener;
import vwg.vw.app4entry.mapmanager.service.DownloadService;

public class AddonDownloadTask {
    private AddonDetails addonDetails;
    private AddonDownloadListener service;
    private MapNotifier listener;
    /**
     * Bytes written so far across all entries of one download; start() resets it to zero.
     */
    private int bytesDownloaded;
    private AddonDetails cancelledDetails;
    private boolean cancelled = false;
    private boolean finished = false;

    public AddonDownloadTask(AddonDownloadListener service, MapNotifier listener) {
        this.service = service;
        this.listener = listener;
    }

    private URLConnection openConnection() throws IOException {
        String contentUrl = addonDetails.getContentURL();
        return contentUrl != null ?
                new URL(contentUrl).openConnection() :
                null;
    }

    private void deleteFile(File file) {
        file.delete();
    }

    /**
     * Throws when an entry name would resolve outside the root, for example "../x" under "/maps"
     * becomes "/x".
     */
    private static void checkInsideDirectory(String rootDir, File file) throws IOException {
        String basePath = new File(rootDir + File.separator).getCanonicalPath();
        String targetPath = file.getCanonicalPath();
        if (targetPath.equals(basePath)) {
            return;
        }
        // Adding the separator stops a sibling such as "/maps2/f" from passing the prefix test
        // against "/maps".
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (!targetPath.startsWith(basePath)) {
            throw new IOException("Zip entry is outside of the map directory: " + file);
        }
    }

    /**
     * Percent is computed from the addon's declared size, not the connection's content length, and
     * is sent as a value out of 100.
     */
    private void reportProgress(long contentLength, long bytesDownloaded, File file) {
        int percent = DownloadService.calculatePercent(bytesDownloaded, contentLength);
        listener.updateProgress(percent, 100);
        String message = "Downloading: " + file;
    }

    private void writeEntry(ZipInputStream zipInput, String filePath, File file) throws IOException {
        FileOutputStream fos = new FileOutputStream(filePath);

        BufferedOutputStream bos = new BufferedOutputStream(fos, 2048);
        byte data[] = new byte[2048];
        int count;

        // Copies in 2048-byte chunks until the entry ends, adding each chunk to the running byte
        // total.
        while ((count = zipInput.read(data, 0, 2048)) != -1) {
            bos.write(data, 0, count);
            bytesDownloaded += count;
        }

        bos.flush();
        bos.close();
        reportProgress(addonDetails.getSize(), bytesDownloaded, file);
    }

    public void cancel(AddonDetails details) {
        cancelled = true;
        cancelledDetails = details;
    }

    /**
     * Clears the cancel flag and the byte count for the new details; the finished flag is left as
     * it was.
     */
    public void start(AddonDetails details) {
        addonDetails = details;
        cancelled = false;
        listener.showDownloadStarted(details);
        bytesDownloaded = 0;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * True once the result of the download has been reported.
     */
    public boolean isFinished() {
        return finished;
    }

    public void reportResult(boolean success) {
        finished = true;
        listener.showResult(success);
    }

    public boolean download(DownloadService.DownloadTask task) {
        ZipInputStream zipInput = null;
        boolean success = false;

        // Resolved before the try, so an exception here reaches the caller without an error
        // callback or cleanup.
        String rootDir = MapFileUtils.getMapDirectory(addonDetails);

        try {
            URLConnection connection = openConnection();

            final long contentLength = connection.getContentLength();

            zipInput = new ZipInputStream((connection.getInputStream()));
            ZipEntry zipEntry = null;

            while ((zipEntry = zipInput.getNextEntry()) != null) {
                // Cancellation is only seen between entries and only when the cancelled addon id
                // matches this one; a large entry is written in full before the check.
                if (cancelled && addonDetails.getAddonId() == cancelledDetails.getAddonId()) {
                    zipInput.close();
                   MapFileUtils.deleteMap(addonDetails);
                    // a cancelled download is not a success
                    return false;
                }
                //get destination
                String filePath = rootDir + File.separator
                        + zipEntry.getName();

                File file = new File(filePath);
                checkInsideDirectory(rootDir, file);

                // An existing file at the target path is deleted first, so the addon's contents
                // replace any earlier copy.
                if (file.exists()) {
                    deleteFile(file);
                }

                // Parent folders are created for file entries, so a file may come before its
                // directory entry or have no directory entry at all.
                if (zipEntry.isDirectory()) {
                    file.mkdirs();
                } else {
                    File parent = file.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    writeEntry(zipInput, filePath, file);
                }
                zipInput.closeEntry();
            }
            success = true;

        } catch (Exception e) {
            // A "No space left on device" failure is wrapped in DownloadException so the listener
            // can tell it apart from other errors.
            if (e.getMessage() != null && e.getMessage().contains("No space left on device" )) {
                service.onAddonError(addonDetails, new DownloadException(e));
            } else {
                service.onAddonError(addonDetails, e);
            }
            // Deleting the map after a failure leaves no half-unpacked addon behind.
            MapFileUtils.deleteMap(addonDetails);
        } finally {
            try {
                if (zipInput != null) {
                    zipInput.close();
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return success;
    }
}
