/*
 * Keeps one process-wide manager that starts the lifeline and RRC services, binds activities and
 * navigation fragments to the NavKit service connection, and passes the connection's reflection
 * context on once it is connected. init must run first, since getInstance returns null until then.
 * The constructor starts the services and registers for activity callbacks, while attachTo must be
 * called for each FragmentManager whose fragment callbacks should be seen. Activities and tracked
 * fragments bind on start or resume and unbind on stop. onConnected pushes the context to the map
 * controls, the destination listener, a new range warning provider and the language selector.
 * Destroying the last tracked activity leads to a delayed stop of both services.
 */
package vwg.vw.prerelease.app4entry.map.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.obsatro.navkit.NavKitPermissionUtil;
import com.obsatro.reflectioncontext.ReferenceReflectionContext;

import de.volkswagen.mapsandmore.R;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Locale;

import vwg.vw.prerelease.app4entry.BaseApplication;
import vwg.vw.prerelease.app4entry.control.MapControls;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.navigation.LanguageSelector;
import vwg.vw.prerelease.app4entry.fragments.NavigationMapFragment;
import vwg.vw.prerelease.app4entry.hookipa.widget.NavigationWidgetFragment;
import vwg.vw.prerelease.app4entry.platformglue.map.ActivityNavigationContext;
import vwg.vw.prerelease.app4entry.platformglue.map.MapController;
import vwg.vw.prerelease.app4entry.service.ServiceIntents;

/**
 * A singleton class that keeps track of the ReflectionContext that is
 * used from the Activities in a global location.
 */

public class NavKitLifecycleManager extends FragmentManager.FragmentLifecycleCallbacks implements Application.ActivityLifecycleCallbacks, ReflectionServiceConnection.ConnectionListener {

    private static final String TAG = NavKitLifecycleManager.class.getSimpleName();

    private final ReflectionServiceConnection connection;
    private final Application application;
    /**
     * Holds only navigation fragments, either widget or map, whose creation was seen while
     * attached; the fragment resume, start, stop and destroy callbacks act only on members of this
     * set.
     */
    private final HashSet<Fragment> trackedFragments = new HashSet<>();
    /**
     * Holds every activity created since registration; when it is empty after a destroy, the
     * delayed check stops both services.
     */
    private final HashSet<Activity> trackedActivities = new HashSet<>();
    /**
     * Set only by init and replaced on each call.
     */
    private static NavKitLifecycleManager instance;
    private RangeWarningProvider rangeWarningProvider;
    /**
     * Weak so this long-lived singleton does not keep the repository alive; getListener returns
     * null once it is collected.
     */
    private WeakReference<DestinationRepository> weakListener;
    /**
     * Result of the most recent bindService call; the resume callbacks skip binding while it is
     * true.
     */
    private boolean boundToService;
    /**
     * Set by onConnected and cleared by onDisconnected; setListener and setCurrentActivity hand
     * over the context right away only while it is true.
     */
    private boolean serviceConnected;
    /**
     * Activity handed to the platform glue; it must be non-null for registerPlatformGlue to do
     * anything.
     */
    private FragmentActivity currentActivity;
    /**
     * True after startServices and false after stopServices; onActivityCreated restarts the
     * services when it is false.
     */
    private boolean initialized;

    private NavKitLifecycleManager(Application application) {

        this.application = application;
        serviceConnected = false;
        // Passing this as the listener routes the connection's onConnected and onDisconnected
        // callbacks back into this manager.
        this.connection = new ReflectionServiceConnection(this);
        currentActivity = null;
        // Services are started before the activity callbacks are registered, so the first
        // onActivityCreated already sees initialized as true and does not start them a second
        // time.
        startServices();
        application.registerActivityLifecycleCallbacks(this);
    }

    private void createRangeWarningProvider() {
        // Called from onConnected, so the provider is built on the context of the connected
        // service.
        rangeWarningProvider = new RangeWarningProvider(connection.getReflectionContext());
    }

