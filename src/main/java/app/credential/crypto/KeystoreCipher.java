/*
 * Encrypts and decrypts strings with an AES key that is itself protected by an RSA key pair kept
 * in the Android KeyStore. The AES key is 16 random bytes, encrypted with the RSA public key and
 * saved Base64-encoded through PreferenceStorage; the encrypted payload is saved there too.
 * encrypt and decrypt first call ensureKeyPair, which builds the RSA pair and the AES key when
 * they are absent or unreadable, and then unwrap the AES key with the RSA private key. Key
 * creation and deletion run under one static lock, and deleting the pair also clears the stored
 * key and payload.
 */
package app.credential.crypto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public class KeystoreCipher {

    /**
     * Static so all instances in the process share it; key creation, deleteKey callers and reset
     * all take it, and nested synchronized blocks on it work because monitors are reentrant.
     */
    private static final Object lock = new Object();

    private final Context context;
    private PreferenceStorage preferences;

    public KeystoreCipher(Context context) {
        this.context = context;
        this.preferences = new PreferenceStorage(context);
    }

    private void createKeyPair() throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, KeyStoreException, NoSuchAlgorithmException,
            NoSuchProviderException, UnrecoverableEntryException, CertificateException,
            NoSuchPaddingException {
        // The self-signed certificate for the pair is valid from now for 30 years, with the alias
        // as its CN and a fixed serial number.
        final Calendar start = Calendar.getInstance();
        final Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 30);
        final KeyPairGeneratorSpec spec;

        spec = new KeyPairGeneratorSpec.Builder(context)
                    .setAlias(Viwi_KeyAlias)
                    .setSubject(new X500Principal("CN=" + Viwi_KeyAlias))
                    .setSerialNumber(BigInteger.TEN)
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime())
                    .build();
        final KeyPairGenerator gen;
        // Generating with the AndroidKeyStore provider stores the pair under the alias from the
        // spec, so the returned KeyPair is not kept; later calls fetch it by alias.
        gen = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
        gen.initialize(spec);
        gen.generateKeyPair();

        /* Generate and wrap the AES key */
        ensureAesKey();
    }

    private Key getSecretKey()
            throws IOException, InvalidKeyException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException,
            CertificateException, NoSuchPaddingException {
        final byte[] wrapped;
        final String storedKey = getStoredKey();
        // An empty stored key raises InvalidKeyException, which encrypt and decrypt answer with
        // reset, so the next call rebuilds both keys.
        if (TextUtils.isEmpty(storedKey)) {
            throw new InvalidKeyException("Saved key missing from shared preferences");
        }
        wrapped = Base64.decode(storedKey, Base64.DEFAULT);
        // rsaDecrypt returns the 16 raw key bytes written by ensureAesKey, which become an AES
        // SecretKeySpec.
        final byte[] unwrapped = rsaDecrypt(wrapped);
        return new SecretKeySpec(unwrapped, "AES");
    }

    private void ensureKeyPair() throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, KeyStoreException, NoSuchAlgorithmException,
            NoSuchProviderException, UnrecoverableEntryException, CertificateException,
            NoSuchPaddingException {
        final KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);
        // A missing alias means there is no pair yet, so one is created, which also runs
        // ensureAesKey.
        if (!ks.containsAlias(Viwi_KeyAlias)) {
            createKeyPairLocked();
        } else {
            boolean valid = false;
            try {
                final KeyStore.Entry entry = ks.getEntry(Viwi_KeyAlias, null);
                // The entry counts as valid only when it is a private key entry; a
                // NullPointerException or UnrecoverableKeyException while reading it leaves valid
                // false.
                valid = entry instanceof KeyStore.PrivateKeyEntry;
                if (entry instanceof KeyStore.PrivateKeyEntry && !TextUtils.isEmpty(getStoredKey())) {
                    valid = true;
                }
            } catch (final NullPointerException |
                    UnrecoverableKeyException ignored) {
                ignored.getMessage();
            }
            // An unusable entry is deleted, which also wipes the stored key and payload, and a new
            // pair and AES key are made; data encrypted before this cannot be read afterwards.
            if (!valid) {
                synchronized (lock) {
                    deleteKey(ks);
                    createKeyPairLocked();
                }
            }
        }
    }

    private void createKeyPairLocked() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, CertificateException, NoSuchPaddingException {
        synchronized (lock) {
            createKeyPair();
        }
    }

    /* =========================================================================================
     *                                           HELPERS
     * ========================================================================================= */

    @SuppressLint("ApplySharedPref")
    private void clearStoredValue() {
        // Writes an empty string instead of removing the entry, so PreferenceStorage.hasValue
        // stays true and getStoredValue returns an empty string.
        preferences.setValue("");
    }

    private byte[] rsaDecrypt(final byte[] encrypted)
            throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException,
            NoSuchProviderException, UnrecoverableEntryException, CertificateException,
            NoSuchPaddingException {
        final KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);

        final KeyStore.PrivateKeyEntry entry;
        entry = (KeyStore.PrivateKeyEntry) ks.getEntry(Viwi_KeyAlias, null);

        final Cipher cipher;
        cipher = Cipher.getInstance(RSA_MODE, "AndroidOpenSSL");
        cipher.init(Cipher.DECRYPT_MODE, entry.getPrivateKey());

        final InputStream cipherInputStream;
        cipherInputStream = new CipherInputStream(new ByteArrayInputStream(encrypted), cipher);

        // Reads the plaintext one byte at a time until the stream returns -1, then copies the
        // boxed bytes into an array; for the wrapped AES key this gives 16 bytes.
        final ArrayList<Byte> values = new ArrayList<>();

        int nextByte;
        while ((nextByte = cipherInputStream.read()) != -1) {
            values.add((byte) nextByte);
        }

        byte[] bytes;
        bytes = new byte[values.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = values.get(i);
        }

        return bytes;
    }

    private byte[] rsaEncrypt(final byte[] secret) throws IOException, InvalidKeyException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
            UnrecoverableEntryException, CertificateException, NoSuchPaddingException {
        final KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);

        final KeyStore.PrivateKeyEntry privateKeyEntry;
        privateKeyEntry = (KeyStore.PrivateKeyEntry) ks.getEntry(Viwi_KeyAlias, null);

        final Cipher rsaCipher;
        rsaCipher = Cipher.getInstance(RSA_MODE, "AndroidOpenSSL");
        // Encryption needs only the public key, taken from the certificate stored with the pair.
        rsaCipher.init(Cipher.ENCRYPT_MODE, privateKeyEntry.getCertificate().getPublicKey());

        final ByteArrayOutputStream outputStream;
        outputStream = new ByteArrayOutputStream();
        final OutputStream cipherOutputStream;
        cipherOutputStream = new CipherOutputStream(outputStream, rsaCipher);

        cipherOutputStream.write(secret);
        // Closing the CipherOutputStream runs the final cipher step, so the RSA output is complete
        // in outputStream only after close.
        cipherOutputStream.close();

        return outputStream.toByteArray();
    }

    @SuppressLint("ApplySharedPref")
    private void ensureAesKey()
            throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException,
            NoSuchProviderException, UnrecoverableEntryException, CertificateException,
            NoSuchPaddingException {
        final String storedKey = getStoredKey();
        // A new 16-byte key, giving AES-128, is made only when none is stored; an existing wrapped
        // key is left as it is.
        if (storedKey == null || storedKey.isEmpty()) {
            byte[] key;
            key = new byte[16];
            final SecureRandom secureRandom = new SecureRandom();
            secureRandom.nextBytes(key);

            /* Encrypt the key using RSA */
            key = rsaEncrypt(key);

            /* Finally store the wrapped key */
            final String encoded = Base64.encodeToString(key, Base64.DEFAULT);
            if (!preferences.setKey(encoded)) {
                throw new IOException("Could not save keys");
            }
        }
    }

    public String decrypt(final String data)
            throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, KeyStoreException, NoSuchAlgorithmException,
            NoSuchProviderException, UnrecoverableEntryException, CertificateException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // ensureKeyPair runs before the null check, so even a null argument may create keys.
        ensureKeyPair();

        if (data == null) {
            throw new IllegalArgumentException("Data to be decrypted must be non null");
        }

        byte[] encrypted = Base64.decode(data, Base64.DEFAULT);
        final Cipher cipher;
        try {
            cipher = Cipher.getInstance(AES_MODE, BC_PROVIDER);
            // If the AES key is missing or cannot be unwrapped, reset deletes the pair, the stored
            // key and the stored payload before the exception is rethrown, so the next call starts
            // from new keys.
            cipher.init(Cipher.DECRYPT_MODE, getSecretKey());
        } catch (final InvalidKeyException |
                IOException e) {
            reset();
            throw e;
        }

        // A wrong key or corrupt input can surface here as BadPaddingException or
        // IllegalBlockSizeException, which is passed on without a reset.
        final byte[] decrypted = cipher.doFinal(encrypted);
        return new String(decrypted, "UTF-8");
    }

    public String encrypt(final String data) throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException,
            CertificateException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        ensureKeyPair();

        if (data == null) {
            throw new IllegalArgumentException("Data to be decrypted must be non null");
        }

        final Cipher cipher = Cipher.getInstance(AES_MODE, BC_PROVIDER);
        try {
            // IllegalArgumentException is also caught here because SecretKeySpec rejects an empty
            // key array; reset then clears everything before rethrowing.
            cipher.init(Cipher.ENCRYPT_MODE, getSecretKey());
        } catch (final InvalidKeyException |
                IOException |
                IllegalArgumentException e) {
            reset();
            throw e;
        }

        // The plaintext is encoded as UTF-8 and the AES output Base64-encoded, the reverse of the
        // decoding order in decrypt.
        final byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    private String getStoredKey() {
        return preferences.getKey();
    }

    /**
     * Returns the encrypted payload as stored, or an empty string when none is saved; callers pass
     * it to decrypt.
     */
    public String getStoredValue() {
        return preferences.getValue();
    }

    /**
     * Public way to discard all key material and the stored payload under the shared lock.
     */
    public void reset() throws IOException, KeyStoreException, NoSuchAlgorithmException,
            CertificateException {
        synchronized (lock) {
            final KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            deleteKey(ks);
        }
    }

    /**
     * Callers hold lock; the stored payload is cleared with the RSA entry because it was encrypted
     * under keys that are now gone.
     */
    protected void deleteKey(final KeyStore ks) throws KeyStoreException {
        ks.deleteEntry(Viwi_KeyAlias);
        clearStoredValue();
        // The AES key is wrapped with the deleted RSA pair, so it goes too and ensureAesKey makes a new one.
        preferences.setKey("");
    }

    public void setStoredValue(String encryptedValue) {
        preferences.setValue(encryptedValue);
    }

    /* =========================================================================================
     *                                           CONSTANTS
     * ========================================================================================= */

    private static final String AES_MODE = "AES/ECB/PKCS7Padding";
    private static final String BC_PROVIDER = "BC";
    private static final String RSA_MODE = "RSA/ECB/PKCS1Padding";
    /**
     * One alias names the RSA pair in createKeyPair, ensureKeyPair, the RSA helpers and deleteKey.
     */
    private static final String Viwi_KeyAlias = "Viwi-KeyAliasForEncryption";
}
