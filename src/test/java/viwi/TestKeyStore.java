/*
 * Stands in for the platform key store in JVM tests: one provider registered under the name
 * AndroidKeyStore offers a KeyStore and an AES KeyGenerator that share the static KEYS map. A
 * generator must be initialised with a KeyGenParameterSpec, whose alias decides where generating
 * stores its fresh random key, and the store returns that same key object by alias. Keys live only
 * in memory, shared by every Store instance for as long as the class is loaded, and install must
 * run before code asks for the provider.
 */
package viwi;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Test helper: the JVM under Robolectric has no "AndroidKeyStore". This provider keeps AES keys in
 * memory under their alias, made by a KeyGenerator that takes a KeyGenParameterSpec.
 */
public final class TestKeyStore extends Provider {

    /**
     * Alias-to-key map shared by all Store and Generator instances; concurrent, so keys made and
     * read on different threads agree, and static, so keys outlive any one KeyStore object.
     */
    private static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    public static void install() {
        // The JVM keeps providers across Robolectric's sandboxes; one of another sandbox's class loader is replaced.
        if (!(Security.getProvider("AndroidKeyStore") instanceof TestKeyStore)) {
            Security.removeProvider("AndroidKeyStore");
            // addProvider appends the provider at the lowest preference position.
            Security.addProvider(new TestKeyStore());
        }
    }

    private TestKeyStore() {
        super("AndroidKeyStore", "1.0", "in-memory keys for tests");
        // newInstance is overridden to build the nested classes directly, so the given class name
        // is never loaded reflectively and the constructor parameter is ignored.
        putService(new Service(this, "KeyStore", "AndroidKeyStore", Store.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new Store();
            }
        });
        putService(new Service(this, "KeyGenerator", "AES", Generator.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new Generator();
            }
        });
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            // The password is ignored, and an unknown alias gives null.
            return KEYS.get(alias);
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Only the key is kept; the password and any certificate chain are dropped.
            KEYS.put(alias, key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }

    public static final class Generator extends KeyGeneratorSpi {
        private String alias;

        @Override
        protected void engineInit(SecureRandom random) {
            throw new UnsupportedOperationException("a KeyGenParameterSpec is needed");
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // Only the alias is taken from the spec; a parameter of any other type makes the cast
            // throw ClassCastException.
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("a KeyGenParameterSpec is needed");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // Always a 16-byte key, whatever size the spec asks for; generating again under the
            // same alias replaces the earlier key.
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            KEYS.put(alias, key);
            return key;
        }
    }
}