    private boolean isNavigationFragment(Fragment fragment) {
        return (fragment instanceof NavigationWidgetFragment) || (fragment instanceof NavigationMapFragment);
    }

    /**
     * Runs after the delay from scheduleStopCheck; if an activity was created in the meantime, the
     * set is non-empty and the services keep running.
     */
    private void stopServicesIfIdle() {
        if (trackedActivities.isEmpty()) {
            stopServices();
        }
    }

    private void startServices() {
        startLifelineService();
        startRrcService();
        // Set even when the lifeline service was skipped for missing permissions, so
        // onActivityCreated will not retry while initialized stays true.
        initialized = true;
    }

    private void startLifelineService() {
        // the lifeline service is only started once all dangerous NavKit permissions are granted
        boolean hasPermissions = new NavKitPermissionUtil(application).getNonGrantedDangerousPermissions().isEmpty();

        // If any dangerous permission is still missing, nothing is started; only a later
        // startServices call checks again.
        if (hasPermissions) {
            Intent intent = ServiceIntents.createServiceIntent(application);

            Log.d(TAG, "starting lifeline service with intent: " + intent);

            // start as a foreground service on Android O and above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O, a service started from the background must be a foreground
                // service, hence startForegroundService instead of startService.
                application.startForegroundService(intent);
                BaseApplication.getInstance().flashNotification();
            } else {
                application.startService(intent);
            }

        }
    }

    /**
     * Started regardless of permissions, unlike the lifeline service.
     */
    private void startRrcService() {

        Intent intent = createRrcIntent(application);
        application.startService(intent);
    }

    private void stopServices() {
        if (application != null) {
            stopLifelineService();
            stopRrcService();
        }
        // Cleared even when application is null, so the next onActivityCreated calls startServices
        // again.
        initialized = false;
    }

    private void stopLifelineService() {
        Intent intent = ServiceIntents.createServiceIntent(application);

        Log.d(TAG, "stopping lifeline service with intent: " + intent);

        application.stopService(intent);
    }

    private void stopRrcService() {
        Intent intent = createRrcIntent(application);
        Log.d(TAG, "stopping rrc service with intent: " + intent);
        application.stopService(intent);
    }

    private void scheduleStopCheck() {

        // The 2000 ms delay means an activity recreated right after being destroyed is tracked
        // again before the check runs, so the services are not stopped and restarted.
        new Handler().postDelayed(this::stopServicesIfIdle, 2000);
    }

    public static NavKitLifecycleManager getInstance() {
        return instance;
    }

    /**
     * One intent shape is used for starting, stopping and binding the RRC service, so stopService
     * and bindService target the same service that startService launched.
     */
    public static Intent createRrcIntent(Context context) {
        return ServiceIntents.createNotificationIntent(context,
                R.drawable.ic_stat_notify_group_a,
                R.string.APP_DISPLAY_NAME,
                R.string.notification_subtitle);
    }

    private boolean shouldBindNavKit(BaseActivity activity) {
        // location permissions have to be granted before binding the service
        return activity.hasLocationPermissions();
    }

    public static void init(Application application) {
        // Each call builds a new manager, which again starts the services and registers activity
        // callbacks.
        instance = new NavKitLifecycleManager(application);
    }

    /**
     * Called both from onConnected and from setCurrentActivity while connected, so the glue gets
     * wired by whichever of the two happens last.
     */
    private void registerPlatformGlue() {
        // register platform glue containing a reference to the FragmentActivity
        MapControls mapControls = ServiceLocator.get(MapControls.class);

        // return when we have issues with the map
        if (mapControls == null || currentActivity == null) {
            return;
        }

        // Only a MapController receives the navigation context; other MapControls implementations
        // are left unchanged.
        if (mapControls instanceof MapController) {
            mapControls.setNavigationContext(new ActivityNavigationContext(currentActivity, connection.getReflectionContext()));
        }
    }

    /**
     * Does nothing if no listener was set or it has been collected; setListener covers the case
     * where the listener arrives after the connection.
     */
    private void connectListener() {
        DestinationRepository listener = getListener();
        if (listener != null) {
            listener.setReflectionContext(connection.getReflectionContext());
        }
    }

    public void attachTo(FragmentManager fragmentManager) {
        // The true flag makes the registration recursive, so callbacks also arrive for child
        // fragments of fragments in this manager.
        fragmentManager.registerFragmentLifecycleCallbacks(this, true);
    }

    /**
     * If the service is not yet connected, the context is handed over later by connectListener
     * inside onConnected.
     */
    void setListener(DestinationRepository listener) {
        weakListener = new WeakReference<>(listener);
        if (serviceConnected) {
            listener.setReflectionContext(connection.getReflectionContext());
        }
    }

    /**
     * Stores the activity in any state; the glue is registered now only if connected, otherwise
     * onConnected does it.
     */
    public void setCurrentActivity(FragmentActivity activity) {

        currentActivity = activity;
        if (serviceConnected) registerPlatformGlue();
    }

    public void detachFrom(FragmentManager fragmentManager) {
        fragmentManager.unregisterFragmentLifecycleCallbacks(this);
    }

    /**
     * Uses the reflection context of the connection; onConnected calls it with the application's
     * configured locale. Both result callbacks only log.
     */
    public void applyLanguage(final Locale locale) {
        ReferenceReflectionContext reflectionContext = connection.getReflectionContext();
        LanguageSelector languageSelector = new LanguageSelector(reflectionContext.getReflectionListenerRegistry());
        languageSelector.selectLanguage(locale, new LanguageSelector.LanguageListener() {
            @Override
            public void onApplied() {
                Log.d(TAG, "Language: " + locale + " applied in navkit");
            }

            @Override
            public void onFail(String error) {
                Log.d(TAG, "Failed to apply language " + locale + " in navkit");
            }
        });
    }

    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment fragment, Bundle savedInstanceState) {
        super.onFragmentCreated(fm, fragment, savedInstanceState);
        // Only navigation widget or map fragments are tracked; every other fragment is ignored by
        // the remaining fragment callbacks.
        if (isNavigationFragment(fragment)) {
            Log.d(TAG, "onFragmentCreated: fragment = [" + fragment + "]" + ", savedInstanceState = [" + savedInstanceState + "]");
            trackedFragments.add(fragment);
        }
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment fragment) {
        super.onFragmentDestroyed(fm, fragment);
        // Removal drops the fragment so later callbacks for the same instance are ignored.
        if (trackedFragments.contains(fragment)) {
            Log.d(TAG, "onActivityDestroyed: " + fragment);
            trackedFragments.remove(fragment);
        }
    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment fragment) {
        super.onFragmentResumed(fm, fragment);
        if (trackedFragments.contains(fragment)) {
            Log.d(TAG, "onFragmentResumed: " + fragment);

            // Casts the host activity to BaseActivity to check location permissions, and binds
            // only if no bind has succeeded yet.
            if (shouldBindNavKit((BaseActivity) fragment.getActivity()) && !boundToService) {
                bindToActivity(fragment.getActivity());
            }

            if (!isNavigationFragment(fragment)) {
                currentActivity = null;
            }
        }
    }

    @Override
    public void onFragmentStarted(FragmentManager fm, Fragment fragment) {
        super.onFragmentStarted(fm, fragment);
        if (trackedFragments.contains(fragment)) {
            // Unlike the resume path, this binds whenever permissions are granted, without
            // checking boundToService, so a fragment that was stopped and unbound binds again when
            // it starts.
            if (shouldBindNavKit((BaseActivity) fragment.getActivity())) {
                bindToActivity(fragment.getActivity());
            }
        }
    }

    @Override
    public void onFragmentStopped(FragmentManager fm, Fragment fragment) {
        super.onFragmentStopped(fm, fragment);
        Log.d(TAG, "onFragmentStopped: " + fragment);
        if (trackedFragments.contains(fragment)) {
            try {
                // Unbinds through the host activity; the IllegalArgumentException below is thrown
                // when this connection was not bound there.
                fragment.getActivity().unbindService(connection);
                Log.d(TAG, "Activity " + fragment.getActivity() + " unbinded from navkit connection");
            } catch (IllegalArgumentException e) {
                //  Do nothing, the connection was not bound to this activity
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        Log.d(TAG, "onActivityCreated: activity = [" + activity + "]" + ", savedInstanceState = [" + savedInstanceState + "]");

        // Restarts the services if the delayed idle check stopped them earlier, before the new
        // activity is added to the set.
        if (!initialized) {
            startServices();
        }
        trackedActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d(TAG, "onActivityDestroyed: " + activity);
        trackedActivities.remove(activity);
        // Removes first and then schedules the check, so the check sees the set without this
        // activity.
        scheduleStopCheck();
    }

    @Override
    public void onActivityPaused(Activity activity) {

        Log.d(TAG, "onActivityPaused: " + activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {

        Log.d(TAG, "onActivityResumed: " + activity);

        // MainActivity is excluded here; any other activity must be a BaseActivity, because of the
        // cast, and binds on resume only if no bind has succeeded yet.
        if (!(activity instanceof MainActivity) && shouldBindNavKit((BaseActivity) activity) && !boundToService) {
            bindToActivity(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        Log.d(TAG, "onActivitySaveInstanceState: " + activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

        Log.d(TAG, "onActivityStarted: " + activity);

        // bind to service for every activity except MainActivity
        if(!(activity instanceof MainActivity) && shouldBindNavKit((BaseActivity) activity)) {
            bindToActivity(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

        Log.d(TAG, "onActivityStopped: " + activity);
        Log.d(TAG, "onActivityStopped: hasBoundToService: " + boundToService + " isServiceConnected: " + serviceConnected);
        Log.d(TAG, "onActivityStopped: serviceConnection: " + connection + ", reflection: " + connection.getReflectionContext());

        // unbind on stop, only while the service is connected
        if (!(activity instanceof MainActivity) && serviceConnected) {
            try {
                activity.unbindService(connection);
                Log.d(TAG, "Activity " + activity + " unbinded from navkit connection");
            } catch (IllegalArgumentException e) {
                //  Do nothing, the connection was not bound to this activity
            }
        }
    }

    @Override
    public void onConnected() {

        // The flag is set before the context is handed out, so setListener and setCurrentActivity
        // calls made from here on hand over the context right away.
        serviceConnected = true;
        registerPlatformGlue();
        connectListener(); // hand the NavKit reflection context to the listener
        // A fresh provider replaces any earlier one each time the service connects.
        createRangeWarningProvider();
        applyLanguage(application.getResources().getConfiguration().locale);
    }

    @Override
    public void onDisconnected() {

        serviceConnected = false;
        // The provider is stopped and then dropped, so getRangeWarningProvider returns null until
        // the next connection.
        rangeWarningProvider.stop();
        rangeWarningProvider = null;
    }

    protected void bindToActivity(Activity activity) {

        Intent intent = createRrcIntent(activity);
        Log.d(TAG, "Binding to " + activity + " with intent: " + intent);

        // note that BIND_AUTO_CREATE = 1
        boundToService = activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);

        Log.d(TAG, "Has bound to service with activity: " + activity);
    }

    public DestinationRepository getListener() {
        return weakListener == null ? null : weakListener.get();
    }

    public RangeWarningProvider getRangeWarningProvider() {
        return rangeWarningProvider;
    }

    public ReflectionServiceConnection getConnection() {
        return connection;
    }

    /**
     * Ready only when the services have been started and the NavKit connection is established.
     */
    public boolean isReady() {
        return initialized && serviceConnected;
    }
}
