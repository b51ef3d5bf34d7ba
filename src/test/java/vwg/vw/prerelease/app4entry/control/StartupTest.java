/*
 * Drives AppInitializer the way the splash screen does. startServices builds the dependencies,
 * startWithErrorHandler runs the start-up, and AppRun.await runs the main looper until a state is
 * reached. The tests cover a full mock-mode start that ends ONLINE with the asset files installed,
 * and a start that fails while Bluetooth is off and resumes once it is turned on. They also check
 * that the ServiceLocator returns one instance per service and refuses calls off the main thread.
 */
package vwg.vw.prerelease.app4entry.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.popup.Refresh;
import vwg.vw.prerelease.app4entry.popup.Tutorial;

/** The start-up state machine as the splash screen drives it, with the services from the app's ServiceLocator. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void startupInMockModeInstallsTheAssetsSyncsAndGoesOnline() {
        AppRun.settings("viwiMockEnabled", true);
        AppRun.startServices();
        AppInitializer initializer = ServiceLocator.get(AppInitializer.class);
        List<Integer> progress = new ArrayList<>();
        // The listener is added before the start, so every progress report is recorded; only the
        // last one is checked.
        initializer.addListener(new ViewCallback() {
            @Override
            public void onStateChanged(AppInitializer init, AppInitializer.InitState newState) {
            }

            @Override
            public void onProgress(int value, int total) {
                progress.add(value);
            }
        });

        initializer.startWithErrorHandler(new RecoveryPresenter());
        AppRun.await(initializer::isCompleted);

        assertEquals(AppStateManager.AppState.ONLINE, ServiceLocator.get(AppStateManager.class).getState());
        // The final progress value must be 100; if no progress was reported at all, get(-1)
        // throws.
        assertEquals(100, (int) progress.get(progress.size() - 1));
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // The start-up is expected to leave these asset files and directories under the app's
        // files directory.
        assertTrue(new File(files, "ttndata/files/SceneRenderer/icons").isDirectory());
        assertTrue(new File(files, "ttndata/files/SceneRenderer/iconassets2.sqlite").exists());
        assertTrue(new File(files, "e-flow-assets").isDirectory());
    }

    @Test
    public void bluetoothOffFailsTheStartAndTurningItOnResumesIt() {
        // Bluetooth is off before the start, so the start is expected to fail with BT_NOT_ENABLED
        // and queue the Tutorial popup.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        AppRun.startServices();
        AppInitializer initializer = ServiceLocator.get(AppInitializer.class);
        TaskQueue popups = ServiceLocator.get(TaskQueue.class);

        initializer.startWithErrorHandler(new RecoveryPresenter());
        AppRun.await(() -> initializer.getState() == AppInitializer.InitState.FAILED);
        assertEquals(AppException.ErrorCode.BT_NOT_ENABLED, initializer.getLastError().getCode());
        assertTrue(popups.contains(Tutorial.class));

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Switching the shadow adapter back on sends nothing by itself; this STATE_ON broadcast is
        // what resumes the start.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        AppRun.await(() -> popups.contains(Refresh.class));
        // no car paired: the restarted start stops at the next check
        assertFalse(popups.contains(Tutorial.class));
        // With Bluetooth on, the Tutorial popup is gone, Refresh is queued and the recorded error
        // has moved on to SPP_NO_SUPPORTED_BT_DEVICE.
        assertEquals(AppException.ErrorCode.SPP_NO_SUPPORTED_BT_DEVICE, initializer.getLastError().getCode());
    }

    @Test
    public void servicesAreSingletonsOfTheMainThreadOnly() throws Exception {
        // A reference comparison: the very same object must come back on each call.
        assertTrue(ServiceLocator.get(TaskQueue.class) == ServiceLocator.get(TaskQueue.class));
        AtomicReference<Throwable> offMain = new AtomicReference<>();
        Thread worker = new Thread(() -> {
            try {
                // Only a RuntimeException is caught; if the call returned normally, offMain stays
                // null and the assertion below fails with a NullPointerException.
                ServiceLocator.get(TaskQueue.class);
            } catch (RuntimeException e) {
                offMain.set(e);
            }
        });
        worker.start();
        // join waits for the worker and makes the value it set visible before it is read.
        worker.join();
        assertEquals("Call not made from main thread", offMain.get().getMessage());
    }
}
