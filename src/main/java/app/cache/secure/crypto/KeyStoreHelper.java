/*
 * Opens two key stores on construction. The first is the platform "AndroidKeyStore", where AES
 * keys are generated and looked up by alias. The second is a default-type store loaded from a
 * named file in the app's files directory. generateKey and getKey both go through the Android
 * store, and checked exceptions from the crypto APIs are rethrown unchecked.
 */
package app.cache.secure.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public final class KeyStoreHelper {
    private final Context context;
    private final KeyStore androidKeyStore;
    private final File keyStoreFile;
    private final KeyStore defaultKeyStore;

    public KeyStoreHelper(Context context, String defaultKeyStoreName) {
        this.context = context;
        androidKeyStore = loadAndroidKeyStore();
        keyStoreFile = new File(this.context.getFilesDir(), defaultKeyStoreName);
        defaultKeyStore = loadDefaultKeyStore();
    }

    private KeyStore loadAndroidKeyStore() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The Android key store is loaded with a null parameter before its entries can be
            // read; it takes no stream or password.
            keyStore.load(null);

            return keyStore;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private KeyStore loadDefaultKeyStore() {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());

            // A missing file gives an empty store instead of an error.
            if (!keyStoreFile.exists()) {
                keyStore.load(null);
            } else {
                keyStore.load(new FileInputStream(keyStoreFile), null);
            }

            return keyStore;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @TargetApi(23)
    public SecretKey generateKey(String alias) {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // Keys are limited to CBC mode with PKCS7 padding, matching the "AES/CBC/PKCS7Padding"
            // transformation that CipherHelper hands out; a cipher using another mode or padding
            // would be refused by the key.
            keyGenerator.init(new KeyGenParameterSpec.Builder(alias, 3)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build()
            );

            SecretKey secretKey = keyGenerator.generateKey();

            return secretKey;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public SecretKey getKey(String alias) {
        try {
            // Returns null when no entry has this alias, which KeyVault.hasMasterKey relies on.
            return (SecretKey) androidKeyStore.getKey(alias, null);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
