/*
 * Watches vehicle-profile events and tells an ActiveVehicleProfileListener when a profile is
 * activated. The constructor registers an inner listener object with the registry, and unregister
 * removes that same instance. Every profile callback except ProfileActivated is accepted and
 * ignored. ProfileActivated calls the listener only for a zero result code with a non-zero handle.
 * In every case a Subscription goes to the base class's handleSubscriptionResult: the listener's
 * answer, or SUBSCRIBE when the listener was not called.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileMale;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.ActiveVehicleProfileListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import timber.log.Timber;

public class Provider_SubscribeActiveVehicleProfile extends BaseProvider<ActiveVehicleProfileListener> {

    /**
     * A single instance is held so that unregister removes the same object the constructor
     * registered.
     */
    private final VehicleProfileMale vehicleProfileMale = new VehicleProfileMale();

    public Provider_SubscribeActiveVehicleProfile(ReflectionListenerRegistry aReflectionListenerRegistry, ActiveVehicleProfileListener aListener) {
        super(aReflectionListenerRegistry, aListener);
        Timber.v("Provider_SubscribeActiveVehicleProfile");
        aReflectionListenerRegistry.addListener(vehicleProfileMale);
    }

    @Override
    protected void unregister() {
        reflectionListenerRegistry.removeListener(vehicleProfileMale);
    }

    private class VehicleProfileMale implements ReflectionListener, iVehicleProfileMale {

        @Override
        public void VehicleProfile(long aRequestId, iVehicleProfile.TiVehicleProfileResult aResult, long aVehicleProfileHandle) {
        }

        @Override
        public void ProfileList(long aRequestId, iVehicleProfile.TiVehicleProfileResult aResult, long[] aVehicleProfileHandles) {
        }

        @Override
        public void ProfileData(long aRequestId, iVehicleProfile.TiVehicleProfileResult aResult, long aVehicleProfileHandle,
                                iVehicleProfile.TiVehicleProfileKeyValuePair[] aKeyValuePairArray) {
        }

        @Override
        public void ProfileUpdated(long aRequestId, long aVehicleProfileHandle, iVehicleProfile.TiVehicleProfileResult aResult,
                                   iVehicleProfile.TiVehicleProfileKeyValuePair[] aKeyValuePairList) {
        }

        @Override
        public void ProfileDeleted(long aRequestId, iVehicleProfile.TiVehicleProfileResult aResult, long aVehicleProfileHandle) {
        }

        @Override
        public void ProfileActivated(long aRequestId, iVehicleProfile.TiVehicleProfileResult aResult, long aVehicleProfileHandle) {
            // Example: result 0 with handle 42 calls onProfileActivated(42); result 3, or handle
            // 0, skips the listener and passes SUBSCRIBE. aRequestId is not checked, so
            // activations from any request are reported. A null aResult would throw a
            // NullPointerException when its result field is read.
            Subscription _subscription = (aResult.result == 0 && aVehicleProfileHandle != 0) ? listener.onProfileActivated(aVehicleProfileHandle) : Subscription.SUBSCRIBE;
            handleSubscriptionResult(_subscription);
        }

        @Override
        public void ActiveProfile(long aRequestId, iVehicleProfile.TiVehicleProfileResult aResult, long aVehicleProfileHandle) {
        }

        @Override
        public void onInterfaceActivated(ReflectionHandler aReflectionHandler) {
        }

        @Override
        public void onInterfaceDeactivated() {
        }
    }
}
