/*
 * Removes one location from the location interface and releases its handle, without waiting for
 * any reply. The constructor stores the handle, registers the inner listener and supplies a
 * NullListener whose onFail only logs. On interface activation the handle is sent in a one-element
 * array to RemoveAndReleaseLocations. cleanup is then called whether or not the send threw, and
 * because no location callback is handled, the task gives no success notification.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMale;
import com.obsatro.reflectioncontext.interaction.listeners.NullListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

public class Task_RemoveSafetyLocation extends BaseTask<NullListener> {
    /**
     * Registered in the constructor and removed in unregister; both calls use this one instance.
     */
    private final LocationInfoMale locationInfoMale = new LocationInfoMale();
    /**
     * Read only when the interface activates, so the value present at that moment is the one sent.
     */
    long locationHandle;

    public Task_RemoveSafetyLocation(ReflectionListenerRegistry reflectionListenerRegistry, long locationHandle) {
        // This task takes no caller listener, so a NullListener is created whose onFail only
        // writes the reason to the verbose log.
        super(reflectionListenerRegistry, new NullListener() {
            @Override
            public void onFail(String reason) {
                timber.log.Timber.v("onFail %s", reason);
            }
        });
        timber.log.Timber.v("Task_RemoveSafetyLocation (locationHandle = %s)", locationHandle);
        this.locationHandle = locationHandle;
        // Registration is what lets onInterfaceActivated run and send the removal.
        reflectionListenerRegistry.addListener(locationInfoMale);
    }

    @Override
    protected void unregister() {
        // Removes the instance added in the constructor so it stops receiving callbacks.
        reflectionListenerRegistry.removeListener(locationInfoMale);
    }

    /**
     * Every location callback here is a no-op; the task needs only the activation and deactivation
     * hooks.
     */
    private class LocationInfoMale implements ReflectionListener, iLocationInfoMale {
        @Override
        public void AddLocationResult(long reqId, short result, Long locationHandle) {
            // not implemented
        }

        @Override
        public void Changed(long locationHandle) {
            // not implemented
        }

        @Override
        public void Clone(long reqId, Long locationHandle) {
            // not implemented
        }

        @Override
        public void LabelResult(long reqId, short result) {
            // not implemented
        }

        @Override
        public void Labels(long reqId, short result, String[] labels) {
            // not implemented
        }

        @Override
        public void LocationAdded(String name, int value) {
            // not implemented
        }

        @Override
        public void LocationRemoved(String name, int value) {
            // not implemented
        }

        @Override
        public void LocationUpdated(String name, int value) {
            // not implemented
        }

        @Override
        public void QueryHandle(long reqId, long locationHandle) {
            // not implemented
        }

        @Override
        public void Result(long reqId, long locationHandle, short result, iLocationInfo.TiLocationInfoAttributeValue[] attributeList) {
            // not implemented
        }

        @Override
        public void SubscribeResult(long reqId, short result) {
            // not implemented
        }

        @Override
        public void UpdateLocationResult(long reqId, short result) {
            // not implemented
        }

        @Override
        public void onInterfaceActivated(ReflectionHandler rfHandler) {
            // The handler is cast to the interface that offers RemoveAndReleaseLocations.
            iLocationInfoFemale locationInfoFemale = (iLocationInfoFemale)rfHandler;
            try {
                // The interface takes an array, so the single handle is wrapped; handle 42 is sent
                // as {42}.
                locationInfoFemale.RemoveAndReleaseLocations(new long[]{locationHandle});
            } catch (ReflectionBadParameterException e) {
                onFail("ReflectionBadParameterException");
            } catch (ReflectionMarshalFailureException e) {
                onFail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException e) {
                onFail("ReflectionChannelFailureException");
            }
            // Reached on both paths, after a successful send and after any caught exception has
            // been passed to onFail.
            cleanup();
        }

        @Override
        public void onInterfaceDeactivated() {
            // Reports a failure if the interface is lost before the removal could be sent.
            onFail("onInterfaceDeactivated");
        }
    }
}
