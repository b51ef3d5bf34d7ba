/*
 * Sets up shared infrastructure in each process of the app and turns app-level lifecycle events
 * into commands for App4EntryService. onCreate installs the default font through ViewPump, then
 * logging and service factories, and records resource entry names. It then finds the current
 * process by pid and runs the handler whose name matches it; only the main package process has
 * setup of its own. An ActivityLifecycleTracker is registered with this object as listener.
 * Through it, leaving the app shows the service notification, returning sends the close action,
 * and each app start counts a day for the rating counter.
 */
package vwg.vw.prerelease.app4entry;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import de.volkswagen.mapsandmore.R;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import viwi.Viwi;
import viwi.ViwiConfig;

import vwg.vw.prerelease.app4entry.core.ErrorReporters;
import vwg.vw.prerelease.app4entry.control.AppRatingCounter;
import vwg.vw.prerelease.app4entry.control.BooleanSource;
import vwg.vw.prerelease.app4entry.control.DrivingController;
import vwg.vw.prerelease.app4entry.control.MediaCollectionLoader;
import vwg.vw.prerelease.app4entry.control.NavigationConsentPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.log.AppLog;
import vwg.vw.prerelease.app4entry.logging.WtfLogger;
import vwg.vw.prerelease.app4entry.expansion.AssetFiles;
import vwg.vw.prerelease.app4entry.image.IndexedMap;
import vwg.vw.prerelease.app4entry.image.SourceManager;
import vwg.vw.prerelease.app4entry.map.view.NavKitLifecycleManager;
import vwg.vw.prerelease.app4entry.mock.CarDataSimulator;
import vwg.vw.prerelease.app4entry.mock.CarDrivingSimulator;
import vwg.vw.prerelease.app4entry.mock.CarEngineSimulator;
import vwg.vw.prerelease.app4entry.mock.EFlowSimulator;
import vwg.vw.prerelease.app4entry.mock.SimulationTimer;
import vwg.vw.prerelease.app4entry.platformglue.HandlerMessageDispatcher;
import vwg.vw.prerelease.app4entry.platformglue.ServiceFactoryInstaller;
import vwg.vw.prerelease.app4entry.util.CallbackRegistry;

public class BaseApplication extends MultiDexApplication implements ActivityLifecycleTracker.ActivityLifecycleListener {

    /**
     * Maps drawable resource ids to their entry names; filled by registerResourceNames during
     * onCreate and shared process-wide because it is static.
     */
    public static final IndexedMap resourceNameMappings = new IndexedMap();
    private static final String TAG = BaseApplication.class.getSimpleName();
    /**
     * Set at the start of onCreate; getInstance returns null before that.
     */
    private static BaseApplication instance;
    private static Boolean debugFlag;
    /**
     * Stays null if no running process matched this pid; findCurrentProcessHandler reads it, so
     * loadCurrentProcessInfo must run first.
     */
    private ActivityManager.RunningAppProcessInfo currentProcessInfo;
    private ProcessHandler[] processHandlers;
    private boolean initialized;
    private Intent serviceIntent;

    private void registerResourceNames(Context context) {
        // The local name shadows the static field but refers to the same map.
        HashMap resourceNameMappings = BaseApplication.resourceNameMappings;
        resourceNameMappings.put(R.drawable.hy_car_foreground, context.getResources().getResourceEntryName(R.drawable.hy_car_foreground));
        resourceNameMappings.put(R.drawable.hy_car_foreground_mask, context.getResources().getResourceEntryName(R.drawable.hy_car_foreground_mask));
        resourceNameMappings.put(R.drawable.context_settings_balance_l, context.getResources().getResourceEntryName(R.drawable.context_settings_balance_l));
        String mappings = "ExternalResourcesMappings: " + resourceNameMappings;
    }

    private void initProcessHandlers() {
        // MainProcessHandler is an inner class so its constructor can read this application's
        // package name, which is also the main process name.
        processHandlers = new ProcessHandler[]{new MainProcessHandler(), new NavKitProcessHandler()};
    }

    private String currentPackageName() {
        return this.getPackageName();
    }

    /**
     * Returns the first handler whose name equals the current process name, or null for any other
     * process, in which case onCreate skips process-specific setup.
     */
    private ProcessHandler findCurrentProcessHandler() {
        for (ProcessHandler processHandler : processHandlers) {
            if (processHandler.processName.equals(currentProcessInfo.processName)) {
                return processHandler;
            }
        }
        return null;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    private void loadCurrentProcessInfo() {
        int myPid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // Only the entry whose pid equals this process's pid is kept.
        for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
            if (processInfo.pid == myPid) {
                currentProcessInfo = processInfo;
                String name = String.format("process pid:%d name:%s", processInfo.pid, processInfo.processName);
            }
        }
    }

    public static void setDebugFlag(Boolean debugFlag) {
        BaseApplication.debugFlag = debugFlag;
    }

    private void initLogging() {
        WtfLogger logger = new WtfLogger();
        CallbackRegistry.configure(false, logger);
        ErrorReporters.create()
                .setTarget(logger)
                .report();
    }

