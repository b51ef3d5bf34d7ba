/*
 * Activates one vehicle profile over the iVehicleProfile interface and reports the outcome to a
 * SetActiveVehicleProfileListener. The constructor registers a private callback object with the
 * listener registry. Once the registry activates the interface, that object sends ActivateProfile
 * under a fresh id and waits for the ProfileActivated reply carrying the same id. A successful
 * reply must name the same non-zero handle that was requested, otherwise the task fails through
 * onFail. unregister removes the callback object from the registry again.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileFemale;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileMale;
import com.obsatro.reflectioncontext.interaction.listeners.SetActiveVehicleProfileListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

/**
 * Task for setting vehicle profile.
 */
public class Task_SetActiveVehicleProfile extends BaseTask<SetActiveVehicleProfileListener> {
    private final VehicleProfileMale vehicleProfileMale = new VehicleProfileMale();
    /**
     * Handle sent with ActivateProfile and later compared with the handle in the reply.
     */
    private long vehicleProfileHandle;

    /**
     * Constructor for Reflection.
     *
     * @param reflectionListenerRegistry the Reflection Handler Registry
     * @param vehicleProfileHandle       vehicle profile handle to be set
     * @param listener                   the listener for the result
     */
    public Task_SetActiveVehicleProfile(final ReflectionListenerRegistry reflectionListenerRegistry,
                                        final long vehicleProfileHandle, final SetActiveVehicleProfileListener listener) {
        super(reflectionListenerRegistry, listener);
        timber.log.Timber.v("Task_SetActiveVehicleProfile (vehicleProfileHandle = %d)",
                vehicleProfileHandle);
        this.vehicleProfileHandle = vehicleProfileHandle;
        // The registry calls onInterfaceActivated only on registered objects, so no request is
        // sent until after this registration.
        reflectionListenerRegistry.addListener(vehicleProfileMale);
    }

    @Override
    protected void unregister() {
        reflectionListenerRegistry.removeListener(vehicleProfileMale);
    }

    /**
     * Responsible for handling callbacks from iVehicleProfile.
     */
    private class VehicleProfileMale implements ReflectionListener, iVehicleProfileMale {
        /**
         * Id of the pending ActivateProfile request; ProfileActivated replies with any other
         * wrappingId belong to other callers and are ignored.
         */
        private long requestId;

        @Override
        public void onInterfaceActivated(final ReflectionHandler reflectionHandler) {
            // The id is taken before the call so it is already stored when the reply arrives and
            // is compared in ProfileActivated.
            requestId = reflectionListenerRegistry.getUniqueId(vehicleProfileMale);
            final iVehicleProfileFemale female = (iVehicleProfileFemale) reflectionHandler;
            try {
                female.ActivateProfile(requestId, vehicleProfileHandle);
            } catch (final ReflectionMarshalFailureException e) {
                // A marshal or channel failure means no reply will come, so the task fails at once
                // instead of waiting.
                onFail("ReflectionMarshalFailureException");
            } catch (final ReflectionChannelFailureException e) {
                onFail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void onInterfaceDeactivated() {
            // Without the interface no ProfileActivated reply can arrive, so a pending activation
            // is failed.
            onFail("onInterfaceDeactivated");
        }

        /**
         * Replies to other kinds of profile requests carry nothing this task needs and are left
         * empty.
         */
        @Override
        public void VehicleProfile(final long wrappingId, final iVehicleProfile.TiVehicleProfileResult result, final long handle) {
        }

        @Override
        public void ProfileData(final long wrappingId, final iVehicleProfile.TiVehicleProfileResult result, final long handle, final iVehicleProfile.TiVehicleProfileKeyValuePair[] keyvals) {
        }

        @Override
        public void ProfileList(final long wrappingId, final iVehicleProfile.TiVehicleProfileResult result, final long[] handles) {
        }

        @Override
        public void ProfileUpdated(final long wrappingId, final long oldHandle, final iVehicleProfile.TiVehicleProfileResult result, final iVehicleProfile.TiVehicleProfileKeyValuePair[] keyvals) {
        }

        @Override
        public void ProfileActivated(final long wrappingId, final iVehicleProfile.TiVehicleProfileResult result, final long handle) {
            if (requestId != wrappingId) {
                return;
            }
            // Result 0 alone is not enough. For example, requesting handle 42 and receiving 42
            // succeeds, while receiving 0 or 43 fails with both handles in the message.
            if (result.result == 0) {
                if ((handle == 0) || (vehicleProfileHandle != handle)) {
                    timber.log.Timber.w("Invalid vehicle profile handle returned: %d expected: %d",
                            handle, vehicleProfileHandle);
                    onFail("Invalid vehicle profile handle returned: " + handle
                            + " expected: " + vehicleProfileHandle);
                    return;
                } else {
                    listener.onProfileActivated(handle);
                }
            } else {
                // Any non-zero result fails the task, with the result's string form in the
                // message.
                timber.log.Timber.w("Activate vehicle profile failed with result: %s", result);
                onFail("Activate vehicle profile failed with result: " + result);
            }
            // Reached after a success or after a non-zero result.
            cleanup();
        }

        @Override
        public void ActiveProfile(final long wrappingId, final iVehicleProfile.TiVehicleProfileResult result, final long handle) {
        }

        @Override
        public void ProfileDeleted(final long wrappingId, final iVehicleProfile.TiVehicleProfileResult result, final long handle) {
        }
    }
}
