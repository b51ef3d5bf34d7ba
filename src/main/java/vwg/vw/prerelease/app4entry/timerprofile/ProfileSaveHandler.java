package vwg.vw.prerelease.app4entry.timerprofile;

import vwg.vw.prerelease.app4entry.charging.request.PowerProviderPostRequest;
import vwg.vw.prerelease.app4entry.charging.request.ProfileUpdateRequest;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.ActionQueue;
import vwg.vw.prerelease.app4entry.control.Operation;
import vwg.vw.prerelease.app4entry.control.OperationRegistry;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.ETimerProfile;

/**
 * A handler for saving timer profiles to the vehicle.
 */
public class ProfileSaveHandler implements Operation.OperationListener {

    /**
     * The callback for save events.
     */
    private final ProfileSaveCallback callback;

    /**
     * The id of the active save operation.
     */
    private int saveOperationId;

    /**
     * Whether a save operation reached DONE since the last submit started.
     */
    private boolean doneSinceSubmit;

    /**
     * Creates a new instance with the given callback.
     *
     * @param callback The callback for profile save completion.
     */
    public ProfileSaveHandler(ProfileSaveCallback callback) {
        this.callback = callback;
    }

    /**
     * Submits the operation to the vehicle, unless a save operation is already registered.
     */
    private void submitOperation(Operation saveOperation) {
        String message = "Created operation " + saveOperation;
        message = "current saveProfileOperationId = " + saveOperationId;
        Operation currentOperation = null;
        // An id of 0 means no save is registered, so the registry is only asked when an earlier
        // submit left an id behind.
        if (saveOperationId != 0) {
            message = "saveProfileOperationId is valid (" + saveOperationId + ").. fetching saveOperation from the vehicle..";
            currentOperation = ServiceLocator.get(OperationRegistry.class).getOperation(saveOperationId);
        }
        // A new queue is submitted only if no operation is found for the stored id; otherwise the
        // new queue is dropped and only the running save reports back.
        if (currentOperation == null) {
            // The listener must be attached before submitting so that a DONE state reached during
            // submit still reaches this handler.
            saveOperation.addListener(this);
            doneSinceSubmit = false;
            int submittedId = ServiceLocator.get(OperationRegistry.class).submitOperation(saveOperation);
            if (doneSinceSubmit) {
                ServiceLocator.get(OperationRegistry.class).removeOperation(submittedId);
            } else {
                saveOperationId = submittedId;
            }
            message = "saveOperation submitted to vehicle.. saveProfileOperationId = " + saveOperationId;
        } else {
            message = "Profile save operation already exists: " + currentOperation;
        }
    }

    @Override
    public void onStateChanged(Operation operation) {
        String message = "state change for long operation " + operation;
        switch (operation.getState()) {
            // Only DONE is acted on; all other states are ignored.
            case DONE:
                if (operation.getError() != null) {
                    message = "Error while saving profile: " + operation.getError();
                    if (callback != null) {
                        callback.onError(operation.getError().toString());
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
                // Removing the operation and resetting the id to 0 lets the next updateProfile
                // submit a fresh queue.
                ServiceLocator.get(OperationRegistry.class).removeOperation(saveOperationId);
                saveOperationId = 0;
                doneSinceSubmit = true;
                break;
            default:
                break;
        }
    }

    /**
     * Submits changes to an updated profile to the vehicle.
     *
     * @param originalProfile The original profile before changes.
     * @param editedProfile The updated profile after changes.
     */
    public void updateProfile(ETimerProfile originalProfile, ETimerProfile editedProfile) {
        String message = "updateProfile " +
                "\noriginalProfile = " + originalProfile +
                "\neditedProfile = " + editedProfile +
                "\ndo they reference the same object? = " + (originalProfile == editedProfile);

        // Either profile being null reports an error through the callback and submits nothing.
        if (originalProfile == null || editedProfile == null) {
            if (callback != null) {
                callback.onError("Null Object to Edit");
            }
            return;
        }

        // The profile update is always queued first; the power provider request follows it only
        // when the schedule changed.
        ActionQueue actionQueue = new ActionQueue(ServiceLocator.get(ActionExecutor.class));
        actionQueue.enqueue(new ProfileUpdateRequest(originalProfile, editedProfile));

        //check if the powerprovider has changed.
        if (originalProfile.powerProvider != null && !originalProfile.powerProvider.isSameSchedule(editedProfile.powerProvider)) {
            actionQueue.enqueue(new PowerProviderPostRequest(originalProfile.powerProvider, editedProfile.powerProvider));
        }

        submitOperation(actionQueue);
    }

    /**
     * The callback interface for profile updates.
     */
    public interface ProfileSaveCallback {

        /**
         * Called when profile changes were saved successfully.
         */
        void onSuccess();

        /**
         * Called when an error occurred during saving.
         */
        void onError(String errorMessage);
    }
}
