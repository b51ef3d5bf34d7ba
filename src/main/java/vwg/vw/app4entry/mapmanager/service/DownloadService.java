/*
 * Downloads addon map packages one at a time in a started service and reports each stage to a
 * ResultReceiver. The static helpers send intents that handleIntent handles on the main thread: it
 * queues a DownloadTask on the single-thread DownloadExecutor, cancels a queued or running
 * download, or replaces the receiver. A running task calls back through the AddonDownloadListener
 * methods, which update the addon's MapStatus, save it and send result codes 1 to 6. Meanwhile
 * ProgressThread measures the map directory every three seconds and posts percentages to
 * progressHandler. commandCount counts accepted downloads not yet ended, and the service stops
 * itself when it reaches zero.
 */
package vwg.vw.app4entry.mapmanager.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.ResultReceiver;
import android.os.SystemClock;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import maps.download.core.task.AddonDownloadTask;
import maps.download.core.task.DownloadException;
import maps.download.core.task.TaskResultReceiver;

import app.notification.MapNotifier;
import app.repository.AddonRepository;
import app.repository.DefaultAddonRepository;
import app.storage.MapFileUtils;

import vwg.vw.app4entry.mapmanager.model.AddonDetails;
import vwg.vw.app4entry.mapmanager.model.MapStatus;

/**
 * Download service used to download addon packages.
 */
public class DownloadService extends Service implements AddonDownloadListener {

    private static final String TAG = DownloadService.class.getSimpleName();

    /**
     * True from onCreate until onDestroy. It is static, so it is shared by every instance of the
     * service.
     */
    private static AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Receives every result code. Each handled intent replaces it with the receiver from its
     * extras, and every send method needs it to be set.
     */
    private ResultReceiver progressReceiver;
    private AddonRepository mapRepository;
    /**
     * Written by DownloadTask on the executor thread and read by removeDownload on the main thread
     * to find the running download. currentDetails, set in onAddonSaved, serves the same check.
     */
    private AddonDownloadTask currentTask;
    private AddonDetails currentDetails;

    private MapNotifier mapStorage;
    private DownloadExecutor executor;
    private ProgressThread progressThread;

    /**
     * Counts downloads accepted but not yet ended. It rises when a task is queued and falls when a
     * task is taken out of the queue, finishes, or is drained after a fatal error.
     */
    private int commandCount;

