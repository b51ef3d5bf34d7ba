/*
 * Marshals a track-recording interface across a reflection channel. __handleMessage decodes each
 * incoming message: it reads a one-byte function id, then that function's arguments in a fixed
 * order, and passes them to the peer that __bindPeer stored. Each outgoing result or notification
 * method writes into one shared output buffer: the constant 162 as a 16-bit value, a one-byte
 * message id, then its fields. It then posts the buffer with __postMessage. Private helpers read
 * and write the length-prefixed arrays, with the same count width and limit in both directions.
 */
package com.obsatro.reflection2.iTrack;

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

import java.math.BigInteger;

/**
 * Proxy side of the channel; the femalePeer set by __bindPeer receives decoded calls, and this
 * class's own methods send results back.
 */
public final class iTrackMaleProxy extends ReflectionProxyHandler implements iTrackMale {

  /**
   * Stays null until __bindPeer runs, and while it is null __handleMessage rejects every message
   * as inactive.
   */
  private iTrackFemale femalePeer;
  /**
   * Every outgoing method rewinds and overwrites this buffer, so a message's bytes last only until
   * the next send starts.
   */
  private ReflectionBufferOut outBuffer;

  public iTrackMaleProxy(ReflectionFramework framework) {
    super(framework);
    femalePeer = null;
    outBuffer = new ReflectionBufferOut();
  }

  /**
   * Writes latitude then longitude as signed 32-bit micro-degree values, the same order readPoints
   * reads them back. A null pair throws before any byte is written.
   */
  private static void writeCoordinatePair(ReflectionBufferOut buffer,
    iTrack.TiTrackWGS84CoordinatePair value) throws ReflectionBadParameterException,
    ReflectionMarshalFailureException {
    if (value == null) {
      throw new ReflectionBadParameterException();
    }

    buffer.writeInt32(value.latitudeMicroDegrees);
    buffer.writeInt32(value.longitudeMicroDegrees);
  }

  /**
   * Layout is a 16-bit count followed by one int32 per element; for example {7, 9} becomes count
   * 2, then 7, then 9.
   */
  private static void writeIntArray(ReflectionBufferOut buffer, int[] value)
    throws ReflectionBadParameterException, ReflectionMarshalFailureException {
    if (value == null) {
      throw new ReflectionBadParameterException();
    }

    int length = value.length;
    // The count must fit in 16 bits. When this throws, the header bytes are already in the buffer,
    // but the caller never reaches __postMessage, and the next send rewinds the buffer.
    if (length > 65535) {
      throw new ReflectionBadParameterException();
    }
    buffer.writeUint16(length);

    for (int i = 0; i < length; ++i) {
      buffer.writeInt32(value[i]);
    }
  }

  /**
   * The cap of 4096 matches the limit readPoints enforces. Each point is written as its coordinate
   * pair, then an optional altitude, then an optional time.
   */
  private static void writePoints(ReflectionBufferOut buffer, iTrack.TiTrackPoint[] value)
    throws ReflectionBadParameterException, ReflectionMarshalFailureException {
    if (value == null) {
      throw new ReflectionBadParameterException();
    }

    int length = value.length;
    if (length > 4096) {
      throw new ReflectionBadParameterException();
    }
    buffer.writeUint16(length);

    for (int i = 0; i < length; ++i) {
      iTrack.TiTrackPoint point = value[i];
      // A null element aborts partway through the array; the points before it are already written,
      // but nothing is posted.
      if (point == null) {
        throw new ReflectionBadParameterException();
      }
      writeCoordinatePair(buffer, point.location);
      // Optional fields use a presence flag: false alone for null, or true followed by the value.
      // The reading code undoes this with readBool before each optional read.
      if (point.altitude == null) {
        buffer.writeBool(false);
      } else {
        buffer.writeBool(true);
        buffer.writeInt32(point.altitude);
      }
      if (point.time == null) {
        buffer.writeBool(false);
      } else {
        buffer.writeBool(true);
        buffer.writeUint64(point.time);
      }
    }
  }

