/*
 * Removes and releases one stored location, given its handle, through the location-info service.
 * The constructor rejects non-positive handles and otherwise registers an inner listener. On
 * interface activation that listener sends RemoveAndReleaseLocations with a one-element array. A
 * successful send ends in cleanup straight away, while any reflection exception or deactivation is
 * passed to onFail on the caller's NullListener.
 */
package vwg.vw.prerelease.app4entry.route2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMale;
import com.obsatro.reflectioncontext.interaction.listeners.NullListener;
import com.obsatro.reflectioncontext.interaction.tasks.BaseTask;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

public class RemoveLocationTask extends BaseTask<NullListener> {
    /**
     * Created with the task so the same instance can be added in the constructor and removed in
     * unregister.
     */
    RemoveLocationListener locationListener = new RemoveLocationListener();
    private final long locationHandle;

    public RemoveLocationTask(ReflectionListenerRegistry registry, long locationHandle, NullListener listener) {
        super(registry, listener);
        this.locationHandle = locationHandle;
        // Handles of zero or below fail immediately, and the early return skips addListener, so no
        // activation callback ever runs for this task.
        if (locationHandle <= 0) {
            onFail("Invalid locationHandle used");
            return;
        }
        registry.addListener(locationListener);
    }


    @Override
    protected void unregister() {
        reflectionListenerRegistry.removeListener(locationListener);
    }

    /**
     * Only the two ReflectionListener callbacks do work; the iLocationInfoMale result callbacks
     * are left empty.
     */
    class RemoveLocationListener implements ReflectionListener, iLocationInfoMale {

        @Override
        public void onInterfaceActivated(ReflectionHandler reflectionHandler) {
            // The handler is cast to the location-info interface on each activation and is not
            // stored in a field.
            iLocationInfoFemale locationService = (iLocationInfoFemale) reflectionHandler;
            try {
                // No result callback is expected, so the task cleans up after a successful send.
                locationService.RemoveAndReleaseLocations(new long[]{locationHandle});
                cleanup();
            } catch (ReflectionBadParameterException e) {
                onFail("ReflectionBadParameterException");
            } catch (ReflectionMarshalFailureException e) {
                onFail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException e) {
                onFail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void onInterfaceDeactivated() {
            // Deactivation is reported to the caller as a failure.
            onFail("onInterfaceDeactivated");
        }

        /*unused*/
        @Override
        public void QueryHandle(long requestId, long queryHandle) {
        }

        @Override
        public void Changed(long queryHandle) {
        }

        @Override
        public void Clone(long queryHandle, Long clonedQueryHandle) {
        }

        @Override
        public void AddLocationResult(long requestId, short iLocationInfoListResultEnum, Long locationHandle) {
        }

        @Override
        public void Labels(long requestId, short iLocationInfoListResultEnum, String[] labels) {
        }

        @Override
        public void LabelResult(long requestId, short iLocationInfoStatusEnum) {
        }

        @Override
        public void Result(long requestId, long queryHandle, short iLocationInfoListResultEnum, iLocationInfo.TiLocationInfoAttributeValue[] locationAttributes) {
        }

        @Override
        public void SubscribeResult(long requestId, short iLocationInfoListResultEnum) {
        }

        @Override
        public void UpdateLocationResult(long requestId, short iLocationInfoQueryResultEnum) {
        }

        @Override
        public void LocationAdded(String labelString, int labelHandle) {
        }

        @Override
        public void LocationRemoved(String labelString, int labelHandle) {
        }

        @Override
        public void LocationUpdated(String labelString, int labelHandle) {
        }

    }
}
