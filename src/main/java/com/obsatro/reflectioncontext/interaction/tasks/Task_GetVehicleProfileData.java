/*
 * Reads the key/value data of one vehicle profile and delivers it as a VehicleProfile. The
 * constructor stores the handle and registers the inner VehicleProfileMale with the registry. When
 * the interface activates, it draws a request id and sends GetProfileData for that handle. The
 * ProfileData reply is matched by id and must have a zero result code and the same non-zero
 * handle. It is then converted with VehicleProfileConverter, passed to the listener, and cleanup
 * runs. Send exceptions and deactivation fail the task.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileFemale;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileMale;
import com.obsatro.reflectioncontext.interaction.datacontainers.VehicleProfile;
import com.obsatro.reflectioncontext.interaction.interfacehelpers.VehicleProfileConverter;
import com.obsatro.reflectioncontext.interaction.listeners.GetVehicleProfileDataListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import timber.log.Timber;

public class Task_GetVehicleProfileData extends BaseTask<GetVehicleProfileDataListener> {
    /**
     * Set once in the constructor; the handle in the reply is compared against it.
     */
    private long vehicleProfileHandle = 0;
    /**
     * The same instance is added in the constructor and removed in unregister.
     */
    private final VehicleProfileMale vehicleProfileMale = new VehicleProfileMale();

    public Task_GetVehicleProfileData(ReflectionListenerRegistry reflectionListenerRegistry, long vehicleProfileHandle, GetVehicleProfileDataListener listener) {
        super(reflectionListenerRegistry, listener);
        Timber.v("Task_GetVehicleProfileData (vehicleProfileHandle = %d)", vehicleProfileHandle);

        this.vehicleProfileHandle = vehicleProfileHandle;

        reflectionListenerRegistry.addListener(vehicleProfileMale);
    }

    @Override
    protected void unregister() {
        reflectionListenerRegistry.removeListener(vehicleProfileMale);
    }

    private class VehicleProfileMale implements ReflectionListener, iVehicleProfileMale {
        /**
         * Id of the outstanding request, kept as a long to match the reply's parameter type.
         */
        private long requestId;

        @Override
        public void onInterfaceActivated(ReflectionHandler reflectionHandler) {
            // A fresh id is drawn on each activation, and ProfileData accepts only replies that
            // carry the latest one.
            requestId = reflectionListenerRegistry.getUniqueId(vehicleProfileMale);
            try {
                ((iVehicleProfileFemale) reflectionHandler).GetProfileData(requestId, vehicleProfileHandle);
            } catch (ReflectionMarshalFailureException e) {
                onFail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException e) {
                onFail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void onInterfaceDeactivated() {
            onFail("onInterfaceDeactivated");
        }

        @Override
        public void ProfileData(long requestId, iVehicleProfile.TiVehicleProfileResult result, long profileHandle, iVehicleProfile.TiVehicleProfileKeyValuePair[] profileKeyValuePairs) {
            // Replies with any other id are ignored and do not end the task.
            if(this.requestId != requestId) {
                return;
            }

            // 0 means success
            if (result.result != 0) {
                Timber.w("Update vehicle profile failed with result: %s", result);
                onFail("Update vehicle profile failed with result: " + result);
                return;
            }

            // For example, a request for handle 42 answered with handle 43 fails with "returned:
            // 43 expected: 42". A returned handle of 0 always fails, even when 0 was the requested
            // handle.
            if ((profileHandle == 0) || (vehicleProfileHandle != profileHandle)) {
                Timber.w("Invalid vehicle profile handle returned: %d expected: %d", profileHandle, vehicleProfileHandle);
                onFail("Invalid vehicle profile handle returned: " + profileHandle + " expected: " + vehicleProfileHandle);
                return;
            }

            try {
                // The conversion may throw ReflectionBadParameterException, so the listener is
                // called only when parsing succeeds.
                final VehicleProfile vehicleProfile = VehicleProfileConverter.convertFromKeyValuePair(profileKeyValuePairs);
                listener.onProfileData(vehicleProfile);
            } catch (ReflectionBadParameterException e) {
                Timber.e(e, "Parsing of received vehicle profile parameters failure: ");
                onFail("Parsing of received vehicle profile parameters failure");
            }

            // cleanup runs after a delivered profile and after a parsing failure; the earlier
            // rejections return after onFail without reaching it.
            cleanup();
        }

        /**
         * iVehicleProfileMale requires these callbacks, but this task sends only GetProfileData,
         * so they never carry an answer it waits for.
         */
        @Override
        public void VehicleProfile(long requestId, iVehicleProfile.TiVehicleProfileResult result, long profileId) {
            // Not used
        }

        @Override
        public void ProfileUpdated(long requestId, long profileId, iVehicleProfile.TiVehicleProfileResult result, iVehicleProfile.TiVehicleProfileKeyValuePair[] profileKeyValuePairs) {
            // Not used
        }

        @Override
        public void ProfileList(long requestId, iVehicleProfile.TiVehicleProfileResult result, long[] profileIds) {
            // Not used
        }

        @Override
        public void ProfileDeleted(long requestId, iVehicleProfile.TiVehicleProfileResult result, long profileId) {
            // Not used
        }

        @Override
        public void ProfileActivated(long requestId, iVehicleProfile.TiVehicleProfileResult result, long profileId) {
            // Not used
        }

        @Override
        public void ActiveProfile(long requestId, iVehicleProfile.TiVehicleProfileResult result, long profileId) {
            // Not used
        }
    }
}
