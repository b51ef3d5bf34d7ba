/*
 * Proves this side's identity to the remote verifier as the side that starts the exchange.
 * Activation sends the tag/value list as a Request and enters state 1. A Challenge received in
 * state 1 is answered with this side's own eight random values and a keyed hash over both sets,
 * and the state becomes 2. Result then sets state 3 on Accepted or 0 on a refusal. An out-of-order
 * Challenge aborts and resets to 0, and deactivation also resets.
 */
package com.obsatro.reflection2.authentication;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iAuthentication.iAuthentication;
import com.obsatro.reflection2.iAuthentication.iAuthenticationFemale;
import com.obsatro.reflection2.iAuthentication.iAuthenticationMale;
import com.obsatro.reflection2.log.ReflectionLogger;

import java.io.IOException;

final class MaleAuthenticationHandler extends ReflectionHandler implements iAuthenticationMale
{

    private AuthenticationHandler handler;
    private iAuthenticationFemale peer = null;
    int state = 0; // 0 = idle, 1 = request sent, 2 = proof sent, 3 = authenticated

    public MaleAuthenticationHandler(final AuthenticationHandler aHandler, final ReflectionFramework aFramework)
    {
        super(aFramework);
        handler = aHandler;
    }

	@Override
	public void Challenge(final iAuthentication.TiAuthenticationIdentityPair[] tagValueList, final short[] otherChallenge)
		throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		if (state == 1)
		{
			final short[] myChallenge = new short[8]/*[8]*/;
			final short[] proof = new short[10]/*[10]*/;
			for (int i=0;i<myChallenge.length;++i)
			{
				// Drawn fresh for each challenge, so each proof covers a different input.
				myChallenge[i]=(short)handler.random.nextInt(256);
			}
			// The order matters: the peer's challenge comes first, then these values. This is how
			// the verifier rebuilds the same input from its stored challenge and the values sent
			// with Proof; 8 plus 8 gives 16 values.
			final int[] data= new int[otherChallenge.length + myChallenge.length];
			int idx=0;
			for (int kk=0;kk<otherChallenge.length;++kk)
			{
				data[idx]=otherChallenge[kk]; ++idx;
			}
			for (int kk=0;kk<myChallenge.length;++kk)
			{
				data[idx]=myChallenge[kk]; ++idx;
			}
			final HmacSha1 hmac = new HmacSha1();
			hmac.computeHmac(data, handler.secretKey);
			hmac.fillUnsignedKey(proof);
            // State 2 marks the proof as sent; Result reads no state and applies any reply it
            // gets.
            AuthenticationHandler.setStates(handler, handler.femaleHandler.state, 2);
            peer.Proof(myChallenge, proof);
        }
		else
		{
            // A Challenge with no request outstanding resets this side and tells the peer it was
            // unexpected.
            AuthenticationHandler.setStates(handler, handler.femaleHandler.state, 0);
            peer.Abort((short)0x01/*UnexpectedMessage*/);
        }
	}

	@Override
	public void Result(final short error/*enum*/)
	{
		switch (error)
		{
		case 0/*Accepted*/:
			ReflectionLogger.getLogger().v( "AuthenticationHandler","Authentication Success");
            AuthenticationHandler.setStates(handler, handler.femaleHandler.state, 3);
            break;
		case 1/*UnexpectedMessage*/:
			ReflectionLogger.getLogger().w( "AuthenticationHandler","Authentication Unexpected Message");
            AuthenticationHandler.setStates(handler, handler.femaleHandler.state, 0);
            break;
		case 2/*UnknownIdentity*/:
			ReflectionLogger.getLogger().w( "AuthenticationHandler","Authentication Unknown identity");
            AuthenticationHandler.setStates(handler, handler.femaleHandler.state, 0);
            break;
		case 3/*Rejected*/:
			ReflectionLogger.getLogger().w( "AuthenticationHandler","Authentication Rejected proof");
            AuthenticationHandler.setStates(handler, handler.femaleHandler.state, 0);
            break;
		case 4/*NotReady*/:
			ReflectionLogger.getLogger().w( "AuthenticationHandler","Authentication Not Ready");
            AuthenticationHandler.setStates(handler, handler.femaleHandler.state, 0);
            break;
        // Unknown codes leave the state unchanged.
        default:
			// ignore
			break;
		}
	}

	@Override
	protected boolean __activateInterface()
	{
        try
		{
            // An odd count cannot pair up, so activation stops with an unchecked exception that
            // the catch below does not take.
            if (handler.tagValues.length % 2 != 0)
            {
                ReflectionLogger.getLogger().e( "AuthenticationHandler","Reflection config must have as many tags as it has values. Cannot authenticate");
				throw new RuntimeException();
			}
			if (state != 0)
			{
                ReflectionLogger.getLogger().w( "AuthenticationHandler","Why do we startup a second authentication?");
			}
			final iAuthentication.TiAuthenticationIdentityPair[] identities=new iAuthentication.TiAuthenticationIdentityPair[handler.tagValues.length / 2];
			// Tags and values are read in order, so a, 1, b, 2 gives the pairs (a, 1) and (b, 2).
			for (int i=0,tagIdx=0;i<identities.length;++i)
			{
				identities[i]=new iAuthentication.TiAuthenticationIdentityPair(handler.tagValues[tagIdx++],handler.tagValues[tagIdx++]);
			}
            // Challenge is only accepted in state 1, so the state is set before the request goes
            // out.
            AuthenticationHandler.setStates(handler, handler.femaleHandler.state, 1);
            peer.Request(identities);
			return true;
		}
		catch (ReflectionException theException)
		{
			// If Request throws, this side stays in state 1 and activation returns false.
			return false;
		}
	}

	@Override
	public void __bindPeer(final ReflectionHandler theHandler)
	{
		try
		{
			peer=(iAuthenticationFemale)theHandler;
		}
		catch (final ClassCastException theException)
		{
			// A handler that is not a female side leaves no peer bound.
			peer=null;
		}
	}

	@Override
	protected final boolean __deactivateInterface()
	{
        AuthenticationHandler.setStates(handler, handler.femaleHandler.state, 0);
        state = 0;
        return true;
	}

}
