/*
 * Runs the splash screen's startup sequence: each resume checks storage permission, then location
 * permission, then routes by the state held in AppStateManager. When startup work is needed, it
 * loads the country endpoints once and compares the stored expiry time with the current time. It
 * may then run a consent task and a text-loading task whose callbacks feed back into this
 * activity. The checks end in openTutorialOrMain or openMainActivity, which start the app
 * initializer or hand over to another activity. The pointsLoaded flag keeps the endpoint loading
 * and the checks after it from running twice per instance.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.lifecycle.ViewModelProviders;

import com.example.ltl.LTLEndPoints;
import com.example.ltl.objects.Text;

import de.volkswagen.mapsandmore.R;

import java.util.Calendar;
import java.util.List;

import vwg.vw.prerelease.app4entry.BaseApplication;
import vwg.vw.prerelease.app4entry.control.AppInitializer;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.AppStateManager;
import vwg.vw.prerelease.app4entry.control.RecoveryPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TaskQueue;
import vwg.vw.prerelease.app4entry.ltl.CountryConfigLoader;
import vwg.vw.prerelease.app4entry.ltl.fetch.LoadNotificationsTask;
import vwg.vw.prerelease.app4entry.ltl.fetch.UpdateAllTask;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.dictation.CompletionViewModel;
import vwg.vw.prerelease.app4entry.popup2.GenericPopupQ;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;

public class BaseSplashScreenActivity extends BaseActivity
{
    private static final String TAG = BaseSplashScreenActivity.class.getSimpleName();
    /**
     * Set once the endpoints are loaded, because onResume, the permission result and the state
     * routing can all reach initEndPointsAndCheck.
     */
    private boolean pointsLoaded;
    private Handler handler = new Handler();

    // The texts are checked on the first start and again once more than 14 days have passed.
    private void checkTrialPeriod(LTLEndPoints endPoints) {
        long currentTime;
        AppSettings settings = ServiceLocator.get(AppSettings.class);
        currentTime = Calendar.getInstance().getTime().getTime();
        long loadTime = settings.getExpiryTime();
        // Whole days are truncated: a difference of 1,300,000,000 ms divided by 86,400,000 gives
        // 15, which is more than 14 and triggers the consent fetch.
        long days = (currentTime - loadTime) / (1000L * 60L * 60L * 24L);
        String msg = "days = " + days;
        // A zero loadTime is passed on as firstCheck.
        if(loadTime == 0 || days > 14) {
            fetchConsent(endPoints, currentTime, settings, loadTime == 0);
        } else {
            openTutorialOrMain();
        }
    }

    private void fetchTexts(LTLEndPoints endPoints, long currentTime, AppSettings settings)
    {
        // The task runs asynchronously, and handleTexts receives the list with the settings and
        // the time captured before the fetch.
        new LoadNotificationsTask(endPoints, texts -> handleTexts(settings, currentTime, texts)).execute(new Void[0]);
    }

    private void initAppServices() {
        ((BaseApplication) getApplication()).initDependencies();
    }

    /**
     * Closes the dialog and marks the location question as asked before the system permission
     * request starts.
     */
    private void onLocationPopupOk(HookipaDialogFragment.DialogController dlg) {
        dlg.close();
        ServiceLocator.get(AppSettings.class).store("has_asked_for_permissions_location", true);
        requestLocationPermissions();
    }

    @Override
    protected void onPause()
    {
        // Drops any pending callbacks so that none run while the activity is paused.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Location is only checked once storage is granted, and routing by state happens only once
        // both fine and coarse location are held.
        if(!hasStoragePermissions()) {
            checkPermissions();
        } else if(hasFineAndCoarseLocation()) {
            routeByAppState();
        } else {
            checkLocationPermission();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CompletionViewModel viewModel = ViewModelProviders.of(this).get(CompletionViewModel.class);
        // The observer reroutes whenever the completion flag is set, and the lifecycle owner stops
        // delivery when the activity is destroyed.
        viewModel.getCompleted().observe(this, x -> onSplashStateChanged(x));
    }

    private void onSplashStateChanged(Boolean completed) {
        // Null and false leave the activity waiting.
        if (completed == Boolean.TRUE) {
            routeByAppState();
        }
    }

    private void handleTexts(AppSettings settings, long currentTime, List<Text> texts)
    {
        // Only a non-empty list stores the timestamp and may set the terms or privacy flags; both
        // branches then go on to openTutorialOrMain.
        if (!texts.isEmpty()) {
            String msg = "size : " + texts.size();
            settings.setTimestamp(currentTime);
            for (Text t : texts) {
                // Other ids are ignored, and a matching id sets a flag that makes
                // openTutorialOrMain show the tutorial.
                if (t.getTextId().equals("termsOfUse")) {
                    ServiceLocator.get(AppSettings.class).setShouldShowTermsOfUse(true);
                } else if (t.getTextId().equals("privacyPolicy")) {
                    ServiceLocator.get(AppSettings.class).setShouldShowPrivacyPolicy(true);
                }
            }
        } else {
            String msg = "size : " + texts.size();
        }
        openTutorialOrMain();
    }

    protected void checkPermissions()
    {
        if(!hasStoragePermissions()) {
            // The warning needs both an earlier ask and reported storage access. Access without an
            // earlier ask shows the dialog with request code 1. Otherwise the flag is stored
            // before the system request.
            boolean hadAccess = ServiceLocator.get(AppSettings.class).getFlag("has_asked_for_permissions", false) && hasStorageAccess();
            if(hadAccess) {
                showStoragePermissionWarning();
            } else if(hasStorageAccess()) {
                showPermissionDialog(BaseActivity.storagePermissions, 1, R.string.POPUP_APP_PERMISSION_LOCATION_AND_STORAGE);
            } else {
                ServiceLocator.get(AppSettings.class).store("has_asked_for_permissions", true);
                requestStoragePermissions();
            }
        } else {
            initEndPointsAndCheck();
        }
    }

    private void initEndPointsAndCheck()
    {
        if(!pointsLoaded) {
            new CountryConfigLoader();
            // The endpoints come from the static initialize call, which is given the application
            // context.
            LTLEndPoints endPoints = CountryConfigLoader.initialize(getApplicationContext());
            pointsLoaded = true;
            checkTrialPeriod(endPoints);
        }
    }

    protected void checkLocationPermission()
    {
        boolean hasPermission = hasFineAndCoarseLocation();
        if(!hasPermission) {
            // Without reported access, the ask flag is stored and a popup is queued unless one of
            // its type is already waiting. The method then returns without loading endpoints. With
            // reported access, the flag is reset and startup goes on.
            boolean hadAccess = hasLocationAccess();
            AppSettings settings = ServiceLocator.get(AppSettings.class);
            if(!hadAccess) {
                settings.store("has_asked_for_permissions_location", true);
                TaskQueue taskQueue = ServiceLocator.get(TaskQueue.class);
                if(!taskQueue.contains(GenericPopupQ.class)) {
                    HookipaDialogFragment.DialogBuilder dlg = (new HookipaDialogFragment.DialogBuilder(this))
                            .setMessageHtml(true)
                            .setFullscreen(true)
                            .setBlurEnabled(false)
                            .setMessageWithHtml(R.string.POPUP_APP_GOOGLE_BACKGROUND_LOCATION, true)
                            .setSecondButton(R.string.POPUP_APP_RESTRICTED_POSITION_OK_BUTTON, dialog -> onLocationPopupOk(dialog));
                    // The popup's OK button leads to onLocationPopupOk.
                    taskQueue.enqueue(new GenericPopupQ(dlg));
                }
                return;
            } else {
                settings.store("has_asked_for_permissions_location", false);
            }
        }
        initEndPointsAndCheck();
    }

    private void routeByAppState()
    {

        AppStateManager stateManager = ServiceLocator.get(AppStateManager.class);
        AppStateManager.AppState state = stateManager.getState();
        String msg = "Current application state: " + state;

        // ONLINE and OFFLINE go straight to MainActivity, AWAITING_PIN stays on the splash screen,
        // and every other state runs the startup checks.
        switch (state) {
            case ONLINE:
            case OFFLINE:
                openMainActivity();
                break;
            case AWAITING_PIN:
                break;
            default:
                initEndPointsAndCheck();
                break;
        }
    }

    private void openMainActivity() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
        // Finishing removes the splash screen from the back stack, so Back does not return to it.
        finish();
    }

    protected void openTutorialOrMain()
    {
        AppSettings settings = ServiceLocator.get(AppSettings.class);
        // All three conditions must hold to skip the tutorial; for example, a stored value of
        // 20180101 sends the user to TutorialActivity.
        if(settings.getServiceInfoNumbersVersion() >= 20180720 && !settings.shouldShowTermsOfUse() && !settings.shouldShowPrivacyPolicy()) {
            // Dependencies are set up before the initializer is fetched from ServiceLocator.
            initAppServices();
            ServiceLocator.get(AppInitializer.class).startWithErrorHandler(new RecoveryPresenter());
            // The main menu page is reset to 0 after the initializer has been started.
            ServiceLocator.get(AppSettings.class).setMainMenuPage(0);
        } else {
            startActivity(new Intent(this, TutorialActivity.class));
            this.finish();
        }
    }

    protected void showStoragePermissionWarning()
    {
        this.showInfo(R.string.POPUP_APP_PERMISSION_WARN_STORAGE);
    }

    @Override
    public void handlePermissionResult(int request, String[] permissions, int[] grantResults)
    {
        super.handlePermissionResult(request, permissions, grantResults);
        // Startup only goes on when location permissions are held after the base class has handled
        // the result; otherwise the next onResume repeats the checks.
        if(this.hasLocationPermissions()) {
            this.initEndPointsAndCheck();
        }
    }

    // On the first check only the timestamp is stored; later checks load the texts.
    private void onConsentResult(boolean firstCheck, AppSettings settings, long currentTime, LTLEndPoints endPoints, boolean hasConsent)
    {
        // Without consent, the text fetch is skipped and the timestamp is left unchanged.
        if(!hasConsent) {
            openTutorialOrMain();
        } else if(!firstCheck) {
            this.fetchTexts(endPoints, currentTime, settings);
        } else {
            settings.setTimestamp(currentTime);
            openTutorialOrMain();
        }
    }

    private void fetchConsent(LTLEndPoints endPoints, long currentTime, AppSettings settings, boolean firstCheck)
    {
        // The lambda captures firstCheck, settings, time and endpoints, so the asynchronous result
        // is handled with the values from the time of the request.
        new UpdateAllTask(endPoints, hasConsent -> onConsentResult(firstCheck, settings, currentTime, endPoints, hasConsent)).execute(new Void[0]);
    }

}
