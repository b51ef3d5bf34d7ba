/*
 * Keeps a map from realm to Credentials in memory and persists the whole map as one JSON string
 * after each change. On SDK 23 and above the JSON goes to EncryptedStore; below it, KeystoreCipher
 * encrypts it and keeps the ciphertext in its preferences. The constructor loads the saved map
 * once. put and remove write the full map back while holding the map's monitor, which get and
 * toString also take.
 */
package app.credential;

import android.content.Context;
import android.os.Build;

import app.credential.crypto.KeystoreCipher;
import app.cache.secure.EncryptedStore;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CredentialStore {

    /**
     * Only the field matching the SDK level is created; load and save test the same level, so the
     * other is never used.
     */
    private KeystoreCipher cipher;
    private EncryptedStore secureStore;

    // Realm Mapped to a pair of <username,password>
    private final Map<String, Credentials> credentials = new HashMap<>();


    public CredentialStore(Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            secureStore = new EncryptedStore(context);
        } else {
            cipher = new KeystoreCipher(context);
        }
        load();
    }

    private String toJson(Map<String, app.credential.Credentials> credentials) {
        return new Gson().toJson(credentials);
    }

    /**
     * Returns an empty map when Gson throws, so an unreadable payload loads as no credentials.
     */
    private HashMap fromJson(String json) {
        HashMap credentials = new HashMap<>();
        try {
            Type stringMap = new TypeToken<HashMap<String, Credentials>>(){}.getType();
            credentials = new Gson().fromJson(json, stringMap);
        } catch (Exception ex) {
            ex.getMessage();
        }
        return credentials;
    }

    private void load() {
        String json;
        if (Build.VERSION.SDK_INT >= 23) {
            json = secureStore.getValue();
        } else {
            json = cipher.getStoredValue();
            // If decryption throws, json keeps the stored string as read.
            try {
                json = cipher.decrypt(json);
            } catch (Exception e) {
                e.getMessage();
            }
        }
        if (json == null || json.trim().isEmpty()) {
            return;
        }
        // Entries are copied in because the map field is final and also serves as the lock.
        for (Map.Entry entry : (Set<Map.Entry>) fromJson(json).entrySet()) {
            ((Map) this.credentials).put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Serializes the whole map each time; on the older path any exception skips setStoredValue.
     */
    private void save() {
        if (Build.VERSION.SDK_INT >= 23) {
            secureStore.setValue(toJson(credentials));
        } else {
            try {
                String encryptedString = cipher.encrypt(toJson(credentials));
                cipher.setStoredValue(encryptedString);
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    /**
     * Store user credentials in the secure store
     * @param realm       Defines the realm (groups of credentials set)
     * @param credentials Tuple with username and password
     */
    public void put(String realm, Credentials credentials) {
        synchronized (this.credentials) {
            this.credentials.put(realm, credentials);
            save();
        }
    }

    public Credentials get(String realm) {
        synchronized (this.credentials) {
            return this.credentials.get(realm);
        }
    }

    public void remove(String realm) {
        synchronized (credentials) {
            this.credentials.remove(realm);
            save();
        }
    }

    @Override
    public String toString() {
        synchronized (credentials) {
            StringBuilder builder = new StringBuilder();
            // skipItem puts ", " only before the second and later entries: realms a and b give
            // [{a=u1,p1}, {b=u2,p2}], and an empty map gives [].
            boolean skipItem = true;
            for (Map.Entry<String, Credentials> entry : credentials.entrySet()) {
                if (skipItem) {
                    skipItem = false;
                } else {
                    builder.append(", ");
                }
                builder.append("{");
                builder.append(entry.getKey());
                builder.append("=");
                builder.append(entry.getValue().getUsername());
                builder.append(",");
                builder.append(entry.getValue().getPassword());
                builder.append("}");
            }
            return "[" + builder.toString() + "]";
        }
    }
}
