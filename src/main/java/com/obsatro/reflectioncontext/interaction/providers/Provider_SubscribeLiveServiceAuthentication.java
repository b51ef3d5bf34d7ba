/*
 * Relays credential and authentication-state callbacks to a LiveServiceAuthenticationListener. The
 * constructor adds an inner callback object to the listener registry and unregister removes it. No
 * query is opened, so activation and deactivation are empty. Credentials are passed through
 * unchanged, while State decodes the raw state and, for errors, the raw error code into enums
 * before picking the listener method. Each listener answer goes to handleSubscriptionResult, and a
 * code that does not decode ends in onFail without any listener call.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iServicesAuthentication.iServicesAuthenticationMale;
import com.obsatro.reflectioncontext.interaction.enums.LiveServiceAuthenticationError;
import com.obsatro.reflectioncontext.interaction.enums.LiveServiceAuthenticationStatus;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.LiveServiceAuthenticationListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import timber.log.Timber;

/**
 * Provides subscription to the authentication state.
 *
 * @see LiveServiceAuthenticationListener
 */
@Deprecated
public class Provider_SubscribeLiveServiceAuthentication extends BaseProvider<LiveServiceAuthenticationListener> {

    /**
     * The same instance is added in the constructor and removed in unregister.
     */
    private final ServicesAuthenticationMale servicesAuthenticationMale;

    public Provider_SubscribeLiveServiceAuthentication(ReflectionListenerRegistry reflectionListenerRegistry,
                                                       LiveServiceAuthenticationListener listener) {
        super(reflectionListenerRegistry, listener);
        servicesAuthenticationMale = new ServicesAuthenticationMale();
        Timber.v("Provider_SubscribeLiveServiceAuthentication");
        reflectionListenerRegistry.addListener(servicesAuthenticationMale);
    }

    @Override
    protected void unregister() {
        Timber.v("unregister");
        reflectionListenerRegistry.removeListener(servicesAuthenticationMale);
    }

    private final class ServicesAuthenticationMale implements ReflectionListener, iServicesAuthenticationMale {

        @Override
        public void onInterfaceActivated(ReflectionHandler reflectionHandler) {

        }

        @Override
        public void onInterfaceDeactivated() {

        }

        @Override
        public void Credentials(String credentials) {
            // The credentials string goes to the listener exactly as received, with no check.
            Subscription result = listener.onCredentials(credentials);
            handleSubscriptionResult(result);
        }

        @Override
        public void State(short state, short error, int errorDetail) {
            Subscription result;
            // A null from fromShort is reported through onFail and ends the callback before any
            // listener method runs.
            LiveServiceAuthenticationStatus status = LiveServiceAuthenticationStatus.fromShort(state);
            if (status == null) {
                Timber.w("Invalid TiServicesAuthenticationState received %d", state);
                onFail("Invalid TiServicesAuthenticationState received " + state);
                return;
            }
            switch (status) {
                case IN_PROGRESS:
                    result = listener.onInProgress();
                    break;
                case NOT_PERFORMED_YET:
                    result = listener.onNotPerformedYet();
                    break;
                case ERROR:
                    // The error code is decoded only in the ERROR state; errorDetail is passed on
                    // as received, and an undecodable error code fails without calling the
                    // listener.
                    LiveServiceAuthenticationError e = LiveServiceAuthenticationError.fromShort(error);
                    if (e == null) {
                        Timber.w("Invalid TiServicesAuthenticationError received %d", error);
                        onFail("Invalid TiServicesAuthenticationError received " + error);
                        return;
                    }
                    result = listener.onError(e, errorDetail);
                    break;
                case REFUSED:
                    result = listener.onRefused();
                    break;
                case AUTHENTICATED:
                    result = listener.onAuthenticated();
                    break;
                // Catches any enum value not listed above and treats it like an unknown state.
                default:
                    Timber.w("Invalid TiServicesAuthenticationState received %d", state);
                    onFail("Invalid TiServicesAuthenticationState received " + state);
                    return;
            }
            // Reached only after one of the listener methods has returned.
            handleSubscriptionResult(result);
        }
    }
}
