/*
 * Wraps one private SharedPreferences file holding two strings, the RSA-wrapped AES key and the
 * encrypted value, both read and written by KeystoreCipher. Getters return an empty string when an
 * entry is absent.
 */
package app.credential.crypto;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStorage {

    private SharedPreferences prefs;

    public PreferenceStorage(Context context) {
        prefs = context.getSharedPreferences("VIWI_PREF", Context.MODE_PRIVATE);
    }

    public String getKey() { return prefs.getString(VIWI_KEY, ""); }

    public String getValue() { return prefs.getString(VIWI_VALUE, ""); }

    /**
     * Still true after the value is cleared to an empty string, since the entry then exists.
     */
    public boolean hasValue() {
        return prefs.contains(VIWI_VALUE);
    }

    /**
     * commit writes synchronously and reports success; ensureAesKey turns a false result into an
     * IOException.
     */
    public boolean setKey(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(VIWI_KEY, key);
        return editor.commit();
    }

    public boolean setValue(String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(VIWI_VALUE, value);
        return editor.commit();
    }

    /* =========================================================================================
     *                                           CONSTANTS
     * ========================================================================================= */

    private static final String VIWI_VALUE= "VIWI_VALUE";
    private static final String VIWI_KEY = "VIWI_KEY";
}
