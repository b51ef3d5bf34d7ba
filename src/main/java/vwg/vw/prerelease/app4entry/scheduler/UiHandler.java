package vwg.vw.prerelease.app4entry.scheduler;

/**
 * Handler of messages for the UI.
 */
public interface UiHandler {

    public void setCallback(MessageCallback callback);

    /**
     * Removes pending messages of the given type that carry the given object.
     */
    public void removeMessages(int what, Object obj);

    void sendMessageDelayed(int what, int arg1, int arg2, Object obj, long delayMillis);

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

    boolean isMainThread();

    public interface MessageCallback {
        void handleMessage(int what, int arg1, int arg2, Object obj);
    }

}
