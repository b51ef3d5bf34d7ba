/*
 * Holds the master and confirm-credentials aliases and pairs KeyStoreHelper with CipherHelper.
 * encrypt and decrypt fetch the master key from the Android key store, build a fresh AES/CBC
 * CipherHelper and run it with an IV prefix. EncryptedStore calls initialize when hasMasterKey is
 * false, before the first encrypt.
 */
package app.cache.secure.keys;

import android.content.Context;

import app.cache.secure.crypto.CipherHelper;
import app.cache.secure.crypto.KeyStoreHelper;


import javax.crypto.SecretKey;

public final class KeyVault {
    private static String defaultKeyStoreName = "viwi_default_keystore";
    private static String masterKeyAlias = "VIWI_MASTER_KEY";
    private static String confirmCredentialsKeyAlias = "VIWI_CONFIRM_CREDENTIALS_KEY";

    public static final Companion Companion = new Companion();

    private final KeyStoreHelper keyStoreHelper;

    public KeyVault(Context context) {
        keyStoreHelper = new KeyStoreHelper(context, defaultKeyStoreName);
    }

    private void createMasterKey() {
        keyStoreHelper.generateKey(masterKeyAlias);
    }

    public void createConfirmCredentialsKey() {
        keyStoreHelper.generateKey(confirmCredentialsKeyAlias);
    }

    public void initialize() {
        createMasterKey();
    }

    private String decryptWithKey(String s) {
        SecretKey secretKey = keyStoreHelper.getKey(masterKeyAlias);
        String transformation = CipherHelper.Companion.getTransformation();

        CipherHelper helper = new CipherHelper(transformation);
        // Passing true means the input must have the "<iv>]<data>" form that encryptWithKey
        // writes.
        return helper.decrypt(s, secretKey, true);
    }

    public String decrypt(String s, String alias) {
        return decryptWithKey(s);
    }

    private String encryptWithKey(String s) {
        SecretKey secretKey = keyStoreHelper.getKey(masterKeyAlias);
        String transformation = CipherHelper.Companion.getTransformation();

        CipherHelper helper = new CipherHelper(transformation);
        // Every encryption carries its own IV in the output, so decryptWithKey needs nothing
        // beyond the master key.
        return helper.encrypt(s, secretKey, true);
    }

    public String encrypt(String s, String alias) {
        return encryptWithKey(s);
    }

    /**
     * EncryptedStore uses this to decide whether key setup is still needed.
     */
    public boolean hasMasterKey() {
        return keyStoreHelper.getKey(masterKeyAlias) != null;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
