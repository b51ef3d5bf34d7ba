/*
 * Requests the list of vehicle profile handles over the reflection interface and hands the
 * complete list to the listener. The constructor registers an inner listener with the registry.
 * When the interface activates, that listener takes a unique request id and calls GetProfileList
 * with it. Replies can arrive in several parts: each matching ProfileList callback appends its
 * handles to the shared vehicleProfileHandles array. A result code of 0 delivers the accumulated
 * array and calls cleanup, while any other code, a send exception or interface deactivation goes
 * to onFail.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileFemale;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileMale;
import com.obsatro.reflectioncontext.interaction.listeners.GetVehicleProfileListListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

public class Task_GetVehicleProfileList extends BaseTask<GetVehicleProfileListListener> {
    /**
     * Registered in the constructor and removed in unregister; the same instance is passed to both
     * so the registry can find it again.
     */
    private final VehicleProfileMale vehicleProfileMale = new VehicleProfileMale();
    /**
     * Starts empty so the first merge has something to append to; it grows with each partial
     * reply, and the inner listener reaches it through the outer instance.
     */
    private long[] vehicleProfileHandles = new long[0];

    public Task_GetVehicleProfileList(ReflectionListenerRegistry reflectionListenerRegistry, GetVehicleProfileListListener listener) {
        super(reflectionListenerRegistry, listener);
        timber.log.Timber.v("Task_GetVehicleProfileList");
        reflectionListenerRegistry.addListener(vehicleProfileMale);
    }

    /**
     * Returns a new array holding a's elements followed by b's, without writing to either input;
     * for example a = {1, 2} and b = {3} give {1, 2, 3}.
     */
    private long[] mergeResultArrays(long[] a, long[] b) {
        long[] both = new long[a.length + b.length];

        if(a.length > 0) {
            System.arraycopy(a, 0, both, 0, a.length);
            System.arraycopy(b, 0, both, a.length, b.length);
        } else {
            // When a is empty the total length equals b.length, so this copies all of b to the
            // start; with a = {} and b = {7, 8} the result is {7, 8}.
            System.arraycopy(b, 0, both,
                    0, a.length + b.length);
        }

        return both;
    }

    private class VehicleProfileMale implements ReflectionListener, iVehicleProfileMale {
        /**
         * Assigned from the registry when the interface activates; holds the Java default 0 until
         * then.
         */
        private long requestId;

        @Override
        public void ActiveProfile(long reqId, iVehicleProfile.TiVehicleProfileResult result, long profile) {
            // not implemented
        }

        @Override
        public void ProfileActivated(long reqId, iVehicleProfile.TiVehicleProfileResult result, long handle) {
            // not implemented
        }

        @Override
        public void ProfileData(long reqId, iVehicleProfile.TiVehicleProfileResult result, long profile, iVehicleProfile.TiVehicleProfileKeyValuePair[] keyValuePairs) {
            // not implemented
        }

        @Override
        public void ProfileDeleted(long reqId, iVehicleProfile.TiVehicleProfileResult result, long profile) {
            // not implemented
        }

        @Override
        public void ProfileList(long reqId, iVehicleProfile.TiVehicleProfileResult result, long[] handles) {
            // Callbacks carrying a different request id are ignored, so only replies to this
            // task's GetProfileList call are merged.
            if(requestId != reqId) {
                return;
            }

            // As the case comments note, code 0 marks the final part and 1 marks a part with more
            // to follow; parts {1, 2} with code 1 and then {3} with code 0 deliver {1, 2, 3} to
            // the listener.
            switch (result.result) {
                case 0: // last part of the list
                    vehicleProfileHandles = mergeResultArrays(Task_GetVehicleProfileList.this.vehicleProfileHandles, handles);
                    listener.onVehicleProfileListReceived(vehicleProfileHandles);
                    cleanup();
                    break;
                case 1: // more parts follow
                    vehicleProfileHandles = mergeResultArrays(Task_GetVehicleProfileList.this.vehicleProfileHandles, handles);
                    break;
                default:
                    timber.log.Timber.w("Active vehicle profile failed with result: %s", result);
                    onFail("Active vehicle profile failed with result: " + result);
                    break;
            }
        }

        @Override
        public void ProfileUpdated(long reqId, long oldProfile, iVehicleProfile.TiVehicleProfileResult result, iVehicleProfile.TiVehicleProfileKeyValuePair[] keyValuePairs) {
            // not implemented
        }

        @Override
        public void VehicleProfile(long reqId, iVehicleProfile.TiVehicleProfileResult result, long handle) {
            // not implemented
        }

        @Override
        public void onInterfaceActivated(ReflectionHandler rfHandler) {
            // A fresh id is taken on each activation, so the check in ProfileList drops replies to
            // an earlier request.
            requestId = reflectionListenerRegistry.getUniqueId(this);

            // The handler is cast to the interface that can issue GetProfileList; the reply comes
            // back later through ProfileList, not as a return value.
            iVehicleProfileFemale vehicleProfileFemale = (iVehicleProfileFemale)rfHandler;
            try {
                vehicleProfileFemale.GetProfileList(requestId);
            } catch (ReflectionMarshalFailureException e) {
                onFail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException e) {
                onFail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void onInterfaceDeactivated() {
            // Losing the interface before the final part arrives ends the task as a failure, and
            // handles gathered so far are not delivered.
            onFail("onInterfaceDeactivated");
        }
    }

    @Override
    protected void unregister() {
        // Removes the same instance added in the constructor, so the registry no longer routes
        // callbacks to it.
        reflectionListenerRegistry.removeListener(vehicleProfileMale);
    }
}
