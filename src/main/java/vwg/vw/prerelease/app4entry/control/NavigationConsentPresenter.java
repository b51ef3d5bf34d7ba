/*
 * Handles the consent and setup steps that come before navigation: stored confirmation flags, a
 * first-open flag, the privacy policy and disclaimer texts, the route setting, and text-to-speech
 * checks made before a navigation action is submitted. Flags are stored as booleans in AppSettings
 * under fixed keys. The grace-period flag is cleared each time the presenter starts running
 * outside mock mode. Policy and disclaimer texts are fetched with LoadTextTask, using the country
 * code and language that CountryConfigLoader finds, so initPolicyLoader must first run with a
 * non-null context. When text-to-speech is not yet available, the action waits in pendingCallback
 * until the speech session callbacks arrive; it is then submitted or handed to a RouteStarter.
 */
package vwg.vw.prerelease.app4entry.control;

import android.content.Context;

import com.example.ltl.LTLEndPoints;

import java.lang.ref.WeakReference;
import java.util.Locale;

import vwg.vw.app4entry.mapmanager.service.MapManagerContract;
import vwg.vw.prerelease.app4entry.core.action.HttpAction;
import vwg.vw.prerelease.app4entry.ltl.CountryConfigLoader;
import vwg.vw.prerelease.app4entry.callbacks.TextCallback;
import vwg.vw.prerelease.app4entry.ltl.fetch.LoadTextTask;
import vwg.vw.prerelease.app4entry.model.ScreenContext;
import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.popup.DialogState;
import vwg.vw.prerelease.app4entry.popup.RouteStarter;
import vwg.vw.prerelease.app4entry.popup.TitledPrompt;
import vwg.vw.prerelease.app4entry.precondition.RequestThrottle;
import vwg.vw.prerelease.app4entry.scheduler.SpeechRecognizer;
import vwg.vw.prerelease.app4entry.scheduler.SpeechSessionProvider;

public class NavigationConsentPresenter extends BasePresenter implements SpeechSessionProvider.SpeechSessionListener {
    /**
     * Action waiting for a speech session. requestNavigation sets it, and it is cleared after
     * being handed on in onSessionStart or onSessionReady.
     */
    protected HttpAction pendingCallback;
    /**
     * A weak reference, so the dialog can be garbage collected; navigationListener checks for null
     * before removing it.
     */
    private WeakReference<DialogState> screenRef;
    private DisclaimerCallback disclaimerListener;
    private final RequestThrottle requestThrottle;
    private ConsentCallback consentListener;
    private Context context;
    private CountryConfigLoader policyLoader;
    private LTLEndPoints endPoints;
    private AppSettings storage;

    public NavigationConsentPresenter(RequestThrottle throttle) {
        this.requestThrottle = throttle;
    }

    private boolean isTtsUnavailableConfirmed() {
        return isFlagSet("tts_package_not_available_conformation");
    }

    private void initPolicyLoader(Context context) {
        // With a null context the loader fields keep their earlier values. If endPoints is still
        // null, the load methods then do nothing.
        if(context != null){
            policyLoader = new CountryConfigLoader();
            storage = ServiceLocator.get(AppSettings.class);
            endPoints = CountryConfigLoader.initialize(context);
        }
    }

    public interface PolicyLoadCallback {
        void onSuccess(String result);

        void onFailure(Exception e);
    }

    private void showScreenContext(BaseEvent event) {
        ServiceLocator.get(TaskQueue.class).enqueue(event);
    }

    private void clearGracePeriod() {
        setGracePeriodConfirmed(false);
    }

    private void setGracePeriodConfirmed(boolean confirmed) {
        storeFlag(confirmed, "navigation_grace_period_conformation");
    }

    private void setTtsUnavailableConfirmed(boolean confirmed) {
        storeFlag(confirmed, "tts_package_not_available_conformation");
    }

    private void storeFlag(boolean confirmed, String key) {
        ServiceLocator.get(AppSettings.class).store(key, confirmed);
    }

