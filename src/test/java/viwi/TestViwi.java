package viwi;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Test helper: what the app's start does for the ViWi library (Viwi.initialize), with the
 * Bluetooth permissions granted and the in-memory keystore in place.
 */
public final class TestViwi {

    private TestViwi() {
    }

    public static void initialize() {
        TestKeyStore.install();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH",
                "android.permission.BLUETOOTH_ADMIN", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        Viwi.initialize(RuntimeEnvironment.getApplication(), new ViwiConfig());
    }
}
