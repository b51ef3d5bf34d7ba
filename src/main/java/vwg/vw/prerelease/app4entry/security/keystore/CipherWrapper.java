/*
 * Wraps one javax.crypto Cipher built for a fixed transformation and converts strings to Base64
 * text and back. With specificIv set, encrypt writes the cipher-generated IV as Base64 followed by
 * "]", and decrypt splits on that separator to rebuild the IvParameterSpec. With specificIv unset,
 * no IV is written or read. The cipher field is reinitialised on every call, so one instance must
 * not be used by several threads at once. Checked exceptions from the JCA calls pass through
 * sneakyThrow unchanged.
 */
package vwg.vw.prerelease.app4entry.security.keystore;

import android.util.Base64;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.Regex;

import java.nio.charset.Charset;
import java.security.Key;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

public final class CipherWrapper {
    public static final Companion COMPANION = new Companion();
    /**
     * "]" is not part of the Base64 alphabet, so splitting on it cannot cut the IV or the
     * ciphertext.
     */
    private static final String IV_SEPARATOR = "]";
    private static String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static String AES_TRANSFORMATION = "AES/CBC/PKCS7Padding";
    private final Cipher cipher;
    private final String transformation;

    public static final String getAesTransformation() {
        return AES_TRANSFORMATION;
    }

    public CipherWrapper(String transformation) {
        try {
            Intrinsics.checkParameterIsNotNull(transformation, "transformation");

            this.transformation = transformation;
            Cipher cipher = Cipher.getInstance(transformation);
            Intrinsics.checkExpressionValueIsNotNull(cipher, "Cipher.getInstance(transformation)");
            this.cipher = cipher;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final String decrypt(String data, Key key, boolean specificIv) {
        try {
            Intrinsics.checkParameterIsNotNull(data, "data");
            if (specificIv) {
                // With limit 0 every piece is kept, so data with more than one separator is
                // rejected below. For example, "A]B]C" splits into three parts.
                List<String> split = new Regex(IV_SEPARATOR).split(data, 0);
                if (split.size() != 2) {
                    throw new IllegalArgumentException("Passed data is incorrect. There was no IV specified with it.");
                }
                String iv = split.get(0);
                data = split.get(1);
                // Mode 2 is Cipher.DECRYPT_MODE, and the IV must be the one that encrypt wrote for
                // this data.
                this.cipher.init(2, key, new IvParameterSpec(Base64.decode(iv, 0)));
            } else {
                this.cipher.init(2, key);
            }
            byte[] decodedData = Base64.decode(data, 0);
            byte[] doFinal = this.cipher.doFinal(decodedData);
            Intrinsics.checkExpressionValueIsNotNull(doFinal, "decodedData");
            
            // The decrypted bytes are read as UTF-8, the same encoding encrypt uses to produce
            // them.
            return new String(doFinal, Charsets.UTF_8);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final String encrypt(String data, Key key, boolean specificIv) {
        try {
            Intrinsics.checkParameterIsNotNull(data, "data");
            // Mode 1 is ENCRYPT_MODE. Initialising without parameters lets the cipher choose a
            // random IV, which getIV then returns.
            this.cipher.init(1, key);
            // When specificIv is false no IV is stored, so decrypt must then be called with false
            // as well.
            String prefix = specificIv ? Base64.encodeToString(this.cipher.getIV(), 0) + IV_SEPARATOR : "";
            Cipher cipher = this.cipher;
            Charset charset = Charsets.UTF_8;
            byte[] bytes = data.getBytes(charset);
            Intrinsics.checkExpressionValueIsNotNull(bytes, "(this as java.lang.String).getBytes(charset)");
            
            return prefix + Base64.encodeToString(cipher.doFinal(bytes), 0);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to a type parameter is erased, so checked exceptions escape without a throws
        // clause. The RuntimeException return type only lets callers write throw sneakyThrow(...);
        // nothing is ever returned.
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * This is AES/CBC/PKCS7Padding, the mode and padding that KeyStoreManager generates its
         * keys for.
         */
        public final String getDefaultTransformation() {
            return CipherWrapper.getAesTransformation();
        }
    }
}