    private void registerTtsListener(HttpAction action) {
        ServiceLocator.get(ActionExecutor.class).submitQueued(action);
    }

    @Override
    protected void applyRunning(boolean running) {
        super.applyRunning(running);
        // Only a connection with a car starts the grace period; mock mode's simulated car does not.
        if (running && !ServiceLocator.get(AppSettings.class).isMockMode()) {
            clearGracePeriod();
            // The throttle's timestamp is saved on the same start that clears the grace period.
            requestThrottle.saveLastTimestamp();
        }
    }

    @Override
    public void onSessionStart() {
        // Submits the held action through the ActionExecutor before clearing it.
        registerTtsListener(pendingCallback);
        pendingCallback = null;
    }

    public void confirmGracePeriod() {
        setGracePeriodConfirmed(true);
    }

    public void confirmTtsUnavailable() {
        setTtsUnavailableConfirmed(true);
    }

    public void loadPrivacyPolicy(Context context, final PolicyLoadCallback callback) {
        this.context = context;
        initPolicyLoader(context);
        // Without endpoints no task runs and the callback is never called.
        if (endPoints != null) {
            // The country code comes from the stored residence country name. The lower-cased code
            // and the default locale's language together select the text.
            String countryCode = policyLoader.findCountryCode(context, storage.getResidenceCountryName());
            String countryDictName = policyLoader.findCountryLanguage(context, countryCode);
            LoadTextTask task = new LoadTextTask(
                    endPoints, "privacyPolicy",
                    countryCode.toLowerCase(),
                    Locale.getDefault().getLanguage().toLowerCase(),
                    countryDictName,
                    new TextCallback() {
                        @Override
                        public void onSuccess(String result) {
                            callback.onSuccess(result);
                        }

                        @Override
                        public void onFailure(Exception e) {
                            callback.onFailure(e);
                        }
                    });
            task.execute();
        }
    }

    public boolean isNavigationReady() {
        return requestThrottle.tryAcquire();
    }

    public boolean isNavigationActive() {
        return requestThrottle.isDue();
    }

    public boolean isNavigationEnabled() {
        return requestThrottle.hasToken();
    }

    public boolean isFlagSet(String name) {
        return ServiceLocator.get(AppSettings.class).getFlag(name, false);
    }

    public boolean requestNavigation(HttpAction callback) {
        // Returns false when TTS unavailability has been confirmed, or when TTS is available and
        // audio focus is granted. Returns true when the action was deferred, either held until a
        // speech session starts or wrapped in a RouteStarter. Example: TTS is available but focus
        // is denied, so a RouteStarter is queued and the result is true.
        if (isTtsUnavailableConfirmed()) {
            return false;
        }
        AnnouncementPlayer player = ServiceLocator.get(AnnouncementPlayer.class);
        if (!player.isTtsAvailable()) {
            // Replaces any action that was already pending.
            pendingCallback = callback;
            player.setServiceListener(this);
            return true;
        }
        boolean audioFocus = player.requestAudioFocus();
        if (!audioFocus) {
            showScreenContext(new RouteStarter(callback));
            return true;
        }
        return false;
    }

