/*
 * Converts iMapSelection calls into byte messages and back. Each outgoing request resets the one
 * shared output buffer, writes the interface id 140 and a one-byte function id, appends its
 * arguments in a fixed order and hands the bytes to __postMessage. Incoming messages reach
 * __handleMessage, which needs a peer set earlier by __bindPeer. It reads a function id, decodes
 * the arguments with the static read helpers and calls the matching iMapSelectionMale method.
 * Lists on the wire carry a one-byte count before their entries, and each attribute value starts
 * with a one-byte tag that picks its variant.
 */
package com.obsatro.reflection2.iMapSelection;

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

/**
  * Proxy implementation of the female side of iMapSelection.
  */
public final class iMapSelectionFemaleProxy
extends ReflectionProxyHandler 
implements iMapSelectionFemale
{

  /** Peer to the iMapSelection interface. */
  private iMapSelectionMale peer = null;
  
  /** Buffer to use to send messages. */
  private ReflectionBufferOut outBuffer;


  
  /**
    * Default constructor.
    * @param framework Reference to the framework repository.
    */
  public iMapSelectionFemaleProxy(final ReflectionFramework framework)
  {
    super(framework);
    // Created once and reused by every send; each request method rewrites it from position zero,
    // so bytes from an earlier message never leak into a later one.
    outBuffer = new ReflectionBufferOut();
  }

  
  /**
   * Reads a count byte, then that many maps through readMap, in wire order; a count of zero yields
   * an empty array rather than null.
   */
  private static iMapSelection.TiMapSelectionMap[] readMaps(final ReflectionBufferIn buffer)throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
    final short length = buffer.readUint8();
    if (length > 255) { throw new ReflectionMarshalFailureException(); }
    final iMapSelection.TiMapSelectionMap[] result = new iMapSelection.TiMapSelectionMap[length];
    for (int i = 0; i < length; ++i)
    {
      result[i] = readMap(buffer);
    }
    return result;
  }
  /**
   * Wire layout is the map id as int32, a count byte, then for each pair an int16 attribute code
   * followed by a tagged value decoded by readAttributeValue.
   */
  private static iMapSelection.TiMapSelectionMap readMap(final ReflectionBufferIn buffer)throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
    final int param_MapId = buffer.readInt32();
    final short length = buffer.readUint8();
    if (length > 255) { throw new ReflectionMarshalFailureException(); }
    final iMapSelection.TiMapSelectionAttributePair[] param_AttributeInfo = new iMapSelection.TiMapSelectionAttributePair[length];
    for (int i1 = 0; i1 < length; ++i1)
    {
      // The code must be read before its value because the two fields are laid out in that order
      // with no separator between them.
      final short param_AttributeInfo_AttributeCode = buffer.readInt16();
      final iMapSelection.TiMapSelectionAttributeValue param_AttributeInfo_AttributeValue = readAttributeValue(buffer);
      param_AttributeInfo[i1] = new iMapSelection.TiMapSelectionAttributePair(param_AttributeInfo_AttributeCode, param_AttributeInfo_AttributeValue);
    }
    return new iMapSelection.TiMapSelectionMap(param_MapId, param_AttributeInfo);
  }
  /**
   * The tag byte selects the variant: 1 is nil with no payload, 2 to 5 are single scalars, 6 to 9,
   * 12 and 15 are counted arrays, 10 is a box of two coordinate pairs and 11 is a boolean. Tags
   * 13, 14 and any other unlisted value reach the default branch and end as
   * ReflectionMarshalFailureException.
   */
  private static iMapSelection.TiMapSelectionAttributeValue readAttributeValue(final ReflectionBufferIn buffer)throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
    iMapSelection.TiMapSelectionAttributeValue result;
    final short discriminant = buffer.readUint8();
    switch (discriminant)
    {
      case 1:
      {
        result = iMapSelection.TiMapSelectionAttributeValue.EiMapSelectionAttributeTypeNil();
      }
      break;
      case 2:
      {
        final String param_EiMapSelectionAttributeTypeString = buffer.readUtf8String(65535);
        result = iMapSelection.TiMapSelectionAttributeValue.EiMapSelectionAttributeTypeString(param_EiMapSelectionAttributeTypeString);
      }
      break;
      case 3:
      {
        final int param_EiMapSelectionAttributeTypeInt32 = buffer.readInt32();
        result = iMapSelection.TiMapSelectionAttributeValue.EiMapSelectionAttributeTypeInt32(param_EiMapSelectionAttributeTypeInt32);
      }
      break;
      case 4:
      {
        // The unsigned 32-bit value is held in a long, so values above Integer.MAX_VALUE stay
        // positive instead of wrapping negative.
        final long param_EiMapSelectionAttributeTypeUnsignedInt32 = buffer.readUint32();
        result = iMapSelection.TiMapSelectionAttributeValue.EiMapSelectionAttributeTypeUnsignedInt32(param_EiMapSelectionAttributeTypeUnsignedInt32);
      }
      break;
      case 5:
      {
        final long param_EiMapSelectionAttributeTypeHyper = buffer.readInt64();
        result = iMapSelection.TiMapSelectionAttributeValue.EiMapSelectionAttributeTypeHyper(param_EiMapSelectionAttributeTypeHyper);
      }
      break;
      case 6:
      {
        final short length = buffer.readUint8();
        if (length > 255) { throw new ReflectionMarshalFailureException(); }
        // Example: a count of 3 followed by three int32 values gives an int[3] in wire order; a
        // count of 0 gives an empty array, not null.
        final int[] param_EiMapSelectionAttributeTypeArrayInt32 = new int[length];
        for (int i2 = 0; i2 < length; ++i2)
        {
          param_EiMapSelectionAttributeTypeArrayInt32[i2] = buffer.readInt32();
        }
        result = iMapSelection.TiMapSelectionAttributeValue.EiMapSelectionAttributeTypeArrayInt32(param_EiMapSelectionAttributeTypeArrayInt32);
      }
      break;
      case 7:
      {
        final short length = buffer.readUint8();
        if (length > 255) { throw new ReflectionMarshalFailureException(); }
        final long[] param_EiMapSelectionAttributeTypeArrayUnsignedInt32 = new long[length];
        for (int i3 = 0; i3 < length; ++i3)
        {
          param_EiMapSelectionAttributeTypeArrayUnsignedInt32[i3] = buffer.readUint32();
        }
        result = iMapSelection.TiMapSelectionAttributeValue.EiMapSelectionAttributeTypeArrayUnsignedInt32(param_EiMapSelectionAttributeTypeArrayUnsignedInt32);
      }
      break;
      case 8:
      {
        final short length = buffer.readUint8();
        if (length > 255) { throw new ReflectionMarshalFailureException(); }
        final long[] param_EiMapSelectionAttributeTypeArrayHyper = new long[length];
        for (int i4 = 0; i4 < length; ++i4)
        {
          param_EiMapSelectionAttributeTypeArrayHyper[i4] = buffer.readInt64();
        }
        result = iMapSelection.TiMapSelectionAttributeValue.EiMapSelectionAttributeTypeArrayHyper(param_EiMapSelectionAttributeTypeArrayHyper);
      }
      break;
      case 9:
      {
        final short length = buffer.readUint8();
        if (length > 255) { throw new ReflectionMarshalFailureException(); }
        final String[] param_EiMapSelectionAttributeTypeArrayString = new String[length];
        for (int i5 = 0; i5 < length; ++i5)
        {
          param_EiMapSelectionAttributeTypeArrayString[i5] = buffer.readUtf8String(65535);
        }
        result = iMapSelection.TiMapSelectionAttributeValue.EiMapSelectionAttributeTypeArrayString(param_EiMapSelectionAttributeTypeArrayString);
      }
      break;
      case 10:
      {
        // The upper-left corner is read before the lower-right one; swapping these two reads would
        // silently swap the corners of the box.
        final iMapSelection.TiMapSelectionWGS84CoordinatePair param_EiMapSelectionAttributeTypeBoundingBox_WGS84UpLeftCornerCoordinate = readWGS84CoordinatePair(buffer);
        final iMapSelection.TiMapSelectionWGS84CoordinatePair param_EiMapSelectionAttributeTypeBoundingBox_WGS84DownRightCornerCoordinate = readWGS84CoordinatePair(buffer);
        final iMapSelection.TiMapSelectionBounds param_EiMapSelectionAttributeTypeBoundingBox = new iMapSelection.TiMapSelectionBounds(param_EiMapSelectionAttributeTypeBoundingBox_WGS84UpLeftCornerCoordinate, param_EiMapSelectionAttributeTypeBoundingBox_WGS84DownRightCornerCoordinate);
        result = iMapSelection.TiMapSelectionAttributeValue.EiMapSelectionAttributeTypeBoundingBox(param_EiMapSelectionAttributeTypeBoundingBox);
      }
      break;
      case 11:
      {
        final boolean param_EiMapSelectionAttributeTypeBoolean = buffer.readBool();
        result = iMapSelection.TiMapSelectionAttributeValue.EiMapSelectionAttributeTypeBoolean(param_EiMapSelectionAttributeTypeBoolean);
      }
      break;
      case 12:
      {
        final short length = buffer.readUint8();
        if (length > 255) { throw new ReflectionMarshalFailureException(); }
        final iMapSelection.TiMapSelectionProductString[] param_EiMapSelectionAttributeTypeArrayProductString = new iMapSelection.TiMapSelectionProductString[length];
        for (int i6 = 0; i6 < length; ++i6)
        {
          // Each entry is an int32 product index followed by its string; case 15 uses the same
          // layout with an int32 value in place of the string.
          final int param_EiMapSelectionAttributeTypeArrayProductString_ProductIndex = buffer.readInt32();
          final String param_EiMapSelectionAttributeTypeArrayProductString_AttributeString = buffer.readUtf8String(65535);
          param_EiMapSelectionAttributeTypeArrayProductString[i6] = new iMapSelection.TiMapSelectionProductString(param_EiMapSelectionAttributeTypeArrayProductString_ProductIndex, param_EiMapSelectionAttributeTypeArrayProductString_AttributeString);
        }
        result = iMapSelection.TiMapSelectionAttributeValue.EiMapSelectionAttributeTypeArrayProductString(param_EiMapSelectionAttributeTypeArrayProductString);
      }
      break;
      case 15:
      {
        final short length = buffer.readUint8();
        if (length > 255) { throw new ReflectionMarshalFailureException(); }
        final iMapSelection.TiMapSelectionProductInt32[] param_EiMapSelectionAttributeTypeArrayProductInt32 = new iMapSelection.TiMapSelectionProductInt32[length];
        for (int i7 = 0; i7 < length; ++i7)
        {
          final int param_EiMapSelectionAttributeTypeArrayProductInt32_ProductIndex = buffer.readInt32();
          final int param_EiMapSelectionAttributeTypeArrayProductInt32_Value = buffer.readInt32();
          param_EiMapSelectionAttributeTypeArrayProductInt32[i7] = new iMapSelection.TiMapSelectionProductInt32(param_EiMapSelectionAttributeTypeArrayProductInt32_ProductIndex, param_EiMapSelectionAttributeTypeArrayProductInt32_Value);
        }
        result = iMapSelection.TiMapSelectionAttributeValue.EiMapSelectionAttributeTypeArrayProductInt32(param_EiMapSelectionAttributeTypeArrayProductInt32);
      }
      break;
      default:
      {
        // Null marks an unknown tag, so the single check after the switch turns every unrecognised
        // variant into a marshal failure.
        result = null;
      }
    }
    if (result == null) { throw new ReflectionMarshalFailureException(); }
    return result;
  }
  /**
   * Two int32 fields in a fixed order, passed unchanged to the pair constructor with no range
   * check.
   */
  private static iMapSelection.TiMapSelectionWGS84CoordinatePair readWGS84CoordinatePair(final ReflectionBufferIn buffer)throws ReflectionOutOfDataException {
    final int param_AStar = buffer.readInt32();
    final int param_BDegree = buffer.readInt32();
    return new iMapSelection.TiMapSelectionWGS84CoordinatePair(param_AStar, param_BDegree);
  }
  /**
   * Same count-then-entries layout as the attribute int32 arrays; used to decode the map inventory
   * list.
   */
  private static int[] readInt32Array(final ReflectionBufferIn buffer)throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
    final short length = buffer.readUint8();
    if (length > 255) { throw new ReflectionMarshalFailureException(); }
    final int[] result = new int[length];
    for (int i = 0; i < length; ++i)
    {
      result[i] = buffer.readInt32();
    }
    return result;
  }
  
  
  @Override
  public final void GetMaps(final short[] attributeTypes)throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
    // The header goes in before the argument checks, so a rejected call leaves partial bytes in
    // the buffer; they are never posted, and the next call's resetPosition discards them.
    outBuffer.resetPosition();
    // 140 matches iMapSelectionMale.__INTERFACE_ID; the byte after it is the function id, 1 for
    // this request.
    outBuffer.writeUint16(140);
    outBuffer.writeUint8(1);
    final ReflectionBufferOut buffer = outBuffer;
    // A null array or one with more than 255 codes is rejected, matching the 255 ceiling on every
    // count read by this class.
    if (attributeTypes == null) { throw new ReflectionBadParameterException();  }
    if (attributeTypes.length > 255) { throw new ReflectionBadParameterException();  }
    buffer.writeUint8(attributeTypes.length);
    for (int i8 = 0; i8 < attributeTypes.length; ++i8)
    {
      buffer.writeInt16(attributeTypes[i8]);
    }
    // Posts exactly the bytes written since the reset, as measured by getSize.
    __postMessage(outBuffer, outBuffer.getSize());
  }
  
  @Override
  public final void RequestApplyMapSharePatches(final int mapId, final int mapSharePatchesSequence)throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
    outBuffer.resetPosition();
    outBuffer.writeUint16(140);
    // Function id 8; the two int32 arguments follow in declaration order.
    outBuffer.writeUint8(8);
    outBuffer.writeInt32(mapId);
    outBuffer.writeInt32(mapSharePatchesSequence);
    __postMessage(outBuffer, outBuffer.getSize());
  }
  
  @Override
  public final void RequestMapActivation(final int mapId, final Integer alternateActiveMapSequence)throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
    outBuffer.resetPosition();
    outBuffer.writeUint16(140);
    // Function id 3.
    outBuffer.writeUint8(3);
    outBuffer.writeInt32(mapId);
    final ReflectionBufferOut buffer = outBuffer;
    // Optional argument encoding: a false flag alone for null, or a true flag followed by the
    // int32. Example: null sends header, map id and one flag; 7 sends the flag true and then 7.
    if (alternateActiveMapSequence == null)
    {
      buffer.writeBool(false);
    }
    else
    {
      buffer.writeBool(true);
      outBuffer.writeInt32(alternateActiveMapSequence);
    }
    __postMessage(outBuffer, outBuffer.getSize());
  }
  
  @Override
  public final void RequestMapShareInventory(final int mapSupplierIdentifier)throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
    outBuffer.resetPosition();
    outBuffer.writeUint16(140);
    // Function id 6, carrying only the supplier identifier.
    outBuffer.writeUint8(6);
    outBuffer.writeInt32(mapSupplierIdentifier);
    __postMessage(outBuffer, outBuffer.getSize());
  }
  
  
  @Override
  public final void __bindPeer(final ReflectionHandler peer)
  {
    // The cast throws ClassCastException if a handler that is not an iMapSelectionMale is bound.
    this.peer = (iMapSelectionMale)peer;
  }
  
  @Override
  public final int __handleMessage(final ReflectionBufferIn buffer, final long iid)throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException {
    // Messages are refused until __bindPeer has supplied a peer.
    if (peer == null) { throw new ReflectionInactiveInterfaceException("iMapSelection is inactive"); }
    final short __fid = buffer.readUint8();
    // Each case decodes all of its arguments before calling the peer, so a decoding exception
    // leaves the peer uncalled.
    switch (__fid)
    {
      case 2:
      {
        final iMapSelection.TiMapSelectionMap[] param_Maps = readMaps(buffer);
        peer.Maps(param_Maps);
      }
      break;
      case 4:
      {
        final int param_ActiveMapSequence = buffer.readInt32();
        iMapSelection.TiMapSelectionMap param_OutNewActiveMap;
        // A true flag means a full map follows; false hands the peer a null map.
        if (buffer.readBool()) { param_OutNewActiveMap = readMap(buffer); } else { param_OutNewActiveMap = null; }
        peer.ActiveMap(param_ActiveMapSequence, param_OutNewActiveMap);
      }
      break;
      case 5:
      {
        // No payload, so only the function id byte is consumed.
        peer.MapsUpdated();
      }
      break;
      case 7:
      {
        final int param_MapSupplierIdentifier = buffer.readInt32();
        final int[] param_MapInventory = readInt32Array(buffer);
        peer.MapShareInventory(param_MapSupplierIdentifier, param_MapInventory);
      }
      break;
      case 12:
      {
        final int param_MapSupplierIdentifier = buffer.readInt32();
        final int param_NumberOfBytesCompleted = buffer.readInt32();
        // Read as int16 while its two neighbours are int32; the order and widths must match the
        // sender exactly.
        final short param_TotalPriggybackedBytesReceived = buffer.readInt16();
        peer.MapShareProgressIndication(param_MapSupplierIdentifier, param_NumberOfBytesCompleted, param_TotalPriggybackedBytesReceived);
      }
      break;
      case 11:
      {
        // The identifier is a single byte widened to short.
        final short param_ServerPatchFileIdentifier = buffer.readUint8();
        peer.MapShareInvalidServerPatchFile(param_ServerPatchFileIdentifier);
      }
      break;
      case 9:
      {
        final int param_NewMapSharePatchesSequence = buffer.readInt32();
        final short param_NumberOfAppliedPatches = buffer.readUint8();
        peer.MapSharePatchesApplied(param_NewMapSharePatchesSequence, param_NumberOfAppliedPatches);
      }
      break;
      case 10:
      {
        final int param_NewMapSharePatchesSequence = buffer.readInt32();
        peer.MapSharePatchesAvailable(param_NewMapSharePatchesSequence);
      }
      break;
      default:
      {
        // Any id not listed, including the ids this proxy itself sends (1, 3, 6 and 8), is
        // reported as unknown.
        throw new ReflectionUnknownFunctionException();
      }
    }
    // Returns the buffer's count of consumed bytes once the whole message has been decoded.
    return buffer.bytesConsumed();
  }
}
