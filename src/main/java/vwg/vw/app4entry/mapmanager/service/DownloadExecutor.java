/*
 * Runs download tasks strictly one after another and lets a task that is still waiting in the
 * queue be withdrawn by its addon id.
 */
package vwg.vw.app4entry.mapmanager.service;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import vwg.vw.app4entry.mapmanager.model.AddonDetails;
import vwg.vw.app4entry.mapmanager.service.DownloadService.DownloadTask;

public class DownloadExecutor extends ThreadPoolExecutor {

    public DownloadExecutor() {
        // One core thread, one maximum thread and an unbounded queue mean that at most one
        // download runs at a time. Later downloads wait in the order they were submitted.
        super(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public boolean removeQueued(DownloadTask downloadToCancel){
        Iterator<Runnable> iterator = this.getQueue().iterator();
        while (iterator.hasNext()){
            Runnable task = iterator.next();
            if (task instanceof DownloadTask){
                DownloadTask queuedDownloadTask = (DownloadTask)task;
                AddonDetails cancelDetails = downloadToCancel.getDetails();
                // Matching is by addon id only, so the argument can be a new task built just for
                // the lookup. Only the first match is removed, and the running task is never in
                // the queue.
                if (queuedDownloadTask.getDetails().getAddonId() == cancelDetails.getAddonId()) {
                    iterator.remove();
                    return true;
                }
            }
        }
        return false;
    }
}
