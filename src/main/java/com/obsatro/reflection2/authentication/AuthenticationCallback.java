/*
 * Receives notice when authentication in both directions, taken together, is gained or lost;
 * either notice may come many times, and each follows a change of the combined state.
 */
package com.obsatro.reflection2.authentication;

public interface AuthenticationCallback
{
    /**
     * Authentication has happened successfully on both sides, so further communication is possible.
     *
     * Note that this may be called several times. Upon deactivation of the interface authentication drops and onAuthenticationLost is called.
     */
    void onAuthenticationComplete();

    /**
     * Authentication that was complete has been lost. See onAuthenticationComplete on how to use.
     */
    void onAuthenticationLost();
}
