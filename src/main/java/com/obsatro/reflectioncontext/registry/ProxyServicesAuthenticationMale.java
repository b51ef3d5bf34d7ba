/*
 * Relays authentication state and username callbacks from the reflection framework to every
 * registered iServicesAuthenticationMale listener. It keeps the latest values of both so that a
 * listener added later is brought up to date. Credentials and State each update their cache before
 * broadcasting, onListenerAdded replays them, and onClearCache resets them to the unset markers.
 * Only iServicesAuthenticationMale listeners are accepted, which keeps the casts valid.
 */
package com.obsatro.reflectioncontext.registry;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iServicesAuthentication.iServicesAuthenticationFemale;
import com.obsatro.reflection2.iServicesAuthentication.iServicesAuthenticationFemaleProxy;
import com.obsatro.reflection2.iServicesAuthentication.iServicesAuthenticationMale;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

import timber.log.Timber;

/**
 * This class is a proxy handler between the ReflectionFramework and the different implementation
 * specific Implementers of the Male ServicesAuthentication interface. This class is highly based on
 * the interface definition. Therefore calls received by this class are directed to the equivalent
 * registered ServicesAuthenticationMale classes. The last received state and username are cached
 * and sent to newly added listeners.
 */
@Deprecated
public class ProxyServicesAuthenticationMale extends AbstractProxyReflectionHandler<iServicesAuthenticationFemale> implements iServicesAuthenticationMale{

    private static final String TAG= ProxyServicesAuthenticationMale.class.getSimpleName();
    /**
     * Marks that no State has been received yet, and widens to -1 for the int detail code. A real
     * state of -1 would look unset and would not be replayed.
     */
    private static final short INVALID_STATE = -1;

    /**
     * Null means no username to replay, either because Credentials has not been received or
     * because it passed null.
     */
    private String cachedUsername = null;
    private short cachedState = INVALID_STATE;
    private short cachedError = INVALID_STATE;
    private int cachedErrorDetailCode = INVALID_STATE;


    protected ProxyServicesAuthenticationMale(ReflectionFramework framework,
                                              DecoratorFactory decoratorFactory) {
        super(framework, decoratorFactory, TAG);
    }

    @Override
    public void Credentials(String pUsername) throws
            ReflectionChannelFailureException, ReflectionMarshalFailureException {

        // Cached before the broadcast, so the value is kept even if a listener throws and ends the
        // loop early.
        cachedUsername = pUsername;
        for (ReflectionListener listener: getAllListeners()) {
            ((iServicesAuthenticationMale) listener).Credentials(pUsername);
        }
    }

    @Override
    public void State(short pState, short pError, int pErrorDetailCode) throws
            ReflectionChannelFailureException, ReflectionMarshalFailureException {

        // All three values are cached and replayed together, but only cachedState is checked to
        // decide whether any of them are replayed.
        cachedState = pState;
        cachedError = pError;
        cachedErrorDetailCode = pErrorDetailCode;
        for (ReflectionListener listener: getAllListeners()) {
            ((iServicesAuthenticationMale) listener).State(pState, pError, pErrorDetailCode);
        }

    }

    @Override
    protected void onClearCache() {
        cachedUsername = null;
        cachedState = INVALID_STATE;
        cachedError = INVALID_STATE;
        cachedErrorDetailCode = INVALID_STATE;
    }

    @Override
    protected boolean onIsTargetReflectionHandler(ReflectionListener listener) {
        return listener instanceof iServicesAuthenticationMale;
    }

    @Override
    protected void onListenerAdded(ReflectionListener listener) {
        // State is replayed before Credentials. Each replay has its own try, so a failure in the
        // first is logged and the second is still attempted; neither exception leaves this hook.
        if(cachedState != INVALID_STATE) {
            try {
                ((iServicesAuthenticationMale)listener).State(cachedState, cachedError, cachedErrorDetailCode);
            } catch (ReflectionMarshalFailureException e) {
                Timber.e(e, "ReflectionMarshalFailureException: ");
            } catch (ReflectionChannelFailureException e) {
                Timber.e(e, "ReflectionChannelFailureException: ");
            }
        }

        if(cachedUsername != null) {
            try {
                ((iServicesAuthenticationMale)listener).Credentials(cachedUsername);
            } catch (ReflectionMarshalFailureException e) {
                Timber.e(e, "ReflectionMarshalFailureException: ");
            } catch (ReflectionChannelFailureException e) {
                Timber.e(e, "ReflectionChannelFailureException: ");
            }
        }
    }

    @Override
    protected void onRegisterInterface(ReflectionFramework framework, ReflectionHandler handler) {
        framework.registerInterface(iServicesAuthenticationFemale.__INTERFACE_ID, ReflectionFramework.INTERFACE_SIDE_MALE, iServicesAuthenticationFemaleProxy.class, handler);

    }
}
