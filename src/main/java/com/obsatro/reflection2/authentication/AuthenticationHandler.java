/*
 * Ties two one-way authentication sides together under one shared secret, random source and
 * identity list: the male side (port 0) proves itself to the peer, and the female side (port 1)
 * checks the peer's proof. Each side keeps its own state from 0 to 3, and every change goes
 * through setStates so the callback hears exactly when both reach 3 and when that ends.
 */
package com.obsatro.reflection2.authentication;

import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;

import java.security.SecureRandom;

/**
 * A reflection authentication handler
 *
 * Provides a male and a female authentication handler; authentication is complete when both of them are authenticated.
 */
public final class AuthenticationHandler
{
    MaleAuthenticationHandler maleHandler = null;
    FemaleAuthenticationHandler femaleHandler = null;
    final byte[] secretKey;
    boolean skipAuthentication;
    String[] tagValues;
    SecureRandom random = new SecureRandom();
    AuthenticationCallback callback = null;

    /**
	 * Standard authentication handler.
	 *
	 * @param framework The framework to connect to
	 * @param tagValues the tag values, alternating tag and value: tag1, value1, tag2, value2, etc. Must be even in number.
	 * @param secretKey secret key
     * @param skipAuthentication Skip authentication: a request or proof from the remote side is accepted without checking it.
	 */
	public AuthenticationHandler(final ReflectionFramework framework, final String[] tagValues, final String secretKey, final boolean skipAuthentication)
	{
		this.tagValues = tagValues;
		this.skipAuthentication = skipAuthentication;
		maleHandler = new MaleAuthenticationHandler(this, framework);
		femaleHandler = new FemaleAuthenticationHandler (this, framework);
		// Converted with the platform default charset, so both ends must turn the key string into
		// the same bytes for proofs to match.
		this.secretKey = secretKey.getBytes();
	}

	/**
	 * Notifies the callback when the combined authentication of both sides is gained or lost, then stores the new states.
	 */
	static void setStates(final AuthenticationHandler handler, final int femaleState, final int maleState)
	{
		if (handler.callback != null)
		{
			// Read from the stored states before they are overwritten below; going from male 2 and
			// female 3 to male 3 gives was false and is true, so onAuthenticationComplete fires
			// once.
			final boolean wasAuthenticated = handler.femaleHandler.state == 3 && handler.maleHandler.state == 3;
			final boolean isAuthenticated = femaleState == 3 && maleState == 3;
			if (wasAuthenticated != isAuthenticated)
			{
				if (isAuthenticated)
				{
					handler.callback.onAuthenticationComplete();
				}
				else
				{
					handler.callback.onAuthenticationLost();
				}
			}
		}
		// Stored even when no callback is registered, and only after notifying, so a callback that
		// reads the handlers still sees the old states.
		handler.maleHandler.state = maleState;
		handler.femaleHandler.state = femaleState;
	}

	public final ReflectionHandler getHandler(final int portId)
	{
		final ReflectionHandler ret;
		switch(portId)
		{
		case 0:
			ret = maleHandler;
			break;
		case 1:
			ret = femaleHandler;
			break;
		default:
			ret = null;
			// Port id is not known for this handler
			break;
		}
		return ret;
	}

    /**
     * Register a callback
     *
     * Callback will be called if authentication is gained or lost for this handler.
     */
    public final void registerCallback(final AuthenticationCallback aCallback)
    {
        callback = aCallback;
    }
}
