/*
 * Makes sure the active vehicle profile has the electric engine type and remembers its id for
 * later range updates. ensureElectricProfile asks checkActiveProfileIsElectric about the active
 * profile. An id equal to the stored one is accepted at once; otherwise the profile data is
 * fetched and its engine types are checked. A non-electric result leads to createElectricProfile,
 * whose new id passes through activateProfile back into the same result listener. init must run
 * before anything else to supply the task set, and updateRemainingRange only sends updates once a
 * check has stored activeProfileId.
 */
package vwg.vw.prerelease.app4entry.guidance;

import com.obsatro.reflectioncontext.ReferenceReflectionContext;
import com.obsatro.reflectioncontext.interaction.datacontainers.VehicleProfile;
import com.obsatro.reflectioncontext.interaction.listeners.BaseListener;
import com.obsatro.reflectioncontext.interaction.listeners.CreateVehicleProfileListener;
import com.obsatro.reflectioncontext.interaction.listeners.GetActiveVehicleProfileListener;
import com.obsatro.reflectioncontext.interaction.listeners.GetVehicleProfileDataListener;
import com.obsatro.reflectioncontext.interaction.listeners.SetActiveVehicleProfileListener;
import com.obsatro.reflectioncontext.interaction.listeners.UpdateVehicleProfileListener;
import com.obsatro.reflectioncontext.interaction.tasks.TaskSet;

/**
 * This class is responsible for updating vehicle profile.
 * It will make sure we always have an active EV profile in use.
 */
public class VehicleProfileManager {

    private static final String TAG = "vwg.vw.prerelease.app4entry.f.c";

    private TaskSet taskSet;
    /**
     * -1 means no confirmed electric profile; set on a positive check and reset on any failure.
     */
    private long activeProfileId = -1;

    private void activateProfile(long profileId, final ProfileResultListener listener) {
        SetActiveVehicleProfileListener activateListener = new SetActiveVehicleProfileListener() {
            @Override
            public void onFail(String message) {
                listener.onFail(message);
            }

            @Override
            public void onProfileActivated(long profileId) {
                // Activation is reported as electric without reading the profile again, which ends
                // the create-and-activate chain.
                listener.onProfileChecked(profileId, true);
            }
        };
        taskSet.setActiveVehicleProfile(profileId, activateListener);
    }

    private void checkActiveProfileIsElectric(final ProfileResultListener listener) {

        GetActiveVehicleProfileListener getProfile = new GetActiveVehicleProfileListener() {
            @Override
            public void onActiveVehicleProfileReceived(final long id) {
                // Skips the data fetch when the active id equals the one already confirmed; before
                // the first success it is -1.
                if (id == activeProfileId) {
                    listener.onProfileChecked(id, true);
                    return;
                }
                GetVehicleProfileDataListener dataListener = new GetVehicleProfileDataListener() {
                    @Override
                    public void onFail(String message) {
                        listener.onFail(message);
                    }

                    @Override
                    public void onProfileData(VehicleProfile profile) {

                        if (profile == null) {
                            // Missing profile data counts as not electric, which leads to a new
                            // electric profile being created.
                            listener.onProfileChecked(id, false);
                            return;
                        }
                        boolean isElectric = profile.getEngineTypes().contains(VehicleProfile.EngineType.EElectric);
                        listener.onProfileChecked(id, isElectric);
                    }
                };
                taskSet.getVehicleProfileData(id, dataListener);
            }

            @Override
            public void onFail(String message) {
                listener.onFail(message);
            }
        };
        taskSet.getActiveVehicleProfile(getProfile);
    }

    private void createElectricProfile(final ProfileResultListener listener, long capacityKwh, long energyConsumption) {
        // The new profile is built with only the electric engine type set.
        VehicleProfile.VehicleProfileBuilder builder = new VehicleProfile.VehicleProfileBuilder();
        builder.addEngineType(VehicleProfile.EngineType.EElectric);
        VehicleProfile profile = builder.build();
        final CreateVehicleProfileListener create = new CreateVehicleProfileListener() {
            @Override
            public void onFail(String s) {
                listener.onFail("Failed to create vehicle profile " + s);
            }

            @Override
            public void onProfileCreated(long profileId) {
                // A successful creation continues straight into activation of the new id.
                activateProfile(profileId, listener);
            }

        };
        taskSet.createVehicleProfile(profile, create);
    }

    /**
     * -- ensure that we have EV profile activated
     * -- if any other profile is activated, we'll create an electric one
     * -- we'll store on which profile we did our data updates and only update that one
     */
    public void ensureElectricProfile(final ActivationListener listener, long capacityKwh, long energyConsumption) {
        ProfileResultListener profileListener = new ProfileResultListener() {
            @Override
            public void onProfileChecked(long id, boolean isElectric) {
                if (isElectric) {
                    activeProfileId = id;
                    listener.onActivated();
                    return;
                }
                // Passes this listener on, so the activation result returns here. Example: active
                // profile 7 is not electric, creation returns 12, activation calls
                // onProfileChecked(12, true), and activeProfileId becomes 12.
                createElectricProfile(this, capacityKwh, energyConsumption);
            }

            @Override
            public void onFail(String message) {
                // A failure at any step clears the stored id, which stops range updates.
                activeProfileId = -1;
                listener.onFail(message);
            }
        };
        checkActiveProfileIsElectric(profileListener);
    }

    public void init(ReferenceReflectionContext context) {
        // Must be called before the other public methods, since they dereference taskSet.
        taskSet = context.getReflectionInteraction().getTaskSet();
    }

    /**
     * If we have available profile, we'll update remaining range
     * @param remainingRange in meters
     */
    public void updateRemainingRange(final long remainingRange) {
        // Does nothing until an electric profile has been confirmed.
        if (activeProfileId == -1) {
            return;
        }
        // The update profile carries only the remaining range and targets the stored id; the
        // update result is not acted on.
        VehicleProfile profile = new VehicleProfile.VehicleProfileBuilder().remainingRangeInMeters(remainingRange).build();
        UpdateVehicleProfileListener listener = new UpdateVehicleProfileListener() {
            @Override
            public void onFail(String s) {
            }

            @Override
            public void onProfileUpdated(long id, VehicleProfile vehicleProfile) {
            }
        };
        taskSet.updateVehicleProfile(activeProfileId, profile, listener);
    }

    public interface ActivationListener extends BaseListener {
        void onActivated();
    }

    /**
     * Internal result channel shared by the check, create and activate steps; its onFail forwards
     * failures to the caller's listener.
     */
    interface ProfileResultListener extends BaseListener {
        void onProfileChecked(long id, boolean isElectric);
    }
}
