/*
 * Adapts an Android Handler bound to the main looper to the UiHandler interface. Messages and
 * runnables posted through it run on the main thread. Each delivered message is fanned out to
 * every registered callback as its what, arg1, arg2 and obj values. Runnables go straight to the
 * handler without touching the callbacks.
 */
package vwg.vw.prerelease.app4entry.platformglue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashSet;

import vwg.vw.prerelease.app4entry.scheduler.UiHandler;

public class HandlerMessageDispatcher implements UiHandler {

    /**
     * A set, so registering the same callback twice still delivers each message to it once.
     */
    private final HashSet<MessageCallback> listeners = new HashSet<MessageCallback>();

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            notifyCallbacks(msg);
        }
    };

    private void notifyCallbacks(Message msg) {
        for (MessageCallback listener : listeners) {
            listener.handleMessage(msg.what, msg.arg1, msg.arg2, msg.obj);
        }
    }

    @Override
    public void setCallback(final MessageCallback callback) {
        listeners.add(callback);
    }

    @Override
    public void sendMessageDelayed(int what, long delayInMs) {
        // Sends an empty message, so callbacks receive arg1 and arg2 as 0 and obj as null.
        handler.sendEmptyMessageDelayed(what, delayInMs);
    }

    @Override
    public void post(Runnable runner) {
        handler.post(runner);
    }

    @Override
    public void removeMessages(int what, Object obj) {
        handler.removeMessages(what, obj);
    }

    @Override
    public boolean isMainThread() {
        return Thread.currentThread().equals(Looper.getMainLooper().getThread());
    }

    @Override
    public void removeCallback(MessageCallback listener) {
        listeners.remove(listener);
    }

    @Override
    public void sendMessageDelayed(int id, int arg1, int arg2, Object object, long timeout) {
        Message message = handler.obtainMessage(id, arg1, arg2, object);
        handler.sendMessageDelayed(message, timeout);
    }

    @Override
    public void removeMessages(int resultMessage) {
        // Removes every pending message with this what, whatever its obj, unlike the two-argument
        // form, which also matches obj.
        handler.removeMessages(resultMessage);
    }

    @Override
    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    @Override
    public void postDelayed(Runnable runnable, long millies) {
        handler.postDelayed(runnable, millies);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
