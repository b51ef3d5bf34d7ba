/*
 * Walks the user through the legal texts before the splash screen: each resume starts the terms of
 * use, accepting them loads the privacy policy, and accepting that opens the splash screen and
 * finishes this activity. Either text is skipped when its stored flag says it no longer needs to
 * be shown. The dialogs are queued on the shared task queue, and a dialog of the same type is not
 * queued twice.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.example.ltl.LTLEndPoints;

import de.volkswagen.mapsandmore.R;

import java.util.Locale;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TaskQueue;
import vwg.vw.prerelease.app4entry.ltl.CountryConfigLoader;
import vwg.vw.prerelease.app4entry.callbacks.TextCallback;
import vwg.vw.prerelease.app4entry.ltl.fetch.LoadTextTask;
import vwg.vw.prerelease.app4entry.popup.ActionHolder;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;
import vwg.vw.prerelease.app4entry.popup2.GracePeriodGenericA;
import vwg.vw.prerelease.app4entry.popup2.GracePeriodGenericD;

/**
 * Splash/tutorial Activity
 */
public class TutorialActivity extends BaseActivity{

    /**
     * the TAG of the instance from {@code TutorialActivity} class.
     */
    private static final String TAG = TutorialActivity.class.getSimpleName();
    private CountryConfigLoader policyHelper;
    private LTLEndPoints endPoints;
    private AppSettings userSettings;

    public TutorialActivity(){
        // Settings are fetched when the activity is constructed, before onCreate(), so AppSettings
        // must already be registered with the ServiceLocator when Android creates the activity.
        userSettings = ServiceLocator.get(AppSettings.class);
    }

    @Override
    protected boolean isSplashEnabled() {
        return false;
    }

    private void loadPrivacyPolicy(){
        // The country code comes from the residence country, the language from that code. The text
        // is requested in the device language in lower case.
        String countryCode = policyHelper.findCountryCode(getApplicationContext(),userSettings.getResidenceCountryName());
        // Both lookups depend on the stored residence country, and the language is derived from
        // the country code found first.
        String countryLanguage = policyHelper.findCountryLanguage(getApplicationContext(),countryCode);
        new LoadTextTask(endPoints,
                "privacyPolicy",
                countryCode.toLowerCase(),
                Locale.getDefault().getLanguage().toLowerCase(),
                countryLanguage,
                new TextCallback() {
                    @Override
                    public void onSuccess(String message) {
                        showPrivacyDialog(message);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A failed load still opens the privacy dialog, with the error text as its
                        // message, so the user can still accept and move on.
                        showPrivacyDialog("Text Error : " + e.toString());
                    }
                }).execute();
    }

    private void loadTermsOfUse() {
        String countryCode = policyHelper.findCountryCode(getApplicationContext(),userSettings.getResidenceCountryName());
        String countryLanguage = policyHelper.findCountryLanguage(getApplicationContext(),countryCode);
        new LoadTextTask(
                endPoints,
                "termsOfUse",
                countryCode.toLowerCase(),
                Locale.getDefault().getLanguage().toLowerCase(),
                countryLanguage,
                new TextCallback() {
                    @Override
                    public void onSuccess(String message) {
                        showTermsDialog(message);
                    }

                    // When the terms fail to load, nothing else happens, and this run goes no
                    // further toward the privacy step or the splash screen.
                    @Override
                    public void onFailure(Exception e) {
                    }
                }).execute();
    }

    private void startSplashScreen() {
        startActivity(new Intent(TutorialActivity.this, SplashScreenActivity.class));
        // Finishing removes this activity, so back from the splash screen does not return here.
        finish();
    }

    private void onTermsUpdateConfirmed() {
        // terms of use
        loadTermsOfUse();
    }

    private void onPrivacyAccepted(HookipaDialogFragment.DialogController dialogController) {
        // The flag is cleared before moving on, so the next start skips this dialog in
        // showPrivacyDialog().
        userSettings.setShouldShowPrivacyPolicy(false);
        dialogController.close();
        startSplashScreen();
    }


    private void onTermsAccepted(HookipaDialogFragment.DialogController dialogController) {
        // Once the terms are accepted, the privacy policy is loaded next.
        userSettings.setShouldShowTermsOfUse(false);
        dialogController.close();
        // privacy policy
        loadPrivacyPolicy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial);

        // The loader and the endpoints are created here, before onResume() uses them in
        // loadTermsOfUse().
        initPolicyLoader();
    }

    private void initPolicyLoader() {
        policyHelper = new CountryConfigLoader();
        endPoints = CountryConfigLoader.initialize(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkTermsVersion();
    }

    private void checkTermsVersion() {
        // A stored version below 20180720 first queues an action whose confirmation loads the
        // terms. The queue check keeps repeated resumes from adding it again. Otherwise the terms
        // load directly.
        if (userSettings.getServiceInfoNumbersVersion() < 20180720) {
            TaskQueue taskQueue = ServiceLocator.get(TaskQueue.class);
            if (!taskQueue.contains(ActionHolder.class)) {
                taskQueue.enqueue(new ActionHolder(this::onTermsUpdateConfirmed));
            }
        } else {
            loadTermsOfUse();
        }
    }

    private void showPrivacyDialog(String dialogMessage) {
        // When the policy was already accepted, the flow goes straight to the splash screen.
        if (userSettings.shouldShowPrivacyPolicy()) {
            TaskQueue taskQueue = ServiceLocator.get(TaskQueue.class);
            if (!taskQueue.contains(GracePeriodGenericA.class)) {
                HookipaDialogFragment.DialogBuilder dialogBuilder = new HookipaDialogFragment.DialogBuilder(this)
                        .setMessageHtml(true)
                        .setFullscreen(true)
                        .setBlurEnabled(false)
                        .setMessageTextAndFlag(dialogMessage, true)
                        .setSecondButton(R.string.POPUP_APP_START_PRIVACY_ACCEPT, this::onPrivacyAccepted);

                taskQueue.enqueue(new GracePeriodGenericA(dialogBuilder));
            }
        } else {
            startSplashScreen();
        }
    }

    private void showTermsDialog(String dialogMessage) {
        // When the terms were already accepted, the flow goes straight to the privacy step.
        if (userSettings.shouldShowTermsOfUse()) {
            TaskQueue taskQueue = ServiceLocator.get(TaskQueue.class);
            if (!taskQueue.contains(GracePeriodGenericD.class)) {
                HookipaDialogFragment.DialogBuilder dialogBuilder = new HookipaDialogFragment.DialogBuilder(this)
                        .setMessageHtml(true)
                        .setFullscreen(true)
                        .setBlurEnabled(false)
                        .setMessageTextAndFlag(dialogMessage, true)
                        .setSecondButton(R.string.POPUP_APP_START_PRIVACY_ACCEPT, this::onTermsAccepted);

                taskQueue.enqueue(new GracePeriodGenericD(dialogBuilder));
            }
        } else {
            // Skipping the terms still loads and checks the privacy policy, so the splash screen
            // is reached through the same path.
            loadPrivacyPolicy();
        }
    }
}
