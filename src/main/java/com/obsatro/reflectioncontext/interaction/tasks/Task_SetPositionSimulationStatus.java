/*
 * Changes the position simulation state to paused, running along a route, or stopped, and reports
 * the resulting status. The constructor stores the target status and route handle and registers an
 * inner listener. On activation, that listener takes a request id and sends Pause, Start or Stop
 * depending on the status. Only the Status reply that carries a route handle and a matching id
 * completes the task: a matching handle gives onStatus and cleanup, and any other handle gives
 * onFail. Errors from sending or id allocation, and deactivation, also go to onFail.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iPositionSimulation.iPositionSimulationFemale;
import com.obsatro.reflection2.iPositionSimulation.iPositionSimulationMale;
import com.obsatro.reflectioncontext.interaction.enums.PositionSimulationStatus;
import com.obsatro.reflectioncontext.interaction.listeners.PositionSimulationStatusListener;
import com.obsatro.reflectioncontext.registry.OutOfUniqueIdsException;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import timber.log.Timber;

/**
 * Male/Get for interface iPositionSimulation<br>
 * To set the status to no-simulation, running or paused.<br>
 * Result :
 * - PositionSimulationStatusListener.onStatus() in case of success<br>
 * - PositionSimulationStatusListener.onFail() in case of a Reflection error, an invalid status request
 * or if an unexpected route handle was received back.
 */
public class Task_SetPositionSimulationStatus extends BaseTask<PositionSimulationStatusListener> {

    /**
     * The same object is registered in the constructor and removed in unregister.
     */
    private final PositionSimulationMale positionSimulationMale = new PositionSimulationMale();
    private final PositionSimulationStatus status;
    /**
     * Sent only for RUNNING, but compared against every matching Status reply, whatever status was
     * requested.
     */
    private final long routeHandle;

    public Task_SetPositionSimulationStatus(final ReflectionListenerRegistry reflectionListenerRegistry, final long routeHandle, final PositionSimulationStatus status) {
        // Delegates with a listener whose callbacks do nothing.
        this(
                reflectionListenerRegistry,
                routeHandle,
                status,
                new PositionSimulationStatusListener() {
                    @Override
                    public void onStatus(long routeHandle, PositionSimulationStatus status) {
                    }

                    @Override
                    public void onFail(String errorText) {
                    }
                }
        );
    }

    public Task_SetPositionSimulationStatus(final ReflectionListenerRegistry reflectionListenerRegistry, final long routeHandle, final PositionSimulationStatus status, final PositionSimulationStatusListener listener) {
        super(reflectionListenerRegistry, listener);

        Timber.v("Task_SetPositionSimulationStatus");

        this.status = status;
        this.routeHandle = routeHandle;

        // Registration with the registry; unregister is its counterpart.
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
         * Id sent with the latest request; replies carrying any other id are skipped.
         */
        private short requestId;

        @Override
        public void onInterfaceActivated(ReflectionHandler reflectionHandler) {
            final iPositionSimulationFemale positionSimulationFemale = ((iPositionSimulationFemale) reflectionHandler);
            try {
                // Taken before the switch, so whichever call is made carries this id and the reply
                // check works for all three.
                requestId = reflectionListenerRegistry.getWrappingUniqueId(this);

                switch (status) {

                    case PAUSED:
                        positionSimulationFemale.Pause(requestId);
                        break;

                    case RUNNING:
                        // Only Start takes the route handle; Pause and Stop are addressed by
                        // request id alone.
                        positionSimulationFemale.Start(requestId, routeHandle);
                        break;

                    case NO_SIMULATION:
                        positionSimulationFemale.Stop(requestId);
                        break;

                    default:
                        // Reached for any status value other than the three handled; no request is
                        // sent.
                        onFail("Invalid status request");
                        break;
                }
            }
            catch (ReflectionMarshalFailureException exception) {
                onFail("ReflectionMarshalFailureException");
            }
            catch (ReflectionChannelFailureException exception) {
                onFail("ReflectionChannelFailureException");
            }
            catch (OutOfUniqueIdsException exception) {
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
            // NOP
        }

        /**
         * This Status form carries no route handle and does not finish this task.
         */
        @Override
        public void Status(final short requestId, final short status) {
            // NOP
        }

        @Override
        public void Status(final short requestId, final long routeHandle, final short status) {
            // Example: with id 5 sent, a reply for id 6 returns here and the task keeps waiting.
            if (this.requestId != requestId) return;

            // Example: with requested handle 7, a reply with handle 9 gives onFail with text
            // ending "received: 9, expected: 7".
            if (routeHandle == Task_SetPositionSimulationStatus.this.routeHandle) {
                // The reported short status is converted with fromShort, so the listener sees the
                // status that was reported, not the one that was requested.
                listener.onStatus(routeHandle, PositionSimulationStatus.fromShort(status));
                cleanup();
            }
            else {
                onFail("Unexpected route handle received: " + routeHandle + ", expected: " + Task_SetPositionSimulationStatus.this.routeHandle);
            }
        }
    }
}
