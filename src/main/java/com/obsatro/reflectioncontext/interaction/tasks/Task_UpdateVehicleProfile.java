/*
 * Applies a partial change (a diff) to one vehicle profile identified by a handle, and passes back
 * the profile the other side reports after the update. The constructor stores the handle and diff
 * and registers the inner listener. On activation, the listener converts the diff to key-value
 * pairs and calls UpdateProfile with a fresh request id. ProfileUpdated accepts only a reply with
 * that id, a zero result code and the same non-zero handle; it converts the returned items into a
 * VehicleProfile and hands it to onProfileUpdated. Send errors, rejected replies and deactivation
 * are reported through onFail, and the other profile callbacks are ignored.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile.TiVehicleProfileKeyValuePair;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile.TiVehicleProfileResult;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileFemale;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileMale;
import com.obsatro.reflectioncontext.interaction.datacontainers.VehicleProfile;
import com.obsatro.reflectioncontext.interaction.interfacehelpers.VehicleProfileConverter;
import com.obsatro.reflectioncontext.interaction.listeners.UpdateVehicleProfileListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import timber.log.Timber;

/*
 * Task for update vehicle profile.
 */
public class Task_UpdateVehicleProfile extends BaseTask<UpdateVehicleProfileListener>
{
    private final VehicleProfileMale vehicleProfileMale = new VehicleProfileMale();
    /**
     * Defaults to 0L. ProfileUpdated rejects a returned handle of 0 even when this field is also
     * 0, so a task built with handle 0 can never reach onProfileUpdated.
     */
    private long vehicleProfileHandle = 0L;
    private VehicleProfile vehicleProfileDiff;

    /**
     * Constructor.
     *
     * @param reflectionListenerRegistry    ReflectionListenerRegistry instance.
     * @param vehicleProfileHandle          Vehicle profile handle.
     * @param vehicleProfileDiff            Difference with the current vehicle profile
     * @param updateVehicleProfileListener  Callback listener
     */
    public Task_UpdateVehicleProfile(
        final ReflectionListenerRegistry reflectionListenerRegistry,
        final long vehicleProfileHandle,
        final VehicleProfile vehicleProfileDiff,
        final UpdateVehicleProfileListener updateVehicleProfileListener)
    {
        super(reflectionListenerRegistry, updateVehicleProfileListener);

        Timber.v("Task_UpdateVehicleProfile (vehicleProfileHandle = %d, vehicleProfileDiff = %s)", vehicleProfileHandle, vehicleProfileDiff);

        this.vehicleProfileHandle = vehicleProfileHandle;
        this.vehicleProfileDiff = vehicleProfileDiff;

        reflectionListenerRegistry.addListener(vehicleProfileMale);
    }

    @Override
    protected void unregister()
    {
        reflectionListenerRegistry.removeListener(vehicleProfileMale);
    }

    private class VehicleProfileMale implements ReflectionListener, iVehicleProfileMale
    {
        /**
         * Kept as a long without narrowing, so ProfileUpdated compares it with requestID at full
         * width.
         */
        private long requestId;

        @Override
        public void onInterfaceActivated(final ReflectionHandler reflectionHandler)
        {
            // Passes the outer field, which refers to this same listener object.
            requestId = reflectionListenerRegistry.getUniqueId(vehicleProfileMale);

            iVehicleProfileFemale vehicleProfileFemale = (iVehicleProfileFemale) reflectionHandler;

            // Conversion runs before the try block, so only the three channel exceptions thrown by
            // UpdateProfile are turned into onFail calls.
            TiVehicleProfileKeyValuePair[] vehicleProfileKeyValuePairs = VehicleProfileConverter.convertToKeyValuePairs(vehicleProfileDiff);

            try
            {
                vehicleProfileFemale.UpdateProfile(requestId, vehicleProfileHandle, vehicleProfileKeyValuePairs);
            }
            catch (final ReflectionBadParameterException e)
            {
                onFail("ReflectionBadParameterException");
            }
            catch (final ReflectionMarshalFailureException e)
            {
                onFail("ReflectionMarshalFailureException");
            }
            catch (final ReflectionChannelFailureException e)
            {
                onFail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void onInterfaceDeactivated()
        {
            // The reason string is the callback's name, unlike the sentence-style reasons used by
            // the other tasks.
            onFail("onInterfaceDeactivated");
        }

        @Override
        public void ProfileData(final long requestID, final TiVehicleProfileResult result, final long hVehicleProfile, final TiVehicleProfileKeyValuePair[] vehicleProfileItems)
        {
            // Ignore
        }

        @Override
        public void ActiveProfile(final long requestID, final TiVehicleProfileResult result, final long hVehicleProfile)
        {
            // Ignore
        }

        @Override
        public void ProfileList(final long requestID, final TiVehicleProfileResult result, final long[] hVehicleProfile)
        {
            // Ignore
        }

        @Override
        public void ProfileActivated(final long requestID, final TiVehicleProfileResult result, final long hVehicleProfile)
        {
            // Ignore
        }

        @Override
        public void ProfileUpdated(final long requestID, final long hVehicleProfile, final TiVehicleProfileResult result, final TiVehicleProfileKeyValuePair[] vehicleProfileItems)
        {
            // A reply to another request is ignored and leaves the listener registered.
            if (requestId != requestID)
            {
                return;
            }

            // Any non-zero result code is a failure, and its text form is included in the reason.
            if (result.result != 0)
            {
                Timber.w("Update vehicle profile failed with result: %s", result);
                onFail("Update vehicle profile failed with result: " + result);
                return;
            }

            // The reply must name the same handle the task was given. For example, if 5 was
            // expected and 7 is returned, the task fails with "Invalid vehicle profile handle
            // returned: 7 expected: 5".
            if ((hVehicleProfile == 0L) || (vehicleProfileHandle != hVehicleProfile))
            {
                Timber.w("Invalid vehicle profile handle returned: %d expected: %d", hVehicleProfile, vehicleProfileHandle);
                onFail("Invalid vehicle profile handle returned: " + hVehicleProfile + " expected: " + vehicleProfileHandle);
                return;
            }

            try
            {
                // Cleanup below runs after both the success path and the parse-failure path. The
                // earlier return paths end at onFail instead.
                VehicleProfile vehicleProfile = VehicleProfileConverter.convertFromKeyValuePair(vehicleProfileItems);

                listener.onProfileUpdated(hVehicleProfile, vehicleProfile);
            }
            catch (final ReflectionBadParameterException ex)
            {
                // Calls the caller's listener directly rather than the task's onFail, so the
                // reason reaches the caller and cleanup still follows.
                listener.onFail("Parsing of received vehicle profile parameters failure");
            }

            cleanup();
        }

        @Override
        public void ProfileDeleted(final long requestID, final TiVehicleProfileResult result, final long hVehicleProfile)
        {
            // Ignore
        }

        @Override
        public void VehicleProfile(final long requestID, final TiVehicleProfileResult result, final long hVehicleProfile)
        {
            // Ignore
        }
    }
}
