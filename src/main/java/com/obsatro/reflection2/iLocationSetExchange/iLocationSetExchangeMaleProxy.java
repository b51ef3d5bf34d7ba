/*
 * Serves the male side of the iLocationSetExchange channel. ImportFromFileResult and
 * ExportToFileResult are marshalled into a reused buffer and posted. Incoming ImportFromFile and
 * ExportToFile requests are decoded and passed to the bound female peer. It mirrors the female
 * proxy: it writes function indices 2 and 4, reads 1 and 3, and uses the same header of interface
 * id, index byte and request id. __bindPeer must be called before messages arrive, otherwise they
 * are rejected as inactive.
 */
package com.obsatro.reflection2.iLocationSetExchange;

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

public final class iLocationSetExchangeMaleProxy extends ReflectionProxyHandler implements
    iLocationSetExchangeMale {

  public iLocationSetExchangeMaleProxy(ReflectionFramework __framework) {
    super(__framework);
  }

  /**
   * Null until __bindPeer runs; handling any message before then throws
   * ReflectionInactiveInterfaceException.
   */
  private iLocationSetExchangeFemale femalePeer = null;
  private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

  /**
   * Reads the GPX id list produced by the female proxy's writeIntArray: a one-byte count, then
   * that many four-byte ids. A count of zero yields an empty array.
   */
  private static int[] readIntArray(ReflectionBufferIn inBuffer)
      throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
    final short nofElements = inBuffer.readUint8();
    if (nofElements > iLocationSetExchange.KiLocationSetExchangeMaxIds) {
      throw new ReflectionMarshalFailureException();
    }
    final int[] actValue = new int[nofElements];
    for (int currentIndex = 0; currentIndex < nofElements; currentIndex++) {
      actValue[currentIndex] = inBuffer.readInt32();
    }
    return actValue;
  }

  @Override
  public void ImportFromFileResult(long requestId, TiLocationSetExchangeSetId[] setIds,
      short result) throws ReflectionBadParameterException, ReflectionChannelFailureException,
      ReflectionMarshalFailureException {
    // Function index 2, laid out as header, set id list, then the result byte.
    outBuffer.resetPosition();
    outBuffer.writeUint16(__INTERFACE_ID);
    outBuffer.writeUint8((short) 2);
    outBuffer.writeUint32(requestId);
    ReflectionBufferOut ____outBuffer = outBuffer;
    {
      // A null list, or one with more than 255 entries that the one-byte count cannot hold, is
      // refused. Bytes already written stay unposted and are discarded by the next reset.
      if (setIds == null) {
        throw new ReflectionBadParameterException();
      }
      if (setIds.length > iLocationSetExchange.KiLocationSetExchangeMaxIds) {
        throw new ReflectionBadParameterException();
      }
      ____outBuffer.writeUint8(setIds.length);
      for (int currentIndex_1 = 0; currentIndex_1 < setIds.length; currentIndex_1++) {
        final iLocationSetExchange.TiLocationSetExchangeSetId setIds_setIds = setIds[currentIndex_1];
        // A null entry is refused the same way, leaving a partly written message that is never
        // sent.
        if (setIds_setIds == null) {
          throw new ReflectionBadParameterException();
        }

        // mandatory union
        ____outBuffer.writeUint8(setIds_setIds.type);
        // Each entry is written as its type tag, then either a four-byte track id or a capped
        // UTF-8 itinerary name, which is the layout readSetIds in the female proxy expects.
        switch (setIds_setIds.type) {
          case TiLocationSetExchangeSetType.EiLocationSetExchangeSetTypeTrack:
            ____outBuffer.writeInt32(setIds_setIds.getEiLocationSetExchangeSetTypeTrack());
            break;
          case TiLocationSetExchangeSetType.EiLocationSetExchangeSetTypeItinerary:
            ____outBuffer.writeUtf8String(setIds_setIds.getEiLocationSetExchangeSetTypeItinerary(),
                iLocationSetExchange.KiLocationSetExchangeMaxItineraryNameLength);
            break;
        }
      }
    }
    outBuffer.writeUint8(result);

    ReflectionBufferOut ____outBufferFinal = outBuffer;
    __postMessage(____outBufferFinal, ____outBufferFinal.getSize());
  }

  @Override
  public void ExportToFileResult(long requestId, short result) throws ReflectionChannelFailureException,
      ReflectionMarshalFailureException {
    // Function index 4 carries only the request id and the result byte, so the whole message is
    // 2+1+4+1 = 8 bytes.
    outBuffer.resetPosition();
    outBuffer.writeUint16(__INTERFACE_ID);
    outBuffer.writeUint8((short) 4);
    outBuffer.writeUint32(requestId);
    outBuffer.writeUint8(result);

    ReflectionBufferOut ____outBufferFinal = outBuffer;
    __postMessage(____outBufferFinal, ____outBufferFinal.getSize());
  }

  @Override
  public int __handleMessage(ReflectionBufferIn inBuffer, long replyHandle)
      throws ReflectionBadParameterException, ReflectionChannelFailureException,
      ReflectionInactiveInterfaceException, ReflectionMarshalFailureException,
      ReflectionOutOfDataException, ReflectionUnknownFunctionException {
    if (femalePeer == null) {
      throw new ReflectionInactiveInterfaceException("iLocationSetExchange is inactive");
    } else {
      // The function index picks the request to decode, and each field is read in the order the
      // female proxy wrote it.
      short ____functionIndex = inBuffer.readUint8();
      switch (____functionIndex) {
        case 1: {
          final long requestId = inBuffer.readUint32();
          final short fileFormat = inBuffer.readUint8();
          final String fileName = inBuffer
              .readUtf8String(iLocationSetExchange.KiLocationSetExchangeMaxFileUriLength);
          femalePeer.ImportFromFile(requestId, fileFormat, fileName);
          break;
        }
        case 3: {
          final long requestId = inBuffer.readUint32();
          TiLocationSetExchangeExportDescription description = null;
          // mandatory union
          final short descriptionValidIndex = inBuffer.readUint8();
          // An unknown format tag leaves description null, and the message is refused as a marshal
          // failure before the file name is read.
          switch (descriptionValidIndex) {
            case TiLocationSetExchangeFileFormat.EiLocationSetExchangeFileFormatGPX:
              description = TiLocationSetExchangeExportDescription
                  .EiLocationSetExchangeFileFormatGPX(readIntArray(inBuffer));
              break;
          }

          if (description == null) {
            throw new ReflectionMarshalFailureException();
          }
          final String fileName = inBuffer
              .readUtf8String(iLocationSetExchange.KiLocationSetExchangeMaxFileUriLength);
          // The peer is called only after the whole message has decoded, so a malformed message
          // never reaches the female side.
          femalePeer.ExportToFile(requestId, description, fileName);
          break;
        }
        default:
          throw new ReflectionUnknownFunctionException();
      }
    }
    // Reports how many bytes of inBuffer this message used.
    return inBuffer.bytesConsumed();
  }

  @Override
  public void __bindPeer(ReflectionHandler peer) {
    // The cast throws ClassCastException if the peer is not an iLocationSetExchangeFemale.
    femalePeer = (iLocationSetExchangeFemale) peer;
  }

}
