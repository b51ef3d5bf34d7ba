/*
 * Manages AES keys in the platform AndroidKeyStore. generateSecretKey creates a CBC/PKCS7
 * encrypt-and-decrypt key under an alias, and getSecretKey fetches that key by alias. The
 * constructor also loads a second KeyStore of the default type from a file in the app's files
 * directory, and this store starts empty when the file does not exist. Keystore failures,
 * including checked ones, surface unchanged through sneakyThrow.
 */
package vwg.vw.prerelease.app4entry.security.keystore;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public final class KeyStoreManager {
    private final Context context;
    private final KeyStore androidKeyStore;
    private final File keyStoreFile;
    private final KeyStore keyStore;

    public KeyStoreManager(Context context, String defaultKeyStoreName) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(defaultKeyStoreName, "defaultKeyStoreName");

        this.context = context;
        // Both keystores load eagerly, so a keystore failure also aborts construction of the
        // EncryptedStore that creates this object.
        this.androidKeyStore = loadAndroidKeyStore();
        this.keyStoreFile = new File(this.context.getFilesDir(), defaultKeyStoreName);
        this.keyStore = loadKeyStoreFile();
    }

    private final KeyStore loadAndroidKeyStore() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // AndroidKeyStore must be loaded before use, and it takes no stream or password, hence
            // load(null).
            keyStore.load(null);
            Intrinsics.checkExpressionValueIsNotNull(keyStore, "keyStore");

            return keyStore;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private final KeyStore loadKeyStoreFile() {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // A missing file gives an empty store instead of an error. An existing file is read
            // with a null password, so its integrity is not checked.
            if (!this.keyStoreFile.exists()) {
                keyStore.load(null);
            } else {
                keyStore.load(new FileInputStream(this.keyStoreFile), null);
            }
            Intrinsics.checkExpressionValueIsNotNull(keyStore, "keyStore");
            
            return keyStore;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final SecretKey generateSecretKey(String alias) {
        try {
            Intrinsics.checkParameterIsNotNull(alias, "alias");
            // Naming the AndroidKeyStore provider places the key in the platform keystore, where
            // getSecretKey can later find it under the same alias.
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                    "AndroidKeyStore");
            // The block mode and padding must match the AES/CBC/PKCS7Padding transformation of
            // CipherWrapper, or cipher initialisation rejects the key.
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec
                    .Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);
            Intrinsics.checkExpressionValueIsNotNull(builder, "KeyGenParameterSpec.Buil\u2026ENCRYPTION_PADDING_PKCS7)");
            keyGenerator.init(builder.build());
            // Generating under an existing alias replaces the earlier key, so data encrypted with
            // the old key can no longer be decrypted with it.
            SecretKey generateKey = keyGenerator.generateKey();
            Intrinsics.checkExpressionValueIsNotNull(generateKey, "keyGenerator.generateKey()");
            
            return generateKey;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final SecretKey getSecretKey(String alias) {
        try {
            Intrinsics.checkParameterIsNotNull(alias, "alias");
            
            // Returns null when no key exists under the alias; AndroidKeyStore entries need no
            // password.
            return (SecretKey) this.androidKeyStore.getKey(alias, null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
