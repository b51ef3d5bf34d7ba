/*
 * Routes authorization callbacks from the reflection framework to registered
 * iServicesAuthorizationMale listeners. AssociationSubscriptionInfo goes only to the listener
 * found by its request id, while State and SubscriptionInfo go to all listeners. Only the latest
 * State triple is cached, so onListenerAdded can replay it to a later listener and onClearCache
 * resets it; subscription lists are not kept. onIsTargetReflectionHandler admits only
 * iServicesAuthorizationMale listeners, which keeps the casts valid.
 */
package com.obsatro.reflectioncontext.registry;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iServicesAuthorization.iServicesAuthorization;
import com.obsatro.reflection2.iServicesAuthorization.iServicesAuthorizationFemale;
import com.obsatro.reflection2.iServicesAuthorization.iServicesAuthorizationFemaleProxy;
import com.obsatro.reflection2.iServicesAuthorization.iServicesAuthorizationMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

import timber.log.Timber;

/**
 * This class is a proxy handler between the ReflectionFramework and the different implementation
 * specific Implementers of the Male ServicesAuthorization interface. This class is highly based on the
 * interface definition. Therefore calls received by this class are directed to the equivalent
 * registered ServicesAuthorizationMale classes. The last received state is cached and sent to newly
 * added listeners.
 */
@Deprecated
public class ProxyServicesAuthorizationMale extends AbstractProxyReflectionHandler<iServicesAuthorizationFemale> implements iServicesAuthorizationMale{
    private static final String TAG = ProxyServicesAuthorizationMale.class.getSimpleName();
    /**
     * Marks that no State has been received; a real state of -1 is treated as unset and is not
     * replayed.
     */
    private static final short INVALID_STATE = -1;

    private short cachedState = INVALID_STATE;
    private short cachedError = INVALID_STATE;
    /**
     * Holds the short -1 widened to an int until State supplies a detail code.
     */
    private int cachedErrorCodeDetails = INVALID_STATE;

    protected ProxyServicesAuthorizationMale(ReflectionFramework framework, DecoratorFactory decoratorFactory) {
        super(framework, decoratorFactory, TAG);
    }

    @Override
    public void AssociationSubscriptionInfo(int requestID, short pServiceId, iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry[] pSubscriptions) throws
            ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        // Addressed by requestID; with no matching listener, the reply is dropped without error.
        iServicesAuthorizationMale male = (iServicesAuthorizationMale) getListenerById(requestID);
        if (male != null) {
            male.AssociationSubscriptionInfo(requestID, pServiceId, pSubscriptions);
        }
    }

    @Override
    public void State(short pState, short pError, int pErrorCodeDetails) throws
            ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The cache is written before the broadcast, so a listener that throws mid-loop does not
        // stop the new state from being kept for later listeners.
        cachedState = pState;
        cachedError = pError;
        cachedErrorCodeDetails = pErrorCodeDetails;

        for(ReflectionListener listener: getAllListeners()) {
            ((iServicesAuthorizationMale)listener).State(pState, pError, pErrorCodeDetails);
        }
    }

    @Override
    public void SubscriptionInfo(iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry[] pSubscriptions) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Broadcast only. Unlike State, this is not cached, so a listener added afterwards never
        // receives earlier subscriptions.
        for(ReflectionListener listener: getAllListeners()) {
            ((iServicesAuthorizationMale)listener).SubscriptionInfo(pSubscriptions);
        }

    }

    @Override
    protected void onClearCache() {
        cachedState = INVALID_STATE;
        cachedError = INVALID_STATE;
        cachedErrorCodeDetails = INVALID_STATE;
    }

    @Override
    protected boolean onIsTargetReflectionHandler(ReflectionListener listener) {
        return listener instanceof iServicesAuthorizationMale;
    }

    @Override
    protected void onListenerAdded(ReflectionListener listener) {
        // cachedState alone decides whether the triple is replayed. Marshal and channel failures
        // are logged through Timber and not rethrown.
        if(cachedState != INVALID_STATE) {
            try {
                ((iServicesAuthorizationMale)listener).State(cachedState, cachedError, cachedErrorCodeDetails);
            } catch (ReflectionMarshalFailureException e) {
                Timber.e(e, "ReflectionMarshalFailureException: ");
            } catch (ReflectionChannelFailureException e) {
                Timber.e(e, "ReflectionChannelFailureException: ");
            }
        }
    }

    @Override
    protected void onRegisterInterface(ReflectionFramework framework, ReflectionHandler handler) {
        // Registers this handler for the authorization female interface id on the male side, with
        // iServicesAuthorizationFemaleProxy as the proxy class.
        framework.registerInterface(iServicesAuthorizationFemale.__INTERFACE_ID, ReflectionFramework.INTERFACE_SIDE_MALE, iServicesAuthorizationFemaleProxy.class, handler);

    }
}