    /**
     * The stored serviceIntent also marks that the service was started at least once, which
     * onAppResumed checks.
     */
    private void startAppService(String sourceActionIntent) {
        serviceIntent = new Intent(this, App4EntryService.class);
        if (sourceActionIntent != null) serviceIntent.setAction(sourceActionIntent);
        // from Android O on, showing or switching off the notification needs a foreground service start
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && "vwg.vw.prerelease.app4entry.SHOW_NOTIFICATION".equals(sourceActionIntent))
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && "vwg.vw.prerelease.app4entry.SWITCH_OFF_ACTION".equals(sourceActionIntent))) {
            startForegroundService(serviceIntent);
        } else {
            // A null action and the close action take this plain start on every Android version.
            startService(serviceIntent);
        }
    }

    @Override
    public void onAppPaused() {
        // Reached only when the last started activity stops after a pause that left nothing
        // resumed.
        startAppService("vwg.vw.prerelease.app4entry.SHOW_NOTIFICATION");
    }

    @Override
    public void onAppStopped() {
    }

    @Override
    public void onAppStarted() {
        // Called once each time the number of started activities goes from 0 to 1.
        ServiceLocator.get(AppRatingCounter.class).incrementDay();
    }

    @Override
    public void onAppResumed() {
        // Example: on the first resume after launch serviceIntent is still null, so no close
        // command is sent because nothing has been shown yet.
        if (serviceIntent != null) {
            startAppService("vwg.vw.prerelease.app4entry.CLOSE_NOTIFICATION");
        }
    }

    /**
     * Sends show and then close; the close action takes the service's last branch, which removes
     * the foreground notification again.
     */
    public void flashNotification() {
        startAppService("vwg.vw.prerelease.app4entry.SHOW_NOTIFICATION");
        startAppService("vwg.vw.prerelease.app4entry.CLOSE_NOTIFICATION");
    }

    public void initDependencies() {
        // Later calls return at once, so the locator entries are set up and the media collection
        // is loaded only once per instance.
        if (initialized) return;
        initialized = true;

        ServiceLocator.get(SourceManager.class).initAll();
        ServiceLocator.get(NavigationConsentPresenter.class).clearTtsUnavailable();
        // Each controller and simulator gets its own HandlerMessageDispatcher instance.
        DrivingController.setScheduler(new HandlerMessageDispatcher());
        DrivingController drivingController = ServiceLocator.get(DrivingController.class);

        MediaCollectionLoader mediaCollectionLoader = ServiceLocator.get(MediaCollectionLoader.class);
        mediaCollectionLoader.load();

        CarEngineSimulator.setScheduler(new HandlerMessageDispatcher());
        CarDataSimulator.setTimer(new HandlerMessageDispatcher());
        SimulationTimer.setScheduler(new HandlerMessageDispatcher());
        EFlowSimulator.setTimer(new HandlerMessageDispatcher());
        CarDrivingSimulator.setScheduler(new HandlerMessageDispatcher());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Uses the cached copy of the font file if one is resolved; otherwise falls back to the
        // asset path itself.
        File boldFontFile = AssetFiles.resolveCachedFile(this, "fonts/VWText-Regular.otf");
        String path = boldFontFile != null ? boldFontFile.toString() : "fonts/VWText-Regular.otf";
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                        .setDefaultFontPath(path)
                        .setFontAttrId(R.attr.fontPath)
                        .build()))
                .build());

        initLogging();
        ServiceFactoryInstaller.install(getApplicationContext());
        registerResourceNames(this);
        // Order matters: the process info must be loaded before the handlers are built and matched
        // against its name.
        loadCurrentProcessInfo();
        initProcessHandlers();
        ProcessHandler processHandler = findCurrentProcessHandler();
        if (processHandler != null) processHandler.initForProcess(this);
        NavKitLifecycleManager.init(this);
        // This object is the listener, so its onApp* methods receive the tracker's app-level
        // events.
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));

        // Uncaught exceptions are logged here and the rating counter is reset, then the earlier
        // default handler is called.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            AppLog.log(TAG, "Uncaught Exception", e);
            ServiceLocator.get(AppRatingCounter.class).reset();
            if (previousHandler != null) previousHandler.uncaughtException(t, e);
        });
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN is delivered when the app's whole UI has gone out of view; the
        // BooleanSource is then told false.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            ServiceLocator.get(BooleanSource.class).onValueChanged(false);
        }
    }

    private abstract static class ProcessHandler {
        /**
         * Compared with RunningAppProcessInfo.processName to choose the handler for the running
         * process.
         */
        private final String processName;

        public ProcessHandler(String processName) {
            this.processName = processName;
        }

        abstract void initForProcess(BaseApplication application);
    }

    private static class NavKitProcessHandler extends ProcessHandler {

        public NavKitProcessHandler() {
            // The handler for this fixed process name does nothing, so that process gets only the
            // common setup done in onCreate.
            super("com.obsatro.navkit");
        }

        @Override
        void initForProcess(BaseApplication application) {
        }
    }

    private class MainProcessHandler extends ProcessHandler {

        public MainProcessHandler() {
            super(currentPackageName());
        }

        @Override
        void initForProcess(BaseApplication application) {
            String loggingTag = TAG;

            e.a.a.d_2 config = new e.a.a.d_2()
                    .l(false)
                    .n(false)
                    .k(false)
                    .m(false);
            e.a.a.c_2.e(getApplicationContext(), config);

            loggingTag = TAG;

            // SQLCipher's native libraries must be loaded before any encrypted database is opened.
            SQLiteDatabase.loadLibs(application);
            // The car link (proxy service, client, credential store) needs its config before use.
            Viwi.initialize(application, new ViwiConfig());
        }
    }
}
