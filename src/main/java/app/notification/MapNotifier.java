/*
 * Shows one status-bar notification for a map download, reusing a single builder and notification
 * id across calls. showDownloadStarted must come first: it takes the id from the addon id, sets
 * the title and makes the notification ongoing, but posts nothing. updateProgress then posts
 * progress under that id, and showResult removes the bar, makes the notification dismissible and
 * posts the outcome text. Because the builder and id are shared, starting a second download
 * overwrites the first one's title and id.
 */
package app.notification;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import maps.download.core.task.NotificationIconRes;
import maps.download.core.task.NotificationStringRes;

import vwg.vw.app4entry.mapmanager.model.AddonDetails;

public class MapNotifier {

    private Context context;
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    /**
     * Stays 0 until showDownloadStarted sets it, so posting before that uses id 0.
     */
    private int notificationId;

    public MapNotifier(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(context);
    }

    private void showNotification() {
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Takes an explicit id, so it can cancel any notification, not only the one currently tracked.
     */
    public void cancelNotification(int notificationId) {
        notificationManager.cancel(notificationId);
    }

    public void showDownloadStarted(AddonDetails addonDetails) {
        notificationId = addonDetails.getAddonId();
        String filename = addonDetails.getMetafile();
        String task = context.getString(NotificationStringRes.downloadTitlePrefix) + " " + filename;
        builder.setContentTitle(task);
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setSmallIcon(NotificationIconRes.ICON_RES_ID);
    }

    public void showResult(boolean success) {
        builder.setAutoCancel(true);
        builder.setOngoing(false);
        // A maximum of 0 with indeterminate false removes the progress bar.
        builder.setProgress(0, 0, false);
        String result;
        if (success) {
            result = context.getString(NotificationStringRes.downloadSuccess);
        } else {
            result = context.getString(NotificationStringRes.downloadFailure);
        }
        builder.setContentText(result);
        showNotification();
    }

    public void updateProgress(int progress, int contentLength) {
        // contentLength is the bar's maximum and progress the current value, so 512 of 2048 shows
        // a quarter-filled bar.
        builder.setProgress(contentLength, progress, false);
        showNotification();
    }
}
