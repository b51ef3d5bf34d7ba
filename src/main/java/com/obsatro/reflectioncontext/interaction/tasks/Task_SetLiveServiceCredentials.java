/*
 * Sends one request over the services authentication interface, either Authenticate with a user
 * name and password or Invalidate, and reports the outcome to a LiveServiceCredentialsListener.
 * Each constructor registers an inner listener object with the registry, and when that object is
 * activated it sends the request chosen by the login flag. Replies arrive as State and Credentials
 * messages in either order. The shared authenticated and credentials fields let whichever of the
 * two arrives last deliver onCredentials and call cleanup. Marshal or channel errors and interface
 * deactivation go to onFail.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iServicesAuthentication.iServicesAuthenticationFemale;
import com.obsatro.reflection2.iServicesAuthentication.iServicesAuthenticationMale;
import com.obsatro.reflectioncontext.interaction.listeners.LiveServiceCredentialsListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import timber.log.Timber;

/**
 * Task to either authenticate or invalidate the user's USPP credentials, depending on which constructor was called.<p>
 * Result :
 * - LiveServiceCredentialsListener.onFail() in case of a remote exception.<br>
 * - LiveServiceCredentialsListener.onNoCredentials() in case of errors.<br>
 * - LiveServiceCredentialsListener.onCredentials() if successful with the new credentials.
 */
@Deprecated
public class Task_SetLiveServiceCredentials extends BaseTask<LiveServiceCredentialsListener> {
    /**
     * Single inner object created with the task; the same instance is passed to addListener in the
     * constructor and to removeListener in unregister, so both calls refer to one registration.
     */
    private final ServicesAuthenticationMale servicesAuthenticationMale = new ServicesAuthenticationMale();

    private final String username;
    private final String password;
    /**
     * True only through the constructors that take a user name and password; it selects
     * Authenticate over Invalidate on activation and gates the Credentials handler.
     */
    private final boolean login;

    /**
     * Set by a State message with state 2 and read by Credentials, so credentials arriving after
     * that state can still complete the task.
     */
    private boolean authenticated;
    /**
     * Last value from a Credentials message; it stays null until one arrives, and State uses the
     * null check to decide whether it can finish yet.
     */
    private String credentials;


    /**
     * Task to invalidate existing USPP credentials.
     */
    public Task_SetLiveServiceCredentials(final ReflectionListenerRegistry reflectionListenerRegistry) {
        // Supplies a listener whose callbacks do nothing, so results are discarded but the request
        // is still sent.
        this(
                reflectionListenerRegistry,
                new LiveServiceCredentialsListener() {
                    @Override
                    public void onNoCredentials() {
                    }

                    @Override
                    public void onCredentials(String credentials) {
                    }

                    @Override
                    public void onFail(String errorText) {
                    }
                }
        );
    }

    /**
     * Task to invalidate existing USPP credentials.
     *
     * @param listener to handle the result
     */
    public Task_SetLiveServiceCredentials(final ReflectionListenerRegistry reflectionListenerRegistry, final LiveServiceCredentialsListener listener) {
        super(reflectionListenerRegistry, listener);

        Timber.v("Task_SetLiveServiceCredentials");

        // Invalidate needs no user data, but final fields must be assigned in every constructor,
        // so these get fixed values.
        login = false;
        username = "";
        password = "";

        // Hands the inner object to the registry; removeListener in unregister is its counterpart.
        reflectionListenerRegistry.addListener(servicesAuthenticationMale);
    }

    /**
     * Task to authenticate user's USPP credentials.
     *
     * @param username USPP user name
     * @param password USPP password
     */
    public Task_SetLiveServiceCredentials(final ReflectionListenerRegistry reflectionListenerRegistry, final String username, final String password) {
        // Delegates with a no-op listener, like the invalidate form.
        this(
                reflectionListenerRegistry,
                username,
                password,
                new LiveServiceCredentialsListener() {
                    @Override
                    public void onNoCredentials() {
                    }

                    @Override
                    public void onCredentials(String credentials) {
                    }

                    @Override
                    public void onFail(String errorText) {
                    }
                }
        );
    }

    /**
     * Task to authenticate user's USPP credentials.
     *
     * @param username USPP user name
     * @param password USPP password
     * @param listener to handle the result
     */
    public Task_SetLiveServiceCredentials(final ReflectionListenerRegistry reflectionListenerRegistry, final String username, final String password, final LiveServiceCredentialsListener listener) {
        super(reflectionListenerRegistry, listener);

        Timber.v("Task_SetLiveServiceCredentials");

        // Marks this instance as a login task; the user name and password are stored as given,
        // with no check for null or empty.
        login = true;
        this.username = username;
        this.password = password;

        reflectionListenerRegistry.addListener(servicesAuthenticationMale);
    }

    @Override
    protected void unregister() {
        // Removes the same inner object that the constructor added.
        reflectionListenerRegistry.removeListener(servicesAuthenticationMale);
    }

    /**
     * Swum:ServicesAuthentication/Male
     */
    private final class ServicesAuthenticationMale implements ReflectionListener, iServicesAuthenticationMale {

        @Override
        public void onInterfaceActivated(final ReflectionHandler reflectionHandler) {
            // The handler passed on activation is used as the Female side, which carries the
            // outgoing calls.
            final iServicesAuthenticationFemale servicesAuthenticationFemale = ((iServicesAuthenticationFemale) reflectionHandler);
            try {
                // No request id is sent, so replies are not matched to this request; any State or
                // Credentials message received while registered is taken as the answer.
                if (login) {
                    servicesAuthenticationFemale.Authenticate(username, password);
                }
                else {
                    servicesAuthenticationFemale.Invalidate();
                }
            }
            catch (final ReflectionMarshalFailureException exception) {
                // The exception type name becomes the error text passed to the inherited onFail.
                onFail("ReflectionMarshalFailureException");
            }
            catch (final ReflectionChannelFailureException exception) {
                onFail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void onInterfaceDeactivated() {
            // Losing the interface before a result counts as a failure.
            onFail("onInterfaceDeactivated");
        }


        //**** Message handlers ****//

        // State 2 marks the credentials as authenticated; states 0, 3 and 4 report that there are none.
        // Any other state is ignored.

        @Override
        public void State(final short ServicesAuhthenticationState, final short ServicesAuhthenticationError, final int LiveServiceError) {
            switch ( ServicesAuhthenticationState ) {

                // If credentials came first, report them now; otherwise return without cleanup so
                // the later Credentials message can finish. Example: on a login task, State 2
                // followed by Credentials("x") ends with onCredentials("x") from the Credentials
                // handler.
                case 2:
                    authenticated = true;
                    if ( credentials == null )
                        return;

                    listener.onCredentials( credentials );
                    break;

                // These states end the task with onNoCredentials in both login and invalidate
                // mode.
                case 0:
                case 3:
                case 4:
                    listener.onNoCredentials();
                    break;

                // Returning here skips cleanup, so the task keeps listening for a later State.
                default:
                    return;
            }

            // Reached only after a listener callback has run, so each finishing path in State
            // calls cleanup exactly once here.
            cleanup();
        }

        @Override
        public void Credentials(final String credentials) {
            // Stored even when the task cannot finish yet, so a later State 2 can report it.
            Task_SetLiveServiceCredentials.this.credentials = credentials;

            // Only a login task finishes here; in invalidate mode the value is kept, and a later
            // State 2 would report it through onCredentials.
            if (authenticated && login) {
                listener.onCredentials( credentials );
                cleanup();
            }
        }
    }
}
