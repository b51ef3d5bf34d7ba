/*
 * Base activity that handles theme, splash redirect, permissions, back handling, keep-screen-on
 * and queued popup events for its subclasses. onCreate applies the GTI theme before
 * super.onCreate, and it drops the saved state and restarts at the splash screen when the app
 * state is none of initialized, reconnecting or offline. onResume registers a TaskQueue listener,
 * an AppStateManager listener and a local map-download receiver, and onPause removes all three.
 * While they are registered, queue events drive showEvent, dismissEvent and back-press blocking,
 * and state or download changes recompute whether the screen stays on. Permission results first
 * refresh the providers in ProviderManager and are then routed by request code in
 * handlePermissionResult.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.session.MediaController;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyCharacterMap;
import android.view.ViewConfiguration;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obsatro.reflectioncontext.interaction.listeners.SetListener;

import de.volkswagen.mapsandmore.R;

import java.util.Arrays;

import vwg.vw.app4entry.mapmanager.service.MapManagerContract;
import vwg.vw.prerelease.app4entry.BaseApplication;
import vwg.vw.prerelease.app4entry.core.action.ContextAction;
import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.popup.Label;
import vwg.vw.prerelease.app4entry.popup.PermissionRequestEvent;
import vwg.vw.prerelease.app4entry.popup.Reset;
import vwg.vw.prerelease.app4entry.popup.Subtitle;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.AppInitializer;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.AppStateManager;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ConnectivityChecker;
import vwg.vw.prerelease.app4entry.control.NavigationConsentPresenter;
import vwg.vw.prerelease.app4entry.control.ProviderManager;
import vwg.vw.prerelease.app4entry.control.ScreenContextManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TaskQueue;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.dictation.SkinViewModel;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.DefaultTheme;
import vwg.vw.prerelease.app4entry.model.ScreenContext;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.platformglue.ControllerPointSearch;
import vwg.vw.prerelease.app4entry.platformglue.MapSearchClient;
import vwg.vw.prerelease.app4entry.platformglue.NavigationPointProvider;
import vwg.vw.prerelease.app4entry.image.NotificationDispatcher;
import vwg.vw.prerelease.app4entry.image.SourceManager;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;
import vwg.vw.prerelease.app4entry.display.GestureHost;
import vwg.vw.prerelease.app4entry.map.view.NavKitLifecycleManager;
import vwg.vw.prerelease.app4entry.map.view.RangeWarningProvider;
import vwg.vw.prerelease.app4entry.popup2.GenericPopupS;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity implements GestureHost, AppStateManager.AppStateListener {
    /**
     * Requested together under request code 1 by requestStoragePermissions.
     */
    protected static final String[] allPermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS", "android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE"};
    protected static final String[] storagePermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * A single shared instance, so showRatingPromptIfNeeded can test taskQueue.contains on this
     * exact object and never queue it twice at once.
     */
    private static final BaseEvent defaultEvent = new Reset();
    /**
     * Registered in onResume and removed in onPause. A started task is shown, a finished task is
     * dismissed, and a change in the queue's active flag sets backPressBlocked.
     */
    private final TaskQueue.TaskQueueListener eventListener = new TaskQueue.TaskQueueListener() {
        @Override
        public void onTaskFinished(TaskQueue eventQueue, BaseEvent event) {
            dismissEvent(event);
        }

        @Override
        public void onTaskStarted(TaskQueue eventQueue, BaseEvent event) {
            showEvent(event);
        }

        @Override
        public void onActiveChanged(TaskQueue eventQueue, boolean blockBackgroundCommands) {
            setBackPressBlocked(blockBackgroundCommands);
        }
    };
    /**
     * Receives the local broadcast registered in onResume and reruns the
     * online-or-pending-download rule for keeping the screen on.
     */
    private final BroadcastReceiver mapDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseActivity.this.updateKeepScreenOn();
        }
    };
    /**
     * Set by the queue listener; while true, onBackPressed consumes back without any further
     * check.
     */
    private boolean backPressBlocked;
    /**
     * Set through setTouchInterceptor; when it reports it is intercepting touch, back is consumed.
     */
    private GestureHost.TouchInterceptor backPressHandler;
    private DefaultTheme uiUtils;

    /**
     * Created at the end of onCreate; getSkin dereferences it, so it must not be called before
     * then.
     */
    private SkinViewModel mainViewModel;

    private void stopRangeWarning() {
        RangeWarningProvider rangeWarningProvider = NavKitLifecycleManager.getInstance().getRangeWarningProvider();
        if (rangeWarningProvider != null) {
            rangeWarningProvider.stop();
        }
    }

    /**
     * Exact class comparison, so a subclass of SplashScreenActivity does not count as the splash
     * screen.
     */
    private boolean isSplashScreen() {
        return getClass().equals(SplashScreenActivity.class);
    }

    // Queues the default event once while not connected; when connected, only disables the checker.
    private void showRatingPromptIfNeeded() {
        ConnectivityChecker connectivityChecker = ServiceLocator.get(ConnectivityChecker.class);
        if (!connectivityChecker.isConnected()) {
            TaskQueue taskQueue = ServiceLocator.get(TaskQueue.class);
            if (!taskQueue.contains(defaultEvent)) {
                ServiceLocator.get(TaskQueue.class).enqueue(defaultEvent);
            }
        } else {
                connectivityChecker.setEnabled(false);
        }
    }
    /**
     * True only when the device has neither a permanent menu key nor a back key; hideSystemUi
     * changes the UI flags only in that case.
     */
    private boolean hasNoHardwareMenuKey() {
        boolean hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(android.view.KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }

    /**
     * Finishing after starting the splash screen takes this activity off the back stack, so back
     * cannot return to it.
     */
    private void restartToSplash() {
        String acitivtyName = getClass().getSimpleName();
        startActivity(new Intent(this, SplashScreenActivity.class));
        finish();
    }

    private void registerConnectivityListener() {
        ServiceLocator.get(AppStateManager.class).addListener(this);
    }

    private void registerEventListener() {
        ServiceLocator.get(TaskQueue.class).addListener(eventListener);
    }

    /**
     * Adds window flag 128 when keepScreenOn is true and clears it otherwise.
     */
    private void setKeepScreenOn(boolean keepScreenOn) {
        Window window = getWindow();
        if (keepScreenOn) {
            window.addFlags(128);
        } else {
            window.clearFlags(128);
        }
    }

    /**
     * Called in onCreate before super.onCreate, so the theme is in place before any view is
     * inflated.
     */
    private void applyGtiThemeIfNeeded() {
        AppSettings appSettings = ServiceLocator.get(AppSettings.class);
        boolean isGti = appSettings.isVersionGti();
        if (isGti) {
            setTheme(R.style.ApplicationTheme_Gti);
        }
    }

    private void attachMediaController() {
        MediaController mediaController = ServiceLocator.get(SourceManager.class).getController();
        if (mediaController != null) {
            setMediaController(mediaController);
        }
    }

    private void unregisterConnectivityListener() {
        ServiceLocator.get(AppStateManager.class).removeListener(this);
    }

    private void unregisterEventListener() {
        ServiceLocator.get(TaskQueue.class).removeListener(eventListener);
    }

    /**
     * Returns false at the first result that is not 0 (granted) and true when every result is 0,
     * including when grantResults is empty. It indexes permissions by the position in
     * grantResults, so permissions must be at least as long.
     */
    @SuppressLint({"LogNotTimber"})
    public boolean allPermissionsGranted(String[] permissions, int[] grantResults) {
        for (int i = 0; i < grantResults.length; i++) {
            StringBuilder append = new StringBuilder().append("Permission: ").append(permissions[i]).append(" -> ");
            String result = grantResults[i] == 0 ? "granted" : "denied";
            if (grantResults[i] != 0) {
                return false;
            }
        }
        return true;
    }

    public DefaultTheme getUiUtils() {
        return this.uiUtils;
    }

    /**
     * Returns the LiveData's current value, which may be null if no skin has been posted yet.
     */
    public Skin getSkin() {
        return mainViewModel.getSkin().getValue();
    }

    protected void redirectIfNotSplash() {
        if (!isSplashScreen()) {
            restartToSplash();
        }
    }

    protected void setBackPressBlocked(boolean isBlocked) {
        this.backPressBlocked = isBlocked;
    }

    protected void showEvent(BaseEvent event) {
        NotificationDispatcher.handle(this, event);
    }

    protected void dismissEvent(BaseEvent event) {
        NotificationDispatcher.handleRemoved(this, event);
    }
    /**
     * Needs all four permissions: fine and coarse location plus read and write storage.
     */
    public boolean hasLocationPermissions() {
        return hasFineAndCoarseLocation() && hasStoragePermissions();
    }

    public boolean hasFineAndCoarseLocation() {
        boolean hasFineLocation = hasPermission(this, "android.permission.ACCESS_FINE_LOCATION");
        boolean hasCoarseLocation = hasPermission(this, "android.permission.ACCESS_COARSE_LOCATION");
        return hasFineLocation && hasCoarseLocation;
    }

    @SuppressLint({"LogNotTimber"})
    public boolean hasPermission(Activity activity, String permission) {
        boolean result = true;
        if (ContextCompat.checkSelfPermission(activity, permission) != 0) {
            result = false;
        }
        return result;
    }

    public boolean hasPhonePermissions() {
        boolean hasReadPhoneState = hasPermission(this, "android.permission.READ_PHONE_STATE");
        boolean hasCallPhone = hasPermission(this, "android.permission.CALL_PHONE");
        return hasReadPhoneState && hasCallPhone;
    }

    public boolean hasStoragePermissions() {
        boolean hasReadPermission = hasPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
        boolean hasWritePermission = hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        return hasReadPermission && hasWritePermission;
    }

    /**
     * Reapplied from onWindowFocusChanged each time focus returns, because the flags are set on
     * the decor view again then. The splash screen and devices with a hardware menu or back key
     * are left unchanged.
     */
    public void hideSystemUi() {
        if (!getClass().equals(SplashScreenActivity.class) && hasNoHardwareMenuKey()) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    /**
     * Same rule as onResume and onStateChanged: the screen stays on while online or while the map
     * manager has pending work.
     */
    public void updateKeepScreenOn() {
        boolean isOnline = ServiceLocator.get(AppStateManager.class).isOnline();
        boolean hasPendingMapDownload = ServiceLocator.get(MapManagerContract.class).hasPendingWork();
        setKeepScreenOn(isOnline || hasPendingMapDownload);
    }

    public boolean shouldIgnoreBackPress() {
        return false;
    }

    /**
     * Example: code 12 with all granted opens the navigation disclaimer and stops. Code 12 with a
     * denial shows the storage warning when no storage rationale is due, and then opens the main
     * menu only if the current context is NAVIGATION. Code 9 opens the main menu only when a
     * permission was denied and the context is PHONE_CONTACTS_LIST. Any other code does nothing
     * here.
     */
    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 12) {
            if (allPermissionsGranted(permissions, grantResults)) {
                showNavigationDialog();
                return;
            }
            if (!hasStorageAccess()) {
                showWarning(R.string.POPUP_APP_PERMISSION_WARN_STORAGE_AND_LOCATION);
            }
            if (ServiceLocator.get(ScreenContextManager.class).getCurrentContext().getType() != ScreenContext.ContextType.NAVIGATION) {
                return;
            }
        } else if (requestCode != 9 || allPermissionsGranted(permissions, grantResults) || ServiceLocator.get(ScreenContextManager.class).getCurrentContext().getType() != ScreenContext.ContextType.PHONE_CONTACTS_LIST) {
            return;
        }
        openMainMenu();
    }

    /**
     * Call providers are always added again. Contact providers need READ_CONTACTS, phone contact
     * address providers need either phone permission, and map providers need either location
     * permission and get new search and point instances each time.
     */
    public void refreshPermissionState() {
        ProviderManager providerManager = ServiceLocator.get(ProviderManager.class);
        providerManager.addCallProviders();
        if (hasPermission(this, "android.permission.READ_CONTACTS")) {
            providerManager.reconfigureContactProviders();
        }
        if (hasPermission(this, "android.permission.READ_PHONE_STATE") || hasPermission(this, "android.permission.CALL_PHONE")) {
            providerManager.reconfigurePhoneContactAddressProviders();
        }
        if (hasPermission(this, "android.permission.ACCESS_COARSE_LOCATION") || hasPermission(this, "android.permission.ACCESS_FINE_LOCATION")) {
            providerManager.reconfigureMapProviders(new NavigationPointProvider(), new ControllerPointSearch(), new MapSearchClient());
        }
    }

    @SuppressLint({"LogNotTimber"})
    public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        String message = "requestPermission() called with: activity = [" + activity + "], permissions = " + Arrays.toString(permissions) + ", requestCode = [" + requestCode + "]";
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    protected void requestStoragePermissions() {
        // Code 1 matches neither branch of handlePermissionResult, so only refreshPermissionState
        // reacts to this result.
        requestPermissions(this, allPermissions, 1);
    }

    protected void requestLocationPermissions() {
        String[] strArr;
        // From SDK 30 on, background location is left out of the request; below 30 it is requested
        // together with coarse and fine.
        if (Build.VERSION.SDK_INT >= 30) {
            strArr = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
        } else {
            strArr = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION"};
        }
        // Code 14 is not routed by handlePermissionResult either; the result only triggers
        // refreshPermissionState.
        requestPermissions(this, strArr, 14);
    }

    protected boolean isSplashEnabled() {
        return true;
    }

    @Override
    public void setTouchInterceptor(GestureHost.TouchInterceptor handler) {
        this.backPressHandler = handler;
    }

    /**
     * Range warnings are enabled only when feature is true and the car is electric. With no
     * provider nothing happens; otherwise the provider is subscribed with that flag and then
     * started or stopped to match it.
     */
    public void updateRangeFeature(boolean feature) {
        boolean rangeEnabled = false;
        if (feature && ServiceLocator.get(CarDataManager.class).isElectric()) {
            rangeEnabled = true;
        }
        RangeWarningProvider rangeWarningProvider = NavKitLifecycleManager.getInstance().getRangeWarningProvider();
        if (rangeWarningProvider == null) {
            return;
        }
        rangeWarningProvider.subscribe(rangeEnabled, new SetListener() {
            @Override
            public void onApplied() {
            }

            @Override
            public void onFail(String name) {
            }
        });
        if (rangeEnabled) {
            rangeWarningProvider.start();
        } else {
            rangeWarningProvider.stop();
        }
    }

    /**
     * Returns whether the system would show a rationale for either location permission, not
     * whether the permission is held.
     */
    public boolean hasLocationAccess() {
        return shouldExplainLocationPermission();
    }

    public boolean hasLocationOrStorageAccess() {

        // True when a rationale is due for either location permission or either storage
        // permission.
        return shouldExplainLocationPermission() || shouldExplainStoragePermission();
    }

    public boolean shouldExplainLocationPermission() {
        return shouldExplainPermission(this, "android.permission.ACCESS_FINE_LOCATION") || shouldExplainPermission(this, "android.permission.ACCESS_COARSE_LOCATION");
    }

    @SuppressLint({"LogNotTimber"})
    public boolean shouldExplainPermission(Activity activity, String permission) {
        // Result of ActivityCompat.shouldShowRequestPermissionRationale for this single
        // permission.
        boolean res = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        return res;
    }

    @Override
    public void onBackPressed() {
        // A blocking queue skips the interceptor and the override checks, so back is consumed
        // while blocked.
        if (!this.backPressBlocked) {
            // An interceptor that reports it is intercepting touch consumes back before the
            // subclass check runs.
            GestureHost.TouchInterceptor handler = this.backPressHandler;
            if (handler != null && handler.isInterceptingTouch()) {
                return;
            }
            // Subclasses override shouldIgnoreBackPress to consume back; the base version always
            // returns false.
            if (shouldIgnoreBackPress()) {
                return;
            }
        } else {
            return;
        }
        // Reached only when back is not blocked, not intercepted and not ignored.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        uiUtils = new DefaultTheme();

        applyGtiThemeIfNeeded();
        AppStateManager appStateManager = ServiceLocator.get(AppStateManager.class);
        // In this state the saved state is discarded by passing null, and a non-splash activity
        // with splash enabled restarts at the splash screen.
        if (!appStateManager.isInitialized() && !appStateManager.isReconnecting() && !appStateManager.isOffline()) {
            super.onCreate(null);
            if (isSplashEnabled()) {
                redirectIfNotSplash();
            }
        } else {
            super.onCreate(savedInstanceState);
        }
        // Runs on both paths, even when the redirect has already finished this activity.
        attachMediaController();
        hideSystemUi();
        mainViewModel = ViewModelProviders.of(this).get(SkinViewModel.class);
    }

    @Override
    protected void onPause() {
        // Undoes onResume: clears keep-screen-on, removes both listeners, stops range warnings and
        // unregisters the download receiver.
        BaseApplication.setDebugFlag(Boolean.FALSE);
        setKeepScreenOn(false);
        unregisterEventListener();
        unregisterConnectivityListener();
        stopRangeWarning();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mapDownloadReceiver);
        super.onPause();
    }

    @Override
    @SuppressLint({"LogNotTimber"})
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String message = "onRequestPermissionsResult() called with: requestCode = [" + requestCode + "], permissions = " + Arrays.toString(permissions) + ", grantResults = " + Arrays.toString(grantResults);
        // Empty arrays skip both the provider refresh and the routing.
        if (permissions.length != 0 && grantResults.length != 0) {
            refreshPermissionState();
            handlePermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keep-screen-on and range warnings are computed from the current state here, before the
        // listeners that keep them up to date are registered.
        BaseApplication.setDebugFlag(Boolean.TRUE);
        boolean isOnline = ServiceLocator.get(AppStateManager.class).isOnline();
        boolean hasPendingMapDownload = ServiceLocator.get(MapManagerContract.class).hasPendingWork();
        setKeepScreenOn(isOnline || hasPendingMapDownload);
        updateRangeFeature(isOnline);
        registerEventListener();
        registerConnectivityListener();
        AppInitializer appInitializer = ServiceLocator.get(AppInitializer.class);
        // The background-location popup and the connectivity prompt run only after app
        // initialization is complete and the connectivity checker is enabled.
        if (appInitializer.isCompleted() && ServiceLocator.get(ConnectivityChecker.class).isEnabled()) {
            if (!hasFineAndCoarseLocation()) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                // Example: a missing key reads as 0, which is below 3021, so the popup is queued
                // and 3021 is stored. Later resumes read 3021 and skip it.
                int lastVersion = prefs.getInt("lastVersion", 0);
                if (lastVersion < 3021) {
                    TaskQueue taskQueue = ServiceLocator.get(TaskQueue.class);
                    HookipaDialogFragment.DialogBuilder handlerBuilder = new HookipaDialogFragment.DialogBuilder(this).setMessageHtml(false).setMessageWithHtml(R.string.POPUP_APP_GOOGLE_BACKGROUND_LOCATION, true).setSecondButton(R.string.POPUP_APP_RESTRICTED_POSITION_OK_BUTTON, HookipaDialogFragment.DialogController::close);
                    taskQueue.enqueue(new GenericPopupS(handlerBuilder));
                    prefs.edit().putInt("lastVersion", 3021).apply();
                }
            }
            // Queues the Reset event when offline; when online it disables the checker, and the
            // check above then stops later resumes from reaching this point.
            showRatingPromptIfNeeded();
        }
        // Pairs with the unregister in onPause, so the receiver is active only between resume and
        // pause.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.mapDownloadReceiver, new IntentFilter("CHECK_FOR_MAP_DOWNLOADING_CHANGES"));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi();
        }
    }

    public boolean shouldExplainPhonePermission() {
        return shouldExplainPermission(this, "android.permission.READ_PHONE_STATE") || shouldExplainPermission(this, "android.permission.CALL_PHONE");
    }

    @Override
    public void onStateChanged(AppStateManager.AppState oldState, AppStateManager.AppState newState) {
        // Uses newState from the callback rather than asking AppStateManager again.
        boolean isOnline = AppStateManager.AppState.ONLINE == newState;
        boolean hasPendingMapDownload = ServiceLocator.get(MapManagerContract.class).hasPendingWork();
        setKeepScreenOn(isOnline || hasPendingMapDownload);
        updateRangeFeature(isOnline);
    }

    public boolean hasStorageAccess() {
        // True when the system would show a rationale for either storage permission;
        // handlePermissionResult shows its warning only when this is false.
        return shouldExplainStoragePermission();
    }

    public boolean shouldExplainStoragePermission() {
        return shouldExplainPermission(this, "android.permission.READ_EXTERNAL_STORAGE") || shouldExplainPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Does nothing unless the settings ask for the disclaimer. Confirming does nothing, and
     * dismissing opens the main menu only while the context is still NAVIGATION.
     */
    protected void showNavigationDialog() {
        if (ServiceLocator.get(AppSettings.class).shouldShowDisclaimerPopup()) {
            NavigationConsentPresenter ncp = ServiceLocator.get(NavigationConsentPresenter.class);
            ncp.initDisclaimer(getApplicationContext(), new NavigationConsentPresenter.DisclaimerCallback() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onDismiss() {
                    if (ServiceLocator.get(ScreenContextManager.class).getCurrentContext().getType() == ScreenContext.ContextType.NAVIGATION) {
                        BaseActivity.this.openMainMenu();
                    }
                }
            });
            ncp.loadDisclaimer();
        }
    }

    public void showPermissionDialog(String[] permissions, int id, int messageId) {
        TaskQueue taskQueue = ServiceLocator.get(TaskQueue.class);
        // The check is by class, so only one permission request event is queued at a time whatever
        // its permissions.
        if (!taskQueue.contains(PermissionRequestEvent.class)) {
            taskQueue.enqueue(new PermissionRequestEvent(permissions, id, getString(messageId)));
        }
    }

    public void showWarning(int messageId) {
        // Deduplicated by Label class, so a second warning is dropped while one is queued.
        if (!ServiceLocator.get(TaskQueue.class).contains(Label.class)) {
            Label event = new Label(getString(messageId));
            ServiceLocator.get(TaskQueue.class).enqueue(event);
        }
    }

    public void showInfo(int messageId) {
        // Deduplicated by Subtitle class, in the same way as showWarning.
        if (!ServiceLocator.get(TaskQueue.class).contains(Subtitle.class)) {
            Subtitle event = new Subtitle(getString(messageId));
            ServiceLocator.get(TaskQueue.class).enqueue(event);
        }
    }

    protected void openMainMenu() {
        ContextAction action = new ContextAction(new ScreenContext(ScreenContext.ContextType.MAIN_MENU));
        // Submitted through ActionExecutor.submitQueued instead of switching screens directly from
        // here.
        ServiceLocator.get(ActionExecutor.class).submitQueued(action);
    }
}
