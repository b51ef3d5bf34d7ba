/*
 * Encrypts and decrypts strings with an AES key held in the platform keystore under the alias
 * MASTER_KEY. It uses CipherWrapper in its default transformation and writes the IV in front of
 * the ciphertext. Encryption and decryption only look the key up by alias, so resetMasterKey must
 * run first. The static $default helpers follow Kotlin default arguments: when bit 2 of the mask
 * is set, the second argument is replaced by null before the call is delegated.
 */
package vwg.vw.prerelease.app4entry.security.encryption;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import javax.crypto.SecretKey;

import vwg.vw.prerelease.app4entry.security.keystore.CipherWrapper;
import vwg.vw.prerelease.app4entry.security.keystore.KeyStoreManager;

public final class EncryptedStore {
    public static final Companion COMPANION = new Companion();
    private static final String DEFAULT_KEYSTORE_NAME = "default_keystore";
    private static final String MASTER_KEY_ALIAS = "MASTER_KEY";
    private static final String CONFIRM_CREDENTIALS_KEY_ALIAS = "CONFIRM_CREDENTIALS_KEY";
    private final KeyStoreManager keyStoreManager;

    public EncryptedStore(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Every instance opens its own KeyStoreManager with the same file name, but keys live in
        // the platform keystore, so separate instances find the same aliases.
        this.keyStoreManager = new KeyStoreManager(context, DEFAULT_KEYSTORE_NAME);
    }

    private final void generateMasterKey() {
        this.keyStoreManager.generateSecretKey(MASTER_KEY_ALIAS);
    }

    public static String decrypt$default(EncryptedStore encryptedStore, String str, String str2, int i, Object obj) {
        // Example: a mask of 2 discards whatever str2 held and passes null, while a mask of 0
        // keeps it.
        if ((i & 2) != 0) {
            str2 = null;
        }
        return encryptedStore.decrypt(str, str2);
    }

    private final String decryptData(String data) {
        SecretKey key = this.keyStoreManager.getSecretKey(MASTER_KEY_ALIAS);
        CipherWrapper.Companion COMPANION2 = CipherWrapper.COMPANION;
        // The true flag makes CipherWrapper split the IV off the front of the data, which matches
        // the format that encryptData writes.
        return new CipherWrapper(COMPANION2.getDefaultTransformation()).
                decrypt(data, key, true);
    }

    public static String encrypt$default(EncryptedStore encryptedStore, String str, String str2, int i, Object obj) {
        if ((i & 2) != 0) {
            str2 = null;
        }
        return encryptedStore.encrypt(str, str2);
    }

    private final String encryptData(String data) {
        SecretKey key = this.keyStoreManager.getSecretKey(MASTER_KEY_ALIAS);
        CipherWrapper.Companion COMPANION2 = CipherWrapper.COMPANION;
        // The output is a Base64 IV, the separator and the Base64 ciphertext, because the cipher
        // produces a fresh IV for each encryption.
        return new CipherWrapper(COMPANION2.getDefaultTransformation()).
                encrypt(data, key, true);
    }

    /**
     * Creates a separate keystore key under its own alias; the master key is not touched.
     */
    public final void generateConfirmCredentialsKey() {
        this.keyStoreManager.generateSecretKey(CONFIRM_CREDENTIALS_KEY_ALIAS);
    }

    public final void resetMasterKey(String password) {
        generateMasterKey();
    }

    public final String decrypt(String data, String password) {
        Intrinsics.checkParameterIsNotNull(data, "data");

        return decryptData(data);
    }

    public final String encrypt(String data, String password) {
        Intrinsics.checkParameterIsNotNull(data, "data");

        return encryptData(data);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
