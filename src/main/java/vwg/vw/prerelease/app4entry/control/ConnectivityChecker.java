/*
 * Answers whether the device has an active network and carries an on/off flag that callers set.
 */
package vwg.vw.prerelease.app4entry.control;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityChecker {

    private boolean enabled = true;

    private final Context context;

    public ConnectivityChecker(Context context) {
        this.context = context;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isConnected() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).
                getActiveNetworkInfo();
        // Any active network counts, without checking its connected state, and the enabled flag is
        // not consulted here.
        return info != null;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
