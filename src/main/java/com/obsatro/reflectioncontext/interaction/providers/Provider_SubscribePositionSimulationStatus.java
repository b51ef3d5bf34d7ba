/*
 * Forwards position-simulation status and relative speed events from the registry to a listener
 * and passes each listener result to handleSubscriptionResult. The constructor registers an inner
 * listener that holds no handler; status values are mapped to an enum, and unknown values go to
 * onFail instead of the listener. unregister only removes that inner listener.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iPositionSimulation.iPositionSimulationMale;
import com.obsatro.reflectioncontext.interaction.enums.PositionSimulationStatus;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.PositionSimulationChangeListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import timber.log.Timber;

public class Provider_SubscribePositionSimulationStatus extends BaseProvider<PositionSimulationChangeListener> {

    /**
     * Same instance is registered in the constructor and removed in unregister.
     */
    private final PositionSimulationMale positionSimulationMale;

    public Provider_SubscribePositionSimulationStatus(final ReflectionListenerRegistry reflectionListenerRegistry, final PositionSimulationChangeListener listener) {
        super(reflectionListenerRegistry, listener);
        Timber.v("Provider_SubscribePositionSimulationStatus");
        positionSimulationMale = new PositionSimulationMale();
        reflectionListenerRegistry.addListener(positionSimulationMale);
    }

    /**
     * Receives the callbacks; activation and deactivation are ignored because no handler is kept.
     */
    private class PositionSimulationMale implements ReflectionListener, iPositionSimulationMale {

        @Override
        public void onInterfaceActivated(final ReflectionHandler reflectionHandler) {
            //Unused
        }

        @Override
        public void onInterfaceDeactivated() {
            //Unused
        }

        @Override
        public void Status(final short session, final long timestamp, final short status) {
            // fromShort returns null for an unmapped code, which is handled below.
            final PositionSimulationStatus positionSimulationStatus = PositionSimulationStatus.fromShort(status);
            if (positionSimulationStatus == null) {
                final String errorString = "Unknown status received from NavKit: " + status;
                // An unknown status reaches onFail and the listener is not called.
                onFail(errorString);
            } else {
                final Subscription subscription = listener.onStatus(timestamp, positionSimulationStatus);
                handleSubscriptionResult(subscription);
            }
        }

        @Override
        public void Status(final short session, final short status) {
            // Unused
        }

        @Override
        public void RelativeSpeed(short session, int relativeSpeed) {
            // The relative speed is forwarded unchanged, with no range check.
            final Subscription subscription = listener.onSpeed(relativeSpeed);
            handleSubscriptionResult(subscription);
        }
    }

    @Override
    protected void unregister() {
        Timber.v("unregister()");
        reflectionListenerRegistry.removeListener(positionSimulationMale);
    }
}
