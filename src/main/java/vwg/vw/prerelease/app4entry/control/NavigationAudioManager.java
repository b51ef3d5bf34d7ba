/*
 * Prepares and mutes the mixer's navigation audio source through queued HTTP requests.
 * checkAudioState walks a chain: create the source if the mixer has none, then bind it to the
 * "navigation_main" binding, then tell listeners it is ready. Each successful request calls
 * checkAudioState again, so the chain resumes at the first unmet step. Each in-flight request is
 * held in a field, which blocks duplicates; the field is cleared on completion, or by
 * resetOperations after a failure. A mute change is written to the source object before its
 * request is sent and is announced to listeners as submitting. If the request fails, the change is
 * reverted and listeners get onMuteFailed.
 */
package vwg.vw.prerelease.app4entry.control;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.core.action.HttpAction;
import vwg.vw.prerelease.app4entry.model.mixer.AudioBinding;
import vwg.vw.prerelease.app4entry.model.mixer.AudioOutput;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSource;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSourceType;
import vwg.vw.prerelease.app4entry.request.mixer.AudioSourceStateRequest;
import vwg.vw.prerelease.app4entry.request.mixer.BindAudioSourceRequest;
import vwg.vw.prerelease.app4entry.request.mixer.CreateAudioSourceRequest;
import vwg.vw.prerelease.app4entry.scheduler.UiHandler;

public class NavigationAudioManager {
    private static final String TAG = NavigationAudioManager.class.getSimpleName();
    /**
     * Copy-on-write set: each notification iterates a snapshot, so listeners may add or remove
     * themselves during a callback. Adding the same listener twice has no effect.
     */
    private Set<NavigationAudioListener> listeners = new CopyOnWriteArraySet<>();
    private CreateAudioSourceRequest sourceOperation;
    private AudioSourceStateRequest muteOperation;
    private BindAudioSourceRequest bindingOperation;
    private UiHandler handler;

    public NavigationAudioManager(UiHandler handler) {
        this.handler = handler;
    }

    private void createSource() {
        // A non-null sourceOperation means a create is already in flight, so repeated checks do
        // not post a second request.
        if (sourceOperation == null) {
            sourceOperation = new CreateAudioSourceRequest(AudioSourceType.NAVIGATION);
            sourceOperation.setListener(new HttpAction.ActionListener() {
                @Override
                public void onError(HttpAction action, AppException error) {
                    String.format("Navigation audio source create error: %s", error);
                    sourceOperation = null;
                    notifySourceFailed();
                }

                @Override
                public void onSuccess(HttpAction action) {
                    AudioSource source = sourceOperation.getSource();
                    sourceOperation = null;
                    // A success response that carries no source is treated as a failure.
                    if (source != null) {
                        String.format("Navigation audio source created: %s", source);
                        onSourceReady();
                    } else {
                        notifySourceFailed();
                    }
                }

            });
            ServiceLocator.get(ActionExecutor.class).submitQueued(sourceOperation);
        }
    }

    private void submitMute(final boolean mute) {
        String.format("Submitting navigation mute:%s", mute);
        // No mute request is made while AnnouncementPresenter is announcing, or when the mixer has
        // no navigation source; in both cases listeners get no callback.
        if (ServiceLocator.get(AnnouncementPresenter.class).isAnnouncing()) {
            return;
        }
        final AudioSource source = ServiceLocator.get(AudioMixerPresenter.class).findSourceByType(AudioSourceType.NAVIGATION);
        if (source == null) {
            return;
        }
        // The mixer's source object is changed before the request, so the new state is visible at
        // once; revertMute undoes it on error.
        source.muted = mute;
        muteOperation = new AudioSourceStateRequest(source);
        muteOperation.setListener(new HttpAction.ActionListener() {
            @Override
            public void onError(HttpAction action, AppException error) {
                muteOperation = null;
                String.format("Navigation setting mute:%b error:%s", mute, error);
                revertMute(source, mute);
            }

            @Override
            public void onSuccess(HttpAction action) {
                muteOperation = null;
                notifyMuteChanged(mute);
            }
        });
        // Listeners hear of the submission before the request is queued. AnnouncementPresenter
        // uses an unmute here to set its waitingForUnmute flag.
        notifyMuteSubmitting(mute);
        ServiceLocator.get(ActionExecutor.class).submitQueued(muteOperation);
    }

    private void applyMute(boolean mute) {
        // Compares only with a request still in flight. For example, with a pending mute=true
        // request, muteNavigation(true) is dropped, while muteNavigation(false) is sent and
        // replaces muteOperation.
        if (isMuteUnchanged(mute)) {
            return;
        }
        submitMute(mute);
    }