    /**
     * Built with no Looper argument, so it runs on the thread that creates the service, which is
     * the main thread. It turns progress messages (what 1, arg1 percent, arg2 maximum, obj the
     * addon) into a result send and a notification update.
     */
    private final Handler progressHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1){
                int progress = msg.arg1;
                int max = msg.arg2;
                AddonDetails details = (AddonDetails) msg.obj;
                updateProgress(details, progress);
                mapStorage.updateProgress(progress, max);
            }
        }
    };

    public DownloadService() {
    }

    /**
     * Starts a download for a given {@link AddonDetails}.
     * @param context the {@link Context} to start the service {@link Intent}.
     * @param details the {@link AddonDetails} object which represents the addon details.
     * @param resultReceiver a reference to a {@link TaskResultReceiver} for result communication.
     */
    public static void startDownload(Context context, AddonDetails details, TaskResultReceiver resultReceiver){
        // Each helper sends an explicit intent to this service, so calling a helper also creates
        // the service if it is not running.
        Intent downloadIntent = new Intent(context, DownloadService.class);
        downloadIntent.setAction("vwg.vw.app4entry.mapmanager.action.DOWNLOAD_MAP");
        downloadIntent.putExtra("vwg.vw.app4entry.mapmanager.extra.MAP_DETAILS", details);
        downloadIntent.putExtra("vwg.vw.app4entry.mapmanager.extra.receiverKey", resultReceiver);
        context.startService(downloadIntent);
    }

    public static void cancelDownload(Context context, AddonDetails details, TaskResultReceiver resultReceiver){
        Intent downloadIntent = new Intent(context, DownloadService.class);
        downloadIntent.setAction("vwg.vw.app4entry.mapmanager.action.CANCEL_DOWNLOAD");
        downloadIntent.putExtra("vwg.vw.app4entry.mapmanager.extra.MAP_DETAILS", details);
        downloadIntent.putExtra("vwg.vw.app4entry.mapmanager.extra.receiverKey", resultReceiver);
        context.startService(downloadIntent);
    }

    public static void setProgressReceiver(Context context, TaskResultReceiver resultReceiver) {
        Intent downloadIntent = new Intent(context, DownloadService.class);
        downloadIntent.setAction("vwg.vw.app4entry.mapmanager.action.SET_PROGRESS_RECEIVER");
        downloadIntent.putExtra("vwg.vw.app4entry.mapmanager.extra.receiverKey", resultReceiver);
        context.startService(downloadIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running.set(true);
        mapRepository = new DefaultAddonRepository(getBaseContext());
        mapStorage = new MapNotifier(getBaseContext());
        // The executor and the polling thread live as long as this service instance, and onDestroy
        // shuts both down.
        executor = new DownloadExecutor();
        progressThread = new ProgressThread();
        progressThread.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null) {
            handleIntent(intent);
        }
        // START_NOT_STICKY keeps the system from restarting the service after it is killed unless
        // start intents are still pending.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        running.set(false);
        // shutdownNow drops every queued task and interrupts the running download. Quitting the
        // looper ends ProgressThread once its current runnable returns.
        executor.shutdownNow();
        progressThread.quitLooper();
        super.onDestroy();
    }

    private void handleIntent(final Intent intent){
        // The repository is reloaded for every intent before any status is read or written.
        mapRepository.loadAddons();
        final String action = intent.getAction();
        if ("vwg.vw.app4entry.mapmanager.action.SET_PROGRESS_RECEIVER".equals(action)){
            progressReceiver = intent.getParcelableExtra("vwg.vw.app4entry.mapmanager.extra.receiverKey");
            // A receiver-only or cancel intent can create the service by itself, so with no
            // download pending the service stops again at once.
            if (commandCount <= 0)
                stopSelf();
        }
        else if ("vwg.vw.app4entry.mapmanager.action.DOWNLOAD_MAP".equals(action)){
            progressReceiver = intent.getParcelableExtra("vwg.vw.app4entry.mapmanager.extra.receiverKey");
            AddonDetails details = intent.getParcelableExtra("vwg.vw.app4entry.mapmanager.extra.MAP_DETAILS");
            if (details != null){
                try {
                    // The addon is marked downloading and reported queued (code 6) before the task
                    // is submitted, so the receiver sees it even while another download is
                    // running.
                    sendQueued(details);
                    DownloadTask task = new DownloadTask(this, details);
                    executor.execute(task);
                    synchronized (this) {
                        // The download is counted only after execute succeeds. A failure goes to
                        // onAddonError and is not counted.
                        commandCount++;
                    }
                } catch (Exception e) {
                    this.onAddonError(details, e);
                }
            }
        }
        else if("vwg.vw.app4entry.mapmanager.action.CANCEL_DOWNLOAD".equals(action)){
            progressReceiver = intent.getParcelableExtra("vwg.vw.app4entry.mapmanager.extra.receiverKey");
            AddonDetails details = intent.getParcelableExtra("vwg.vw.app4entry.mapmanager.extra.MAP_DETAILS");
            removeDownload(details);
            if (commandCount <= 0)
                stopSelf();
        }
    }

    /**
     * Removes a task from the queue or cancels the current downloadTask if it equals the param. The download listener will
     * be informed of the canceled download.
     *
     * @param details details about previously started download.
     */
    private void removeDownload(AddonDetails details) {
        // The running download matches only if it has not finished and carries the same addon id.
        // In that case it is reported cancelled and then told to stop.
        if(currentTask != null && !currentTask.isFinished() && currentDetails != null && currentDetails.getAddonId() == details.getAddonId()) {
            cancelTask(details);
            //cancel current task
            currentTask.cancel(details);
        } else {
            // The new task serves only as a key for the id lookup, and the count drops only when a
            // queued task was actually removed. Cancellation is reported either way, even when
            // nothing matched.
            boolean removed = executor.removeQueued(new DownloadTask(this, details));
            if (removed){
                synchronized (this) {
                    commandCount--;
                }
            }
            cancelTask(details);
        }
    }

    private void resetActiveDownloads(AddonRepository mapRepository) {
        // Every addon still marked DOWNLOADING or DOWNLOADING_OUTDATED, queued ones included, has
        // its map files deleted and is saved back as DOWNLOADABLE.
        List<AddonDetails> maps = mapRepository.getAllAddons();
        for (AddonDetails map : maps){
            if (MapStatus.DOWNLOADING == map.getMapStatus() || MapStatus.DOWNLOADING_OUTDATED == map.getMapStatus()){
                MapFileUtils.deleteMap(map);
                map.setMapStatus(MapStatus.DOWNLOADABLE);
                mapRepository.addAddon(map);
            }
        }
    }

    private void sendFinished(AddonDetails details, boolean result) {
        // Success leaves the map INACTIVE on the device, and failure makes it DOWNLOADABLE again.
        // The status is saved before the receiver gets code 2.
        details.setMapStatus(result ? MapStatus.INACTIVE : MapStatus.DOWNLOADABLE);
        mapRepository.addAddon(details);
        sendBroadcast(new Intent("vwg.vw.prerelease.app4entry.MAP_DOWNLOADED_ACTION"));
        // Each send builds its own bundle, so no key from an earlier send is carried over.
        Bundle resultBundle = new Bundle();
        resultBundle.putParcelable("vwg.vw.app4entry.mapmanager.extra.task.TASK_KEY", details);
        progressReceiver.send(2, resultBundle);
        broadcastMapChange();
    }

    private void sendCancelled(AddonDetails details) {
        // Sends code 5 with progress reset to 0 and the map marked DOWNLOADABLE. Unlike
        // sendFinished, this method does not save the status to the repository.
        details.setMapStatus(MapStatus.DOWNLOADABLE);
        details.setProgress(0);
        Bundle resultBundle = new Bundle();
        resultBundle.putParcelable("vwg.vw.app4entry.mapmanager.extra.task.TASK_KEY", details);
        progressReceiver.send(5, resultBundle);
        broadcastMapChange();
    }

    private void sendProgress(AddonDetails details, int progress) {
        details.setProgress(progress);
        // OUTDATED, ACTIVE_OUTDATED and DOWNLOADING_OUTDATED become DOWNLOADING_OUTDATED, and any
        // other status becomes DOWNLOADING. For example, ACTIVE_OUTDATED gives
        // DOWNLOADING_OUTDATED and DOWNLOADABLE gives DOWNLOADING. sendQueued and sendStarted use
        // the same rule, and this method sends code 4.
        details.setMapStatus((details.getMapStatus().equals(MapStatus.OUTDATED) || details.getMapStatus().equals(MapStatus.ACTIVE_OUTDATED) || details.getMapStatus().equals(MapStatus.DOWNLOADING_OUTDATED)) ? MapStatus.DOWNLOADING_OUTDATED : MapStatus.DOWNLOADING);
        Bundle resultBundle = new Bundle();
        resultBundle.putParcelable("vwg.vw.app4entry.mapmanager.extra.task.TASK_KEY", details);
        progressReceiver.send(4, resultBundle);
    }

    private void sendQueued(AddonDetails details){
        details.setMapStatus((details.getMapStatus().equals(MapStatus.OUTDATED) || details.getMapStatus().equals(MapStatus.ACTIVE_OUTDATED) || details.getMapStatus().equals(MapStatus.DOWNLOADING_OUTDATED)) ? MapStatus.DOWNLOADING_OUTDATED : MapStatus.DOWNLOADING);

        details.setProgress(0);
        Bundle resultBundle = new Bundle();
        resultBundle.putParcelable("vwg.vw.app4entry.mapmanager.extra.task.TASK_KEY", details);
        progressReceiver.send(6, resultBundle);
    }

    private void sendStarted(AddonDetails details) {
        details.setMapStatus((details.getMapStatus().equals(MapStatus.OUTDATED) || details.getMapStatus().equals(MapStatus.ACTIVE_OUTDATED) || details.getMapStatus().equals(MapStatus.DOWNLOADING_OUTDATED)) ? MapStatus.DOWNLOADING_OUTDATED : MapStatus.DOWNLOADING);
        Bundle resultBundle = new Bundle();
        resultBundle.putParcelable("vwg.vw.app4entry.mapmanager.extra.task.TASK_KEY", details);
        // Sends code 1 once the task has started on the worker thread.
        progressReceiver.send(1, resultBundle);
        broadcastMapChange();
    }

    private void sendError(AddonDetails details, Exception exception) {
        Bundle resultBundle = new Bundle();
        // Code 3 carries the exception as a Serializable alongside the addon.
        resultBundle.putSerializable("vwg.vw.app4entry.mapmanager.extra.task.TASK_ERROR_KEY", exception);
        resultBundle.putParcelable("vwg.vw.app4entry.mapmanager.extra.task.TASK_KEY", details);
        progressReceiver.send(3, resultBundle);
    }

    private void broadcastMapChange(){
        // Sends a local broadcast within the app, unlike the global MAP_DOWNLOADED_ACTION, which
        // is sent only on finish.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("CHECK_FOR_MAP_DOWNLOADING_CHANGES"));
    }

    @Override
    public void onStatusChanged(AddonDetails details, boolean result) {
        // Polling stops first, so the three-second loop for this id ends before the final status
        // is sent. The count drops last, which may stop the service.
        progressThread.stopProgressPolling(details);
        sendFinished(details, result);
        onCommandFinished();
    }

    private void onCommandFinished(){
        synchronized (this) {
            // Decrements inside the lock and stops once the last accepted download has ended. For
            // example, with two downloads queued and both finished, the count goes from 2 to 1 to
            // 0.
            if (--commandCount <= 0) {
                stopSelf();
            }
        }
    }

    public void cancelTask(AddonDetails details){
        // Stops polling, removes the addon's notification and sends code 5.
        progressThread.stopProgressPolling(details);
        mapStorage.cancelNotification(details.getAddonId());
        sendCancelled(details);
    }

    @Override
    public void onAddonSaved(AddonDetails details) {
        // Runs on the executor thread after AddonDownloadTask.start. Recording currentDetails lets
        // removeDownload recognise this addon as the running one.
        currentDetails = details;
        MapFileUtils.deleteMap(details);
        progressThread.startProgressPolling(details);
        sendStarted(details);
    }

    @Override
    public void onAddonError(AddonDetails details, Exception exception) {
        progressThread.stopProgressPolling(details);
        // Any error resets every downloading addon, but only a DownloadException also empties the
        // queue.
        if (exception instanceof DownloadException){
            resetActiveDownloads(mapRepository);
            // A fatal error also clears the queue, so no further queued download runs; each one
            // is reported cancelled and counted as ended, and later downloads are still taken.
            List<Runnable> queued = new ArrayList<>();
            // The cast holds because handleIntent only ever queues DownloadTask objects.
            executor.getQueue().drainTo(queued);
            for (Runnable task : queued) {
                cancelTask(((DownloadTask) task).getDetails());
                onCommandFinished();
            }
        }else
            resetActiveDownloads(mapRepository);
        // Code 3 is sent last in both branches, after the statuses have been reset.
        sendError(details, exception);
    }

    public static int calculatePercent(double total, long download) {
        // Computes 100 * total / download, truncated: 512 bytes of a 2048-byte addon gives 25.
        // When download is 0, the int cast of Infinity gives Integer.MAX_VALUE, or 0 from NaN when
        // total is also 0.
        return (int)((total / download) * 100);
    }

    public void updateProgress(AddonDetails details, int progressPercent) {
        // Called from progressHandler on the main thread for each polled percentage.
        sendProgress(details, progressPercent);
    }

    private class ProgressThread extends Thread {
        /**
         * Holds one flag per addon id, read by that addon's posted polling loop.
         * stopProgressPolling sets the flag to false to end the loop.
         */
        private Map<Integer, Boolean> pollingFlags = new HashMap<>();
        /**
         * Set inside run once the looper is prepared. Until then it is null, and
         * startProgressPolling posts nothing.
         */
        private Handler handler;

        public ProgressThread() {
        }

        public void quitLooper(){
            if (handler != null && handler.getLooper() != null)
                handler.getLooper().quit();
        }

        /**
         * Sums file lengths recursively: a file returns its own length, a directory the total of
         * its children, and null returns 0.
         */
        public long directorySize(File file){
            long length = 0;
            if (file == null)
                return 0;
            if (file.isDirectory()) {
                for (File f : file.listFiles()) {
                    length += directorySize(f);
                }
                return length;
            } else
                length = file.length();
            return length;
        }

        public void startProgressPolling(final AddonDetails details){
            pollingFlags.put(details.getAddonId(), true);
            if (handler != null) {
                // All polling runnables share this one looper, so a second addon's loop starts
                // only after the first addon's flag is cleared.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String path = MapFileUtils.getMapDirectory(details);
                        File file = new File(path);
                        while (pollingFlags.get(details.getAddonId())) {
                            // Each pass posts the map directory size as a percentage of the
                            // addon's size to the main thread, then sleeps three seconds. The flag
                            // is checked only between passes.
                            int percentDownloaded = calculatePercent(directorySize(file), details.getSize());
                            Message message = progressHandler.obtainMessage(1, percentDownloaded, 100, details);
                            progressHandler.sendMessage(message);
                            SystemClock.sleep(3000);
                        }
                    }
                });
            }
        }

        public void stopProgressPolling(AddonDetails details){
            pollingFlags.put(details.getAddonId(), false);
        }

        @Override
        public void run() {
            // Looper.prepare must come before the Handler, which binds to this thread's looper.
            // loop blocks until quitLooper is called.
            Looper.prepare();
            handler = new Handler();
            Looper.loop();
        }
    }

    public class DownloadTask implements Runnable {

        /**
         * Every task built in this class is given the service itself here, which receives the
         * saved, finished and error callbacks.
         */
        private AddonDownloadListener listener;
        private final AddonDetails details;

        public DownloadTask(AddonDownloadListener listener, AddonDetails details) {
            this.listener = listener;
            this.details = details;
        }

        public AddonDetails getDetails(){
            return details;
        }

        @Override
        public void run() {
            // Runs on the executor's only thread and stores its AddonDownloadTask in currentTask
            // so that removeDownload can cancel it. The download result is reported both to the
            // task and to onStatusChanged, which ends the command.
            currentTask = new AddonDownloadTask(listener, mapStorage);
            currentTask.start(details);
            listener.onAddonSaved(details);
            boolean result = currentTask.download(this);
            currentTask.reportResult(result);
            listener.onStatusChanged(details, result);
        }
    }
}
