/*
 * Persists the consent flag, the consent timestamp, the last refresh timestamp, a popup flag and
 * the download JSON as keys of one private preferences file. On construction it checks how old the
 * last consent is. If it is more than one calendar year old, consent is revoked and the popup flag
 * is set. Setting consent to true also records the current time, which restarts that year. With a
 * null context, reads return false, 0 or null and writes do nothing.
 */
package app.repository;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.Date;

/**
 * @see PreferenceStore
 */
public class SharedPreferenceStore implements PreferenceStore {

    private Context context;

    public SharedPreferenceStore(Context context) {
        this.context = context;
        // Runs on every construction, for example each time a DefaultAddonRepository is created.
        resetOldConsent();
    }

    private void resetOldConsent() {
        if (this.isConsentExpired()) {
            // Revoking leaves the old timestamp in place, so the expiry check fires again on each
            // later construction until consent is given anew.
            this.setConsentGiven(false);
            this.setPopupShown(true);
        }
    }

    private long readConsentTimestamp() {
        if (null != context) {
            SharedPreferences sharedPref = context.getSharedPreferences("App4EntryPrefsMaps", Context.MODE_PRIVATE);
            // 0 means no consent time was ever recorded, which isOlderThanOneYear treats as not
            // expired.
            long timestamp = sharedPref.getLong("timestamp_last_user_consent", 0L);
            return timestamp;
        }
        return 0L;
    }

    private boolean isConsentExpired() {
        return isOlderThanOneYear(readConsentTimestamp());
    }

    /**
     * Determines if the given timestamp is older than one year based on current system time
     *
     * @param timestamp a point in time to check, 0 means the point in time is not set and does not count as expired
     * @return true if the timestamp lies more than one year in the past
     */
    private boolean isOlderThanOneYear(long timestamp) {
        if (timestamp == 0) {
            return false;
        }
        Calendar calendarNow = Calendar.getInstance();
        Calendar calendarToBeChecked = Calendar.getInstance();
        calendarToBeChecked.setTimeInMillis(timestamp);
        // Adding a calendar year follows leap years instead of a fixed millisecond count. Because
        // the comparison below is strict, a timestamp exactly one year old is not yet expired.
        calendarToBeChecked.add(Calendar.YEAR, 1);

        return calendarToBeChecked.getTimeInMillis() < calendarNow.getTimeInMillis();
    }

    private void saveConsentIfGiven(boolean isConsentGiven) {
        if (isConsentGiven) {
            saveConsentTimestamp(new Date());
        }
    }

    private void saveConsentTimestamp(Date timestamp) {
        if (null != context) {
            SharedPreferences sharedPref = context.getSharedPreferences("App4EntryPrefsMaps", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putLong("timestamp_last_user_consent", timestamp.getTime());
            // apply writes to disk asynchronously, while the in-memory preferences update at once.
            editor.apply();
        }
    }

    @Override
    public boolean isConsentGiven() {
        if (null != context) {
            SharedPreferences sharedPref = context.getSharedPreferences("App4EntryPrefsMaps", Context.MODE_PRIVATE);
            return sharedPref.getBoolean("aomcConsentKey", false);
        }
        return false;
    }

    @Override
    public String getDownloadJson() {
        if (null != context) {
            SharedPreferences sharedPref = context.getSharedPreferences("App4EntryPrefsMaps", Context.MODE_PRIVATE);
            return sharedPref.getString("mapDownloadJson", null);
        }
        return null;
    }

    @Override
    public void setLastRefreshDate(Date lastRefreshDate) {
        if (null != context) {
            SharedPreferences sharedPref = context.getSharedPreferences("App4EntryPrefsMaps", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putLong("timestampLastRefreshAddon", lastRefreshDate.getTime());
            editor.apply();
        }
    }

    @Override
    public long getLastRefreshDate() {
        if (null != context) {
            SharedPreferences sharedPref = context.getSharedPreferences("App4EntryPrefsMaps", Context.MODE_PRIVATE);
            long timestamp = sharedPref.getLong("timestampLastRefreshAddon", 0L);
            return timestamp;
        }
        return 0L;
    }

    @Override
    public void saveDownloadJson(String json) {
        if (null != context) {
            SharedPreferences sharedPref = context.getSharedPreferences("App4EntryPrefsMaps", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("mapDownloadJson", json);
            // commit writes synchronously, unlike the apply calls elsewhere, so the download list
            // is on disk when this returns.
            editor.commit();
        }
    }

    @Override
    public void setConsentGiven(boolean value) {
        if (null != context) {
            // Only a true value refreshes the consent timestamp, and it does so before the flag is
            // written.
            saveConsentIfGiven(value);

            SharedPreferences sharedPref = context.getSharedPreferences("App4EntryPrefsMaps", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("aomcConsentKey", value);
            editor.apply();
        }
    }

    public void setPopupShown(boolean value) {
        if (null != context) {
            SharedPreferences sharedPref = context.getSharedPreferences("App4EntryPrefsMaps", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("should_show_user_consent_popup", value);
            editor.apply();
        }
    }

}
