/*
 * Encodes iRoute requests as binary messages and decodes incoming replies and progress
 * notifications into calls on a bound iRouteMale peer. Each send rewinds one shared output buffer
 * and writes the interface id 74, a one-byte function id, the request id and the arguments, then
 * posts the buffer through the framework. Incoming messages go to __handleMessage, which needs
 * __bindPeer to have run first. It dispatches on a message id byte and builds summary structures
 * with the static read helpers below. Because every send reuses one buffer, sends on one instance
 * need to run one at a time.
 */
package com.obsatro.reflection2.iRoute;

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
import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes;

public final class iRouteFemaleProxy extends ReflectionProxyHandler implements iRouteFemale {

	/**
	 * Reused by every send and rewound at the start of each, so it only ever holds the message
	 * being built.
	 */
	private ReflectionBufferOut outBuffer;
	/**
	 * Stays null until __bindPeer runs, and __handleMessage refuses every message while it is
	 * null.
	 */
	private iRouteMale peer;

	public iRouteFemaleProxy(ReflectionFramework _conn) {
		super(_conn);
		peer = null;
		outBuffer = new ReflectionBufferOut();
	}

    /**
     * Reads the fields in fixed wire order: six 32-bit values, a one-byte via-point count followed
     * by that many road-type masks, the planning criteria list, and a one-byte planning type. For
     * example, a count byte of 2 makes it read two more 32-bit masks before the criteria start.
     */
    private static iRoute.TiRouteSummary readRouteSummary(ReflectionBufferIn buf) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        long travelDistance = buf.readUint32();
        long travelTime = buf.readUint32();
        long travelDelay = buf.readUint32();
        long roadTypesOnRoute = buf.readUint32();
        long roadTypeOfDeparture = buf.readUint32();
        long roadTypeOfDestination = buf.readUint32();
        short len = buf.readUint8();
        if (len > 255) throw new ReflectionMarshalFailureException();
        long[] roadTypeOfViaPoints = new long[len];
        for (int i=0;i<len;++i)
        {
          roadTypeOfViaPoints[i] = buf.readUint32();
        }
        iRouteCommonTypes.TiRoutePlanningCriterion[] planningCriteria = readPlanningCriteria(buf);
        short routePlanningType = buf.readUint8();
        return new iRoute.TiRouteSummary(travelDistance,travelTime,travelDelay,roadTypesOnRoute,roadTypeOfDeparture,roadTypeOfDestination,roadTypeOfViaPoints,planningCriteria,routePlanningType);
    }

    /**
     * The wire format is a one-byte count, then for each criterion a 16-bit id followed by a
     * tagged value. A count of 0 gives an empty array.
     */
    private static iRouteCommonTypes.TiRoutePlanningCriterion[] readPlanningCriteria(ReflectionBufferIn buf) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        short len = buf.readUint8();
        if (len > 255) throw new ReflectionMarshalFailureException();
        iRouteCommonTypes.TiRoutePlanningCriterion[] planningCriteria = new iRouteCommonTypes.TiRoutePlanningCriterion[len];
        for (int i=0;i<len;++i)
        {
          int criterionId = buf.readUint16();
          iRouteCommonTypes.TiRoutePlanningCriterionValue value = readPlanningCriterionValue(buf);
          planningCriteria[i] = new iRouteCommonTypes.TiRoutePlanningCriterion(criterionId,value);
        }
        return planningCriteria;
    }

    /**
     * The leading tag byte picks the variant and decides how many bytes follow. Tag 12 and any tag
     * not listed fall to default and leave retVar null, which becomes a marshal failure. The size
     * of an unknown payload cannot be known, so the rest of the message could not be read in step.
     */
    private static iRouteCommonTypes.TiRoutePlanningCriterionValue readPlanningCriterionValue(ReflectionBufferIn buf) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        iRouteCommonTypes.TiRoutePlanningCriterionValue retVar;
        switch (buf.readUint8())
        {
          case 1:
            retVar = iRouteCommonTypes.TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeNil();
            break;
          case 2:
            // The limit of 255 is passed to readUtf8String. The same limit is used for strings in
            // readStringArray.
            retVar = iRouteCommonTypes.TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeString(buf.readUtf8String(255));
            break;
          case 3:
            retVar = iRouteCommonTypes.TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeLocationHandle(buf.readUint32());
            break;
          case 4:
            retVar = iRouteCommonTypes.TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeInt32(buf.readInt32());
            break;
          case 5:
            retVar = iRouteCommonTypes.TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeUnsignedInt32(buf.readUint32());
            break;
          case 6:
            retVar = iRouteCommonTypes.TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeHyper(buf.readInt64());
            break;
          case 7:
          {
            // Each array variant, tags 7 to 9, has a one-byte element count, so it holds at most
            // 255 elements. Unsigned 32-bit elements are stored in long, and 64-bit elements are
            // read with readInt64.
            short bigLen = buf.readUint8();
            if (bigLen > 255) throw new ReflectionMarshalFailureException();
            int[] arrayInt32 = new int[bigLen];
            for (int i=0;i<bigLen;++i)
            {
              arrayInt32[i] = buf.readInt32();
            }
            retVar = iRouteCommonTypes.TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeArrayInt32(arrayInt32);
          }
          break;
          case 8:
          {
            short bigLen = buf.readUint8();
            if (bigLen > 255) throw new ReflectionMarshalFailureException();
            long[] arrayUnsignedInt32 = new long[bigLen];
            for (int i=0;i<bigLen;++i)
            {
              arrayUnsignedInt32[i] = buf.readUint32();
            }
            retVar = iRouteCommonTypes.TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeArrayUnsignedInt32(arrayUnsignedInt32);
          }
          break;
          case 9:
          {
            short bigLen = buf.readUint8();
            if (bigLen > 255) throw new ReflectionMarshalFailureException();
            long[] arrayHyper = new long[bigLen];
            for (int i=0;i<bigLen;++i)
            {
              arrayHyper[i] = buf.readInt64();
            }
            retVar = iRouteCommonTypes.TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeArrayHyper(arrayHyper);
          }
          break;
          case 10:
            retVar = iRouteCommonTypes.TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeBoolean(buf.readBool());
            break;
          case 11:
            // A coordinate pair is two signed 32-bit values, decoded by readCoordinatePair.
            retVar = iRouteCommonTypes.TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeCoordinatePair(readCoordinatePair(buf));
            break;
          case 13:
            retVar = iRouteCommonTypes.TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeUnsignedInt8(buf.readUint8());
            break;
          case 14:
            retVar = iRouteCommonTypes.TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeUnsignedInt16(buf.readUint16());
            break;
          case 15:
            retVar = iRouteCommonTypes.TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeArrayString(readStringArray(buf));
            break;
          case 16:
            retVar = iRouteCommonTypes.TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeArrayCoordinatePairs(readCoordinatePairArray(buf));
            break;
          case 17:
            retVar = iRouteCommonTypes.TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeVehicleProfileHandle(buf.readUint32());
            break;
          case 18:
            retVar = iRouteCommonTypes.TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeArrayTrafficEventIds(readTrafficEventIds(buf));
            break;
          default:
      	    retVar = null;
          break;
        }
        if (retVar == null) throw new ReflectionMarshalFailureException();
        else return retVar;
    }

    /**
     * No count or tag precedes the pair; the first coordinate is read before the second.
     */
    private static iRouteCommonTypes.TiRouteWGS84CoordinatePair readCoordinatePair(ReflectionBufferIn buf) throws ReflectionOutOfDataException {
        int firstCoordinate = buf.readInt32();
        int secondCoordinate = buf.readInt32();
        return new iRouteCommonTypes.TiRouteWGS84CoordinatePair(firstCoordinate,secondCoordinate);
    }

    /**
     * A one-byte count, then that many strings, each read with the 255 limit.
     */
    private static String[] readStringArray(ReflectionBufferIn buf) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        short len = buf.readUint8();
        if (len > 255) throw new ReflectionMarshalFailureException();
        String[] strArray = new String[len];
        for (int i=0;i<len;++i)
        {
          strArray[i] = buf.readUtf8String(255);
        }
        return strArray;
    }

    /**
     * Unlike the other arrays, this count is 16 bits, allowing up to 65535 pairs of 8 bytes each,
     * or 524280 bytes for a full array.
     */
    private static iRouteCommonTypes.TiRouteWGS84CoordinatePair[] readCoordinatePairArray(ReflectionBufferIn buf) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        int len = buf.readUint16();
        if (len > 65535) throw new ReflectionMarshalFailureException();
        iRouteCommonTypes.TiRouteWGS84CoordinatePair[] cArray = new iRouteCommonTypes.TiRouteWGS84CoordinatePair[len];
        for (int i=0;i<len;++i)
        {
          cArray[i] = readCoordinatePair(buf);
        }
        return cArray;
    }

    private static long[] readTrafficEventIds(ReflectionBufferIn buf) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        int len = buf.readUint16();
        // The count is 16 bits on the wire, but values above 1023 are rejected. A count of 1024
        // throws before any id is read.
        if (len > 1023) throw new ReflectionMarshalFailureException();
        long[] teArray = new long[len];
        for (int i=0;i<len;++i)
        {
          teArray[i] = buf.readUint32();
        }
        return teArray;
    }

    /**
     * The departure and destination handles come first, then a one-byte count of via-point
     * handles.
     */
    private static iRoute.TiRouteSummaryLocations readRouteSummaryLocations(ReflectionBufferIn buf) throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
        long departure = buf.readUint32();
        long destination = buf.readUint32();
        short len = buf.readUint8();
        if (len > 255) throw new ReflectionMarshalFailureException();
        long[] viaPoints = new long[len];
        for (int i=0;i<len;++i)
        {
          viaPoints[i] = buf.readUint32();
        }
        return new iRoute.TiRouteSummaryLocations(departure,destination,viaPoints);
    }

	@Override
	public final void GetLocationDistance(int requestId,long departureHandle,long destinationHandle) throws ReflectionChannelFailureException,ReflectionMarshalFailureException {
		// Rewinding first makes the message start at the beginning of the shared buffer, so
		// getSize then covers only this request.
		outBuffer.resetPosition();
		// Header: the 16-bit interface id, matching __INTERFACE_ID, then the one-byte function id,
		// here 23.
		outBuffer.writeUint16(74);
		outBuffer.writeUint8(23);
		// requestId is written as 16 bits. Every reply that __handleMessage decodes with a request
		// id reads it first as 16 bits and hands it to the peer, so the caller can match the
		// reply.
		outBuffer.writeUint16(requestId);
		outBuffer.writeUint32(departureHandle);
		outBuffer.writeUint32(destinationHandle);
		__postMessage(outBuffer,outBuffer.getSize());
	}

	@Override
	public final void GetLocationHandle(int requestId,long locationId,long locationType) throws ReflectionChannelFailureException,ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(74);
		outBuffer.writeUint8(22);
		outBuffer.writeUint16(requestId);
		outBuffer.writeUint32(locationId);
		outBuffer.writeUint32(locationType);
		__postMessage(outBuffer,outBuffer.getSize());
	}

	@Override
	public final void GetRouteSummary(int requestId,long locationHandle,short summaryType) throws ReflectionChannelFailureException,ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(74);
		outBuffer.writeUint8(20);
		outBuffer.writeUint16(requestId);
		outBuffer.writeUint32(locationHandle);
		// summaryType is sent as one byte and takes the TiRouteSummaryType values 1 or 2.
		outBuffer.writeUint8(summaryType);
		__postMessage(outBuffer,outBuffer.getSize());
	}

	@Override
	public final void Release(long[] handles) throws ReflectionBadParameterException,ReflectionChannelFailureException,ReflectionMarshalFailureException {
		// The header is written before the argument checks, but nothing is posted when a check
		// throws.
		outBuffer.resetPosition();
		outBuffer.writeUint16(74);
		outBuffer.writeUint8(8);
		if (handles == null) {
			throw new ReflectionBadParameterException();
		}
		// The handle count goes out as one byte, which is why more than 255 handles are refused.
		// Three handles make a 16-byte message: 2 + 1 + 1 + 3 × 4.
		if (handles.length > 255) {
			throw new ReflectionBadParameterException();
		}
		outBuffer.writeUint8(handles.length);
		for (int i=0;i<handles.length;++i) {
			outBuffer.writeUint32(handles[i]);
		}
		__postMessage(outBuffer,outBuffer.getSize());
	}

	@Override
	public final void RequestActiveRoute(int requestId,long routeHandle) throws ReflectionChannelFailureException,ReflectionMarshalFailureException {
		outBuffer.resetPosition();
		outBuffer.writeUint16(74);
		outBuffer.writeUint8(18);
		outBuffer.writeUint16(requestId);
		outBuffer.writeUint32(routeHandle);
		__postMessage(outBuffer,outBuffer.getSize());
	}

	@Override
	public final void __bindPeer(ReflectionHandler _peer) {
		// The cast requires the bound handler to be an iRouteMale; any other handler type fails
		// here with ClassCastException.
		this.peer = (iRouteMale) _peer;
	}

	@Override
	public final int __handleMessage(ReflectionBufferIn src, long dataSize) throws ReflectionBadParameterException,ReflectionChannelFailureException,ReflectionInactiveInterfaceException,ReflectionMarshalFailureException,ReflectionOutOfDataException,ReflectionUnknownFunctionException {
		if (peer == null) {
			throw new ReflectionInactiveInterfaceException("iRoute is inactive");
		}
		// The first byte read selects the message. Each case reads its fields in the exact order
		// the sender wrote them.
		switch(src.readUint8()) {
			case 5:
			{
				int requestId = src.readUint16();
				Long locationHandle = null;
				// A boolean presence flag comes before each optional value. The value is read only
				// when the flag is true; otherwise the peer gets null.
				if (src.readBool()) {
					locationHandle = src.readUint32();
				}
				peer.LocationHandle(requestId,locationHandle);
			}
			break;
			case 7:
			{
				int requestId = src.readUint16();
				Long departureHandle = null;
				if (src.readBool()) {
					departureHandle = src.readUint32();
				}
				Long destinationHandle = null;
				if (src.readBool()) {
					destinationHandle = src.readUint32();
				}
				peer.LocationDistance(requestId,departureHandle,destinationHandle);
			}
			break;
			case 12:
			{
				// The three optional parts each have their own flag and are read in the order
				// summary, comparison, locations. Flags of false, true, false make it read only
				// the comparison's four 32-bit values.
				int requestId = src.readUint16();
				iRoute.TiRouteSummary summary = null;
				if (src.readBool()) {
					summary = readRouteSummary(src);
				}
				iRoute.TiRouteSummaryComparison comparison = null;
				if (src.readBool()) {
					long comparisonRouteHandle = src.readUint32();
					long comparisonTravelDistance = src.readUint32();
					long comparisonTravelTime = src.readUint32();
					long comparisonTravelDelay = src.readUint32();
					comparison = new iRoute.TiRouteSummaryComparison(comparisonRouteHandle,comparisonTravelDistance,comparisonTravelTime,comparisonTravelDelay);
				}
				iRoute.TiRouteSummaryLocations routeSummaryLocations = null;
				if (src.readBool()) {
					routeSummaryLocations = readRouteSummaryLocations(src);
				}
				peer.RouteSummary(requestId,summary,comparison,routeSummaryLocations);
			}
			break;
			case 19:
			{
				int requestId = src.readUint16();
				Long routeHandle = null;
				if (src.readBool()) {
					routeHandle = src.readUint32();
				}
				peer.ActiveRoute(requestId,routeHandle);
			}
			break;
			case 21:
			{
				// This notification has no request id and no presence flags: three 32-bit values
				// and a boolean are always read.
				long routeHandle = src.readUint32();
				long travelDistance = src.readUint32();
				long travelTime = src.readUint32();
				boolean onRoad = src.readBool();
				peer.ProgressOnRoute(routeHandle,travelDistance,travelTime,onRoad);
			}
			break;
			default:
				// Any message id other than 5, 7, 12, 19 or 21 is rejected.
				throw new ReflectionUnknownFunctionException();
		}
		// Returns the count reported by the input buffer; dataSize is not consulted here.
		return src.bytesConsumed();
	}
}
