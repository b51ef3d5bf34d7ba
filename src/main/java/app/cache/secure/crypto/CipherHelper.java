/*
 * Wraps one javax.crypto Cipher to turn strings into Base64 ciphertext and back. encrypt
 * initialises the cipher, can prefix the Base64 IV and a "]" separator, and appends the Base64 of
 * the UTF-8 bytes. decrypt splits on that separator, rebuilds the IV from the first part and
 * reverses the steps. The cipher is kept across calls and re-initialised on each one.
 */
package app.cache.secure.crypto;

import android.util.Base64;

import kotlin.text.Charsets;
import kotlin.text.Regex;

import java.security.Key;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

public final class CipherHelper {
    private static String rsaTransformation = "RSA/ECB/PKCS1Padding";
    private static String aesTransformation = "AES/CBC/PKCS7Padding";
    /**
     * Splitting on "]" works because Base64 output uses only letters, digits, '+', '/', '=' and
     * line breaks, so the separator never appears inside the IV or the data.
     */
    private static String ivSeparator = "]";

    public static final Companion Companion = new Companion();

    private final String transformation;
    private final Cipher cipher;

    public final String decrypt(String data, Key key, boolean useIv) {
        try {
            if (useIv) {
                // Split passed data into IV and encoded data using separator.
                List<String> list = new Regex(ivSeparator)
                        .split(data, 0);

                // Data written without an IV prefix yields a single piece and is rejected here.
                if (list.size() != 2) {
                    throw new IllegalArgumentException("Passed data is incorrect. There was no IV specified with it.");
                }

                String iv = list.get(0);
                IvParameterSpec ivParameterSpec = new IvParameterSpec(Base64.decode(iv, Base64.DEFAULT));

                data = list.get(1);
                cipher.init(Cipher.DECRYPT_MODE, key, ivParameterSpec);
            } else {
                cipher.init(Cipher.DECRYPT_MODE, key);
            }

            byte[] decodedData = Base64.decode(data, Base64.DEFAULT);
            byte[] decryptedData = cipher.doFinal(decodedData);

            // The decrypted bytes are read as UTF-8, mirroring the getBytes call in encrypt.
            return new String(decryptedData, Charsets.UTF_8);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final String encrypt(String data, Key key, boolean useIv) {
        try {
            // Init cipher with "encrypt" mode
            this.cipher.init(Cipher.ENCRYPT_MODE, key);

            // The IV is read only after init, since initialising in encrypt mode without
            // parameters lets the provider pick a fresh IV; the result then looks like "<base64
            // iv>]<base64 data>".
            String s = useIv ? Base64.encodeToString(this.cipher.getIV(), Base64.DEFAULT) + ivSeparator : "";
            Cipher cipher = this.cipher;
            byte[] bytes = data.getBytes(Charsets.UTF_8);
            return s + Base64.encodeToString(cipher.doFinal(bytes), Base64.DEFAULT);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public CipherHelper(String transformation) {
        try {
            this.transformation = transformation;
            Cipher cipher = Cipher.getInstance(transformation);
            this.cipher = cipher;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getTransformation() {
            return CipherHelper.aesTransformation;
        }
    }
}
