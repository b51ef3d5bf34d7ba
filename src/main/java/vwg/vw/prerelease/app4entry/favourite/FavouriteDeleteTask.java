/*
 * Deletes one location entry by its handle. The constructor registers a DeleteListener that
 * carries the handle. On activation the listener either rejects the handle -1 or sends
 * RemoveAndReleaseLocations for that single handle. It then calls onWaypointsCleared as soon as
 * the call returns. Exceptions and deactivation both go to onFail.
 */
package vwg.vw.prerelease.app4entry.favourite;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflectioncontext.interaction.tasks.BaseTask;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import vwg.vw.prerelease.app4entry.gesture.FavouriteCallback;

public class FavouriteDeleteTask extends BaseTask<FavouriteCallback> {
    private DeleteListener deleteListener;

    public FavouriteDeleteTask(ReflectionListenerRegistry reflectionListenerRegistry, FavouriteCallback listener, final long aHandle) {
        super(reflectionListenerRegistry, listener);
        deleteListener = new DeleteListener(aHandle);
        reflectionListenerRegistry.addListener(deleteListener);
    }

    class DeleteListener extends LocationListenerBase {

        /**
         * Set only when activation happens with a valid handle; it stays null in the -1 branch.
         */
        iLocationInfoFemale female;
        private final long locationHandle;

        DeleteListener(final long aHandle) {

            locationHandle = aHandle;
        }

        @Override
        public void onInterfaceActivated(ReflectionHandler reflectionHandler) {
            // -1 marks a missing location handle
            if (locationHandle == -1L) {
                onFail("InvalidHandle");
            } else {
                female = (iLocationInfoFemale) reflectionHandler;
                // The API takes an array, so the one handle is wrapped, e.g. handle 42 becomes
                // {42}.
                long[] ids = new long[1];
                ids[0] = locationHandle;
                try {
                    female.RemoveAndReleaseLocations(ids);
                    // The callback fires as soon as the call returns without an exception; this
                    // listener waits for no reply from the remote side.
                    listener.onWaypointsCleared();
                } catch (ReflectionBadParameterException
                        | ReflectionMarshalFailureException
                        | ReflectionChannelFailureException e) {
                    // The failure reason passed on is only the exception's class name.
                    onFail(e.getClass().getSimpleName());
                }
            }
            // Runs after both the invalid-handle branch and the send branch, including after
            // onFail has been called.
            cleanup();
        }

        @Override
        public void onInterfaceDeactivated() {
            onFail("onInterfaceActivated");
        }
    }

    @Override
    protected void unregister() {
        reflectionListenerRegistry.removeListener(deleteListener);
    }
}
