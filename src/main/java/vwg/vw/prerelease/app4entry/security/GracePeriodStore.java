/*
 * Keeps one grace-period value encrypted in app settings. storeValue regenerates the keystore
 * keys, encrypts the value with the master key and saves the ciphertext through PreferencesAccess.
 * getStoredValue decrypts that ciphertext only when the settings report the grace period as
 * active. Each call builds fresh PreferencesAccess and EncryptedStore objects, so the context is
 * the only state held here.
 */
package vwg.vw.prerelease.app4entry.security;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import vwg.vw.prerelease.app4entry.security.encryption.EncryptedStore;

public final class GracePeriodStore {
    private final Context context;

    public GracePeriodStore(Context applicationContext) {
        Intrinsics.checkParameterIsNotNull(applicationContext, "applicationContext");
        this.context = applicationContext;
    }

    public final boolean hasGracePeriod() {
        return new PreferencesAccess().isGracePeriodActive();
    }

    public final String getStoredValue() {
        PreferencesAccess preferencesAccess = new PreferencesAccess();
        // When the active flag is off, it returns the empty string without touching the keystore,
        // so callers cannot tell a missing value from an empty one.
        if (preferencesAccess.isGracePeriodActive()) {
            return EncryptedStore.decrypt$default(new EncryptedStore(this.context), 
                    preferencesAccess.getGracePeriodValue(), null, 2, null);
        }
        return "";
    }

    public final void storeValue(String valueToStore) {
        Intrinsics.checkParameterIsNotNull(valueToStore, "valueToStore");
        EncryptedStore encryptedStore = new EncryptedStore(this.context);
        // The master key must exist before the encryption below, because encryption looks the key
        // up by alias only.
        encryptedStore.resetMasterKey(valueToStore);
        encryptedStore.generateConfirmCredentialsKey();
        PreferencesAccess preferencesAccess = new PreferencesAccess();
        String valueToStore2 = EncryptedStore.encrypt$default(new EncryptedStore(this.context), 
                valueToStore, null, 2, null);
        preferencesAccess.setGracePeriodValue(valueToStore2);
    }
}
