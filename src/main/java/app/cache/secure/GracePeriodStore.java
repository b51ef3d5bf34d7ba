/*
 * Thin wrapper that writes the already encrypted value to PreferenceStorage and reads it back; it
 * does no encryption itself, so callers pass and get ciphertext.
 */
package app.cache.secure;

import android.content.Context;

import app.credential.crypto.PreferenceStorage;

public final class GracePeriodStore {
    private PreferenceStorage prefsService;

    public GracePeriodStore(Context context) {
        prefsService = new PreferenceStorage(context);
    }

    public String getEncryptedValue() {
        return prefsService.getValue();
    }

    public boolean isStored() {
        return prefsService.hasValue();
    }

    public void storeEncryptedValue(String password) {
        prefsService.setValue(password);
    }
}
