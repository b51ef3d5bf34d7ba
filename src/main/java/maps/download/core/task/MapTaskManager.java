/*
 * Implements MapTask by checking storage before handing downloads to DownloadService.
 * startDownload chooses a storage path for new maps, measures space, and either starts the service
 * or tells the error listener. The result receiver given to the constructor or to
 * setResultReceiver is the one passed to the service on each start and cancel.
 */
package maps.download.core.task;

import android.content.Context;

import app.storage.StorageSpaceChecker;
import vwg.vw.app4entry.mapmanager.model.AddonDetails;
import vwg.vw.app4entry.mapmanager.service.DownloadService;

public class MapTaskManager implements MapTask {
    private TaskErrorListener errorListener;
    private TaskResultReceiver receiver;
    private StorageSpaceChecker storage;

    public MapTaskManager(TaskResultReceiver receiver,
                          TaskErrorListener errorListener) {
        this.errorListener = errorListener;
        this.receiver = receiver;
        storage = new StorageSpaceChecker();
    }

    /**
     * The error listener may be null; then lack of space is reported to nobody.
     */
    private void notifyError() {
        if (errorListener != null) {
            errorListener.onError();
        }
    }

    @Override
    public void startDownload(Context context, AddonDetails details, boolean isNewMap) {
        // The storage path is chosen here only for new maps. Existing maps keep the path details
        // already holds, and their old size counts as free.
        if (isNewMap) {
            details.setPathToMap(storage.findBestStoragePath(context, details));
        }
        // Passing !isNewMap makes the measurement treat an existing map's current size as
        // reclaimable.
        storage.measureStorage(details, !isNewMap);
        // The download starts only when the map's size fits the measured space; otherwise nothing
        // is sent to the service.
        if (storage.isBelowAvailable(details.getSize())) {
            DownloadService.startDownload(context, details, receiver);
        } else {
            notifyError();
        }

    }

    @Override
    public void cancelDownload(Context context, AddonDetails addonDetails) {
        DownloadService.cancelDownload(context, addonDetails, receiver);
    }

    /**
     * Keeps the new receiver for later starts and cancels and also passes it to the service right
     * away.
     */
    @Override
    public void setResultReceiver(Context context, TaskResultReceiver receiver) {
        this.receiver = receiver;
        DownloadService.setProgressReceiver(context, receiver);
    }

    @Override
    public double estimateSpace(AddonDetails details) {
        return storage.toGigabytes(details.getSize());
    }


}