  /**
   * The 8-bit count limits an array to 255 strings, and each string is written with a length limit
   * of 65535, matching readStringArray.
   */
  private static void writeStringArray(ReflectionBufferOut buffer, String[] value)
    throws ReflectionBadParameterException, ReflectionMarshalFailureException {
    if (value == null) {
      throw new ReflectionBadParameterException();
    }

    int length = value.length;
    if (length > 255) {
      throw new ReflectionBadParameterException();
    }
    buffer.writeUint8(length);

    for (int i = 0; i < length; ++i) {
      buffer.writeUtf8String(value[i], 65535);
    }
  }

  /**
   * Mirror of writePoints. A count over 4096 is a marshal failure rather than a bad parameter,
   * because the data arrived over the channel. A count of 0 yields an empty array, not null.
   */
  private static iTrack.TiTrackPoint[] readPoints(ReflectionBufferIn buffer)
    throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
    int length = buffer.readUint16();
    if (length > 4096) {
      throw new ReflectionMarshalFailureException();
    }

    iTrack.TiTrackPoint[] result;
    result = new iTrack.TiTrackPoint[length];
    for (int i = 0; i < length; ++i) {
      int latitudeMicroDegrees = buffer.readInt32();
      int longitudeMicroDegrees = buffer.readInt32();
      iTrack.TiTrackWGS84CoordinatePair location = new iTrack.TiTrackWGS84CoordinatePair(
        latitudeMicroDegrees, longitudeMicroDegrees);

      // Absent altitude stays null instead of 0, so the peer can tell a missing value from sea
      // level.
      Integer altitude = null;
      if (buffer.readBool()) {
        altitude = buffer.readInt32();
      }

      BigInteger time = null;
      if (buffer.readBool()) {
        time = buffer.readUint64();
      }

      iTrack.TiTrackPoint point = new iTrack.TiTrackPoint(location, altitude, time);
      result[i] = point;
    }

