/*
 * Asks the position simulation to run at a relative speed and reports the speed that comes back.
 * The constructor stores the speed and registers an inner listener. On activation, that listener
 * takes a request id from the registry and sends SetRelativeSpeed with it. A RelativeSpeed reply
 * carrying the same id calls onSpeed and then cleanup, while Status replies are ignored. Marshal,
 * channel and id exhaustion errors, and deactivation, go to onFail.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iPositionSimulation.iPositionSimulationFemale;
import com.obsatro.reflection2.iPositionSimulation.iPositionSimulationMale;
import com.obsatro.reflectioncontext.interaction.listeners.PositionSimulationSpeedListener;
import com.obsatro.reflectioncontext.registry.OutOfUniqueIdsException;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import timber.log.Timber;

/**
 * Male/Get for interface iPositionSimulation<br>
 * To set the speed of the simulation.<br>
 * Result :
 * - PositionSimulationSpeedListener.onSpeed() in case of success<br>
 * - PositionSimulationSpeedListener.onFail() in case of a Reflection error or a deactivated interface.
 */
public class Task_SetPositionSimulationSpeed extends BaseTask<PositionSimulationSpeedListener> {

    /**
     * Single inner object shared by addListener in the constructor and removeListener in
     * unregister.
     */
    private final PositionSimulationMale positionSimulationMale = new PositionSimulationMale();
    /**
     * Passed to SetRelativeSpeed unchanged; no range is checked here.
     */
    private final int speed;

    public Task_SetPositionSimulationSpeed(final ReflectionListenerRegistry reflectionListenerRegistry, final int speed) {
        // Delegates with a listener that ignores results.
        this(
                reflectionListenerRegistry,
                speed,
                new PositionSimulationSpeedListener() {
                    @Override
                    public void onSpeed(int speed) {
                    }

                    @Override
                    public void onFail(String errorText) {
                    }
                }
        );
    }

    public Task_SetPositionSimulationSpeed(final ReflectionListenerRegistry reflectionListenerRegistry, final int speed, final PositionSimulationSpeedListener listener) {
        super(reflectionListenerRegistry, listener);

        Timber.v("Task_SetPositionSimulationSpeed (speed = %d)", speed);

        this.speed = speed;

        // Hands the inner object to the registry; unregister removes it.
        reflectionListenerRegistry.addListener(positionSimulationMale);
    }

    @Override
    protected void unregister() {
        reflectionListenerRegistry.removeListener(positionSimulationMale);
    }


    /**
     * Male/Get for interface iPositionSimulation
     */
    private final class PositionSimulationMale implements ReflectionListener, iPositionSimulationMale {
        /**
         * Id of the request sent on the latest activation; replies with other ids belong to other
         * requests and are ignored.
         */
        private short requestId;

        @Override
        public void onInterfaceActivated(ReflectionHandler reflectionHandler) {
            final iPositionSimulationFemale positionSimulationFemale = ((iPositionSimulationFemale) reflectionHandler);
            try {
                // A new id is taken on each activation, before the call, so the reply check
                // compares against the id actually sent.
                requestId = reflectionListenerRegistry.getWrappingUniqueId(this);
                positionSimulationFemale.SetRelativeSpeed(requestId, speed);
            }
            catch (ReflectionMarshalFailureException exception) {
                onFail("ReflectionMarshalFailureException");
            }
            catch (ReflectionChannelFailureException exception) {
                onFail("ReflectionChannelFailureException");
            }
            catch (OutOfUniqueIdsException exception) {
                // Raised by the registry when no id can be handed out; the task fails instead of
                // sending.
                onFail("Out of request IDs for iPositionSimulation, please restart the application");
            }
        }

        @Override
        public void onInterfaceDeactivated() {
            onFail("Interface deactivated");
        }


        //**** Message handlers ****//

        @Override
        public void RelativeSpeed(final short requestId, final int speed) {
            // Example: if this task sent id 3, a reply with id 4 returns here and the task keeps
            // waiting.
            if (this.requestId != requestId) return;

            // Reports the speed carried by the reply, which is not compared with the requested
            // speed.
            listener.onSpeed(speed);
            cleanup();
        }

        /**
         * Status messages on this interface do not finish this task.
         */
        @Override
        public void Status(final short requestId, final short status) {
            // NOP
        }

        @Override
        public void Status(final short requestId, final long routeHandle, final short status) {
            // NOP
        }
    }
}
