/*
 * Decrypts Base64 text with an AES-GCM key held in the Android key store under one fixed alias,
 * and creates that key when needed. Each decrypt call first runs ensureKeyStore. It generates the
 * key when the alias is missing, and deletes and regenerates it when the entry is not a secret
 * key; then decrypt loads the key and runs the cipher. A static lock shared by all instances keeps
 * deletion and generation from interleaving. A key failure during cipher setup deletes the key, so
 * the next call starts from a freshly generated one.
 */
package vwg.vw.prerelease.app4entry.crypto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;

import timber.log.Timber;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;

/**
 * Cipher interface to the Android keystore.
 */
public class KeystoreCipher {

    /**
     * The one alias that generateKey writes and that loadKey, ensureKeyStore and deleteEntry read
     * or remove. It is protected so subclasses reach the same entry.
     */
    protected static final String KeyAliasForEncryption = "YOUR-KeyAliasForEncryption";
    // Fixed IV, used for every decryption
    private static final byte[] gcmIv =
            new byte[]
                    {'7', '6', '5', '4', '3', '2', '1', '0', '/', '.', '-', ','};
    private static final String TAG = KeystoreCipher.class.getName();

    /**
     * Static, so every KeystoreCipher in the process shares one lock, matching the single shared
     * alias.
     */
    private static final Object lock = new Object();

    /**
     * The context is not kept; every key store access opens AndroidKeyStore afresh.
     */
    public KeystoreCipher(Context context) {
    }

