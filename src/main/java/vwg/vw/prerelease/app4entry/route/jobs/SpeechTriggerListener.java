/*
 * Relays real-time speech instruction triggers to a TriggerCallback: subscribe registers this
 * object for early, main and confirmation message triggers and passes the returned provider on.
 * Each trigger forwards its millisecond offset from the current position and answers SUBSCRIBE; a
 * failure forwards its message text. The callback may be null, in which case events are dropped
 * but still answered.
 */
package vwg.vw.prerelease.app4entry.route.jobs;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.RealTimeTriggerSpeechInstructionsListener;
import com.obsatro.reflectioncontext.interaction.providers.Provider;

public class SpeechTriggerListener extends AbstractProviderJob<Void> implements RealTimeTriggerSpeechInstructionsListener {
    /**
     * Null is allowed; every handler checks it before calling.
     */
    private final TriggerCallback listener;

    public SpeechTriggerListener(TriggerCallback listener, ProviderCallback providerCallback) {
        // No result callback is passed, since events go to listener instead of a result.
        super(null, providerCallback);
        this.listener = listener;
    }

    public void subscribe(Void data) {
        // The returned provider is handed to the provider callback so the subscription is tracked
        // alongside the other route jobs.
        Provider provider = getProviders().subscribeRealTimeTriggerSpeechInstructions(this);
        providerCallback.onProvider(provider);
    }

    @Override
    public Subscription onConfirmationMessageTrigger(long msOffsetFromCurrentPosition) {
        if (listener != null) {
            listener.onConfirmationMessage(msOffsetFromCurrentPosition);
        }
        return Subscription.SUBSCRIBE;
    }

    @Override
    public Subscription onEarlyMessageTrigger(long msOffsetFromCurrentPosition) {
        if (listener != null) {
            listener.onEarlyMessage(msOffsetFromCurrentPosition);
        }
        return Subscription.SUBSCRIBE;
    }

    /**
     * Unlike the trigger handlers this returns nothing, so a failure carries no subscription
     * answer.
     */
    @Override
    public void onFail(String s) {
        if (listener != null) {
            listener.onFail(s);
        }
    }

    @Override
    public Subscription onMainMessageTrigger(long msOffsetFromCurrentPosition) {
        if (listener != null) {
            listener.onMainMessage(msOffsetFromCurrentPosition);
        }
        return Subscription.SUBSCRIBE;
    }

    /**
     * Implemented by the consumer; each method matches one listener event and receives its offset
     * or message unchanged.
     */
    public interface TriggerCallback {
        void onEarlyMessage(long msOffsetFromCurrentPosition);
        void onMainMessage(long msOffsetFromCurrentPosition);
        void onConfirmationMessage(long msOffsetFromCurrentPosition);
        void onFail(String s);
    }
}
