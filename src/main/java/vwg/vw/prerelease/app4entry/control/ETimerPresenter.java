/*
 * Runs a two-step operation: it creates an e-timer profile, then sets that profile's power
 * provider to a preferred window of 22:00 to 06:00. execute snapshots the TimerPresenter's profile
 * and provider lists, subscribes to their changes and posts a ProfileCreateRequest built from the
 * given id. When the profile list grows, the first profile missing from the snapshot is taken if
 * its maxCurrent and targetLevel match the reference. Its provider is then copied with the new
 * window and posted. The operation completes once a provider list contains that provider id with
 * the window applied; request errors or a missing provider end it through fail.
 */
package vwg.vw.prerelease.app4entry.control;

import java.util.List;

import vwg.vw.prerelease.app4entry.charging.request.PowerProviderPostRequest;
import vwg.vw.prerelease.app4entry.charging.request.ProfileCreateRequest;
import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.core.action.HttpAction;
import vwg.vw.prerelease.app4entry.model.DefaultValues;
import vwg.vw.prerelease.app4entry.model.ETimer;
import vwg.vw.prerelease.app4entry.model.ETimerPowerProvider;
import vwg.vw.prerelease.app4entry.model.ETimerProfile;
import vwg.vw.prerelease.app4entry.time.TimeUtils;

public class ETimerPresenter extends Operation {
    private static final TimeUtils.TimeOfDay PREFERRED_START = new TimeUtils.TimeOfDay(22, 0);
    private static final TimeUtils.TimeOfDay PREFERRED_END = new TimeUtils.TimeOfDay(6, 0);
    private static final String TAG = ETimerPresenter.class.getSimpleName();
    /**
     * Template for the create request. Its maxCurrent and targetLevel are also what identify the
     * created profile in a changed list.
     */
    ETimerProfile referenceProfile;
    PowerProviderPostRequest providerRequest;
    ProfileCreateRequest profileRequest;
    private List<ETimerProfile> profiles;
    private List<ETimerPowerProvider> powerProviders;
    private ETimerProfile selectedProfile;
    /**
     * Stays null until a new profile has been chosen. This null check splits the listener into two
     * phases: first profile matching, then provider confirmation.
     */
    private ETimerPowerProvider profileProvider;
    private ETimerPowerProvider updatedProvider;
    private TimerPresenter.TimerListener timerListener = new TimerPresenter.TimerListener() {
        @Override
        public void onProfileSubsetChanged(List<ETimerProfile> profiles) {
            //nothing
        }

        @Override
        public void onPowerProvidersChanged(List<ETimerPowerProvider> powerProviders) {
            String.format("Power provider list changed: %s", powerProviders.toString());
            // Provider list changes are ignored until a provider has been chosen.
            if (profileProvider != null && hasMatchingProvider(powerProviders)) {
                complete();
            }
        }

        @Override
        public void onTimersChanged(List<ETimer> timers) {
            //nothing
        }

        @Override
        public void onProfilesChanged(List<ETimerProfile> profiles) {
            String.format("Profile list changed: %s", profiles.toString());
            // Once profileProvider is set, later profile changes no longer trigger another
            // provider update.
            if (profileProvider == null && isProfileCountIncreased(profiles)) {
                ETimerProfile newProfile = findNewProfile(profiles);
                String.format("Profile list size increased, added profile: %s", selectedProfile);
                if (hasSameLimits(newProfile)) {
                    selectedProfile = newProfile;
                    updatePowerProvider();
                }
            }
        }

        private ETimerProfile findNewProfile(List<ETimerProfile> profiles) {
            for (ETimerProfile p : profiles) {
                // Relies on ETimerProfile equality. A profile absent from the snapshot taken in
                // execute counts as the newly created one, and the first such entry wins.
                if (ETimerPresenter.this.profiles.contains(p) == false) {
                    return p;
                }
            }
            return null;
        }

        private boolean hasMatchingProvider(List<ETimerPowerProvider> powerProviders) {
            for (ETimerPowerProvider pp : powerProviders) {
                // All three fields must match. A list that shows the provider id with the old
                // start or end time keeps the operation waiting.
                if (pp.id.equals(profileProvider.id)
                        && pp.preferredTimeStart.equals(PREFERRED_START)
                        && pp.preferredTimeEnd.equals(PREFERRED_END)) {
                    return true;
                }
            }
            return false;
        }

        private void updatePowerProvider() {
            //get power provider for profile
            if (selectedProfile.powerProviderId.equals(DefaultValues.UNKNOWN_ID)) {
                String.format("cannot update power provider time! Wrong profile object: %s", selectedProfile.toString());
                fail(new AppException(
                        AppException.ErrorCode.GENERAL_ERROR,
                        new Exception("Error when trying to update E-Timer Power Provider of new one.")
                ));
                return;
            }
            profileProvider = ServiceLocator.get(TimerPresenter.class).findProviderForProfile(selectedProfile);
            if (profileProvider != ETimerPowerProvider.NULL) {
                updatedProvider = profileProvider.copy();
                // These are the same 22:00 start and 06:00 end constants that hasMatchingProvider
                // checks for completion.
                updatedProvider.preferredTimeStart = PREFERRED_START;
                updatedProvider.preferredTimeEnd = PREFERRED_END;
                createPowerProviderOperation();
            } else {
                fail(new AppException(
                        AppException.ErrorCode.GENERAL_ERROR,
                        new Exception("Error when trying to update E-Timer Power Provider of new one.")
                ));
            }
        }

        private boolean hasSameLimits(ETimerProfile profile) {
            return profile.maxCurrent == referenceProfile.maxCurrent &&
                    profile.targetLevel == referenceProfile.targetLevel;
        }

        private boolean isProfileCountIncreased(List<ETimerProfile> profiles) {
            // Compares against the snapshot size, not the previous update. For example, 3 profiles
            // at start and 4 in an update gives true, and a later update that still has 4 also
            // gives true.
            return profiles.size() > ETimerPresenter.this.profiles.size();
        }
    };

