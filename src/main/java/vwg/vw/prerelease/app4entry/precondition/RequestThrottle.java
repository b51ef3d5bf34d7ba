package vwg.vw.prerelease.app4entry.precondition;

import android.content.Context;

import timber.log.Timber;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.crypto.KeystoreCipher;
import vwg.vw.prerelease.app4entry.security.GracePeriodStore;
import vwg.vw.prerelease.app4entry.time.TimeSource;

/**
 * Throttles requests based on a stored timestamp and a grace period.
 */
public class RequestThrottle {

    private static final String TAG = "f";

    /**
     * Legacy token storage, used only when no context was supplied.
     */
    private final TokenStore tokenSource;
    private final TimeSource clock;
    private final long intervalMillis;
    private final long graceMillis;
    private final AppSettings params;
    private Context context;
    private KeystoreCipher cipher;
    private GracePeriodStore preferences;

    private long nextAllowedTime() {
        // The saved value is a future time, for example now 10000 with interval 3000 stores 13000.
        return now() + intervalMillis;
    }

    public RequestThrottle(TokenStore tokenSource, TimeSource clock,
                           long intervalMillis, long graceMillis, AppSettings params, Context ctx) {
        this.tokenSource = tokenSource;
        this.clock = clock;
        this.intervalMillis = intervalMillis;
        this.graceMillis = graceMillis;
        this.params = params;
        this.context = ctx;
    }

    /**
     * Fetch the stored timestamp. It is read from the {@link GracePeriodStore}
     * when a context is available, otherwise from the legacy token.
     */
    private long readLastTimestamp() {
        long timestamp = 0;
        // With a context the GracePeriodStore is used; the legacy branch below runs only without
        // one.
        if (context != null) {
            if (preferences == null) {
                preferences = new GracePeriodStore(context);
            }
            String raw = preferences.getStoredValue();
            try {
                // A missing or unparsable value leaves the timestamp at 0.
                timestamp = Long.parseLong(raw);
            } catch (NumberFormatException e) {
                String msg = "Failed to parse token data: " +raw;
            }
        } else {
            // Legacy token approach
            String token = tokenSource.read();
            // This branch runs only when context is null, so this condition is never true and the
            // timestamp stays 0.
            if (token != null && context != null) {
                if (cipher == null) {
                    cipher = new KeystoreCipher(context);
                }
                try {
                    timestamp = Long.parseLong(cipher.decrypt(token));
                } catch (Exception e) {
                    Timber.tag(TAG).e(e);
                }
            }
        }
        return timestamp;
    }

    private boolean isWithinInterval(long now, long last) {
        // True when now lies in the interval before last, for example last 13000 and interval 3000
        // give 10000 < now < 13000.
        return now < last && last - intervalMillis < now;
    }

    /** Current time taken from the clock. */
    protected long now() {
        return clock.currentMillis();
    }

    /**
     * Stores the next allowed time in the {@link GracePeriodStore}
     * when a context is available.
     */
    public void saveLastTimestamp() {
        String value = Long.toString(nextAllowedTime());
        if (context != null) {
            if (preferences == null) {
                preferences = new GracePeriodStore(context);
            }
            preferences.storeValue(value);
        }
    }

    /** True if a valid token exists, depending on the storage mode. */
    public boolean hasToken() {
        if (context != null) {
            if (preferences == null) {
                preferences = new GracePeriodStore(context);
            }
            return preferences.hasGracePeriod();
        }
        return tokenSource.exists();
    }

    public boolean tryAcquire() {
        if (!hasToken()) {
            return false;
        }

        long currentTime = now();
        // Requires grace time past the last save point, for example stored 13000, interval 3000
        // and grace 500 need now above 10500.
        if (currentTime <= readLastTimestamp() - intervalMillis + graceMillis) {
            return false;
        }

        long currentCounter = params.getCacheSize();
        // A stored value greater than zero blocks requests until grace milliseconds after it have
        // passed.
        if (currentCounter > 0 && currentCounter + graceMillis > currentTime) {
            return false;
        }

        // Records the acquire time, which the check above compares against on the next call.
        params.setMaxBytes(currentTime);
        return true;
    }

    /**
     * Indicates whether the current time lies within the interval before the
     * stored timestamp. Respects the storage abstraction in place.
     */
    public boolean isDue() {
        long time = now();
        if (context != null) {
            if (preferences == null) {
                preferences = new GracePeriodStore(context);
            }
            // Without a stored grace period it is never due.
            if (!preferences.hasGracePeriod()) {
                return false;
            }
        } else if (!hasToken()) {
            return false;
        }
        return isWithinInterval(time, readLastTimestamp());
    }
}
