/*
 * Runs a real-time speech-message trigger subscription through the route info interface and passes
 * each trigger to a RealTimeTriggerSpeechInstructionsListener. The constructor registers a
 * RouteInfoMale callback with the registry. When the registry activates the interface, that
 * callback stores the iRouteInfoFemale handler, takes an id from the registry as the trigger
 * handle and starts the triggers. RealTimeTrigger callbacks that carry that handle go to the
 * listener method for their column, and the listener's Subscription reply goes to
 * handleSubscriptionResult. unregister stops the triggers while a handler is still held, then
 * removes the callback from the registry.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoFemale;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoMale;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.RealTimeTriggerSpeechInstructionsListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

public class Provider_SubscribeRealTimeTriggerSpeechInstructions
        extends BaseProvider<RealTimeTriggerSpeechInstructionsListener> {
    /**
     * The three column indexes match each name's position in the column list given to
     * StartRealTimeTriggers: early warning 0, main 1, confirmation 2.
     */
    private static final int CONFIRMATION_MESSAGE_COLUMN_INDEX = 2;
    private static final int EARLY_MESSAGE_COLUMN_INDEX = 0;
    private static final int MAIN_MESSAGE_COLUMN_INDEX = 1;
    private final RouteInfoMale routeInfoMale;
    /**
     * Stays 0 until onInterfaceActivated assigns it, so before activation only triggers carrying
     * handle 0 pass the check in RealTimeTrigger.
     */
    private int triggerHandle;
    /**
     * Set on activation and cleared on deactivation, so a null value tells unregister there is no
     * handler to send StopRealTimeTriggers to.
     */
    private iRouteInfoFemale routeInfoFemale;

    public Provider_SubscribeRealTimeTriggerSpeechInstructions(
            final ReflectionListenerRegistry reflectionListenerRegistry,
            final RealTimeTriggerSpeechInstructionsListener listener) {
        super(reflectionListenerRegistry, listener);
        routeInfoMale = new RouteInfoMale();


        timber.log.Timber.v("Provider_SubscribeRealTimeTriggerSpeechInstructions");

        reflectionListenerRegistry.addListener(routeInfoMale);
    }

    @Override
    protected void unregister() {
        // Failures while stopping are only logged, so the callback is still removed from the
        // registry afterwards.
        if (routeInfoFemale != null) {
            try {
                routeInfoFemale.StopRealTimeTriggers(triggerHandle);
            } catch (final ReflectionMarshalFailureException e) {
                timber.log.Timber.e(e, "ReflectionMarshalFailureException: ");
            } catch (final ReflectionChannelFailureException e) {
                timber.log.Timber.e(e, "ReflectionChannelFailureException: ");
            }
        }

        reflectionListenerRegistry.removeListener(routeInfoMale);
    }

    private class RouteInfoMale implements ReflectionListener, iRouteInfoMale {
        @Override
        public void Result(
                final long resultId,
                final long inQueryHandle,
                final short replyStatus,
                final iRouteInfo.TiRouteInfoAttribute[] rowResult) {
        }

        @Override
        public void Changed(final long inQueryHandle) {
        }

        @Override
        public void QueryHandle(final long resultId, final long outQueryHandle) {
        }

        @Override
        public void RealTimeTrigger(
                final int aTriggerHandle,
                final long aResultId,
                final long aMessageValue,
                final long aColumnIndex) {
            // Other subscriptions can receive the same RealTimeTrigger callback, so triggers with
            // a different handle are logged and dropped without reaching the listener.
            if (aTriggerHandle != triggerHandle) {
                timber.log.Timber.d("aTriggerHandle = %d is not ours", aTriggerHandle);
                return;
            }

            final Subscription subscriptionResult;
            // Each column calls exactly one listener method with the raw message value. Any other
            // column index is logged and returns before handleSubscriptionResult is called.
            if (aColumnIndex == EARLY_MESSAGE_COLUMN_INDEX) {
                subscriptionResult = listener.onEarlyMessageTrigger(aMessageValue);
            } else if (aColumnIndex == MAIN_MESSAGE_COLUMN_INDEX) {
                subscriptionResult = listener.onMainMessageTrigger(aMessageValue);
            } else if (aColumnIndex == CONFIRMATION_MESSAGE_COLUMN_INDEX) {
                subscriptionResult = listener.onConfirmationMessageTrigger(aMessageValue);
            } else {
                timber.log.Timber.d("aColumnIndex = %d has not been requested", aColumnIndex);
                return;
            }
            handleSubscriptionResult(subscriptionResult);
        }

        @Override
        public void RealTimeTriggerStatus(final int aTriggerHandle, final short aTriggerStatus) {
        }

        @Override
        public void onInterfaceActivated(final ReflectionHandler handler) {
            routeInfoFemale = (iRouteInfoFemale) handler;
            // The registry's id for this callback is narrowed to int and kept, so
            // StopRealTimeTriggers in unregister and the filter in RealTimeTrigger both use the
            // same handle.
            triggerHandle = (int) reflectionListenerRegistry.getUniqueId(this);

            try {
                // trigger type 2: speech messages
                routeInfoFemale.StartRealTimeTriggers(
                        triggerHandle,
                        (short) 2,
                        "earlyWarningMessage, mainMessage, confirmationMessage");
            } catch (final ReflectionMarshalFailureException e) {
                timber.log.Timber.e(e, "ReflectionMarshalFailureException: ");
                // A failed start is reported through onFail, but routeInfoFemale stays assigned.
                onFail("ReflectionMarshalFailureException");
            } catch (final ReflectionChannelFailureException e) {
                timber.log.Timber.e(e, "ReflectionChannelFailureException: ");
                onFail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void onInterfaceDeactivated() {
            routeInfoFemale = null;
        }
    }
}
