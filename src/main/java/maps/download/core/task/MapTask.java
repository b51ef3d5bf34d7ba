/*
 * Contract for starting, cancelling and observing map downloads, plus estimating the space a map
 * needs.
 */
package maps.download.core.task;

import android.content.Context;

import vwg.vw.app4entry.mapmanager.model.AddonDetails;

public interface MapTask {
    void startDownload(Context context, AddonDetails addonDetails, boolean isNewMap);

    void cancelDownload(Context context, AddonDetails addonDetails);

    void setResultReceiver(Context context, TaskResultReceiver receiver);

    double estimateSpace(AddonDetails addonDetails);

    public interface TaskErrorListener {
        void onError();
    }
}