    return result;
  }

  /**
   * Reads a 16-bit count and then that many int32 values, in the layout writeIntArray produces.
   */
  private static int[] readIntArray(ReflectionBufferIn buffer) throws ReflectionMarshalFailureException,
    ReflectionOutOfDataException {
    int length = buffer.readUint16();
    if (length > 65535) {
      throw new ReflectionMarshalFailureException();
    }

    int[] result;
    result = new int[length];
    for (int i = 0; i < length; ++i) {
      int value = buffer.readInt32();
      result[i] = value;
    }

    return result;
  }

  /**
   * Reads an 8-bit count, then for each entry a key string followed by a value string, both with a
   * length limit of 65535.
   */
  private static iTrack.TiTrackMetaDataKeyValuePair[] readMetaDataPairs(ReflectionBufferIn buffer)
    throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
    int length = buffer.readUint8();
    if (length > 255) {
      throw new ReflectionMarshalFailureException();
    }

    iTrack.TiTrackMetaDataKeyValuePair[] result;
    result = new iTrack.TiTrackMetaDataKeyValuePair[length];
    for (int i = 0; i < length; ++i) {
      String key = buffer.readUtf8String(65535);
      String value = buffer.readUtf8String(65535);
      iTrack.TiTrackMetaDataKeyValuePair pair = new iTrack.TiTrackMetaDataKeyValuePair(key,
        value);
      result[i] = pair;
    }

    return result;
  }

  /**
   * Same layout as writeStringArray: an 8-bit count, then each string with a length limit of
   * 65535.
   */
  private static String[] readStringArray(ReflectionBufferIn buffer)
    throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
    int length = buffer.readUint8();
    if (length > 255) {
      throw new ReflectionMarshalFailureException();
    }

    String[] result;
    result = new String[length];
    for (int i = 0; i < length; ++i) {
      String value = buffer.readUtf8String(65535);
      result[i] = value;
    }

    return result;
  }

  /**
   * The handler must implement iTrackFemale or the cast throws ClassCastException. A later call
   * replaces the earlier peer.
   */
  @Override
  public final void __bindPeer(ReflectionHandler handler) {
    femalePeer = (iTrackFemale) handler;
  }

  /**
   * Reads are sequential, so each case must consume its arguments in exactly the sender's order
   * and widths. One wrong width shifts every later field.
   */
  @Override
  public final int __handleMessage(ReflectionBufferIn buffer, long timeout)
    throws ReflectionBadParameterException, ReflectionChannelFailureException,
    ReflectionInactiveInterfaceException, ReflectionMarshalFailureException,
    ReflectionOutOfDataException, ReflectionUnknownFunctionException {
    // The check comes before any read, so an inactive interface leaves the buffer unread.
    if (femalePeer == null) {
      throw new ReflectionInactiveInterfaceException("iTrack is inactive");
    }

    int result;
    short funcId = buffer.readUint8();
    switch (funcId) {
      // Start recording: a request id, a recording type byte, and an optional sample interval that
      // is passed as null when its flag is false.
      case 1: {
        short requestId = buffer.readInt16();
        short trackRecordingType = buffer.readUint8();
        Integer sampleIntervalMs = null;
        if (buffer.readBool()) {
          sampleIntervalMs = buffer.readInt32();
        }
        femalePeer.StartRecording(requestId, trackRecordingType,
          sampleIntervalMs);
        break;
      }
      case 2: {
        short requestId = buffer.readInt16();
        int trackId = buffer.readInt32();
        femalePeer.StopRecording(requestId, trackId);
        break;
      }
      // Import: a point array, then an optional original id and an optional original UUID string
      // of at most 36 characters.
      case 6: {
        short requestId = buffer.readInt16();
        iTrack.TiTrackPoint[] track = readPoints(buffer);
        Integer originalTrackId = null;
        if (buffer.readBool()) {
          originalTrackId = buffer.readInt32();
        }
        String originalTrackUuid = null;
        if (buffer.readBool()) {
          originalTrackUuid = buffer.readUtf8String(36);
        }
        femalePeer.Import(requestId, track, originalTrackId, originalTrackUuid);
        break;
      }
      case 7: {
        short requestId = buffer.readInt16();
        int trackId = buffer.readInt32();
        femalePeer.Export(requestId, trackId);
        break;
      }
      // The optional maximum is read as an unsigned byte into a Short, so it ranges from 0 to 255
      // or is null.
      case 10: {
        short requestId = buffer.readInt16();
        Short maximumNumber = null;
        if (buffer.readBool()) {
          maximumNumber = buffer.readUint8();
        }
        femalePeer.GetTracks(requestId, maximumNumber);
        break;
      }
      // Cases 11 and 14 share the int-array layout written by writeIntArray.
      case 11: {
        short requestId = buffer.readInt16();
        int[] ids = readIntArray(buffer);
        femalePeer.GetTrackDetails(requestId, ids);
        break;
      }
      case 14: {
        short requestId = buffer.readInt16();
        int[] ids = readIntArray(buffer);
        femalePeer.Delete(requestId, ids);
        break;
      }
      case 16: {
        short requestId = buffer.readInt16();
        int trackId = buffer.readInt32();
        iTrack.TiTrackMetaDataKeyValuePair[] pairs = readMetaDataPairs(buffer);
        femalePeer.SetMetaData(requestId, trackId, pairs);
        break;
      }
      // Keys have three distinct states: flag false passes null, while flag true with count 0
      // passes an empty array. Case 20 below behaves the same way.
      case 18: {
        short requestId = buffer.readInt16();
        int trackId = buffer.readInt32();
        String[] keys = null;
        if (buffer.readBool()) {
          keys = readStringArray(buffer);
        }
        femalePeer.RemoveMetaData(requestId, trackId, keys);
        break;
      }
      case 20: {
        short requestId = buffer.readInt16();
        int trackId = buffer.readInt32();
        String[] keys = null;
        if (buffer.readBool()) {
          keys = readStringArray(buffer);
        }
        femalePeer.GetMetaData(requestId, trackId, keys);
        break;
      }
      case 23: {
        short requestId = buffer.readInt16();
        String originalTrackUuid = buffer.readUtf8String(36);
        femalePeer.GetTrackIdFromUuid(requestId, originalTrackUuid);
        break;
      }
      // The two times are unsigned 32-bit values, which can exceed an int, so they are held in
      // longs. Two int32 distances and a one-byte restriction set follow them.
      case 27: {
        short requestId = buffer.readInt16();
        long fromUnixTimeMs = buffer.readUint32();
        long toUnixTimeMs = buffer.readUint32();
        int minTrackDistanceM = buffer.readInt32();
        int maxTrackDistanceM = buffer.readInt32();
        short trackSourceRestrictions = buffer.readUint8();
        femalePeer.CreateTrackAlongRoute(requestId, fromUnixTimeMs, toUnixTimeMs,
          minTrackDistanceM, maxTrackDistanceM, trackSourceRestrictions);
        break;
      }
      // Any id outside the twelve handled cases throws, including the ids this class uses for its
      // own outgoing messages.
      default:
        throw new ReflectionUnknownFunctionException();
    }

    // Reports how much of the buffer this call used, read after the peer call has returned.
    result = buffer.bytesConsumed();
    return result;
  }

  /**
   * Sets the pattern every sender follows: rewind, the constant 162, message id 3, request id as
   * int16, error code as uint8, then the payload, and post getSize bytes.
   */
  @Override
  public final void StartRecordingResult(short requestId, short errorCode, Integer uniqueTrackId)
    throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
    outBuffer.resetPosition();
    outBuffer.writeUint16(162);
    outBuffer.writeUint8(3);
    outBuffer.writeInt16(requestId);
    outBuffer.writeUint8(errorCode);

    if (uniqueTrackId == null) {
      outBuffer.writeBool(false);
    } else {
      outBuffer.writeBool(true);
      outBuffer.writeInt32(uniqueTrackId);
    }

    __postMessage(outBuffer, outBuffer.getSize());
  }

  /**
   * Message 4 carries only the request id and the error code.
   */
  @Override
  public final void StopRecordingResult(short requestId, short errorCode)
    throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
    outBuffer.resetPosition();
    outBuffer.writeUint16(162);
    outBuffer.writeUint8(4);
    outBuffer.writeInt16(requestId);
    outBuffer.writeUint8(errorCode);

    __postMessage(outBuffer, outBuffer.getSize());
  }

  /**
   * Message 8 sends an optional track id, then the points. writePoints rejects null, so even a
   * failed import must pass an array, for example an empty one.
   */
  @Override
  public final void ImportResult(short requestId, short errorCode, Integer uniqueTrackId,
    iTrack.TiTrackPoint[] importedTrack) throws ReflectionBadParameterException,
    ReflectionChannelFailureException, ReflectionMarshalFailureException {
    outBuffer.resetPosition();
    outBuffer.writeUint16(162);
    outBuffer.writeUint8(8);
    outBuffer.writeInt16(requestId);
    outBuffer.writeUint8(errorCode);

    if (uniqueTrackId == null) {
      outBuffer.writeBool(false);
    } else {
      outBuffer.writeBool(true);
      outBuffer.writeInt32(uniqueTrackId);
    }

    writePoints(outBuffer, importedTrack);
    __postMessage(outBuffer, outBuffer.getSize());
  }

  /**
   * Message 9 has the same constraint: exportedTrack must be non-null.
   */
  @Override
  public final void ExportResult(short requestId, short errorCode,
    iTrack.TiTrackPoint[] exportedTrack) throws ReflectionBadParameterException,
    ReflectionChannelFailureException, ReflectionMarshalFailureException {
    outBuffer.resetPosition();
    outBuffer.writeUint16(162);
    outBuffer.writeUint8(9);
    outBuffer.writeInt16(requestId);
    outBuffer.writeUint8(errorCode);

    writePoints(outBuffer, exportedTrack);
    __postMessage(outBuffer, outBuffer.getSize());
  }

  /**
   * Message 5 is a notification with no request id or error code, only the track id as int32 and
   * the new state as uint8.
   */
  @Override
  public final void StateChanged(int uniqueTrackId, short newState)
    throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
    outBuffer.resetPosition();
    outBuffer.writeUint16(162);
    outBuffer.writeUint8(5);
    outBuffer.writeInt32(uniqueTrackId);
    outBuffer.writeUint8(newState);

    __postMessage(outBuffer, outBuffer.getSize());
  }

  /**
   * Message 12 sends the id list; a null array throws before posting.
   */
  @Override
  public final void Tracks(short requestId, short errorCode, int[] uniqueTrackIds)
    throws ReflectionBadParameterException, ReflectionChannelFailureException,
    ReflectionMarshalFailureException {
    outBuffer.resetPosition();
    outBuffer.writeUint16(162);
    outBuffer.writeUint8(12);
    outBuffer.writeInt16(requestId);
    outBuffer.writeUint8(errorCode);

    writeIntArray(outBuffer, uniqueTrackIds);
    __postMessage(outBuffer, outBuffer.getSize());
  }

  /**
   * Message 13 encodes each details record inline, with a 16-bit count of at most 65535 records.
   */
  @Override
  public final void TrackDetails(short requestId, short errorCode,
    iTrack.TiTrackDetails[] trackDetails) throws ReflectionBadParameterException,
    ReflectionChannelFailureException, ReflectionMarshalFailureException {
    outBuffer.resetPosition();
    outBuffer.writeUint16(162);
    outBuffer.writeUint8(13);
    outBuffer.writeInt16(requestId);
    outBuffer.writeUint8(errorCode);

    // This check runs after the header is written, but a throw still skips __postMessage, so
    // nothing partial is sent.
    if (trackDetails == null) {
      throw new ReflectionBadParameterException();
    }
    int length = trackDetails.length;
    if (length > 65535) {
      throw new ReflectionBadParameterException();
    }
    outBuffer.writeUint16(length);
    for (int i = 0; i < length; ++i) {
      iTrack.TiTrackDetails details = trackDetails[i];
      if (details == null) {
        throw new ReflectionBadParameterException();
      }
      // Record field order: id, UUID of at most 36 characters, state, start point, end point,
      // optional start time, optional end time, bounding box corners, length, source, optional
      // sample interval.
      outBuffer.writeInt32(details.id);
      outBuffer.writeUtf8String(details.uuid, 36);
      short state = details.state;
      outBuffer.writeUint8(state);
      iTrack.TiTrackWGS84CoordinatePair startPoint = details.startPoint;
      writeCoordinatePair(outBuffer, startPoint);
      iTrack.TiTrackWGS84CoordinatePair endPoint = details.endPoint;
      writeCoordinatePair(outBuffer, endPoint);
      if (details.startTime == null) {
        outBuffer.writeBool(false);
      } else {
        outBuffer.writeBool(true);
        BigInteger startTime = details.startTime;
        outBuffer.writeUint64(startTime);
      }
      if (details.endTime == null) {
        outBuffer.writeBool(false);
      } else {
        outBuffer.writeBool(true);
        BigInteger endTime = details.endTime;
        outBuffer.writeUint64(endTime);
      }
      // Unlike the times, the bounding box is mandatory, and a null box throws.
      iTrack.TiTrackBoundingBox boundingBox = details.boundingBox;
      if (boundingBox == null) {
        throw new ReflectionBadParameterException();
      }
      iTrack.TiTrackWGS84CoordinatePair topLeft = boundingBox.topLeft;
      writeCoordinatePair(outBuffer, topLeft);
      iTrack.TiTrackWGS84CoordinatePair bottomRight = boundingBox.bottomRight;
      writeCoordinatePair(outBuffer, bottomRight);
      int lengthInMeters = details.lengthInMeters;
      outBuffer.writeInt32(lengthInMeters);
      short source = details.source;
      outBuffer.writeUint8(source);
      // The sample interval is sent as one unsigned byte, so only its low byte range reaches the
      // wire.
      if (details.sampleInterval == null) {
        outBuffer.writeBool(false);
      } else {
        outBuffer.writeBool(true);
        Short sampleInterval = details.sampleInterval;
        outBuffer.writeUint8(sampleInterval.shortValue());
      }
    }

    __postMessage(outBuffer, outBuffer.getSize());
  }

  /**
   * Message 21 makes the whole array optional: null sends only a false flag. A present array has
   * an 8-bit count, then key and value for each pair.
   */
  @Override
  public final void GetMetaDataResult(short requestId, short errorCode,
    iTrack.TiTrackMetaDataKeyValuePair[] activeKeysWithValues) throws ReflectionBadParameterException,
    ReflectionChannelFailureException, ReflectionMarshalFailureException {
    outBuffer.resetPosition();
    outBuffer.writeUint16(162);
    outBuffer.writeUint8(21);
    outBuffer.writeInt16(requestId);
    outBuffer.writeUint8(errorCode);

    if (activeKeysWithValues == null) {
      outBuffer.writeBool(false);
    } else {
      outBuffer.writeBool(true);
      int length = activeKeysWithValues.length;
      if (length > 255) {
        throw new ReflectionBadParameterException();
      }
      outBuffer.writeUint8(length);

      for (int i = 0; i < length; ++i) {
        iTrack.TiTrackMetaDataKeyValuePair pair = activeKeysWithValues[i];
        if (pair == null) {
          throw new ReflectionBadParameterException();
        }
        outBuffer.writeUtf8String(pair.key, 65535);
        outBuffer.writeUtf8String(pair.value, 65535);
      }
    }

    __postMessage(outBuffer, outBuffer.getSize());
  }

  /**
   * Message 17 and message 19 below share a layout: an optional string array encoded by
   * writeStringArray.
   */
  @Override
  public final void SetMetaDataResult(short requestId, short errorCode,
    String[] activeKeys) throws ReflectionBadParameterException,
    ReflectionChannelFailureException, ReflectionMarshalFailureException {
    outBuffer.resetPosition();
    outBuffer.writeUint16(162);
    outBuffer.writeUint8(17);
    outBuffer.writeInt16(requestId);
    outBuffer.writeUint8(errorCode);

    if (activeKeys == null) {
      outBuffer.writeBool(false);
    } else {
      outBuffer.writeBool(true);
      writeStringArray(outBuffer, activeKeys);
    }

    __postMessage(outBuffer, outBuffer.getSize());
  }

  @Override
  public final void RemoveMetaDataResult(short requestId, short errorCode,
    String[] activeKeys) throws ReflectionBadParameterException,
    ReflectionChannelFailureException, ReflectionMarshalFailureException {
    outBuffer.resetPosition();
    outBuffer.writeUint16(162);
    outBuffer.writeUint8(19);
    outBuffer.writeInt16(requestId);
    outBuffer.writeUint8(errorCode);

    if (activeKeys == null) {
      outBuffer.writeBool(false);
    } else {
      outBuffer.writeBool(true);
      writeStringArray(outBuffer, activeKeys);
    }

    __postMessage(outBuffer, outBuffer.getSize());
  }

  /**
   * Message 22 is a notification keyed by track id rather than request id, followed by an optional
   * key list.
   */
  @Override
  public final void MetaDataChanged(int uniqueTrackId, String[] activeKeys)
    throws ReflectionBadParameterException, ReflectionChannelFailureException,
    ReflectionMarshalFailureException {
    outBuffer.resetPosition();
    outBuffer.writeUint16(162);
    outBuffer.writeUint8(22);
    outBuffer.writeInt32(uniqueTrackId);

    if (activeKeys == null) {
      outBuffer.writeBool(false);
    } else {
      outBuffer.writeBool(true);
      writeStringArray(outBuffer, activeKeys);
    }

    __postMessage(outBuffer, outBuffer.getSize());
  }

  /**
   * Message 24 always writes the track id, even when errorCode reports a failure.
   */
  @Override
  public final void TrackIdFromUuid(short requestId, short errorCode, int uniqueTrackId)
    throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
    outBuffer.resetPosition();
    outBuffer.writeUint16(162);
    outBuffer.writeUint8(24);
    outBuffer.writeInt16(requestId);
    outBuffer.writeUint8(errorCode);

    outBuffer.writeInt32(uniqueTrackId);
    __postMessage(outBuffer, outBuffer.getSize());
  }

  /**
   * Message 26 sends the track id as optional, written with the presence-flag convention.
   */
  @Override
  public final void CreateTrackAlongRouteResult(short requestId, short errorCode,
    Integer uniqueTrackId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
    outBuffer.resetPosition();
    outBuffer.writeUint16(162);
    outBuffer.writeUint8(26);
    outBuffer.writeInt16(requestId);
    outBuffer.writeUint8(errorCode);

    if (uniqueTrackId == null) {
      outBuffer.writeBool(false);
    } else {
      outBuffer.writeBool(true);
      outBuffer.writeInt32(uniqueTrackId);
    }

    __postMessage(outBuffer, outBuffer.getSize());
  }

  /**
   * Message 15 sends the track ids as an int array, which must be non-null even when it is empty.
   */
  @Override
  public final void DeleteResult(short requestId, short errorCode, int[] errorTrackIds)
    throws ReflectionBadParameterException, ReflectionChannelFailureException,
    ReflectionMarshalFailureException {
    outBuffer.resetPosition();
    outBuffer.writeUint16(162);
    outBuffer.writeUint8(15);
    outBuffer.writeInt16(requestId);
    outBuffer.writeUint8(errorCode);

    writeIntArray(outBuffer, errorTrackIds);
    __postMessage(outBuffer, outBuffer.getSize());
  }

}