    public ETimerPresenter(String profileId) {
        this.referenceProfile = ETimerProfile.createNamed(profileId);
    }

    private void registerListener() {
        ServiceLocator.get(TimerPresenter.class).addListener(timerListener);
    }

    private void unregisterListener() {
        ServiceLocator.get(TimerPresenter.class).removeListener(timerListener);
    }

    private void loadLists() {
        profiles = ServiceLocator.get(TimerPresenter.class).getProfiles();
        powerProviders = ServiceLocator.get(TimerPresenter.class).getPowerProviders();
    }

    private void createPowerProviderOperation() {
        providerRequest = new PowerProviderPostRequest(updatedProvider);
        providerRequest.setListener(new HttpAction.ActionListener() {
            @Override
            public void onError(HttpAction action, AppException error) {
                String.format("finish create e-timer profile operation with error: %s", error);
                fail(error);
            }

            @Override
            public void onSuccess(HttpAction action) {
            }
        });
        ServiceLocator.get(ActionExecutor.class).submitQueued(providerRequest);
    }

    private void createProfileOperation() {
        profileRequest = new ProfileCreateRequest(referenceProfile);
        profileRequest.setListener(new HttpAction.ActionListener() {
            @Override
            public void onError(HttpAction action, AppException error) {
                String.format("finish create e-timer profile operation with error: %s", error);
                fail(error);
            }

            @Override
            public void onSuccess(HttpAction action) {
            }
        });
        ServiceLocator.get(ActionExecutor.class).submitQueued(profileRequest);
    }

    @Override
    protected void onComplete() {
        // Stops list notifications once the operation has completed.
        unregisterListener();
    }

    @Override
    protected void execute() {
        // The snapshot must exist before the create request is posted, so the new profile can be
        // told apart from the existing ones.
        loadLists();
        // The listener is registered before the request is submitted, so list changes caused by
        // the request are observed.
        registerListener();
        createProfileOperation();
    }

    public ETimerProfile getSelectedProfile() {
        return selectedProfile;
    }
}
