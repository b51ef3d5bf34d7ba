package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileFemale;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileMale;
import com.obsatro.reflectioncontext.interaction.listeners.GetActiveVehicleProfileListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import timber.log.Timber;

/**
 *  Task to retrieve the active vehicle profile for the Maplet.
 */
@SuppressWarnings("WeakerAccess")
public class Task_GetActiveVehicleProfile extends BaseTask<GetActiveVehicleProfileListener> {

    /**
     * The male class of iVehicleProfile.
     */
    private final VehicleProfileMale vehicleProfileMale = new VehicleProfileMale();

    /**
     * Constructor.
     *
     * @param aReflectionListenerRegistry The registry where all male classes should have been added.
     * @param aListener                   The listener that should receive the updates from this task.
     */
    public Task_GetActiveVehicleProfile(final ReflectionListenerRegistry aReflectionListenerRegistry,
                                        final GetActiveVehicleProfileListener aListener) {
        super(aReflectionListenerRegistry, aListener);

        Timber.v("Task_GetActiveVehicleProfile");

        // Registration triggers onInterfaceActivated, which sends the request; requestId is only
        // meaningful after that.
        aReflectionListenerRegistry.addListener(vehicleProfileMale);
    }

    @Override
    protected  void unregister() {
        reflectionListenerRegistry.removeListener(vehicleProfileMale);
    }

    /**
     * The class that receives Vehicle Profile callbacks.
     */
    @SuppressWarnings("WeakerAccess")
    private class VehicleProfileMale implements ReflectionListener, iVehicleProfileMale {

        /**
         * A given requestId linked to the current callback.
         */
        private long requestId;

        /**
         * This method is called by maptoolkit to provide information about the result of a GetActiveProfile Reflection method.
         *
         * @param aRequestId The requestId that is used to correlate this callback with the original request.
         * @param aResult The result of the request.
         * @param aProfileHandle A handle for the active profile, from which its data can be retrieved.
         *
         */
        @Override
        public void ActiveProfile(final long aRequestId, final iVehicleProfile.TiVehicleProfileResult aResult, final long aProfileHandle) {
            // Callbacks for other requests on the shared interface are ignored, so only the reply
            // to this task's GetActiveProfile completes it.
            if (requestId != aRequestId) {
                return;
            }
            // Any non-zero result counts as failure; aResult is logged through its string form.
            if (aResult.result != 0) {
                Timber.w("Active vehicle profile failed with result: %s", aResult);
                onFail("Active vehicle profile failed with result: " + aResult);
            } else if (aProfileHandle == 0) {
                Timber.w("Invalid vehicle profile handle returned: %d", aProfileHandle);
                onFail("Invalid vehicle profile handle returned: " + aProfileHandle);
            } else {
                // The listener is called before cleanup, so it runs while the task is still
                // registered.
                listener.onActiveVehicleProfileReceived(aProfileHandle);
                cleanup();
            }
        }

        /**
         * This method is called by maptoolkit to provide information about the result of a RegisterProfile Reflection method.
         *
         * @param aRequestId The requestId that is used to correlate this callback with an earlier RegisterProfile call.
         * @param aResult The result of the request.
         * @param aProfileHandle A handle to identify the profile.
         */
        @Override
        public void ProfileActivated(final long aRequestId, final iVehicleProfile.TiVehicleProfileResult aResult, final long aProfileHandle) {

        }

        /**
         * This method is called by maptoolkit to provide information about the result of a GetProfileData Reflection method.
         *
         * @param aRequestId The requestId that is used to correlate this callback with an earlier GetProfileData call.
         * @param aResult The result of the request.
         * @param aProfileHandle A handle to identify the profile.
         * @param aProfile The requested profile data.
         */
        @Override
        public void ProfileData(final long aRequestId, final iVehicleProfile.TiVehicleProfileResult aResult, final long aProfileHandle, final iVehicleProfile.TiVehicleProfileKeyValuePair[] aProfile) {

        }

        /**
         * This method is called by maptoolkit to provide information about the result of a DeleteProfile Reflection method.
         *
         * @param aRequestId The requestId that is used to correlate this callback with an earlier DeleteProfile call.
         * @param aResult The result of the request.
         * @param aProfileHandle A handle to identify the profile.
         */
        @Override
        public void ProfileDeleted(final long aRequestId, final iVehicleProfile.TiVehicleProfileResult aResult, final long aProfileHandle) {

        }

        /**
         * This method is called by maptoolkit to provide information about the result of a GetProfiles Reflection method.
         *
         * @param aRequestId The requestId that is used to correlate this callback with an earlier GetProfiles call.
         * @param aResult The result of the request.
         * @param aProfiles The requested profile handles.
         */
        @Override
        public void ProfileList(final long aRequestId, final iVehicleProfile.TiVehicleProfileResult aResult, final long[] aProfiles) {

        }

        /**
         * This method is called by maptoolkit after a ProfileUpdated request to provide updated profile data that is dynamicly calculated by maptoolkit.
         *
         * @param aRequestId      The requestId that is used to correlate this callback with an earlier UpdateProfile call.
         * @param aProfileHandle A handle to identify the profile.
         * @param aResult         The result of the request.
         * @param aUpdatedValues  The calculated values that were updated.
         */
        @Override
        public void ProfileUpdated(final long aRequestId, final long aProfileHandle, final iVehicleProfile.TiVehicleProfileResult aResult, final iVehicleProfile.TiVehicleProfileKeyValuePair[] aUpdatedValues) {

        }

        /**
         * This method is called by maptoolkit to provide information about the result of a UpdateProfileData Reflection method.
         *
         * @param aRequestId The requestId that is used to correlate this callback with an earlier UpdateProfileData call.
         * @param aResult The result of the request.
         * @param aProfileHandle A handle to identify the profile.
         */
        @Override
        public void VehicleProfile(final long aRequestId, final iVehicleProfile.TiVehicleProfileResult aResult, final long aProfileHandle) {

        }

        /**
         * The interface will be active from this point on. Tasks can now start to
         * access this interface via the provided reflectionHandler.
         *
         * @param reflectionHandler Use this interface to perform method calls on.
         */
        @Override
        public void onInterfaceActivated(final ReflectionHandler reflectionHandler) {
            // The id is taken before the call so that a reply arriving at once already matches
            // requestId.
            requestId = reflectionListenerRegistry.getUniqueId(vehicleProfileMale);

            // The registry hands this male the handler for its own interface, so the cast to the
            // female is expected to hold.
            final iVehicleProfileFemale female = (iVehicleProfileFemale) reflectionHandler;
            // Each transport exception ends the task through onFail; no retry is made.
            try {
                female.GetActiveProfile(requestId);
            } catch (ReflectionMarshalFailureException e) {
                onFail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException e) {
                onFail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void onInterfaceDeactivated() {
            // A deactivation before ActiveProfile arrives fails the task.
            onFail("onInterfaceDeactivated");
        }
    }
}
