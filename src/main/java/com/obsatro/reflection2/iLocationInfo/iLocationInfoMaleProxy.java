/*
 * Marshals a location-information interface over a message channel: outgoing calls are encoded
 * into one reused output buffer and posted, and incoming messages are decoded and handed to a
 * bound peer. Each send method rewinds the shared buffer, writes the value 130 and a one-byte
 * function ID, appends its arguments and posts the written size. __handleMessage reads a one-byte
 * function ID, decodes that function's arguments with the static read helpers, and calls the
 * matching method on the peer stored by __bindPeer, which must run before any message is handled.
 * The static write and read helpers mirror each other byte for byte: tagged attribute values, road
 * shield records, and arrays that each start with a one-byte count.
 */
package com.obsatro.reflection2.iLocationInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;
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
import com.obsatro.reflection2.iRoadShieldInfoTypes.iRoadShieldInfoTypes;

/**
 * Implements the outgoing calls itself and receives the other side's calls through
 * __handleMessage, forwarding them to the bound peer.
 */
public final class iLocationInfoMaleProxy
extends ReflectionProxyHandler
implements iLocationInfoMale {

	/**
	 * Target for decoded incoming calls; it stays null until __bindPeer runs, and while it is null
	 * every incoming message is refused with ReflectionInactiveInterfaceException before any byte
	 * is read.
	 */
	private iLocationInfoFemale peer = null;
	/**
	 * Single buffer reused by every send method; each one rewinds it with resetPosition first, so
	 * bytes left by an earlier or aborted call are overwritten, and two sends must not run at the
	 * same time.
	 */
	private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

	public iLocationInfoMaleProxy(ReflectionFramework framework) {
		super(framework);
	}

	/**
	 * Reads latitude then longitude as two signed 32-bit values; this order must match case 11 of
	 * writeAttributeValue and every search-area and reference-point case in Query.
	 */
	private static iLocationInfo.TiLocationInfoWGS84CoordinatePair readCoordinatePair(ReflectionBufferIn buffer)
	throws ReflectionOutOfDataException {
		final int latitudeMicroDegrees = buffer.readInt32();
		final int longitudeMicroDegrees = buffer.readInt32();
		return new iLocationInfo.TiLocationInfoWGS84CoordinatePair(latitudeMicroDegrees, longitudeMicroDegrees);
	}

	/**
	 * Writes a tag byte and then the payload that tag selects, in the layout readAttributeValue
	 * decodes. A null value is rejected before any byte goes out. Tag 1 has no case here, so only
	 * the tag byte is written, which the reader turns into a Nil value without reading more. For
	 * example a type-4 value of -5 becomes tag byte 4 followed by int32 -5.
	 */
	private static void writeAttributeValue(ReflectionBufferOut buffer, iLocationInfo.TiLocationInfoAttributeValue attributeValue)
	throws ReflectionBadParameterException, ReflectionMarshalFailureException {
		if (attributeValue == null) {
			throw new ReflectionBadParameterException();
		}
		buffer.writeUint8(attributeValue.type);
		switch (attributeValue.type) {
		case 10:
			buffer.writeBool(attributeValue.getEiLocationInfoAttributeTypeBoolean());
			return;
		case 4:
			buffer.writeInt32(attributeValue.getEiLocationInfoAttributeTypeInt32());
			return;
		case 3:
			buffer.writeUint32(attributeValue.getEiLocationInfoAttributeTypeLocationHandle());
			return;
		case 5:
			buffer.writeUint32(attributeValue.getEiLocationInfoAttributeTypeUnsignedInt32());
			return;
		case 14:
			buffer.writeUint16(attributeValue.getEiLocationInfoAttributeTypeUnsignedInt16());
			return;
		case 13:
			buffer.writeUint8(attributeValue.getEiLocationInfoAttributeTypeUnsignedInt8());
			return;
		case 6:
			buffer.writeInt64(attributeValue.getEiLocationInfoAttributeTypeHyper());
			return;
		case 2:
			// Uses the same 16383 bound as case 2 of readAttributeValue, so writer and reader
			// agree on the string limit.
			buffer.writeUtf8String(attributeValue.getEiLocationInfoAttributeTypeString(), 16383);
			break;
		case 16:
			writeRoadShieldInfo(buffer, attributeValue.getEiLocationInfoAttributeTypeRoadShieldInformation());
			break;
		// The pair goes out inline as latitude then longitude, the layout readCoordinatePair
		// expects; a null pair is rejected after the tag byte is already written, which the next
		// send's rewind discards.
		case 11: {
			final iLocationInfo.TiLocationInfoWGS84CoordinatePair coords = attributeValue.getEiLocationInfoAttributeTypeCoordinatePair();
			if (coords == null) {
				throw new ReflectionBadParameterException();
			}
			buffer.writeInt32(coords.latitudeMicroDegrees);
			buffer.writeInt32(coords.longitudeMicroDegrees);
			break;
		}
		case 12:
			writeKeyValuePairs(buffer, attributeValue.getEiLocationInfoAttributeTypeKeyValuePairs());
			break;
		case 15:
			writeStrings(buffer, attributeValue.getEiLocationInfoAttributeTypeArrayString());
			break;
		// The three numeric array cases write a one-byte count and then each element, so more than
		// 255 elements are rejected. An int array {1, 2} becomes count 2, then int32 1 and int32
		// 2; case 8 writes unsigned 32-bit elements and case 9 signed 64-bit ones.
		case 7:
			if (attributeValue.getEiLocationInfoAttributeTypeArrayInt32().length > 255) {
				throw new ReflectionBadParameterException();
			}
			buffer.writeUint8(attributeValue.getEiLocationInfoAttributeTypeArrayInt32().length);
			for (int idx = 0; idx < attributeValue.getEiLocationInfoAttributeTypeArrayInt32().length; ++idx) {
				buffer.writeInt32(attributeValue.getEiLocationInfoAttributeTypeArrayInt32()[idx]);
			}
			break;
		case 8:
			if (attributeValue.getEiLocationInfoAttributeTypeArrayUnsignedInt32().length > 255) {
				throw new ReflectionBadParameterException();
			}
			buffer.writeUint8(attributeValue.getEiLocationInfoAttributeTypeArrayUnsignedInt32().length);
			for (int idx = 0; idx < attributeValue.getEiLocationInfoAttributeTypeArrayUnsignedInt32().length; ++idx) {
				buffer.writeUint32(attributeValue.getEiLocationInfoAttributeTypeArrayUnsignedInt32()[idx]);
			}
			break;
		case 9:
			if (attributeValue.getEiLocationInfoAttributeTypeArrayHyper().length > 255) {
				throw new ReflectionBadParameterException();
			}
			buffer.writeUint8(attributeValue.getEiLocationInfoAttributeTypeArrayHyper().length);
			for (int idx = 0; idx < attributeValue.getEiLocationInfoAttributeTypeArrayHyper().length; ++idx) {
				buffer.writeInt64(attributeValue.getEiLocationInfoAttributeTypeArrayHyper()[idx]);
			}
			break;
		}
	}

	/**
	 * Writes road number, road type, affix count, each affix's type and content, then the icon set
	 * id, in exactly the order readRoadShield reads them. At most 4 affixes fit; with 5 the
	 * exception comes after road number and type are already in the buffer, and nothing is posted
	 * because the send method is aborted.
	 */
	private static void writeRoadShield(ReflectionBufferOut buffer, iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShield shield)
	throws ReflectionBadParameterException, ReflectionMarshalFailureException {
		if (shield == null) {
			throw new ReflectionBadParameterException();
		}
		buffer.writeUtf8String(shield.roadNumber, 16);
		buffer.writeInt16(shield.roadType);
		final iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldAffix[] affixes = shield.affixes;
		if (affixes.length > 4) {
			throw new ReflectionBadParameterException();
		}
		buffer.writeUint8(affixes.length);
		for (int idx = 0; idx < shield.affixes.length; ++idx) {
			final iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldAffix affix = shield.affixes[idx];
			// A null affix aborts the whole record mid-way; the reader has no way to express a
			// missing affix.
			if (affix == null) {
				throw new ReflectionBadParameterException();
			}
			buffer.writeInt16(affix.affixType);
			buffer.writeUtf8String(affix.affixContent, 16);
		}
		buffer.writeUtf8String(shield.iconSetId, 512);
	}

	/**
	 * Writes country and state code with bound 3, then a count of at most 16 shields and each
	 * shield through writeRoadShield; readRoadShieldInfo enforces the same limit of 16 on the way
	 * in.
	 */
	private static void writeRoadShieldInfo(ReflectionBufferOut buffer, iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldInfo roadShieldInfo)
	throws ReflectionBadParameterException, ReflectionMarshalFailureException {
		if (roadShieldInfo == null) {
			throw new ReflectionBadParameterException();
		}
		buffer.writeUtf8String(roadShieldInfo.country, 3);
		buffer.writeUtf8String(roadShieldInfo.stateCode, 3);
		final iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShield[] roadShields = roadShieldInfo.roadShields;
		if (roadShields.length > 16) {
			throw new ReflectionBadParameterException();
		}
		buffer.writeUint8(roadShields.length);
		for (int idx = 0; idx < roadShieldInfo.roadShields.length; ++idx) {
			writeRoadShield(buffer, roadShieldInfo.roadShields[idx]);
		}
	}

	/**
	 * Writes a count byte, then key and value for each pair, both with bound 16383. A null array,
	 * more than 255 pairs or a null pair raises ReflectionBadParameterException; an empty array
	 * writes only count 0.
	 */
	private static void writeKeyValuePairs(ReflectionBufferOut buffer, iLocationInfo.TiLocationInfoKeyValuePair[] keyValuePairs)
	throws ReflectionBadParameterException, ReflectionMarshalFailureException {
		if (keyValuePairs == null) {
			throw new ReflectionBadParameterException();
		}
		if (keyValuePairs.length > 255) {
			throw new ReflectionBadParameterException();
		}
		buffer.writeUint8(keyValuePairs.length);
		for (int idx = 0; idx < keyValuePairs.length; ++idx) {
			final iLocationInfo.TiLocationInfoKeyValuePair keyValuePair = keyValuePairs[idx];
			if (keyValuePair == null) {
				throw new ReflectionBadParameterException();
			}
			buffer.writeUtf8String(keyValuePair.key, 16383);
			buffer.writeUtf8String(keyValuePair.value, 16383);
		}
	}

	/**
	 * Shared by attribute tag 15 and by Labels. Writes a count byte and then each string with
	 * bound 16383; an empty array writes only count 0, and the reader rebuilds it as an empty
	 * array.
	 */
	private static void writeStrings(ReflectionBufferOut buffer, String[] strings)
	throws ReflectionBadParameterException, ReflectionMarshalFailureException {
		if (strings == null) {
			throw new ReflectionBadParameterException();
		}
		if (strings.length > 255) {
			throw new ReflectionBadParameterException();
		}
		buffer.writeUint8(strings.length);
		for (int idx = 0; idx < strings.length; ++idx) {
			buffer.writeUtf8String(strings[idx], 16383);
		}
	}

	/**
	 * Reads a count byte and that many coordinate pairs; used for the polygon search area in
	 * Query. A count of 3 consumes three latitude/longitude pairs, six int32 values in all.
	 */
	private static iLocationInfo.TiLocationInfoWGS84CoordinatePair[] readCoordinatePairs(ReflectionBufferIn buffer)
	throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		final int count = buffer.readUint8();
		if (count > 255) {
			throw new ReflectionMarshalFailureException();
		}
		final iLocationInfo.TiLocationInfoWGS84CoordinatePair[] coordinatePairs = new iLocationInfo.TiLocationInfoWGS84CoordinatePair[count];
		for (int idx = 0; idx < count; ++idx) {
			coordinatePairs[idx] = readCoordinatePair(buffer);
		}
		return coordinatePairs;
	}

	/**
	 * Reads a count byte, then for each attribute a type-name string with bound 255 followed by a
	 * tagged value from readAttributeValue. Used by both AddLocation and UpdateLocation, so a
	 * layout change here affects both.
	 */
	private static iLocationInfo.TiLocationInfoAttribute[] readAttributes(ReflectionBufferIn buffer)
	throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		final int count = buffer.readUint8();
		if (count > 255) {
			throw new ReflectionMarshalFailureException();
		}
		final iLocationInfo.TiLocationInfoAttribute[] attributes = new iLocationInfo.TiLocationInfoAttribute[count];
		for (int idx = 0; idx < count; ++idx) {
			final String attributeType = buffer.readUtf8String(255);
			final iLocationInfo.TiLocationInfoAttributeValue attributeValue = readAttributeValue(buffer);
			attributes[idx] = new iLocationInfo.TiLocationInfoAttribute(attributeType, attributeValue);
		}
		return attributes;
	}

	/**
	 * Reads one tag byte and builds the matching variant with the payload that tag implies. Tag 1
	 * carries no payload. A tag without a case, for example 0 or 17, throws
	 * ReflectionMarshalFailureException; every other path assigns value before its break.
	 */
	private static iLocationInfo.TiLocationInfoAttributeValue readAttributeValue(ReflectionBufferIn buffer)
	throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		iLocationInfo.TiLocationInfoAttributeValue value = null;
		final int type = buffer.readUint8();
		switch (type) {
		case 1: {
			value = iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeNil();
			break;
		}
		case 10: {
			final boolean booleanValue = buffer.readBool();
			value = iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeBoolean(booleanValue);
			break;
		}
		case 4: {
			final int int32Value = buffer.readInt32();
			value = iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeInt32(int32Value);
			break;
		}
		case 3: {
			// Handles and unsigned 32-bit values are held in long so that values above 2147483647
			// stay positive.
			final long locationHandle = buffer.readUint32();
			value = iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeLocationHandle(locationHandle);
			break;
		}
		case 5: {
			final long unsignedInt32Value = buffer.readUint32();
			value = iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeUnsignedInt32(unsignedInt32Value);
			break;
		}
		case 14: {
			final int unsignedInt16Value = buffer.readUint16();
			value = iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeUnsignedInt16(unsignedInt16Value);
			break;
		}
		case 13: {
			// An unsigned byte can reach 255, so it is kept in a short rather than a byte.
			final short unsignedInt8Value = buffer.readUint8();
			value = iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeUnsignedInt8(unsignedInt8Value);
			break;
		}
		case 6: {
			final long hyperValue = buffer.readInt64();
			value = iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeHyper(hyperValue);
			break;
		}
		case 2: {
			final String stringValue = buffer.readUtf8String(16383);
			value = iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeString(stringValue);
			break;
		}
		case 16: {
			final iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldInfo roadShieldInformationValue = readRoadShieldInfo(buffer);
			value = iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeRoadShieldInformation(roadShieldInformationValue);
			break;
		}
		case 11: {
			final iLocationInfo.TiLocationInfoWGS84CoordinatePair coordinatePairValue = readCoordinatePair(buffer);
			value = iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeCoordinatePair(coordinatePairValue);
			break;
		}
		case 12: {
			final iLocationInfo.TiLocationInfoKeyValuePair[] keyValuePairsValue = readKeyValuePairs(buffer);
			value = iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeKeyValuePairs(keyValuePairsValue);
			break;
		}
		case 15: {
			final String[] stringArray = readStrings(buffer);
			value = iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeArrayString(stringArray);
			break;
		}
		// The array tags mirror the writer: a count byte, then int32 elements for 7, unsigned
		// 32-bit elements stored as long for 8, and int64 elements for 9.
		case 7: {
			final int count = buffer.readUint8();
			if (count > 255) {
				throw new ReflectionMarshalFailureException();
			}
			final int[] int32Array = new int[count];
			for (int idx = 0; idx < count; ++idx) {
				int32Array[idx] = buffer.readInt32();
			}
			value = iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeArrayInt32(int32Array);
			break;
		}
		case 8: {
			final int count = buffer.readUint8();
			if (count > 255) {
				throw new ReflectionMarshalFailureException();
			}
			final long[] unsignedInt32Array = new long[count];
			for (int idx = 0; idx < count; ++idx) {
				unsignedInt32Array[idx] = buffer.readUint32();
			}
			value = iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeArrayUnsignedInt32(unsignedInt32Array);
			break;
		}
		case 9: {
			final int count = buffer.readUint8();
			if (count > 255) {
				throw new ReflectionMarshalFailureException();
			}
			final long[] hyperArray = new long[count];
			for (int idx = 0; idx < count; ++idx) {
				hyperArray[idx] = buffer.readInt64();
			}
			value = iLocationInfo.TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeArrayHyper(hyperArray);
			break;
		}
		default:
			throw new ReflectionMarshalFailureException();
		}
		return value;
	}

	/**
	 * Reads key then value for each entry, both with bound 16383, matching writeKeyValuePairs.
	 */
	private static iLocationInfo.TiLocationInfoKeyValuePair[] readKeyValuePairs(ReflectionBufferIn buffer)
	throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		final int count = buffer.readUint8();
		if (count > 255) {
			throw new ReflectionMarshalFailureException();
		}
		final iLocationInfo.TiLocationInfoKeyValuePair[] keyValuePairs = new iLocationInfo.TiLocationInfoKeyValuePair[count];
		for (int idx = 0; idx < count; ++idx) {
			final String key = buffer.readUtf8String(16383);
			final String value = buffer.readUtf8String(16383);
			keyValuePairs[idx] = new iLocationInfo.TiLocationInfoKeyValuePair(key, value);
		}
		return keyValuePairs;
	}

	private static String[] readStrings(ReflectionBufferIn buffer)
	throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		final int count = buffer.readUint8();
		if (count > 255) {
			throw new ReflectionMarshalFailureException();
		}
		final String[] strings = new String[count];
		for (int idx = 0; idx < count; ++idx) {
			strings[idx] = buffer.readUtf8String(16383);
		}
		return strings;
	}

	/**
	 * Reads country and state code with bound 3, then at most 16 shields; a count of 17 fails with
	 * ReflectionMarshalFailureException before any shield is read.
	 */
	private static iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldInfo readRoadShieldInfo(ReflectionBufferIn buffer)
	throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		final String country = buffer.readUtf8String(3);
		final String stateCode = buffer.readUtf8String(3);
		final int count = buffer.readUint8();
		if (count > 16) {
			throw new ReflectionMarshalFailureException();
		}
		final iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShield[] roadShields = new iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShield[count];
		for (int idx = 0; idx < count; ++idx) {
			roadShields[idx] = readRoadShield(buffer);
		}
		return new iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldInfo(country, stateCode, roadShields);
	}

	/**
	 * Mirrors writeRoadShield field for field; more than 4 affixes fails the decode before any
	 * affix is read.
	 */
	private static iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShield readRoadShield(ReflectionBufferIn buffer)
	throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		final String roadNumber = buffer.readUtf8String(16);
		final short roadType = buffer.readInt16();
		final int count = buffer.readUint8();
		if (count > 4) {
			throw new ReflectionMarshalFailureException();
		}
		final iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldAffix[] affixes = new iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldAffix[count];
		for (int idx = 0; idx < count; ++idx) {
			final short affixType = buffer.readInt16();
			final String affixContent = buffer.readUtf8String(16);
			affixes[idx] = new iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShieldAffix(affixType, affixContent);
		}
		final String iconSetId = buffer.readUtf8String(512);
		return new iRoadShieldInfoTypes.TiRoadShieldInfoTypesRoadShield(roadNumber, roadType, affixes, iconSetId);
	}

	/**
	 * Reads a count byte and that many unsigned 32-bit handles into longs; used by
	 * ReleaseLocationHandles and RemoveAndReleaseLocations.
	 */
	private static long[] readUint32Array(ReflectionBufferIn buffer)
	throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
		final int count = buffer.readUint8();
		if (count > 255) {
			throw new ReflectionMarshalFailureException();
		}
		final long[] uint32Array = new long[count];
		for (int idx = 0; idx < count; ++idx) {
			uint32Array[idx] = buffer.readUint32();
		}
		return uint32Array;
	}

	/**
	 * Function 9. The optional handle is sent as a presence flag and, only when present, its
	 * uint32 value: null sends flag false and nothing more, while handle 7 sends true and then 7.
	 */
	@Override
	public final void AddLocationResult(long requestHandle, short status, Long locationHandle)
	throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		// Rewinding first drops whatever a previous or aborted send left in the shared buffer.
		outBuffer.resetPosition();
		outBuffer.writeUint16(130);
		outBuffer.writeUint8(9);
		outBuffer.writeUint32(requestHandle);
		outBuffer.writeUint8(status);
		if (locationHandle == null) {
			outBuffer.writeBool(false);
		} else {
			outBuffer.writeBool(true);
			outBuffer.writeUint32(locationHandle);
		}
		// Posts only the bytes written for this call, as reported by getSize.
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * Function 6 carries only the request handle.
	 */
	@Override
	public final void Changed(long requestHandle)
	throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(130);
		outBuffer.writeUint8(6);
		outBuffer.writeUint32(requestHandle);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * Function 13, with the same optional-handle layout as AddLocationResult.
	 */
	@Override
	public final void Clone(long requestHandle, Long clone)
	throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(130);
		outBuffer.writeUint8(13);
		outBuffer.writeUint32(requestHandle);
		if (clone == null) {
			outBuffer.writeBool(false);
		} else {
			outBuffer.writeBool(true);
			outBuffer.writeUint32(clone);
		}
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * Function 19: request handle and one status byte.
	 */
	@Override
	public final void LabelResult(long requestHandle, short status)
	throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(130);
		outBuffer.writeUint8(19);
		outBuffer.writeUint32(requestHandle);
		outBuffer.writeUint8(status);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * Function 18. A null array sends flag false and no count, while an empty array sends flag
	 * true and count 0, so the receiver can tell the two apart.
	 */
	@Override
	public final void Labels(long requestHandle, short status, String[] labels)
	throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(130);
		outBuffer.writeUint8(18);
		outBuffer.writeUint32(requestHandle);
		outBuffer.writeUint8(status);
		if (labels == null) {
			outBuffer.writeBool(false);
		} else {
			outBuffer.writeBool(true);
			writeStrings(outBuffer, labels);
		}
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * Functions 25, 27 and 26 (added, removed, updated) share one layout: relation name with bound
	 * 36, then the relation handle as uint16.
	 */
	@Override
	public final void LocationAdded(String relationName, int relationHandle)
	throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(130);
		outBuffer.writeUint8(25);
		outBuffer.writeUtf8String(relationName, 36);
		outBuffer.writeUint16(relationHandle);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public final void LocationRemoved(String relationName, int relationHandle)
	throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(130);
		outBuffer.writeUint8(27);
		outBuffer.writeUtf8String(relationName, 36);
		outBuffer.writeUint16(relationHandle);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	@Override
	public final void LocationUpdated(String relationName, int relationHandle)
	throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(130);
		outBuffer.writeUint8(26);
		outBuffer.writeUtf8String(relationName, 36);
		outBuffer.writeUint16(relationHandle);
		__postMessage(outBuffer, outBuffer.getSize());
	}


	/**
	 * Function 2: request handle and query handle, both uint32.
	 */
	@Override
	public final void QueryHandle(long requestHandle, long queryHandle)
	throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(130);
		outBuffer.writeUint8(2);
		outBuffer.writeUint32(requestHandle);
		outBuffer.writeUint32(queryHandle);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * Function 3. The header, handles and status are written before the array is checked, so a
	 * null or over-255 array throws after those bytes are in the buffer; nothing is posted, and
	 * the next send rewinds them away. Each element is written through writeAttributeValue.
	 */
	@Override
	public final void Result(long requestHandle, long queryHandle, short status, iLocationInfo.TiLocationInfoAttributeValue[] attributes)
	throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(130);
		outBuffer.writeUint8(3);
		outBuffer.writeUint32(requestHandle);
		outBuffer.writeUint32(queryHandle);
		outBuffer.writeUint8(status);
		if (attributes == null) {
			throw new ReflectionBadParameterException();
		}
		if (attributes.length > 255) {
			throw new ReflectionBadParameterException();
		}
		outBuffer.writeUint8(attributes.length);
		for (int idx = 0; idx < attributes.length; ++idx) {
			writeAttributeValue(outBuffer, attributes[idx]);
		}
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * Function 24: request handle and status byte.
	 */
	@Override
	public final void SubscribeResult(long requestHandle, short status)
	throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(130);
		outBuffer.writeUint8(24);
		outBuffer.writeUint32(requestHandle);
		outBuffer.writeUint8(status);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * Function 21: request handle and status byte.
	 */
	@Override
	public final void UpdateLocationResult(long requestHandle, short status)
	throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(130);
		outBuffer.writeUint8(21);
		outBuffer.writeUint32(requestHandle);
		outBuffer.writeUint8(status);
		__postMessage(outBuffer, outBuffer.getSize());
	}

	/**
	 * Refuses every message while no peer is bound, then dispatches on the function ID byte. Each
	 * case reads its arguments in the exact order the sender wrote them and then calls the peer;
	 * an unknown ID throws ReflectionUnknownFunctionException. Returns the buffer's bytesConsumed
	 * count once a case completes.
	 */
	@Override
	public final int __handleMessage(ReflectionBufferIn buffer, long numMessages)
	throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException {
		if (peer == null) {
			throw new ReflectionInactiveInterfaceException("iLocationInfo is inactive");
		}
		// The IDs handled here (4, 5, 7, 8, 10 to 12, 14 to 17, 20, 22, 23, 28) do not overlap
		// with the IDs the send methods write (2, 3, 6, 9, 13, 18, 19, 21, 24 to 27).
		int functionID = buffer.readUint8();
		switch (functionID) {
		case 8: {
			final long requestHandle = buffer.readUint32();
			final int routerHandle = buffer.readUint16();
			final iLocationInfo.TiLocationInfoAttribute[] attributes = readAttributes(buffer);
			peer.AddLocation(requestHandle, routerHandle, attributes);
			break;
		}
		case 12: {
			final long requestHandle = buffer.readUint32();
			final long originalHandle = buffer.readUint32();
			peer.GetClone(requestHandle, originalHandle);
			break;
		}
		case 5: {
			final long requestHandle = buffer.readUint32();
			final long queryHandle = buffer.readUint32();
			peer.CloseQuery(requestHandle, queryHandle);
			break;
		}
		case 15: {
			final long requestHandle = buffer.readUint32();
			final int routerHandle = buffer.readUint16();
			final String name = buffer.readUtf8String(16383);
			peer.AddLabel(requestHandle, routerHandle, name);
			break;
		}
		case 14: {
			final long requestHandle = buffer.readUint32();
			final int routerHandle = buffer.readUint16();
			peer.GetLabels(requestHandle, routerHandle);
			break;
		}
		case 4: {
			final long requestHandle = buffer.readUint32();
			final long queryHandle = buffer.readUint32();
			final short keepRelationLocked = buffer.readUint8();
			peer.NextPage(requestHandle, queryHandle, keepRelationLocked);
			break;
		}
		case 7: {
			final long requestHandle = buffer.readUint32();
			final long queryHandle = buffer.readUint32();
			final short zoomLevel = buffer.readUint8();
			peer.Requery(requestHandle, queryHandle, zoomLevel);
			break;
		}
		// Query reads request and router handles, three strings, an optional search area, an
		// optional reference point, then max count, lock flag and sort flag. Each optional part is
		// a presence bool and, only when true, a type byte selecting the variant; an unknown type
		// throws before the peer is called.
		case 28: {
			final long requestHandle = buffer.readUint32();
			final int routerHandle = buffer.readUint16();
			final String languageISOCode = buffer.readUtf8String(16383);
			final String startIndex = buffer.readUtf8String(16383);
			final String limit = buffer.readUtf8String(16383);
				iLocationInfo.TiLocationInfoSearchArea searchArea = null;
				if (buffer.readBool()) {
					final int type = buffer.readUint8();
					switch (type) {
					case 1: {
						final long locationHandle = buffer.readUint32();
						final long distance = buffer.readUint32();
						final iLocationInfo.TiLocationInfoAreaTypeLocation areaTypeLocation =
							new iLocationInfo.TiLocationInfoAreaTypeLocation(locationHandle, distance);
						searchArea = iLocationInfo.TiLocationInfoSearchArea.EiLocationInfoSearchAreaTypeAroundLocation(areaTypeLocation);
						break;
					}
					case 2: {
						final long distance = buffer.readUint32();
						final iLocationInfo.TiLocationInfoWGS84CoordinatePair coordinatePair = readCoordinatePair(buffer);
						final iLocationInfo.TiLocationInfoAreaTypeCoordinatePair areaTypeCoordinatePair =
							new iLocationInfo.TiLocationInfoAreaTypeCoordinatePair(distance, coordinatePair);
						searchArea = iLocationInfo.TiLocationInfoSearchArea.EiLocationInfoSearchAreaTypeAroundCoordinatePair(areaTypeCoordinatePair);
						break;
					}
					// Around a route: a distance and then three optional route handles, each a
					// presence flag followed by a uint32 only when the flag is true. Flags true,
					// false, true read two handles and leave the stopover handle null.
					case 3: {
						final long distance = buffer.readUint32();
						final boolean startRouteHandlePresent = buffer.readBool();
						final Long startRouteHandle = startRouteHandlePresent ? Long.valueOf(buffer.readUint32()) : null;
						final boolean stopoverRouteHandlePresent = buffer.readBool();
						final Long stopoverRouteHandle = stopoverRouteHandlePresent ? Long.valueOf(buffer.readUint32()) : null;
						final boolean destinationRouteHandlePresent = buffer.readBool();
						final Long destinationRouteHandle = destinationRouteHandlePresent ? Long.valueOf(buffer.readUint32()) : null;
						final iLocationInfo.TiLocationInfoAreaTypeRoute areaTypeRoute =
							new iLocationInfo.TiLocationInfoAreaTypeRoute(distance, startRouteHandle, stopoverRouteHandle, destinationRouteHandle);
						searchArea = iLocationInfo.TiLocationInfoSearchArea.EiLocationInfoSearchAreaTypeAroundRoute(areaTypeRoute);
						break;
					}
					// A polygon is a count-prefixed list of coordinate pairs read by
					// readCoordinatePairs.
					case 4: {
						final iLocationInfo.TiLocationInfoWGS84CoordinatePair[] coordinatePairs = readCoordinatePairs(buffer);
						searchArea = iLocationInfo.TiLocationInfoSearchArea.EiLocationInfoSearchAreaTypePolygon(coordinatePairs);
						break;
					}
					default:
						throw new ReflectionMarshalFailureException();
					}
				}
				// Reference point type 2 carries a location handle and type 1 a coordinate pair;
				// any other type fails the decode.
				iLocationInfo.TiLocationInfoReferencePoint referencePoint = null;
				if (buffer.readBool()) {
					final int type = buffer.readUint8();
					switch (type) {
					case 2: {
						final long locationHandle = buffer.readUint32();
						referencePoint = iLocationInfo.TiLocationInfoReferencePoint.EiLocationInfoReferencePointTypeLocationHandle(locationHandle);
						break;
					}
					case 1: {
						final iLocationInfo.TiLocationInfoWGS84CoordinatePair coordinatePair = readCoordinatePair(buffer);
						referencePoint = iLocationInfo.TiLocationInfoReferencePoint.EiLocationInfoReferencePointTypeCoordinatePair(coordinatePair);
						break;
					}
					default:
						throw new ReflectionMarshalFailureException();
					}
				}
			final long maxRetrieveCount = buffer.readUint32();
			final short keepRelationLocked = buffer.readUint8();
			final boolean sort = buffer.readBool();
			peer.Query(requestHandle, routerHandle, languageISOCode, startIndex, limit, searchArea, referencePoint, maxRetrieveCount, keepRelationLocked, sort);
			break;
		}
		// Cases 11 and 10 both read a count-prefixed uint32 array through readUint32Array.
		case 11: {
			final long[] locationHandles = readUint32Array(buffer);
			peer.ReleaseLocationHandles(locationHandles);
			break;
		}
		case 10: {
			final long[] locationHandles = readUint32Array(buffer);
			peer.RemoveAndReleaseLocations(locationHandles);
			break;
		}
		case 17: {
			final long requestHandle = buffer.readUint32();
			final int routerHandle = buffer.readUint16();
			final String name = buffer.readUtf8String(16383);
			peer.RemoveLabel(requestHandle, routerHandle, name);
			break;
		}
		case 16: {
			final long requestHandle = buffer.readUint32();
			final int routerHandle = buffer.readUint16();
			final String oldLabel = buffer.readUtf8String(16383);
			final String newLabel = buffer.readUtf8String(16383);
			peer.RenameLabel(requestHandle, routerHandle, oldLabel, newLabel);
			break;
		}
		case 22: {
			final long requestHandle = buffer.readUint32();
			final int routerHandle = buffer.readUint16();
			peer.Subscribe(requestHandle, routerHandle);
			break;
		}
		// Unsubscribe carries only the router handle, with no request handle before it.
		case 23: {
			final int routerHandle = buffer.readUint16();
			peer.Unsubscribe(routerHandle);
			break;
		}
		// Here the location handle is read as a string with bound 36, not as a uint32 as in the
		// other cases.
		case 20: {
			final long requestHandle = buffer.readUint32();
			final String locationHandle = buffer.readUtf8String(36);
			final iLocationInfo.TiLocationInfoAttribute[] attributes = readAttributes(buffer);
			peer.UpdateLocation(requestHandle, locationHandle, attributes);
			break;
		}
		default:
			throw new ReflectionUnknownFunctionException();
		}
return buffer.bytesConsumed();
	}

	/**
	 * Stores the peer used by __handleMessage; a handler that is not an iLocationInfoFemale fails
	 * with ClassCastException here rather than when a message arrives.
	 */
	@Override
	public final void __bindPeer(ReflectionHandler peer) {
		this.peer = (iLocationInfoFemale)peer;
	}
}