    public void loadDisclaimer() {
        // Registered before loading; contextListener removes itself on the first context change.
        ServiceLocator.get(ScreenContextManager.class).addListener(contextListener);
        final TaskQueue queue = ServiceLocator.get(TaskQueue.class);
        // endPoints is set only when initDisclaimer or loadPrivacyPolicy runs with a non-null
        // context.
        if(endPoints != null) {
            String countryCode = policyLoader.findCountryCode(context, storage.getResidenceCountryName());
            String countryDictName = policyLoader.findCountryLanguage(context, countryCode);
            LoadTextTask task = new LoadTextTask(
                    endPoints, "disclaimer",
                    countryCode.toLowerCase(),
                    Locale.getDefault().getLanguage().toLowerCase(),
                    countryDictName, new TextCallback() {
                @Override
                public void onSuccess(String result) {
                    // The prompt's buttons forward to disclaimerListener, which is read when a
                    // button is pressed, so a later initDisclaimer changes where they go.
                    TitledPrompt prompt = new TitledPrompt(result, new TitledPrompt.TitleListener() {
                        @Override
                        public void onConfirm() {
                            if (disclaimerListener != null) {
                                disclaimerListener.onConfirm();
                            }
                        }

                        @Override
                        public void onDismiss() {
                            if (disclaimerListener != null) {
                                disclaimerListener.onDismiss();
                            }
                        }
                    });
                    queue.enqueue(prompt);
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
            task.execute();
        }
    }

    public void clearTtsUnavailable() {
        setTtsUnavailableConfirmed(false);
    }

    public boolean clearFirstOpenFlag(boolean firstOpen) {
        storeFlag(false, "storage_key_has_opened_navigation_at_least_once");
        // Returns its argument unchanged; only the stored flag is reset.
        return firstOpen;
    }

    public void updateRouteSetting(boolean active) {
        ServiceLocator.get(MapManagerContract.class).requestUpdate(active, new MapManagerContract.BooleanCallback() {
            @Override
            public void onResult(boolean selection) {
                // The map's building visibility follows the returned selection before the consent
                // callback is told.
                ServiceLocator.get(MapControls.class).setBuildingsVisible(selection);
                if (consentListener != null) {
                    consentListener.onResult(selection);
                }
            }
        });
    }

    public boolean isFirstNavigationOpen() {
        // A set flag means navigation was opened before. Example: the first call reads false,
        // stores true and returns true; every later call returns false until clearFirstOpenFlag
        // resets the flag.
        boolean firstOpen = isFlagSet("storage_key_has_opened_navigation_at_least_once");
        if (!firstOpen) {
            storeFlag(true, "storage_key_has_opened_navigation_at_least_once");
        }
        return !firstOpen;
    }

    public void initDisclaimer(Context context, DisclaimerCallback callback) {
        disclaimerListener = callback;
        this.context = context;
        initPolicyLoader(context);
    }

    private ScreenContextManager.ContextListener contextListener = new ScreenContextManager.ContextListener() {

        @Override
        public void onContextExited(ScreenContext context) {

        }

        @Override
        public void onContextEntered(ScreenContext context) {

        }

        @Override
        public void onContextChanged(ScreenContext context, boolean previousAvailable) {
            ServiceLocator.get(ScreenContextManager.class).removeListener(contextListener);
        }
    };

    @Override
    public void onSessionReady(SpeechRecognizer speechRecognizer) {
        AnnouncementPlayer player = ServiceLocator.get(AnnouncementPlayer.class);
        // Without audio focus, the action goes to a RouteStarter screen; with focus, it is
        // submitted directly. In both cases TTS is stopped and the pending action is cleared.
        boolean audioFocus = player.requestAudioFocus();
        if (!audioFocus) {
            showScreenContext(new RouteStarter(pendingCallback));
        } else {
            registerTtsListener(pendingCallback);
        }
        player.stopTts();
        pendingCallback = null;
    }

    private ScreenContextManager.ContextListener navigationListener = new ScreenContextManager.ContextListener() {
        @Override
        public void onContextExited(ScreenContext context) {

        }

        @Override
        public void onContextEntered(ScreenContext context) {

        }

        @Override
        public void onContextChanged(ScreenContext context, boolean previousAvailable) {
            // Removes the dialog from the task queue on the first context change and then
            // unregisters itself, so it reacts only once.
            DialogState dialog = screenRef.get();
            if (dialog != null) {
                ServiceLocator.get(TaskQueue.class).remove(dialog);
            }
            ServiceLocator.get(ScreenContextManager.class).removeListener(navigationListener);
        }
    };

    public interface ConsentCallback {
        void onResult(boolean value);
    }

    public interface DisclaimerCallback {
        void onConfirm();

        void onDismiss();
    }
}
