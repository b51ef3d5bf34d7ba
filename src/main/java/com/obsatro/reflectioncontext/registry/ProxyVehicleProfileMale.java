/*
 * Forwards incoming vehicle-profile callbacks from the Reflection framework to the subscribed
 * iVehicleProfileMale listeners. onRegisterInterface registers this handler for the
 * vehicle-profile interface ID on the male side, and onIsTargetReflectionHandler decides which
 * listeners the registry may attach here. Each callback is routed by an ID: getListenerById picks
 * one listener, and a call with no matching listener is dropped. The four callbacks that take a
 * contextId treat 0 as a broadcast to every subscribed listener.
 */
package com.obsatro.reflectioncontext.registry;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileFemale;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileFemaleProxy;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

/**
 * The type argument names the peer (Female) interface, while this class implements the Male
 * callbacks that its listeners also implement.
 */
public class ProxyVehicleProfileMale extends AbstractProxyReflectionHandler<iVehicleProfileFemale> implements iVehicleProfileMale {
    private static final String TAG = ProxyVehicleProfileMale.class.getSimpleName();

    ProxyVehicleProfileMale(ReflectionFramework reflectionFramework, DecoratorFactory decoratorFactory) {
        super(reflectionFramework, decoratorFactory, TAG);
    }

    /**
     * The proxy holds no per-call state of its own, so clearing has nothing to drop.
     */
    @Override
    protected void onClearCache() {
        // No cache in this proxy
    }

    @Override
    protected boolean onIsTargetReflectionHandler(ReflectionListener reflectionListener) {
        // The registry attaches a listener only to a proxy that accepts it, both on addListener
        // and when restoring subscriptions after a reconnect. That is what lets the callbacks
        // below cast listeners to iVehicleProfileMale.
        return reflectionListener instanceof iVehicleProfileMale;
    }

    @Override
    protected void onRegisterInterface(ReflectionFramework reflectionFramework, ReflectionHandler reflectionHandler) {
        // Binds the Female interface ID and its proxy class to the given handler on the male side,
        // so the framework's vehicle-profile callbacks arrive at this object.
        reflectionFramework.registerInterface(iVehicleProfileFemale.__INTERFACE_ID, ReflectionFramework.INTERFACE_SIDE_MALE, iVehicleProfileFemaleProxy.class, reflectionHandler);
    }

    /////////////////
    // Proxy methods
    /////////////////

    @Override
    public void ActiveProfile(final long profileId, final iVehicleProfile.TiVehicleProfileResult result, final long vehicleId)
            throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The listener is looked up by profileId. There is no broadcast case, so a profileId of 0
        // reaches only a listener registered under 0.
        final iVehicleProfileMale listener = (iVehicleProfileMale)getListenerById(profileId);
        if (listener != null) {
            listener.ActiveProfile(profileId, result, vehicleId);
        }
    }

    @Override
    public void ProfileActivated(final long contextId, final iVehicleProfile.TiVehicleProfileResult result, final long profileId)
            throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // 0 means broadcast. For example, ProfileActivated(0, r, 7) reaches every listener, and
        // each receives contextId 0, while ProfileActivated(5, r, 7) reaches only the listener
        // with ID 5.
        if (contextId == 0) {
            for (final ReflectionListener reflectionListener : getAllListeners()) {
                ((iVehicleProfileMale)reflectionListener).ProfileActivated(contextId, result, profileId);
            }
        } else {
            final iVehicleProfileMale listener = (iVehicleProfileMale)getListenerById(contextId);
            // An unknown contextId is ignored without error.
            if (listener != null) {
                listener.ProfileActivated(contextId, result, profileId);
            }
        }
    }

    @Override
    public void ProfileData(final long profileId, final iVehicleProfile.TiVehicleProfileResult result, final long dataKeyClass, final iVehicleProfile.TiVehicleProfileKeyValuePair[] keyValuePairs)
            throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Routed by profileId in the same way as ActiveProfile, with no broadcast case.
        final iVehicleProfileMale listener = (iVehicleProfileMale)getListenerById(profileId);
        if (listener != null) {
            listener.ProfileData(profileId, result, dataKeyClass, keyValuePairs);
        }
    }

    @Override
    public void ProfileDeleted(final long contextId, final iVehicleProfile.TiVehicleProfileResult result, final long profileId)
            throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The same broadcast-on-0 routing as ProfileActivated.
        if (contextId == 0) {
            for (final ReflectionListener reflectionListener : getAllListeners()) {
                ((iVehicleProfileMale)reflectionListener).ProfileDeleted(contextId, result, profileId);
            }
        } else {
            final iVehicleProfileMale listener = (iVehicleProfileMale)getListenerById(contextId);
            if (listener != null) {
                listener.ProfileDeleted(contextId, result, profileId);
            }
        }
    }

    @Override
    public void ProfileList(final long vehicleId, final iVehicleProfile.TiVehicleProfileResult result, final long[] profileIds)
            throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The listener is keyed by vehicleId here, not by a context or profile ID.
        final iVehicleProfileMale listener = (iVehicleProfileMale)getListenerById(vehicleId);
        if (listener != null) {
            listener.ProfileList(vehicleId, result, profileIds);
        }
    }

    @Override
    public void ProfileUpdated(final long contextId, final long profileId, final iVehicleProfile.TiVehicleProfileResult result, final iVehicleProfile.TiVehicleProfileKeyValuePair[] keyValuePairs)
            throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The same broadcast-on-0 routing, although here contextId precedes profileId in the
        // argument order.
        if (contextId == 0) {
            for (final ReflectionListener reflectionListener : getAllListeners()) {
                ((iVehicleProfileMale)reflectionListener).ProfileUpdated(contextId, profileId, result, keyValuePairs);
            }
        } else {
            final iVehicleProfileMale listener = (iVehicleProfileMale)getListenerById(contextId);
            if (listener != null) {
                listener.ProfileUpdated(contextId, profileId, result, keyValuePairs);
            }
        }
    }

    @Override
    public void VehicleProfile(final long contextId, final iVehicleProfile.TiVehicleProfileResult result, final long vehicleId)
            throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The same broadcast-on-0 routing as the other context-keyed callbacks.
        if (contextId == 0) {
            for (final ReflectionListener reflectionListener : getAllListeners()) {
                ((iVehicleProfileMale)reflectionListener).VehicleProfile(contextId, result, vehicleId);
            }
        } else {
            final iVehicleProfileMale listener = (iVehicleProfileMale)getListenerById(contextId);
            if (listener != null) {
                listener.VehicleProfile(contextId, result, vehicleId);
            }
        }
    }
}
