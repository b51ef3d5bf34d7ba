/*
 * Serves the female side of the iLocationSetExchange channel. ImportFromFile and ExportToFile
 * calls are marshalled into a reused outgoing buffer and posted through the framework. Incoming
 * result messages are decoded and handed to the bound male peer. Each outgoing message starts with
 * the interface id as uint16, a function index byte and the request id as uint32; indices 1 and 3
 * are sent, and 2 and 4 are received. __bindPeer has to run before any message arrives, or
 * __handleMessage rejects the message as inactive.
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

public final class iLocationSetExchangeFemaleProxy extends ReflectionProxyHandler implements
    iLocationSetExchangeFemale {

  public iLocationSetExchangeFemaleProxy(ReflectionFramework __framework) {
    super(__framework);
  }

  /**
   * Set only by __bindPeer; while it is null, every incoming message is refused.
   */
  private iLocationSetExchangeMale malePeer = null;
  /**
   * Shared by both send methods, and each resets its position first, so a message never carries
   * bytes from an earlier one, including one abandoned by an exception.
   */
  private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

  /**
   * Encodes an id list as a one-byte count followed by four bytes per id, so three ids take 13
   * bytes. The 255 cap keeps the count within that byte, and null or oversized input throws before
   * anything is written.
   */
  private static void writeIntArray(ReflectionBufferOut outBuffer, int[] arrayElement)
      throws ReflectionBadParameterException, ReflectionMarshalFailureException {
    if (arrayElement == null) {
      throw new ReflectionBadParameterException();
    }
    if (arrayElement.length > iLocationSetExchange.KiLocationSetExchangeMaxIds) {
      throw new ReflectionBadParameterException();
    }
    outBuffer.writeUint8(arrayElement.length);
    for (int currentIndex = 0; currentIndex < arrayElement.length; currentIndex++) {
      outBuffer.writeInt32(arrayElement[currentIndex]);
    }
  }

  private static TiLocationSetExchangeSetId[] readSetIds(ReflectionBufferIn inBuffer)
      throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
    // The count arrives as one unsigned byte, matching the uint8 length prefix the male proxy
    // writes.
    final short setIdsLength = inBuffer.readUint8();
    if (setIdsLength > iLocationSetExchange.KiLocationSetExchangeMaxIds) {
      throw new ReflectionMarshalFailureException();
    }
    final TiLocationSetExchangeSetId[] setIds = new TiLocationSetExchangeSetId[setIdsLength];
    for (int currentIndex = 0; currentIndex < setIdsLength; currentIndex++) {
      TiLocationSetExchangeSetId setIdsElement = null;

      // mandatory union
      final short setIdsElement_index = inBuffer.readUint8();
      // Each element is a tag byte followed by its payload: tag 1 carries a four-byte track id,
      // and tag 2 carries a UTF-8 itinerary name capped at
      // KiLocationSetExchangeMaxItineraryNameLength.
      switch (setIdsElement_index) {
        case TiLocationSetExchangeSetType.EiLocationSetExchangeSetTypeTrack:
          setIdsElement = TiLocationSetExchangeSetId
              .EiLocationSetExchangeSetTypeTrack(inBuffer.readInt32());
          break;
        case TiLocationSetExchangeSetType.EiLocationSetExchangeSetTypeItinerary:
          setIdsElement = TiLocationSetExchangeSetId
              .EiLocationSetExchangeSetTypeItinerary(inBuffer
                  .readUtf8String(iLocationSetExchange.KiLocationSetExchangeMaxItineraryNameLength));
          break;
      }

      // Any other tag leaves the element null, so the whole list is rejected as a marshal failure
      // instead of being returned with gaps.
      if (setIdsElement == null) {
        throw new ReflectionMarshalFailureException();
      }

      setIds[currentIndex] = setIdsElement;
    }
    return setIds;
  }

  @Override
  public void ExportToFile(long requestId, TiLocationSetExchangeExportDescription description,
      String fileName) throws ReflectionBadParameterException, ReflectionChannelFailureException,
      ReflectionMarshalFailureException {
    // Function index 3 identifies ExportToFile; the male proxy's __handleMessage reads the same
    // layout back in the same order.
    outBuffer.resetPosition();
    outBuffer.writeUint16(__INTERFACE_ID);
    outBuffer.writeUint8((short) 3);
    outBuffer.writeUint32(requestId);
    ReflectionBufferOut ____outBuffer = outBuffer;
    {
      if (description == null) {
        throw new ReflectionBadParameterException();
      }

      // mandatory union
      ____outBuffer.writeUint8(description.format);
      // The format byte is written first so the receiver knows which payload follows; GPX is the
      // only format with a payload, the id list.
      switch (description.format) {
        case TiLocationSetExchangeFileFormat.EiLocationSetExchangeFileFormatGPX:
          writeIntArray(____outBuffer, description.getEiLocationSetExchangeFileFormatGPX());
          break;
      }
    }
    // The file name follows the union and is capped at the file URI limit.
    outBuffer.writeUtf8String(fileName,
        iLocationSetExchange.KiLocationSetExchangeMaxFileUriLength);

    ReflectionBufferOut ____outBufferFinal = outBuffer;
    // Only the bytes written in this call, as reported by getSize, are posted.
    __postMessage(____outBufferFinal, ____outBufferFinal.getSize());
  }

  @Override
  public void ImportFromFile(long requestId, short fileFormat, String fileName)
      throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
    // Function index 1 identifies ImportFromFile, laid out as header, format byte, then file name.
    outBuffer.resetPosition();
    outBuffer.writeUint16(__INTERFACE_ID);
    outBuffer.writeUint8((short) 1);
    outBuffer.writeUint32(requestId);
    outBuffer.writeUint8(fileFormat);
    outBuffer.writeUtf8String(fileName,
        iLocationSetExchange.KiLocationSetExchangeMaxFileUriLength);

    ReflectionBufferOut ____outBufferFinal = outBuffer;
    __postMessage(____outBufferFinal, ____outBufferFinal.getSize());
  }

  @Override
  public int __handleMessage(ReflectionBufferIn inBuffer, long replyHandle)
      throws ReflectionBadParameterException, ReflectionChannelFailureException,
      ReflectionInactiveInterfaceException, ReflectionMarshalFailureException,
      ReflectionOutOfDataException, ReflectionUnknownFunctionException {
    if (malePeer == null) {
      throw new ReflectionInactiveInterfaceException("iLocationSetExchange is inactive");
    } else {
      // The function index selects which result callback to decode, and fields must be read in
      // exactly the order the male proxy writes them.
      short ____functionIndex = inBuffer.readUint8();
      switch (____functionIndex) {
        case 2: {
          final long requestId = inBuffer.readUint32();
          final TiLocationSetExchangeSetId[] setIds = readSetIds(inBuffer);
          // The result byte sits after the variable-length set id list, so it can only be read
          // once the list is fully decoded.
          final short result = inBuffer.readUint8();
          malePeer.ImportFromFileResult(requestId, setIds, result);
          break;
        }
        case 4: {
          final long requestId = inBuffer.readUint32();
          final short result = inBuffer.readUint8();
          malePeer.ExportToFileResult(requestId, result);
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
    // The cast throws ClassCastException if the peer is not an iLocationSetExchangeMale.
    malePeer = (iLocationSetExchangeMale) peer;
  }

}
