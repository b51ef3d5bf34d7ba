package com.obsatro.reflection2.iRoute;

import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes;

/**
 * Shared types of the iRoute interface; the road type masks are single bits and may be combined
 * with OR, so 1 | 2 = 3 means a toll highway.
 */
public interface iRoute {

	/**
	 * Highway or motorway.
	 */
	 public static final byte KiRouteRoadTypeHighwayMask = 1;

	/**
	 * Toll road.
	 */
	 public static final byte KiRouteRoadTypeTollRoadMask = 2;

	/**
	 * Unpaved road.
	 */
	 public static final byte KiRouteRoadTypeUnpavedRoadMask = 4;

	/**
	 * Ferry.
	 */
	 public static final byte KiRouteRoadTypeFerryMask = 8;

	/**
	 * High occupancy vehicles lane.
	 */
	 public static final byte KiRouteRoadTypeHighOccupancyVehiclesLaneMask = 16;

	/**
	 * No driving.
	 */
	 public static final byte KiRouteRoadTypeNoDrivingMask = 32;

	/**
	 * Vehicle restricted.
	 */
	 public static final byte KiRouteRoadTypeVehicleRestrictedMask = 64;

	/**
	 * Location handles as decoded from a route summary reply; viaPoints holds between 0 and 255
	 * entries.
	 */
	final class TiRouteSummaryLocations {

	/**
	 * Departure location.
	 */
	 public final long departure;

	/**
	 * Destination location.
	 */
	 public final long destination;

	/**
	 * Via points location.
	 */
	 public final long[] viaPoints;

		public TiRouteSummaryLocations(long departure, long destination, long[] viaPoints) {
			this.departure = departure;
			this.destination = destination;
			this.viaPoints = viaPoints;
		}
	}

	/**
	 * The deltas are decoded from the wire with readUint32, so on the receive path negative values
	 * never arrive in these fields.
	 */
	final class TiRouteSummaryComparison {

	/**
	 * Handle of route which is compared.
	 */
	 public final long routeHandle;

	/**
	 * The distance by which the current route differs (shorter or longer) from the original route.
	 * A positive value means that the route has become longer.
	 * A negative value means that the route has become shorter.
	 */
	 public final long travelDistance;

	/*
	 * The time by which the travel using the current route differs (shorter or longer) from travelling using the original route.
	 * A positive value means it takes longer (the route is slower).
	 * A negative value means it is shorter (faster).
	 */
	 public final long travelTime;

	/*
	 * The traffic delay taken into account, i.e. a positive value indicates the current route contains traffic delays, or a negative value indicates traffic delays were present in the original route.
	 */
	 public final long travelDelay;

		public TiRouteSummaryComparison(long routeHandle, long travelDistance, long travelTime, long travelDelay) {
			this.routeHandle = routeHandle;
			this.travelDistance = travelDistance;
			this.travelTime = travelTime;
			this.travelDelay = travelDelay;
		}
	}

	/**
	 * Values for the summaryType argument of GetRouteSummary, sent as one byte.
	 */
	final class TiRouteSummaryType {

	/**
	 * Calculated/Requested entire route.
	 */
	 public static final short EiRouteSummaryTypeWithoutLocations = 1;

	/**
	 * Calculated/Requested entire route and each location's handle along with it.
	 */
	 public static final short EiRouteSummaryTypeWithLocations = 2;
	}

	/**
	 * The road type fields test against the KiRouteRoadType masks; roadTypeOfViaPoints has one
	 * entry per via point.
	 */
	final class TiRouteSummary {

	/**
	 * The distance minus any distance covered.
	 */
	 public final long travelDistance;

	/**
	 * The time minus any time driven in seconds.
	 */
	 public final long travelTime;

	/**
	 * The traffic delay in seconds.
	 */
	 public final long travelDelay;

	/**
	 * Represents all road types in the route by a bitmask.
	 */
	 public final long roadTypesOnRoute;

	/**
	 * Represents road types of the Departure location by a bitmask.
	 */
	 public final long roadTypeOfDeparture;

	/**
	 * Represents road types of the Destination location by a bitmask.
	 */
	 public final long roadTypeOfDestination;

	/**
	 * Represents road types of the ViaPoints locations by a bitmask.
	 */
	 public final long[] roadTypeOfViaPoints;

	/**
	 * Planning criteria for the route
	 */
	 public final iRouteCommonTypes.TiRoutePlanningCriterion[] planningCriteria;

	 /**
	  * Decoded from a single byte, so the value lies in 0 to 255.
	  */
	 public final short routePlanningType;

		public TiRouteSummary(long travelDistance, long travelTime, long travelDelay, long roadTypesOnRoute, long roadTypeOfDeparture, long roadTypeOfDestination, long[] roadTypeOfViaPoints, iRouteCommonTypes.TiRoutePlanningCriterion[] planningCriteria, short routePlanningType) {
			this.travelDistance = travelDistance;
			this.travelTime = travelTime;
			this.travelDelay = travelDelay;
			this.roadTypesOnRoute = roadTypesOnRoute;
			this.roadTypeOfDeparture = roadTypeOfDeparture;
			this.roadTypeOfDestination = roadTypeOfDestination;
			this.roadTypeOfViaPoints = roadTypeOfViaPoints;
			this.planningCriteria = planningCriteria;
			this.routePlanningType = routePlanningType;
		}
	}

}