    private void setupBinding() {
        final AudioBinding binding = ServiceLocator.get(AudioMixerPresenter.class).findBindingByName("navigation_main");
        AudioSource source = ServiceLocator.get(AudioMixerPresenter.class).findSourceByType(AudioSourceType.NAVIGATION);
        if (binding != null) {
            if (bindingOperation == null) {
                // Kept so the local binding object can be restored if the bind request fails.
                final AudioSource previousSource = binding.audioSource;
                binding.audioSource = source;
                bindingOperation = new BindAudioSourceRequest(binding);
                bindingOperation.setListener(new HttpAction.ActionListener() {
                    @Override
                    public void onError(HttpAction action, AppException error) {
                        String.format("Navigation audio binding setup error: %s", error);
                        binding.audioSource = previousSource;
                        bindingOperation = null;
                        notifySourceFailed();
                    }

                    @Override
                    public void onSuccess(HttpAction action) {
                        bindingOperation = null;
                        checkAudioState();
                    }

                });
                ServiceLocator.get(ActionExecutor.class).submitQueued(bindingOperation);
            }
        } else {
            notifySourceFailed();
        }
    }

    /**
     * Called from notifySourceFailed so the next checkAudioState can start fresh requests after
     * any failure. Clearing muteOperation also makes isMuteOperationPending return false.
     */
    private void resetOperations() {
        sourceOperation = null;
        bindingOperation = null;
        muteOperation = null;
    }

    private void checkAudioState() {
        if (!isSourceAvailable()) {
            createSource();
        } else if (!isBindingReady()) {
            setupBinding();
        } else {
            notifyReady();
        }
    }

    private boolean isBindingReady() {
        AudioBinding binding = ServiceLocator.get(AudioMixerPresenter.class).findBindingByName("navigation_main");
        if (binding != null) {
            // Ready means both ends of the binding hold something other than their NULL
            // placeholders.
            return AudioSource.NULL != binding.audioSource && AudioOutput.NULL != binding.audioOutput;
        } else {
            String.format("Navigation audio binding not initialized: %s", binding);
            return false;
        }
    }

    private boolean isSourceAvailable() {
        return ServiceLocator.get(AudioMixerPresenter.class).findSourceByType(AudioSourceType.NAVIGATION) != null;
    }

    private boolean isMuteUnchanged(boolean mute) {
        return muteOperation != null && muteOperation.isMuted() == mute;
    }

    private void notifyReady() {
        for (NavigationAudioListener listener : listeners) {
            listener.onSourceReady(this);
        }
    }

    private void notifyMuteSubmitting(boolean isMuted) {
        for (NavigationAudioListener listener : listeners) {
            listener.onMuteSubmitting(this, isMuted);
        }
    }

    private void notifySourceFailed() {
        resetOperations();
        for (NavigationAudioListener listener : listeners) {
            listener.onSourceFailed(this);
        }
    }

    private void onSourceReady() {
        checkAudioState();
    }

    private void revertMute(AudioSource source, boolean mute) {
        // Reverts only if the source still holds the value this request set. If that value has
        // since changed, neither the state nor the listeners are touched.
        if (source.muted == mute) {
            String.format("Navigation audio source failed to set to mute=%s", mute);
            source.muted = !mute;
            String.format("Navigation audio source mute state reverted: %s", source);
            for (NavigationAudioListener listener : listeners) {
                listener.onMuteFailed(this);
            }
        }
    }

    private void notifyMuteChanged(boolean isMuted) {
        for (NavigationAudioListener listener : listeners) {
            listener.onMuteChanged(this, isMuted);
        }
    }

    public void removeListener(NavigationAudioListener listener) {
        listeners.remove(listener);
    }

    public void muteNavigation(boolean mute) {
        applyMute(mute);
    }

    public void muteNavigationDelayed(final boolean mute, long delay) {
        if (delay > 0) {
            String.format("Navigation audio source mute state change postponed by %dms mute:%b", delay, mute);
            // The delayed call goes through muteNavigation, so the announcing and in-flight checks
            // run when it fires, not when it is scheduled.
            handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            muteNavigation(mute);
                        }
                    }
                    , delay);
        } else {
            muteNavigation(mute);
        }
    }

    public void addListener(NavigationAudioListener listener) {
        listeners.add(listener);
    }

    public void refreshAudio() {
        // A source that is already prepared is reported at once; otherwise readiness is reported
        // later, when the request chain reaches it.
        if (isAudioReady()) {
            notifyReady();
        } else {
            checkAudioState();
        }
    }

    public boolean isAudioReady() {
        return isSourceAvailable() && isBindingReady();
    }

    public boolean isMuteOperationPending() {
        return muteOperation != null;
    }

    public boolean isNavigationMuted() {
        // The looked-up source is used directly, so callers need the mixer to have a navigation
        // source.
        return ServiceLocator.get(AudioMixerPresenter.class).findSourceByType(AudioSourceType.NAVIGATION).muted;
    }

    public interface NavigationAudioListener {
        void onSourceReady(NavigationAudioManager manager);

        void onMuteSubmitting(NavigationAudioManager manager, boolean isMuted);

        void onMuteChanged(NavigationAudioManager manager, boolean isMuted);

        void onMuteFailed(NavigationAudioManager manager);

        void onSourceFailed(NavigationAudioManager manager);

    }
}
