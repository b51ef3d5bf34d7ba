/*
 * Marshals traffic-information calls between the messaging framework and a locally bound peer.
 * Incoming messages enter through __handleMessage, which reads a one-byte primitive ID, decodes
 * that call's arguments and invokes the matching method on the peer set by __bindPeer. Outgoing
 * calls are written by the other public methods. Each resets one shared output buffer, writes the
 * constant 117 as a uint16, then a one-byte message ID and the arguments, and posts the buffer
 * through __postMessage. Optional values are encoded as a boolean presence flag, followed by the
 * value only when the flag is true. __bindPeer must run before any message is handled.
 */
package com.obsatro.reflection2.iTrafficInfo;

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
 * Proxy for the male side of iTrafficInfo: it encodes this side's outgoing calls and forwards
 * decoded incoming calls to the female peer.
 */
public final class iTrafficInfoMaleProxy extends ReflectionProxyHandler
    implements iTrafficInfoMale {

  /**
   * The framework is handed to the base handler, which supplies __postMessage.
   */
  public iTrafficInfoMaleProxy(ReflectionFramework framework) {
    super(framework);
  }
  
  // Peer that receives the incoming calls.
  private iTrafficInfoFemale     peerFemale = null;  

  /**
   * Every outgoing method reuses this buffer, resetting its position first so bytes from the
   * previous message are overwritten and getSize reflects only the current message.
   */
  private ReflectionBufferOut    outBuffer = new ReflectionBufferOut();
  
  // In: TiTrafficInfoWGS84Coordinate
  private final static iTrafficInfo.TiTrafficInfoWGS84Coordinate readCoordinate(ReflectionBufferIn in) throws ReflectionOutOfDataException {
    int latitudeMicroDegrees = in.readInt32();
    int longitudeMicroDegrees = in.readInt32();
    return new iTrafficInfo.TiTrafficInfoWGS84Coordinate(latitudeMicroDegrees, longitudeMicroDegrees);
  }

  // Out: TiTrafficInfoTokenizedDetailInfo
  private static final void writeDetailInfo(ReflectionBufferOut out, iTrafficInfo.TiTrafficInfoTokenizedDetailInfo invar)
    throws ReflectionBadParameterException, ReflectionMarshalFailureException
  {
    // A null record is rejected outright; callers that allow absence write their own presence flag
    // before calling this.
    if(invar == null) throw new ReflectionBadParameterException();
    {
      // Optional effect code: false alone when absent, otherwise true followed by the value as
      // uint8.
      if(invar.effectCode == null) {
        out.writeBool(false);
      }
      else {
        out.writeBool(true);
        out.writeUint8(invar.effectCode);
      }
    }
    {
      iTrafficInfo.TiTrafficInfoCause[] causes = invar.causes;
      // At most five causes are allowed; a sixth throws before the count byte is written, while
      // three writes count 3 followed by three cause entries.
      if(causes.length > 5) throw new ReflectionBadParameterException();
      out.writeUint8(causes.length);
      for(int i = 0; i < causes.length; i++) {
        iTrafficInfo.TiTrafficInfoCause cause = causes[i];
        if(cause == null) throw new ReflectionBadParameterException();
        // Each cause is written as its main cause byte, then its kind as int32, then a payload
        // chosen by that kind.
        out.writeUint8(cause.mainCause);
        iTrafficInfo.TiTrafficInfoCauseDetails causeDetails = cause.causeDetails;
        if(causeDetails == null) throw new ReflectionBadParameterException();
        int causeKind = causeDetails.causeKind;
        out.writeInt32(causeKind);
        // 1: direct cause, 2: linked cause; other kinds carry no payload
        switch(causeKind) {
          case 1:
            {
              // The direct-cause variant is read through its getter, and a null result aborts the
              // whole message.
              iTrafficInfo.TiTrafficInfoDirectCause directCause = causeDetails.getEiTrafficInfoCauseKindDirectCause();
              if(directCause == null) throw new ReflectionBadParameterException();
              {
                if(directCause.warningLevel == null) {
                  out.writeBool(false);
                }
                else {
                  out.writeBool(true);
                  out.writeUint8(directCause.warningLevel);
                }
              }
              // Unlike the neighbouring fields, this flag is always written and has no presence
              // marker.
              out.writeBool(directCause.unverifiedInformation);
              {
                if(directCause.subCause == null) {
                  out.writeBool(false);
                }
                else {
                  out.writeBool(true);
                  out.writeUint8(directCause.subCause);
                }
              }
              {
                if(directCause.lengthAffected == null) {
                  out.writeBool(false);
                }
                else {
                  out.writeBool(true);
                  // Length affected is the only 32-bit optional in a direct cause; the other
                  // optionals are single bytes.
                  out.writeUint32(directCause.lengthAffected);
                }
              }
              {
                if(directCause.laneRestrictions == null) {
                  out.writeBool(false);
                }
                else {
                  out.writeBool(true);
                  {
                    iTrafficInfo.TiTrafficInfoLaneRestrictions laneRestrictions = directCause.laneRestrictions;
                    if(laneRestrictions == null) throw new ReflectionBadParameterException();
                    // The restriction type is required, but the number of affected lanes is
                    // optional.
                    out.writeUint8(laneRestrictions.laneRestrictionType);
                    {
                      if(laneRestrictions.numberOfAffectedLanes == null) {
                        out.writeBool(false);
                      }
                      else {
                        out.writeBool(true);
                        out.writeUint8(laneRestrictions.numberOfAffectedLanes);
                      }
                    }
                  }
                }
              }
            }
            break;
          case 2:
            {
              iTrafficInfo.TiTrafficInfoLinkedCause linkedCause = causeDetails.getEiTrafficInfoCauseKindLinkedCause();
              if(linkedCause == null) throw new ReflectionBadParameterException();
              // A linked cause carries only the referenced incident ID, as int32.
              out.writeInt32(linkedCause.causeTrafficIncidentId);
            }
            break;
        }
      }
    }
  }

  // Out: TiTrafficInfoWGS84Coordinate
  private static final void writeCoordinate(ReflectionBufferOut out, iTrafficInfo.TiTrafficInfoWGS84Coordinate invar)
    throws ReflectionBadParameterException, ReflectionMarshalFailureException
  {
    // A null coordinate throws, which aborts the whole message being built.
    if(invar == null) throw new ReflectionBadParameterException();
    out.writeInt32(invar.latitudeMicroDegrees);    
    out.writeInt32(invar.longitudeMicroDegrees);    
  }
  
  // In: int32[_^16]
  private final static int[] readInt32Array(ReflectionBufferIn in) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
    // Reads a uint16 count, then that many int32 values; a count of 0 returns an empty array.
    int size = in.readUint16();
    if (size > 0xffff) {
      throw new ReflectionMarshalFailureException();
    }
    int[] dst = new int[size];
    for (int i = 0; i < size; ++i) {
      int v = in.readInt32();
      dst[i] = v;
    }
    return dst;
  }

  // In: dispatches an incoming call to the peer by its primitive ID
  @Override public final int __handleMessage(ReflectionBufferIn msg, long queryRef)
  throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException {
    // Incoming calls need a bound peer, so binding must happen before messages arrive.
    if (peerFemale == null) {
      throw new ReflectionInactiveInterfaceException("iTrafficInfo is inactive");
    }

    // Handled IDs are 1, 5, 7 and 9; any other value throws ReflectionUnknownFunctionException.
    short primitiveID = msg.readUint8();
    switch (primitiveID) {
      case 1:
      {
        int formats = msg.readUint16();
        iTrafficInfo.TiTrafficInfoSearchArea searchArea = null;
        {
          // Discriminant 0 selects the current-position area with no further data, and 1 selects a
          // rectangle built from two coordinates; any other value leaves searchArea null.
          short discriminant1 = msg.readUint8();
          switch(discriminant1) {
            case 0:
            {
              searchArea = iTrafficInfo.TiTrafficInfoSearchArea.EiTrafficInfoSearchAreaTypeNearCurrentPosition();
            }
            break;
            case 1:
            {
              // The two corners are read in wire order and passed to the rectangle constructor in
              // that same order.
              iTrafficInfo.TiTrafficInfoWGS84Coordinate v3 = readCoordinate(msg);
              iTrafficInfo.TiTrafficInfoWGS84Coordinate v4 = readCoordinate(msg);
              searchArea = iTrafficInfo.TiTrafficInfoSearchArea.EiTrafficInfoSearchAreaTypeRectangle(new iTrafficInfo.TiTrafficInfoSearchAreaRectangle(v3, v4));
            }
            break;
          }
        }
        // A null search area can only come from an unrecognised discriminant, so it is reported as
        // a marshal failure instead of being passed to the peer.
        if (searchArea != null) {
          peerFemale.GetTrafficIncidents(formats, searchArea);
        } else {
          throw new ReflectionMarshalFailureException();
        }
        break;
      }
      case 5:
      {
        int formats1 = msg.readUint16();
        // The incident IDs arrive as a uint16-counted list.
        int[] v1 = readInt32Array(msg);
        peerFemale.GetTrafficIncidentsInfo(formats1, v1);
        break;
      }
      case 7:
      {
        int formats1 = msg.readUint16();
        int v1 = msg.readInt32();
        peerFemale.GetTrafficIncidentDetail(formats1, v1);
        break;
      }
      case 9:
      {
        int formats1 = msg.readUint16();
        int v1 = msg.readInt32();
        peerFemale.GetTrafficIncidentDetails(formats1, v1);
        break;
      }
      default:
        throw new ReflectionUnknownFunctionException();
    }
    // The number of bytes read is returned so the caller knows how much of the message was used.
    return msg.bytesConsumed();
  }

  // Out: TrafficIncidents ( u16 qref, in int32 trafficIncidentIds^16 )
  @Override
  public final void TrafficIncidents(int qref, int[] trafficIncidentIds)
    throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
  {
    // The header is 117, message ID 2 and the query reference; for example, IDs {4, 9} are
    // followed by count 2, then 4 and 9 as int32.
    outBuffer.resetPosition();
    outBuffer.writeUint16(117);
    outBuffer.writeUint8(2);
    outBuffer.writeUint16(qref);
    {
      if (trafficIncidentIds == null) {
        throw new ReflectionBadParameterException();
      }
      // The count is written as uint16, so more than 65535 IDs cannot be encoded and throw
      // instead.
      if (trafficIncidentIds.length > 0xffff) {
        throw new ReflectionBadParameterException();
      }
      outBuffer.writeUint16(trafficIncidentIds.length);
      for (int i = 0; i < trafficIncidentIds.length; ++i) {
        int v = trafficIncidentIds[i];
        outBuffer.writeInt32(v);
      }
    }
    // Only the first getSize bytes of the reused buffer are posted.
    __postMessage(outBuffer, outBuffer.getSize());
  }

  // Out: TrafficIncidentsInfo ( u16 qref, in TiTrafficInfoIncidentInfo incidentInfo^16 )
  @Override
  public final void TrafficIncidentsInfo(int qref, iTrafficInfo.TiTrafficInfoIncidentInfo[] incidentInfo)
    throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
  {
    // Message ID 6 carries a uint16-counted list of incident records.
    outBuffer.resetPosition();
    outBuffer.writeUint16(117);
    outBuffer.writeUint8(6);
    outBuffer.writeUint16(qref);
    {
      if (incidentInfo == null) {
        throw new ReflectionBadParameterException();
      }
      if (incidentInfo.length > 0xffff) {
        throw new ReflectionBadParameterException();
      }
      outBuffer.writeUint16(incidentInfo.length);
      for (int i = 0; i < incidentInfo.length; ++i) {
        iTrafficInfo.TiTrafficInfoIncidentInfo v = incidentInfo[i];
        if (v == null) {
          throw new ReflectionBadParameterException();
        }
        // Null entries were rejected just above, so each entry's presence flag is always true.
        outBuffer.writeBool(true);
        outBuffer.writeUint8(v.category);
        writeCoordinate(outBuffer, v.startLocation);
        writeCoordinate(outBuffer, v.endLocation);
        outBuffer.writeUint32(v.length);
        outBuffer.writeUint32(v.delay);
        outBuffer.writeUint16(v.speed);
        outBuffer.writeUint8(v.speedPercentage);
        // The road name is written with a limit of 4096 passed to writeUtf8String.
        outBuffer.writeUtf8String(v.roadName, 4096);
        outBuffer.writeUint8(v.incidentSource);
        {
          // Predicted expiry, tendency and detail info are each optional and each preceded by its
          // own presence flag.
          if(v.predictedExpiry == null) {
            outBuffer.writeBool(false);
          }
          else {
            outBuffer.writeBool(true);
            outBuffer.writeUint32(v.predictedExpiry);
          }
        }
        {
          if(v.tendency == null) {
            outBuffer.writeBool(false);
          }
          else {
            outBuffer.writeBool(true);
            outBuffer.writeUint8(v.tendency);
          }
        }
        {
          if(v.detailInfo == null) {
            outBuffer.writeBool(false);
          }
          else {
            outBuffer.writeBool(true);
            // If the nested detail info is invalid, this throws partway through building the
            // message, so nothing is posted.
            writeDetailInfo(outBuffer, v.detailInfo);
          }
        }
      }
    }
    __postMessage(outBuffer, outBuffer.getSize());
  }

  // Out: TrafficIncidentDetail ( u16 qref, in TiTrafficInfoIncidentDetailInfo detail )
  @Override
  public final void TrafficIncidentDetail(int qref, iTrafficInfo.TiTrafficInfoIncidentDetailInfo detail)
    throws ReflectionChannelFailureException, ReflectionMarshalFailureException
  {
    // Message ID 8; unlike the list methods, a null detail is sent as a false flag rather than
    // rejected.
    outBuffer.resetPosition();
    outBuffer.writeUint16(117);
    outBuffer.writeUint8(8);
    outBuffer.writeUint16(qref);
    {
      if(detail == null) {
        outBuffer.writeBool(false);
      }
      else {
        outBuffer.writeBool(true);
        // The six strings are written in a fixed order that the receiver must read in the same
        // order.
        outBuffer.writeUtf8String(detail.reason, 4096);
        outBuffer.writeUtf8String(detail.descriptionReason, 4096);
        outBuffer.writeUtf8String(detail.descriptionFrom, 4096);
        outBuffer.writeUtf8String(detail.descriptionTo, 4096);
        outBuffer.writeUtf8String(detail.fromCity, 4096);
        outBuffer.writeUtf8String(detail.toCity, 4096);
      }
    }
    __postMessage(outBuffer, outBuffer.getSize());
  }

  // Out: TrafficIncidentDetails ( u16 qref, in TiTrafficInfoIncidentDetails detail )
  @Override
  public final void TrafficIncidentDetails(int qref, iTrafficInfo.TiTrafficInfoIncidentDetails detail)
    throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
  {
    // Message ID 10 repeats the incident-info fields but in a different order: the source byte
    // comes before the optionals and the road name after the detail info.
    outBuffer.resetPosition();
    outBuffer.writeUint16(117);
    outBuffer.writeUint8(10);
    outBuffer.writeUint16(qref);
    {
      if(detail == null) {
        outBuffer.writeBool(false);
      }
      else {
        outBuffer.writeBool(true);
        outBuffer.writeUint8(detail.category);
        writeCoordinate(outBuffer, detail.startLocation);
        writeCoordinate(outBuffer, detail.endLocation);
        outBuffer.writeUint32(detail.length);
        outBuffer.writeUint32(detail.delay);
        outBuffer.writeUint16(detail.speed);
        outBuffer.writeUint8(detail.speedPercentage);
        outBuffer.writeUint8(detail.incidentSource);
        {
          if(detail.predictedExpiry == null) {
            outBuffer.writeBool(false);
          }
          else {
            outBuffer.writeBool(true);
            outBuffer.writeUint32(detail.predictedExpiry);
          }
        }
        {
          if(detail.tendency == null) {
            outBuffer.writeBool(false);
          }
          else {
            outBuffer.writeBool(true);
            outBuffer.writeUint8(detail.tendency);
          }
        }
        {
          if(detail.detailInfo == null) {
            outBuffer.writeBool(false);
          }
          else {
            outBuffer.writeBool(true);
            writeDetailInfo(outBuffer, detail.detailInfo);
          }
        }
        outBuffer.writeUtf8String(detail.roadName, 4096);
        outBuffer.writeUtf8String(detail.descriptionFrom, 4096);
        outBuffer.writeUtf8String(detail.descriptionTo, 4096);
        outBuffer.writeUtf8String(detail.descriptionReason, 4096);
        outBuffer.writeUtf8String(detail.fromCity, 4096);
        outBuffer.writeUtf8String(detail.toCity, 4096);
      }
    }
    __postMessage(outBuffer, outBuffer.getSize());
  }

  // Out: TrafficStatusUpdated ( u8 changedFormat, u8 changeReasons, in u8 format32Depths^8 )
  @Override
  public final void TrafficStatusUpdated(short changedFormat, short changeReasons, short[] format32Depths)
    throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
  {
    // Message ID 4 is written without a query reference; the two single-byte values follow the
    // message ID directly.
    outBuffer.resetPosition();
    outBuffer.writeUint16(117);
    outBuffer.writeUint8(4);
    outBuffer.writeUint8(changedFormat);
    outBuffer.writeUint8(changeReasons);
    {
      if (format32Depths == null) {
        throw new ReflectionBadParameterException();
      }
      // At most eight depths are allowed, with a one-byte count followed by one byte per depth.
      if (format32Depths.length > 8) {
        throw new ReflectionBadParameterException();
      }
      outBuffer.writeUint8(format32Depths.length);
      for (int i = 0; i < format32Depths.length; ++i) {
        short v = format32Depths[i];
        outBuffer.writeUint8(v);
      }
    }
    __postMessage(outBuffer, outBuffer.getSize());
  }

  // Out: TrafficUpdated ( void )
  @Override
  public final void TrafficUpdated()
    throws ReflectionChannelFailureException, ReflectionMarshalFailureException
  {
    // Message ID 3 has no payload, so only the header is posted.
    outBuffer.resetPosition();
    outBuffer.writeUint16(117);
    outBuffer.writeUint8(3);
    __postMessage(outBuffer, outBuffer.getSize());
  }

  @Override
  public final void __bindPeer(ReflectionHandler interfaceInstance) {
    // Casts the handler to the female interface; a handler of any other type makes the cast throw
    // ClassCastException, and the peer stays unbound.
    this.peerFemale = (iTrafficInfoFemale)interfaceInstance;
  }
}
