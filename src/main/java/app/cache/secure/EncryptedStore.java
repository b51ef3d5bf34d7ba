/*
 * Keeps one string encrypted at rest. setValue makes sure a master key exists in the KeyVault,
 * encrypts the value with it and hands the ciphertext to GracePeriodStore. getValue reads that
 * ciphertext back and decrypts it, and each call builds a fresh GracePeriodStore on the shared
 * application context.
 */
package app.cache.secure;

import android.content.Context;

import app.cache.secure.keys.KeyVault;

public final class EncryptedStore {
    private KeyVault vault;
    private final Context appContext;

    public EncryptedStore(Context applicationContext) {
        appContext = applicationContext;
        vault = new KeyVault(applicationContext);
    }

    private boolean isGracePeriodStored() {
        return new GracePeriodStore(this.appContext)
                .isStored();
    }

    public String getValue() {
        final GracePeriodStore store = new GracePeriodStore(appContext);
        // When nothing has been stored yet, this returns an empty string instead of decrypting.
        return isGracePeriodStored() ? vault.decrypt(store.getEncryptedValue(), null) : "";
    }

    public void setValue(String valueToStore) {
        // Keys are created only on the first write, and both the master key and the
        // confirm-credentials key are generated then.
        if (!vault.hasMasterKey()) {
            vault.initialize();
            vault.createConfirmCredentialsKey();
        }

        new GracePeriodStore(appContext)
                .storeEncryptedValue(vault.encrypt(valueToStore, null));
    }
}
