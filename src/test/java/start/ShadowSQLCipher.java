package start;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** SQLCipher's native library is built for Android devices only: under Robolectric loading it does nothing. */
@Implements(className = "net.sqlcipher.database.SQLiteDatabase", isInAndroidSdk = false)
public class ShadowSQLCipher {

    @Implementation
    protected static void loadLibs(Context context) {
    }
}
