/*
 * Passes vehicle-profile events on to a VehicleProfileInfoListener. The constructor registers the
 * inner VehicleProfileMale with the registry, and unregister removes it. The provider sends no
 * request of its own in the shown activation callback. Of the callbacks, only ProfileDeleted,
 * ProfileUpdated and VehicleProfile act. Each starts from SUBSCRIBE and asks the listener only
 * when the result code is 0 and the handle is nonzero. It then hands the resulting Subscription to
 * handleSubscriptionResult.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileMale;
import com.obsatro.reflectioncontext.interaction.datacontainers.VehicleProfile;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.interfacehelpers.VehicleProfileConverter;
import com.obsatro.reflectioncontext.interaction.listeners.VehicleProfileInfoListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import timber.log.Timber;

public class Provider_SubscribeVehicleProfileInfo extends BaseProvider<VehicleProfileInfoListener> {

    private final VehicleProfileMale vehicleProfileMale;

    public Provider_SubscribeVehicleProfileInfo(final ReflectionListenerRegistry reflectionListenerRegistry, final VehicleProfileInfoListener vehicleProfileInfoListener) {
        
        super(reflectionListenerRegistry, vehicleProfileInfoListener);

        vehicleProfileMale = new VehicleProfileMale();

        Timber.i("Provider_SubscribeVehicleProfileInfo");

        reflectionListenerRegistry.addListener(vehicleProfileMale);
    }

    @Override
    protected void unregister() {
        reflectionListenerRegistry.removeListener(vehicleProfileMale);
    }

    private class VehicleProfileMale implements ReflectionListener, iVehicleProfileMale {

        @Override
        public void ActiveProfile(final long requestId, final iVehicleProfile.TiVehicleProfileResult result, final long vehicleProfileHandle) {
        }

        @Override
        public void ProfileActivated(final long requestId, final iVehicleProfile.TiVehicleProfileResult result, final long vehicleProfileHandle) {
        }

        @Override
        public void ProfileData(final long requestId, final iVehicleProfile.TiVehicleProfileResult result, final long vehicleProfileHandle, final iVehicleProfile.TiVehicleProfileKeyValuePair[] valuesForKeys) {
        }

        @Override
        public void ProfileDeleted(final long requestId, final iVehicleProfile.TiVehicleProfileResult result, final long vehicleProfileHandle) {

            // The default SUBSCRIBE is what gets passed on when the event is skipped, so a failed
            // or handle-less deletion does not change the subscription through the listener.
            Subscription subscription = Subscription.SUBSCRIBE;

            // Both conditions must hold: a result code of 0 and a nonzero profile handle. For
            // example, a result of 0 with handle 0 skips the listener.
            if (result.result == 0 && vehicleProfileHandle != 0) {

                subscription = listener.onProfileDeleted(vehicleProfileHandle);
            }

            handleSubscriptionResult(subscription);
        }

        @Override
        public void ProfileList(final long requestId, final iVehicleProfile.TiVehicleProfileResult result, final long[] vehicleProfileHandles) {
        }

        @Override
        public void ProfileUpdated(final long requestId, final long vehicleProfileHandle, final iVehicleProfile.TiVehicleProfileResult result, final iVehicleProfile.TiVehicleProfileKeyValuePair[] values) {

            Subscription subscription = Subscription.SUBSCRIBE;

            // Update payloads are converted only after the same result-code and handle check used
            // by the other acting callbacks.
            if (result.result == 0 && vehicleProfileHandle != 0) {

                try {

                    // Conversion can throw ReflectionBadParameterException; in that case the
                    // listener is not called and SUBSCRIBE stays in effect.
                    final VehicleProfile vehicleProfile = VehicleProfileConverter.convertFromKeyValuePair(values);

                    subscription = listener.onProfileUpdated(vehicleProfileHandle, vehicleProfile);

                } catch (final ReflectionBadParameterException ex) {
                    // unconvertible profile data: keep the current subscription
                }
            }

            handleSubscriptionResult(subscription);
        }

        @Override
        public void VehicleProfile(final long subscriptionHandle, final iVehicleProfile.TiVehicleProfileResult result, final long vehicleProfileHandle) {

            // The first parameter here is a subscription handle rather than a request id, but it
            // is not used in the decision.
            Subscription subscription = Subscription.SUBSCRIBE;

            if (result.result == 0 && vehicleProfileHandle != 0) {

                subscription = listener.onVehicleProfile(vehicleProfileHandle);
            }

            handleSubscriptionResult(subscription);
        }

        @Override
        public void onInterfaceActivated(final ReflectionHandler reflectionClient) {
        }

        @Override
        public void onInterfaceDeactivated() {
        }
    }
}
