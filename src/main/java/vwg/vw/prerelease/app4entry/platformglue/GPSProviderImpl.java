package vwg.vw.prerelease.app4entry.platformglue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import vwg.vw.prerelease.app4entry.control.BooleanSource;

/**
 * Monitors GPS enabled state and provides it to consumer via BooleanListener.
 */

public class GPSProviderImpl implements BooleanSource {

    /**
     * The log tag is taken from the BooleanSource interface name, not from this class.
     */
    private static final String logTag = BooleanSource.class.getSimpleName();

    private final Context context;

    private BooleanListener listener;

    /**
     * Assumed enabled until a real reading arrives.
     */
    private boolean gpsEnabled = true;
    private boolean listenerPaused = false;

    /**
     * Creates new instance
     *
     * @param context the context
     */
    public GPSProviderImpl(final Context context) {
        this.context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onValueChanged(boolean paused) {
        // Stores the inverse of the current reading, so the next updateGpsState call with the real
        // value is seen as a change.
        listenerPaused = paused;
        gpsEnabled = !isGpsEnabled();
    }

    private boolean isGpsEnabled() {
        LocationManager locMan = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locMan.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Reports only real transitions, and only when a listener is set and not paused.
     */
    private void updateGpsState(boolean gpsEnabled) {
        if (this.gpsEnabled != gpsEnabled) {
            this.gpsEnabled = gpsEnabled;
            if (listener != null && !listenerPaused) {
                listener.onValueChanged(gpsEnabled);
            }
        }
    }

    /**
     * Broadcast receiver which tells when the GPS provider state has changed
     */
    public class GPSBroadcastReceiver extends BroadcastReceiver {

        GPSProviderImpl provider;

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Ignores null intents and every action other than a provider change.
            if (intent == null || !LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
                return;
            }

            // when GPS has been turned off, the listener is un-paused so the change is always reported
            final boolean isGpsEnabled = provider.isGpsEnabled();
            if (!isGpsEnabled) {
                provider.listenerPaused = false;
                // Forcing the stored value to the opposite of the reading guarantees
                // updateGpsState sees a change and notifies.
                provider.gpsEnabled = !isGpsEnabled;
            }
            provider.updateGpsState(isGpsEnabled);
        }
    }
}
