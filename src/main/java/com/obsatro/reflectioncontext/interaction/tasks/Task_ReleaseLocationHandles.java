/*
 * Asks the location interface to release one or more location handles as a one-way call, with no
 * reply awaited. Both constructors end in the array constructor, which logs the handles, stores
 * them and registers the inner listener. When the interface activates, ReleaseLocationHandles is
 * sent with the stored array, and cleanup is called straight afterwards whether or not sending
 * threw. Callers supply no listener; the NullListener built in the constructor only logs failure
 * reasons.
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

import java.util.Arrays;

public class Task_ReleaseLocationHandles extends BaseTask<NullListener> {
    private final LocationInfoMale locationInfoMale = new LocationInfoMale();
    /**
     * Stored as passed, without copying, so changes the caller makes to the array before
     * activation change what is released.
     */
    private final long [] locationHandles;

    public Task_ReleaseLocationHandles(ReflectionListenerRegistry reflectionListenerRegistry, long locationHandle) {
        // Wraps the single handle in a one-element array, so handle 42 is released as {42}.
        this(reflectionListenerRegistry, new long[]{ locationHandle });
    }

    public Task_ReleaseLocationHandles(ReflectionListenerRegistry reflectionListenerRegistry, long[] locationHandles) {
        // A NullListener is created here because this task takes no caller listener; its onFail
        // only writes the reason to the verbose log.
        super(reflectionListenerRegistry, new NullListener() {
            @Override
            public void onFail(String reason) {
                timber.log.Timber.v("onFail %s", reason);
            }
        });
        // Arrays.toString prints the contents, such as [42, 43], rather than the array's identity.
        timber.log.Timber.v("Task_ReleaseLocationHandles (locationHandle = %s)", Arrays.toString(locationHandles));
        this.locationHandles = locationHandles;
        // Registration is what lets onInterfaceActivated run and send the release.
        reflectionListenerRegistry.addListener(locationInfoMale);
    }

    @Override
    protected void unregister() {
        // Removes the instance added in the constructor so it stops receiving callbacks.
        reflectionListenerRegistry.removeListener(locationInfoMale);
    }

    /**
     * None of the location callbacks below are used; the task relies only on the activation and
     * deactivation hooks.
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
            // No request id is involved: the release call carries only the handles, and no result
            // callback is handled.
            iLocationInfoFemale locationInfoFemale = (iLocationInfoFemale)rfHandler;
            try {
                locationInfoFemale.ReleaseLocationHandles(locationHandles);
            } catch (ReflectionBadParameterException e) {
                onFail("ReflectionBadParameterException");
            } catch (ReflectionMarshalFailureException e) {
                onFail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException e) {
                onFail("ReflectionChannelFailureException");
            }
            // Runs on both paths, after a successful send and after any caught exception has been
            // passed to onFail.
            cleanup();
        }

        @Override
        public void onInterfaceDeactivated() {
            // Reports a failure if the interface is lost before the release could be sent.
            onFail("onInterfaceDeactivated");
        }
    }
}
