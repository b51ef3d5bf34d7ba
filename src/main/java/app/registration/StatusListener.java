/*
 * Callback for human-readable status output; MibClient reports through onLog, passing
 * android.util.Log levels such as Log.INFO and Log.VERBOSE.
 */
package app.registration;

public interface StatusListener {

    /**
     * Called if status message occurs.
     * @param message the status message
     */
    void onMessage(String message);

    /**
     * Called with a log level and a status message.
     */
    void onLog(int level, String message);
}