    private Key loadKey()
            throws IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // A KeyStore must be loaded before any access, and the Android key store takes no stream
        // or password, hence null.
        keyStore.load(null);
        // Returns null when no entry exists under the alias, since no password is passed.
        return keyStore.getKey(KeyAliasForEncryption, null);
    }

    /**
     * Ensure a key has been generated.
     * If the alias was not found, or its entry is not a valid key, a new key is generated.
     */
    private void ensureKeyStore()
            throws IOException, InvalidAlgorithmParameterException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException,
            CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        // A missing alias needs no deletion, only a new key.
        if (!keyStore.containsAlias(KeyAliasForEncryption)) {
            ensureKeyGenerated();
        } else {
            // Only a SecretKeyEntry counts as valid. An entry of another type, or a read that
            // throws one of the caught exceptions, leaves valid false.
            boolean valid = false;
            try {
                KeyStore.Entry entry = keyStore.getEntry(KeyAliasForEncryption, null);
                valid = entry instanceof KeyStore.SecretKeyEntry;
            } catch (NullPointerException | UnrecoverableKeyException ex) {
                Timber.tag(TAG)
                        .e(ex, "Failed to get key store entry");
            }
            if (!valid) {
                // The bad entry is deleted and the key regenerated inside one synchronized block,
                // so a concurrent resetKeyStore cannot run between the two steps.
                synchronized (lock) {
                    deleteEntry(keyStore);
                    ensureKeyGenerated();
                }
            }
        }
    }

    /**
     * Generates the key while holding the lock.
     *
     * @throws InvalidAlgorithmParameterException forwarded from generateKey()
     * @throws NoSuchAlgorithmException           forwarded from generateKey()
     * @throws NoSuchProviderException            forwarded from generateKey()
     */
    private void ensureKeyGenerated()
            throws InvalidAlgorithmParameterException, NoSuchAlgorithmException,
            NoSuchProviderException {
        // Java monitors are reentrant, so taking the lock again here while ensureKeyStore already
        // holds it does not deadlock.
        synchronized (lock) {
            generateKey();
        }
    }

    @SuppressLint("ApplySharedPref")
    private void clearStoredKey() {
        AppSettings appSettings =
                ServiceLocator.get(AppSettings.class);

        appSettings.isPresent("");

        Timber.tag(TAG)
                .d("Cleared secret key shared preferences");
    }

    /**
     * Decrypt communication data.
     *
     * @param encoded base64-encoded ciphertext of the data to be decrypted.
     * @return cleartext
     * @throws IOException                        forwarded from ensureKeyStore() or loadKey()
     * @throws InvalidAlgorithmParameterException forwarded from ensureKeyStore() or the cipher
     * @throws KeyStoreException                  forwarded from ensureKeyStore()
     * @throws NoSuchAlgorithmException           forwarded from ensureKeyStore()
     * @throws NoSuchProviderException            forwarded from ensureKeyStore()
     * @throws UnrecoverableEntryException        when the key cannot be recovered
     * @throws CertificateException               forwarded from ensureKeyStore()
     * @throws BadPaddingException                thrown by the cipher
     * @throws IllegalBlockSizeException          thrown by the cipher
     * @throws NoSuchPaddingException             thrown by the cipher
     */
    public String decrypt(String encoded)
            throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
            UnrecoverableEntryException, CertificateException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // ensure keyStore is initialised for decryption
        ensureKeyStore();

        // The key store is ensured before this check, so a null argument still creates a missing
        // key and only then fails with IllegalArgumentException.
        if (encoded == null) {
            throw new IllegalArgumentException("Data to be decrypted must be non null");
        }

        // Base64.DEFAULT tolerates line breaks, and malformed Base64 makes decode throw
        // IllegalArgumentException.
        byte[] rawEncrypted = Base64.decode(encoded, Base64.DEFAULT);

        // A new Cipher is created per call, so no cipher object is shared between threads.
        Cipher decryptCipher = Cipher.getInstance("AES/GCM/NoPadding");

        try {
            // Uses a 128-bit authentication tag and the static IV. The input must therefore be
            // ciphertext with its 16-byte tag appended, as Java GCM ciphers produce it.
            decryptCipher.init(
                    Cipher.DECRYPT_MODE, loadKey(), new GCMParameterSpec(128, gcmIv)
            );
        } catch (InvalidKeyException ex) {
            // Deleting the key makes the next decrypt's ensureKeyStore find no alias and generate
            // a new key. Data encrypted under the old key stays unreadable, and the caller still
            // receives this exception.
            resetKeyStore();
            throw ex;
        } catch (IOException ex) {
            // Drop the key if the key store fails
            resetKeyStore();
            throw ex;
        }

        // doFinal verifies the GCM tag. A wrong key or altered data throws a BadPaddingException
        // subclass instead of returning text.
        byte[] clearText = decryptCipher.doFinal(rawEncrypted);
        return new String(clearText, "UTF-8");
    }

    /**
     * Generate an AES key in the Android key store under the encryption alias.
     *
     * @throws InvalidAlgorithmParameterException when the provided
     *                                            AlgorithmParameterSpec is inappropriate
     * @throws NoSuchAlgorithmException           thrown by Java key store
     * @throws NoSuchProviderException            thrown by Java key store
     */
    protected void generateKey()
            throws InvalidAlgorithmParameterException, NoSuchAlgorithmException,
            NoSuchProviderException {
        // Because the generator belongs to the AndroidKeyStore provider, generateKey stores the
        // new key under the alias itself, and no separate store step is needed.
        KeyGenerator generator =
                KeyGenerator.getInstance(
                        KeyProperties.KEY_ALGORITHM_AES,
                        "AndroidKeyStore"
                );
        // GCM without padding matches the transformation decrypt uses.
        // setRandomizedEncryptionRequired(false) lets a caller supply its own IV when encrypting
        // with this key, which encrypting under the fixed IV needs.
        generator.init(
                new KeyGenParameterSpec.Builder(
                        KeyAliasForEncryption,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
                )
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .setRandomizedEncryptionRequired(false)
                        .build()
        );
        generator.generateKey();
    }

    /**
     * Remove the current key from the keystore.
     * <p>
     * This renders any data encrypted with that key inaccessible.<br>
     *
     * @throws IOException              thrown by the key store
     * @throws KeyStoreException        thrown by the key store
     * @throws NoSuchAlgorithmException thrown by the key store
     * @throws CertificateException     thrown by the key store
     */
    public void resetKeyStore()
            throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        // Taking the lock keeps this deletion from interleaving with the delete-and-generate steps
        // in ensureKeyStore.
        synchronized (lock) {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            deleteEntry(keyStore);
        }
    }

    /**
     * Callers in this class hold the lock. It removes the alias and then runs clearStoredKey, so
     * both happen on every deletion path.
     */
    protected void deleteEntry(KeyStore keyStore) throws KeyStoreException {
        keyStore.deleteEntry(KeyAliasForEncryption);
        clearStoredKey();
    }
}
