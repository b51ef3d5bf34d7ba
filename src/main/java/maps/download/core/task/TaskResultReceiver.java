/*
 * Delivers results sent through Android's ResultReceiver to a listener that can be set or changed
 * at any time. With a handler, onReceiveResult runs on that handler's thread, and results that
 * arrive while no listener is set are dropped.
 */
package maps.download.core.task;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

@SuppressLint("ParcelCreator")
public class TaskResultReceiver extends ResultReceiver {
    private TaskResultListener callback;

    public TaskResultReceiver(Handler handler) {
        super(handler);
    }

    public void setCallback(TaskResultListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (callback != null) {
            callback.onResult(resultCode, resultData);
        }
    }

    /**
     * The listener's first parameter receives the result code sent by the sender.
     */
    public interface TaskResultListener {
        void onResult(int progress, Bundle result);
    }
}
