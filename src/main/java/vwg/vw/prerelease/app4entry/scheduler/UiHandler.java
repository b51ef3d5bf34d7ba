package vwg.vw.prerelease.app4entry.scheduler;

/**
 * Handler of messages for the UI.
 */
public interface UiHandler {

    public void setCallback(MessageCallback callback);

    /**
     * what identifies the message type; the same codes are used by removeMessages.
     */
    public void sendMessage(int what, Object obj);

    /**
     * uptimeMillis is an absolute time on the uptime clock, not a delay.
     */
    void sendMessageAtTime(int what, int arg1, int arg2, Object obj, long uptimeMillis);

    void sendMessageDelayed(int what, long delayMillis);

    void post(Runnable runnable);

    void removeMessages(int what);

    /**
     * Removes pending callbacks and messages that carry the given object.
     */
    void removeCallbacksAndMessages(Object data);

    void postDelayed(Runnable runnable, long delay);

    void removeCallbacks(Runnable r);

    void removeCallback(MessageCallback callback);

    boolean isRunning();

    public interface MessageCallback {
        void handleMessage(int what, int arg1, int arg2, Object obj);
    }

}
