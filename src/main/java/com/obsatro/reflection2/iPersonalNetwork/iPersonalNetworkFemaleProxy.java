/*
 * Client side of the personal network interface (id 0xa7). Seven request methods each encode a
 * function number and their arguments into one shared output buffer and post it. __handleMessage
 * decodes eight kinds of result and progress notifications and forwards them to the bound male
 * peer. Requests use 0x1 to 0x6 and 0x10, and notifications use 0x7 to 0xd and 0x11. A peer must
 * be bound through __bindPeer before incoming messages can be handled.
 */
package com.obsatro.reflection2.iPersonalNetwork;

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

public final class iPersonalNetworkFemaleProxy extends ReflectionProxyHandler implements iPersonalNetworkFemale {
	private iPersonalNetworkMale malePeer = null;
	/**
	 * Each request method resets this buffer before writing, so every message starts at its
	 * beginning.
	 */
	private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

	public iPersonalNetworkFemaleProxy(ReflectionFramework f) {
		super(f);
	}

	public final void ClearData() throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		// No arguments follow the function number, so the message is just the interface id and
		// 0x4; DisableLearning and EnableLearning have the same shape.
		outBuffer.writeUint8(0x4);

		this.__postMessage(outBuffer, outBuffer.getSize());
	}
	public final void DisableLearning() throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		outBuffer.writeUint8(0x2);

		this.__postMessage(outBuffer, outBuffer.getSize());
	}
	public final void EnableLearning() throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		outBuffer.writeUint8(0x1);

		this.__postMessage(outBuffer, outBuffer.getSize());
	}
	public final void ImportRoute(long aRouteId) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		// 0x10 is decimal 16; the outcome comes back as RouteImportResult under 0x11, carrying the
		// same unsigned 32-bit route id.
		outBuffer.writeUint8(0x10);
		outBuffer.writeUint32(aRouteId);

		this.__postMessage(outBuffer, outBuffer.getSize());
	}
	public final void ImportTrack(int aPlayerID) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		outBuffer.writeUint8(0x3);
		// The player id is written as a signed 32-bit value, unlike the unsigned route id, and
		// TrackImportResult reads it back with readInt32.
		outBuffer.writeInt32(aPlayerID);

		this.__postMessage(outBuffer, outBuffer.getSize());
	}
	public final void SetCleanupConfiguration(int aSizeLimit, long aTimeLimit, int aCountLimit) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		outBuffer.writeUint8(0x6);
		// Fields go out in parameter order: size, time, count. Size and count are 16-bit, so only
		// 0 to 65535 fit, while the time limit gets 32 bits.
		outBuffer.writeUint16(aSizeLimit);
		outBuffer.writeUint32(aTimeLimit);
		outBuffer.writeUint16(aCountLimit);

		this.__postMessage(outBuffer, outBuffer.getSize());
	}
	public final void SetDestination(String aDestination) throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(__INTERFACE_ID);
		outBuffer.writeUint8(0x5);
		// KiLocationInfoMaxStringLength, which is 16383, is passed as the writer's limit for the
		// destination text.
		outBuffer.writeUtf8String(aDestination, KiLocationInfoMaxStringLength);

		this.__postMessage(outBuffer, outBuffer.getSize());
	}
	public final void __bindPeer(ReflectionHandler peer) {
		malePeer = (iPersonalNetworkMale)peer;
	}
	public final int __handleMessage(ReflectionBufferIn bufIn, long aQueueIndex)
			throws ReflectionChannelFailureException,
			ReflectionInactiveInterfaceException,
			ReflectionMarshalFailureException, ReflectionOutOfDataException,
			ReflectionUnknownFunctionException {
		// An unbound proxy fails here before reading the function number.
		if (malePeer == null) {
			throw new ReflectionInactiveInterfaceException("iPersonalNetwork is inactive");
		}
		
		int funcNum = bufIn.readUint8();
		switch(funcNum) {
			case 0x11: {
				long aRouteId = bufIn.readUint32();
				short aResult = bufIn.readUint8();
				malePeer.RouteImportResult(aRouteId, aResult);
				break;
			}
			case 0x7: {
				// Only the learning-state notification carries a boolean.
				boolean aActive = bufIn.readBool();
				malePeer.LearningActive(aActive);
				break;
			}
			case 0x8: {
				short aResult = bufIn.readUint8();
				malePeer.DataCleared(aResult);
				break;
			}
			case 0x9: {
				// Cases 0x9 and 0xa share one layout, a signed 32-bit player id followed by an
				// 8-bit result, but go to different peer methods.
				int aPlayerId = bufIn.readInt32();
				short aResult = bufIn.readUint8();
				malePeer.TrackImportResult(aPlayerId, aResult);
				break;
			}
			case 0xa: {
				int aPlayerId = bufIn.readInt32();
				short aResult = bufIn.readUint8();
				malePeer.TrackAddedResult(aPlayerId, aResult);
				break;
			}
			case 0xb: {
				// Cases 0xb and 0xd carry no arguments; only 0xc, between them, carries an 8-bit
				// percentage.
				malePeer.MaintenanceStarted();
				break;
			}
			case 0xc: {
				short aDonePercentageEstimate = bufIn.readUint8();
				malePeer.MaintenanceProgress(aDonePercentageEstimate);
				break;
			}
			case 0xd: {
				malePeer.MaintenanceFinished();
				break;
			}
			// An unrecognised function number throws without calling the peer.
			default: {
				// Unknown message received for interface
				throw new ReflectionUnknownFunctionException(); 
			}
		}
		// Returns bufIn's consumed-byte count after the chosen case has read its arguments.
		return bufIn.bytesConsumed();
	}
}
