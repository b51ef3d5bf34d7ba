/*
 * Checks the remote side's identity as the verifying half of the exchange. On Request it stores
 * eight random challenge values, moves to state 2 and sends them back with the identity list. On
 * Proof it recomputes the keyed hash over that challenge followed by the values the peer sent,
 * then answers Accepted or Rejected and moves to state 3 or 0. Every change goes through
 * AuthenticationHandler.setStates and keeps the male side's state as it is.
 */
package com.obsatro.reflection2.authentication;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iAuthentication.iAuthentication;
import com.obsatro.reflection2.iAuthentication.iAuthenticationFemale;
import com.obsatro.reflection2.iAuthentication.iAuthenticationMale;

import java.util.Arrays;

final class FemaleAuthenticationHandler extends ReflectionHandler implements iAuthenticationFemale
{

    private AuthenticationHandler handler;
    private iAuthenticationMale peer = null;
    int state = 0; // 0 = idle, 2 = challenge sent, waiting for proof, 3 = authenticated

    public FemaleAuthenticationHandler(final AuthenticationHandler aHandler, final ReflectionFramework aFramework)
    {
        super(aFramework);
        handler = aHandler;
    }

	@Override
	public void Abort(final short reason/*enum*/)
	{
        AuthenticationHandler.setStates(handler, 0, handler.maleHandler.state);
	}

	@Override
	public void Proof(final short[] identity/*[8]*/, final short[] proof/*[10]*/)
		throws ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		// With skipping on, any proof is accepted whatever the current state or content.
		if (handler.skipAuthentication)
		{
            peer.Result((short)0x00/*Accepted*/);
            AuthenticationHandler.setStates(handler, 3, handler.maleHandler.state);
            return;
		}
		if (state == 2)
		{
			int idx=0;
			final int[] data=new int[16];
			// The hash input has room for 16 values; with an 8-value challenge, an identity of 9
			// gives 17 and is rejected, while a shorter one leaves trailing zeros in data that are
			// hashed too.
			if (challenge.length + identity.length > data.length)
			{
                peer.Result((short)0x03/*Rejected*/);
                AuthenticationHandler.setStates(handler, 0, handler.maleHandler.state);
                return;
			}
			for (int kk=0;kk<challenge.length;++kk)
			{
				data[idx]=challenge[kk]; ++idx;
			}
			for (int kk=0;kk<identity.length;++kk)
			{
				data[idx]=identity[kk]; ++idx;
			}
			final HmacSha1 hmac = new HmacSha1();
			hmac.computeHmac(data, handler.secretKey);
            final short[] id = new short[10];
            // Only the first 10 digest bytes, as 0 to 255, are compared, so a proof of any other
            // length never equals id.
            hmac.fillUnsignedKey(id);
			if (Arrays.equals(id,proof))
			{
                peer.Result((short)0x00/*Accepted*/);
                AuthenticationHandler.setStates(handler, 3, handler.maleHandler.state);
            }
			else
			{
                peer.Result((short)0x03/*Rejected*/);
                AuthenticationHandler.setStates(handler, 0, handler.maleHandler.state);
            }
        }
		else
		{
            // A proof with no challenge outstanding resets this side to idle.
            peer.Result((short)0x01/*UnexpectedMessage*/);
            AuthenticationHandler.setStates(handler, 0, handler.maleHandler.state);
        }
	}

	@Override
	public void Request(final iAuthentication.TiAuthenticationIdentityPair[] identity)
		throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
	{
		if (handler.skipAuthentication)
		{
            peer.Result((short)0x00/*Accepted*/);
            AuthenticationHandler.setStates(handler, 3, handler.maleHandler.state);
            return;
		}
        // State 2 is set before the challenge goes out, since Proof only checks a proof in that
        // state.
        AuthenticationHandler.setStates(handler, 2, handler.maleHandler.state);
		challenge = new short[8]/*[8]*/;
		for (int i=0;i<challenge.length;++i)
		{
			final int r = handler.random.nextInt(256);
			challenge[i]=(short)(r&0xff);
		}
		peer.Challenge (identity, challenge);
	}

	@Override
	public void __bindPeer(final ReflectionHandler theHandler)
	{
		peer=(iAuthenticationMale)theHandler;
	}

	@Override
	protected final boolean __deactivateInterface()
	{
        AuthenticationHandler.setStates(handler, 0, handler.maleHandler.state);
        state = 0;
        return true;
	}

	/**
	 * Last challenge sent; it is null until the first Request, replaced on each later one, and
	 * read by Proof.
	 */
	private short[] challenge;
}
