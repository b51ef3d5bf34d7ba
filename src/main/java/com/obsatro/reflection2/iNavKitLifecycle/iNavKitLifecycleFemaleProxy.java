/*
 * Lets a caller drive a lifecycle service over the reflection channel. Activate, StandBy and
 * GetState each encode a request into one reused output buffer and post it. __handleMessage
 * decodes incoming Heartbeat and Report messages and hands them to the male peer. __bindPeer must
 * run before any incoming message arrives, or handling fails with an inactive-interface error.
 * Requests go out under function numbers 0x1 to 0x3, while replies come in under 0x65 and 0x66.
 */
package com.obsatro.reflection2.iNavKitLifecycle;

import com.obsatro.reflection2.ReflectionBufferIn;
import com.obsatro.reflection2.ReflectionBufferOut;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionInactiveInterfaceException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.ReflectionOutOfDataException;
import com.obsatro.reflection2.ReflectionProxyHandler;
import com.obsatro.reflection2.ReflectionUnknownFunctionException;

public final class iNavKitLifecycleFemaleProxy extends ReflectionProxyHandler implements iNavKitLifecycleFemale {
	private iNavKitLifecycleMale malePeer = null;
	/**
	 * All three request methods share this buffer, and each resets it first so a new message
	 * starts at its beginning instead of after the previous one.
	 */
	private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

	public iNavKitLifecycleFemaleProxy(ReflectionFramework f) {
		super(f);
	}

	public final void Activate(long aClientId) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		// For example, Activate(7) writes the interface id 0x90 as a 16-bit field, then function
		// number 0x1 as 8 bits, then 7 as a 32-bit field; the male proxy dispatches on that same
		// 0x1.
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		outBuffer.writeUint8(0x1);
		outBuffer.writeUint32(aClientId);

		this.__postMessage(outBuffer, outBuffer.getSize());
	}
	public final void GetState(long aClientId) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		outBuffer.writeUint8(0x3);
		outBuffer.writeUint32(aClientId);

		this.__postMessage(outBuffer, outBuffer.getSize());
	}
	public final void StandBy(long aClientId) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		outBuffer.writeUint8(0x2);
		outBuffer.writeUint32(aClientId);

		this.__postMessage(outBuffer, outBuffer.getSize());
	}
	public final void __bindPeer(ReflectionHandler peer) {
		malePeer = (iNavKitLifecycleMale)peer;
	}
	public final int __handleMessage(ReflectionBufferIn bufIn, long aQueueIndex)
			throws ReflectionChannelFailureException,
			ReflectionInactiveInterfaceException,
			ReflectionMarshalFailureException, ReflectionOutOfDataException,
			ReflectionUnknownFunctionException {
		// This check comes before anything is read, so an unbound proxy leaves bufIn untouched.
		if (malePeer == null) {
			throw new ReflectionInactiveInterfaceException("iNavKitLifecycle is inactive");
		}
		
		int funcNum = bufIn.readUint8();
		switch(funcNum) {
			case 0x66: {
				// Heartbeat carries only an 8-bit period, while Report below carries a 32-bit
				// client id followed by an 8-bit state.
				short aHeartbeatPeriod = bufIn.readUint8();
				malePeer.Heartbeat(aHeartbeatPeriod);
				break;
			}
			case 0x65: {
				long aClientId = bufIn.readUint32();
				short aState = bufIn.readUint8();
				malePeer.Report(aClientId, aState);
				break;
			}
			default: {
				// Unknown message received for interface
				throw new ReflectionUnknownFunctionException(); 
			}
		}
		// Returns bufIn's consumed-byte count once the function number and arguments have been
		// read.
		return bufIn.bytesConsumed();
	}
}
