/*
 * Stands in for the app's Application in tests and prepares the device before
 * BaseApplication.onCreate runs: key store, process records, service unbinding, OpenGL ES version,
 * empty contacts and media providers, and the normal permissions. After the app's own start, it
 * points BasePopup's static queue field at this app's TaskQueue. grantAsked later acts as the user
 * answering the permission prompts. onTerminate ends the services that ShadowServiceHost runs for
 * the test.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import viwi.TestKeyStore;
import vwg.vw.prerelease.app4entry.BaseApplication;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TaskQueue;
import vwg.vw.prerelease.app4entry.popup2.BasePopup;

/**
 * The app's Application as Android installs it: the normal permissions that the manifest asks for are granted at
 * install, before the app starts; the dangerous ones wait for the user. The JVM's stand-in for the device's key store
 * is in place. The device reports OpenGL ES 2; its contacts provider and media store hold nothing until a test or the
 * start adds to them ({@link PhoneBook}, {@link PhoneMediaStore}). Each test's app is a new process, not killed:
 * popups post to its own queue. Its services run as Android runs them ({@link ShadowServiceHost}): an unbind tells the connection nothing.
 * The process ends with the test, and its services with it.
 */
public class InstalledApp extends BaseApplication {

    /**
     * The permissions withheld at install. Any requested permission not in this list is granted in
     * onCreate; grantAsked grants those of these that the user doesn't deny.
     */
    static final List<String> DANGEROUS = Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO);

    @Override
    public void onCreate() {
        TestKeyStore.install();
        ShadowProcess.clearKilledProcesses();
        // With false, unbindService doesn't call the connection's onServiceDisconnected.
        shadowOf(this).setUnbindServiceCallsOnServiceDisconnected(false);
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // The major version sits in the upper 16 bits and the minor in the lower, so 0x00020000
        // reads as 2.0.
        gles2.reqGlEsVersion = 0x00020000;
        shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        PhoneBook.install();
        PhoneMediaStore.install();
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            // Copied into an ArrayList because the fixed-size list from Arrays.asList doesn't
            // support removeAll.
            List<String> normal = new ArrayList<>(Arrays.asList(info.requestedPermissions));
            normal.removeAll(DANGEROUS);
            shadowOf(this).grantPermissions(normal.toArray(new String[0]));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Runs only after the key store, providers and permissions above are in place, so the
        // app's own start sees them.
        super.onCreate();
        // as in a new process, popups post to this app's queue (BasePopup resolves it once, as its class loads)
        try {
            // The field is named log, yet it is given the TaskQueue that ServiceLocator returns.
            // It is written after super.onCreate and on every start, so it holds this app's queue.
            Field queue = BasePopup.class.getDeclaredField("log");
            queue.setAccessible(true);
            queue.set(null, ServiceLocator.get(TaskQueue.class));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The user's answers to the dangerous permissions the manifest asks for: each granted, but those named in
     * {@code denied} (separated by {@code ,}), which the user denies.
     */
    public static void grantAsked(String denied) throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        List<String> granted = new ArrayList<>(Arrays.asList(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions));
        // Names must match the manifest's exactly, because the split keeps spaces: "a, b" denies a
        // but not " b". A name the manifest doesn't request is ignored, and the normal permissions
        // are granted again.
        granted.removeAll(Arrays.asList(denied.split(",")));
        shadowOf(app).grantPermissions(granted.toArray(new String[0]));
    }

    /** The test ends (Robolectric terminates its application): so do the services of its processes. */
    @Override
    public void onTerminate() {
        // Services are destroyed before super.onTerminate runs.
        ShadowServiceHost.endProcesses();
        super.onTerminate();
    }
}
