/*
 * Serves the service side of the lifecycle interface. Heartbeat and Report encode replies into a
 * reused output buffer and post them. __handleMessage decodes Activate, StandBy and GetState
 * requests and forwards each to the bound female peer. The client id read from a request is passed
 * on unchanged, so a later Report can carry it back. __bindPeer has to run first; until then every
 * incoming message raises an inactive-interface error.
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

public final class iNavKitLifecycleMaleProxy extends ReflectionProxyHandler implements iNavKitLifecycleMale {
	private iNavKitLifecycleFemale femalePeer = null;
	private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

	public iNavKitLifecycleMaleProxy(ReflectionFramework f) {
		super(f);
	}

	public final void Heartbeat(short aHeartbeatPeriod) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		outBuffer.writeUint8(0x66);
		// The period goes out as an 8-bit field, so only 0 to 255 fit; the 60-second
		// KiNavKitLifecycleHeartbeatPeriod is within range.
		outBuffer.writeUint8(aHeartbeatPeriod);

		this.__postMessage(outBuffer, outBuffer.getSize());
	}
	public final void Report(long aClientId, short aState) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		outBuffer.writeUint8(0x65);
		// The client id goes before the state, which is the order the female proxy reads them
		// under 0x65.
		outBuffer.writeUint32(aClientId);
		outBuffer.writeUint8(aState);

		this.__postMessage(outBuffer, outBuffer.getSize());
	}
	public final void __bindPeer(ReflectionHandler peer) {
		femalePeer = (iNavKitLifecycleFemale)peer;
	}
	public final int __handleMessage(ReflectionBufferIn bufIn, long aQueueIndex)
			throws ReflectionChannelFailureException,
			ReflectionInactiveInterfaceException,
			ReflectionMarshalFailureException, ReflectionOutOfDataException,
			ReflectionUnknownFunctionException {
		// The peer is checked before the function number is read, so nothing is consumed from
		// bufIn when no peer is bound.
		if (femalePeer == null) {
			throw new ReflectionInactiveInterfaceException("iNavKitLifecycle is inactive");
		}
		
		int funcNum = bufIn.readUint8();
		switch(funcNum) {
			case 0x1: {
				long aClientId = bufIn.readUint32();
				femalePeer.Activate(aClientId);
				break;
			}
			case 0x3: {
				long aClientId = bufIn.readUint32();
				femalePeer.GetState(aClientId);
				break;
			}
			case 0x2: {
				long aClientId = bufIn.readUint32();
				femalePeer.StandBy(aClientId);
				break;
			}
			// Any function number other than 0x1, 0x2 or 0x3 is rejected without calling the peer.
			default: {
				// Unknown message received for interface
				throw new ReflectionUnknownFunctionException(); 
			}
		}
		return bufIn.bytesConsumed();
	}
}
