package com.obsatro.reflection2.iMapErrorReport;

/**
 * Shared type and constant definitions for the map error report interface. Enumerations are plain
 * short constants rather than Java enums, so a field typed short accepts any value and no range
 * check happens here.
 */
public interface iMapErrorReport {
    /**
     * The status of the reply.
     */
    static final class TiMapErrorReportReplyStatus {
        /**
         * Success.
         */
        public static final short EiMapErrorReportReplyStatusSuccess = 0;
        /**
         * No result was found for the location given or the given selection identifier did not identify a valid selection.
         */
        public static final short EiMapErrorReportReplyStatusNoResult = 1;
        /**
         * The parameters passed to the function are invalid.
         */
        public static final short EiMapErrorReportReplyStatusBadParameters = 2;
        /**
         * Some processing problem has prevented the service from correctly processing the given selection.
         */
        public static final short EiMapErrorReportReplyStatusProcessingProblem = 3;
        /**
         * No session has been started.
         */
        public static final short EiMapErrorReportReplyStatusNoSession = 4;
        /**
         * Current session has no ongoing customer consent.
         */
        public static final short EiMapErrorReportReplyStatusNoConsent = 5;
    };

    /**
     * Provides details about the adjusted selection.
     */
    static final class TiMapErrorReportAdjustedSelectionDetails {
        /**
         * The bounding box of the adjusted selection.
         */
        public final TiMapErrorReportBoundingBoxDetails boundingBoxDetails;
        /**
         * The control points of the adjusted selection.
         */
        public final TiMapErrorReportControlPoint[] controlPoints;
        /**
         * Arrays are stored as given, without a copy, so a caller that changes the array later
         * also changes this object.
         */
        public TiMapErrorReportAdjustedSelectionDetails(TiMapErrorReportBoundingBoxDetails boundingBoxDetails, TiMapErrorReportControlPoint[] controlPoints) {
            this.boundingBoxDetails = boundingBoxDetails;
            this.controlPoints = controlPoints;
        }
    };

    /**
     * A turn within a turns-on-intersection query.
     */
    static final class TiMapErrorReportTurnsOnIntersectionDetails {
        /**
         * The entry road ID of the incoming road.
         */
        public final short entryRoadId;
        /**
         * The turn restrictions on the given incoming road.
         */
        public final TiMapErrorReportTurnDescriptor[] turns;
        /**
         * entryRoadId is a short, matching the entry road IDs in TiMapErrorReportEntryRoad. The
         * turns array is stored as given, without a copy.
         */
        public TiMapErrorReportTurnsOnIntersectionDetails(short entryRoadId, TiMapErrorReportTurnDescriptor[] turns) {
            this.entryRoadId = entryRoadId;
            this.turns = turns;
        }
    };


    /**
     * Basic information about an intersection.
     */
    static final class TiMapErrorReportIntersectionDetails {
        /**
         * The selection ID of the given intersection. Use this if you have reported an error.
         */
        public final int selectionId;
        /**
         * The bounding box around the intersection area.
         */
        public final TiMapErrorReportBoundingBoxDetails boundingBoxDetails;
        /**
         * The incoming roads and the corresponding display points on the incoming roads.
         */
        public final TiMapErrorReportEntryRoad[] entryRoads;
        /**
         * selectionId is the value to pass back to the turn queries and report functions later.
         */
        public TiMapErrorReportIntersectionDetails(int selectionId, TiMapErrorReportBoundingBoxDetails boundingBoxDetails, TiMapErrorReportEntryRoad[] entryRoads) {
            this.selectionId = selectionId;
            this.boundingBoxDetails = boundingBoxDetails;
            this.entryRoads = entryRoads;
        }
    };



    /**
     * Contains information about maximum legal speeds at a given area.
     */
    static final class TiMapErrorReportMaxLegalSpeedDetails {
        /**
         * The ID of the road segment.
         */
        public final int selectionId;
        /**
         * The bounding box around the road segment.
         */
        public final TiMapErrorReportBoundingBoxDetails boundingBoxDetails;
        /**
         * The current speed limit corresponding to the given selection, or no value if no information is available.
         */
        public final Integer currentMaxLegalSpeed;
        /**
         * The ISO country code, or no value if not available.
         */
        public final String countryCode;
        /**
         * The actual heading, or no value if not available.
         */
        public final Integer actualHeading;
        /**
         * The coordinates of the specific road segment. The coordinate order is determined by the request type: for single segments and directional selections, the order is
         * as specified by the direction of the segment; for an all segment request, the order is undefined.
         */
        public final TiMapErrorReportControlPoint[] controlPoints;
        /**
         * currentMaxLegalSpeed and actualHeading are boxed, so null means no value; countryCode
         * may be null for the same reason. None of the arguments are checked.
         */
        public TiMapErrorReportMaxLegalSpeedDetails(int selectionId, TiMapErrorReportBoundingBoxDetails boundingBoxDetails, Integer currentMaxLegalSpeed, String countryCode, Integer actualHeading, TiMapErrorReportControlPoint[] controlPoints) {
            this.selectionId = selectionId;
            this.boundingBoxDetails = boundingBoxDetails;
            this.currentMaxLegalSpeed = currentMaxLegalSpeed;
            this.countryCode = countryCode;
            this.actualHeading = actualHeading;
            this.controlPoints = controlPoints;
        }
    };


    /**
     * A street name.
     */
    static final class TiMapErrorReportLocalizedStreetName {
        /**
         * The street name.
         */
        public final String streetName;
        /**
         * The ISO country and language code for the street name.
         */
        public final String locale;
        public TiMapErrorReportLocalizedStreetName(String streetName, String locale) {
            this.streetName = streetName;
            this.locale = locale;
        }
    };


    /**
     * Contains information about localized street names at a given area.
     */
    static final class TiMapErrorReportStreetNameDetails {
        /**
         * The ID of the road segment.
         */
        public final int selectionId;
        /**
         * The bounding box around the road segment.
         */
        public final TiMapErrorReportBoundingBoxDetails boundingBoxDetails;
        /**
         * The list of localized street names of the road segment.
         */
        public final TiMapErrorReportLocalizedStreetName[] streetNames;
        /**
         * The current ISO locale.
         */
        public final String currentLocale;
        /**
         * The coordinates of the specific road segment. The coordinate order is determined by the request type: for single segments and directional selections, the order is
         * as specified by the direction of the segment; for an all segment request, the order is undefined.
         */
        public final TiMapErrorReportControlPoint[] controlPoints;
        /**
         * Array arguments are kept by reference, and null is accepted for any argument.
         */
        public TiMapErrorReportStreetNameDetails(int selectionId, TiMapErrorReportBoundingBoxDetails boundingBoxDetails, TiMapErrorReportLocalizedStreetName[] streetNames, String currentLocale, TiMapErrorReportControlPoint[] controlPoints) {
            this.selectionId = selectionId;
            this.boundingBoxDetails = boundingBoxDetails;
            this.streetNames = streetNames;
            this.currentLocale = currentLocale;
            this.controlPoints = controlPoints;
        }
    };


    /**
     * Contains information about driving directions at the given location.
     */
    static final class TiMapErrorReportDrivingDirectionDetails {
        /**
         * The ID of the road segment.
         */
        public final int selectionId;
        /**
         * The bounding box around the road segment.
         */
        public final TiMapErrorReportBoundingBoxDetails boundingBoxDetails;
        /**
         * The "from" point in the current digitization direction.
         */
        public final TiMapErrorReportDisplayPoint fromPoint;
        /**
         * The "to" point in the current digitization direction.
         */
        public final TiMapErrorReportDisplayPoint toPoint;
        /**
         * The current driving direction of the road segment.
         */
        public final short currentDirection;
        /**
         * currentDirection holds one of the TiMapErrorReportDrivingDirection constants. From and
         * to points follow the digitization direction that OneWayTo and OneWayBack refer to.
         */
        public TiMapErrorReportDrivingDirectionDetails(int selectionId, TiMapErrorReportBoundingBoxDetails boundingBoxDetails, TiMapErrorReportDisplayPoint fromPoint, TiMapErrorReportDisplayPoint toPoint, short currentDirection) {
            this.selectionId = selectionId;
            this.boundingBoxDetails = boundingBoxDetails;
            this.fromPoint = fromPoint;
            this.toPoint = toPoint;
            this.currentDirection = currentDirection;
        }
    };


    /**
     * A turn from an intersection.
     */
    static final class TiMapErrorReportTurn {
        /**
         * The ID of the outgoing road.
         */
        public final short id;
        /**
         * The restriction on the turn.
         */
        public final short restriction;
        /**
         * restriction holds one of the TiMapErrorReportTurnRestriction constants, and id matches
         * an outgoing road ID.
         */
        public TiMapErrorReportTurn(short id, short restriction) {
            this.id = id;
            this.restriction = restriction;
        }
    };

    /**
     * Provides information about a certain turn off an incoming road.
     */
    static final class TiMapErrorReportTurnDescriptor {
        /**
         * The turn restriction information of the road.
         */
        public final TiMapErrorReportTurn turn;
        /**
         * The display point for the turn.
         */
        public final TiMapErrorReportDisplayPoint displayPoint;
        /**
         * The type of the turn.
         */
        public final short turnType;
        /**
         * turnType holds one of the TiMapErrorReportTurnType constants.
         */
        public TiMapErrorReportTurnDescriptor(TiMapErrorReportTurn turn, TiMapErrorReportDisplayPoint displayPoint, short turnType) {
            this.turn = turn;
            this.displayPoint = displayPoint;
            this.turnType = turnType;
        }
    };


    /**
     * A turn type.
     */
    static final class TiMapErrorReportTurnType {
        /**
         * Represents a go straight action.
         */
        public static final short EiMapErrorReportTurnTypeStraight = 0;
        /**
         * Represents a turn left action (approximately 45 degrees to the left).
         */
        public static final short EiMapErrorReportTurnTypeLeft45 = 1;
        /**
         * Represents a turn left action (90 degrees to the left).
         */
        public static final short EiMapErrorReportTurnTypeLeft90 = 2;
        /**
         * Represents a turn left action (135 degrees to the left).
         */
        public static final short EiMapErrorReportTurnTypeLeft135 = 3;
        /**
         * Represents a turn left action (180 degrees to the left).
         */
        public static final short EiMapErrorReportTurnTypeLeft180 = 4;
        /**
         * Represents a turn right action (approximately 45 degrees to the right).
         */
        public static final short EiMapErrorReportTurnTypeRight45 = 5;
        /**
         * Represents a turn right action (90 degrees to the right).
         */
        public static final short EiMapErrorReportTurnTypeRight90 = 6;
        /**
         * Represents a turn right action (135 degrees to the right).
         */
        public static final short EiMapErrorReportTurnTypeRight135 = 7;
        /**
         * Represents a turn right action (180 degrees to the right).
         */
        public static final short EiMapErrorReportTurnTypeRight180 = 8;
    };


    /**
     * Contains information about the restrictions/allowance of driving between an incoming road and a potential outgoing road.
     */
    static final class TiMapErrorReportTurnRestriction {
        /**
         * Driving from entry to exit is never allowed.
         */
        public static final short EiMapErrorReportTurnRestrictionNever = 0;
        /**
         * Driving from entry to exit is allowed, unless otherwise marked on given junction pair (exception).
         */
        public static final short EiMapErrorReportTurnRestrictionAllowed = 1;
        /**
         * Driving from entry to exit is not allowed, unless otherwise marked on given junction pair (exception).
         */
        public static final short EiMapErrorReportTurnRestrictionNotAllowed = 2;
    };


    /**
     * An incoming road.
     */
    static final class TiMapErrorReportEntryRoad {
        /**
         * The ID of the entry road.
         */
        public final short id;
        /**
         * The display point information for the entry road.
         */
        public final TiMapErrorReportDisplayPoint displayPoint;
        /**
         * The angle of the intersection from the entry road.
         */
        public final int intersectionEntryAngle;
        /**
         * id is a short; entry road lists are capped at KiMapErrorReportMaxEntryRoads, which is
         * 255.
         */
        public TiMapErrorReportEntryRoad(short id, TiMapErrorReportDisplayPoint displayPoint, int intersectionEntryAngle) {
            this.id = id;
            this.displayPoint = displayPoint;
            this.intersectionEntryAngle = intersectionEntryAngle;
        }
    };


    /**
     * Driving directions in a road segment.
     */
    static final class TiMapErrorReportDrivingDirection {
        /**
         * No driving allowed in either direction.
         */
        public static final short EiMapErrorReportDrivingDirectionBlocked = 0;
        /**
         * Two-way traffic (both directions).
         */
        public static final short EiMapErrorReportDrivingDirectionTwoWay = 1;
        /**
         * One-way traffic towards the side given in the control points and display points resp.
         */
        public static final short EiMapErrorReportDrivingDirectionOneWayTo = 2;
        /**
         * One-way traffic backwards from the side given in the control points and display points resp.
         */
        public static final short EiMapErrorReportDrivingDirectionOneWayBack = 3;
    };


    /**
     * Maximum number of road entries returned in an entry-roads query.
     */
    public static final short KiMapErrorReportMaxEntryRoads = (short)255;

    /**
     * Maximum number of turns that can be returned in a turns-on-intersection query.
     */
    public static final short KiMapErrorReportMaxTurns = (short)255;

    /**
     * Maximum number of control points in a control segment result.
     */
    public static final short KiMapErrorReportMaxControlPoints = (short)255;

    /**
     * Maximum number of street names in a street name query
     */
    public static final short KiMapErrorReportMaxStreetNames = (short)255;

    /**
     * Maximum length of strings in the interface definition.
     */
    public static final short KiMapErrorReportMaxStringLength = (short)16383;

    /**
     * Maximum length of a country code.
     */
    public static final byte KiMapErrorReportMaxCountryCodeLength = (byte)3;

    /**
     * Maximum legal speed is unknown.
     */
    public static final int KiMapErrorReportNoMaxLegalSpeed = 2147483647;
    /**
     * Bounding box together with a display point for its midpoint.
     */
    static final class TiMapErrorReportBoundingBoxDetails {
        /**
         * Bounding box.
         */
        public final TiMapErrorReportBoundingBox boundingBox;
        /**
         * Display point for midpoint.
         */
        public final TiMapErrorReportDisplayPoint midPoint;
        /**
         * midPoint is a display point, so it also carries an angle besides its coordinates.
         */
        public TiMapErrorReportBoundingBoxDetails(TiMapErrorReportBoundingBox boundingBox, TiMapErrorReportDisplayPoint midPoint) {
            this.boundingBox = boundingBox;
            this.midPoint = midPoint;
        }
    };

    /**
     * Bounding box is that which encapsulates a set of links and connections.
     */
    static final class TiMapErrorReportBoundingBox {
        /**
         * Bounding box south-west corner.
         */
        public final TiMapErrorReportWGS84CoordinatePair southWestCorner;
        /**
         * Bounding box north-east corner.
         */
        public final TiMapErrorReportWGS84CoordinatePair northEastCorner;
        /**
         * The corner order is not checked, so a box can be built with the corners swapped.
         */
        public TiMapErrorReportBoundingBox(TiMapErrorReportWGS84CoordinatePair southWestCorner, TiMapErrorReportWGS84CoordinatePair northEastCorner) {
            this.southWestCorner = southWestCorner;
            this.northEastCorner = northEastCorner;
        }
    };

    /**
     * Control point is that which is not snapped to nav graph in any way and expresses the accurate geometry of the item concerned.
     */
    static final class TiMapErrorReportControlPoint {
        /**
         * Control point identifier.
         */
        public final int id;
        /**
         * Control point coordinates.
         */
        public final TiMapErrorReportWGS84CoordinatePair coordinates;
        /**
         * The id is what AdjustSelection takes as its first and last control point.
         */
        public TiMapErrorReportControlPoint(int id, TiMapErrorReportWGS84CoordinatePair coordinates) {
            this.id = id;
            this.coordinates = coordinates;
        }
    };

    /**
     * A display point: coordinates with an angle.
     */
    static final class TiMapErrorReportDisplayPoint {
        /**
         * Point coordinate.
         */
        public final TiMapErrorReportWGS84CoordinatePair coordinates;
        /**
         * Angle of the point.
         */
        public final int angle;
        /**
         * angle is a plain int here, with no range or unit enforced.
         */
        public TiMapErrorReportDisplayPoint(TiMapErrorReportWGS84CoordinatePair coordinates, int angle) {
            this.coordinates = coordinates;
            this.angle = angle;
        }
    };

    /**
     * Selection type, distinguishes between all roads in the vicinity or just one.
     */
    static final class TiMapErrorReportSelectionType {
        /**
         * Select all roads in the vicinity of given location.
         */
        public static final short EiMapErrorReportSelectionTypeAll = 0;
        /**
         * Select an individual road segment.
         */
        public static final short EiMapErrorReportSelectionTypeSingleSegment = 1;
        /**
         * Select an individual directed road segment.
         */
        public static final short EiMapErrorReportSelectionTypeDirectional = 2;
    };

    /**
     * A search location: either a coordinate pair or a location handle, as told by {@link #type}.
     */
    static class TiMapErrorReportSearchLocation {
        /**
         * Variant holding a location handle. Only the getter matching its own type is overridden,
         * so asking it for coordinates falls through to the base method and throws.
         */
        private static final class LocationHandleSearchLocation extends TiMapErrorReportSearchLocation {
            private final long handle;
            protected LocationHandleSearchLocation(long handle) {
               // The type tag is fixed by the subclass, so the tag and the stored value always
               // agree for instances built through the factories.
               super(TiMapErrorReportSearchType.EiMapErrorReportSearchTypeLocationHandle);
               this.handle = handle;
            }
            @Override
            public final long getEiMapErrorReportSearchTypeLocationHandle() {
                return handle;
            }
        }
        /**
         * Handle to location. Only available if type == EiMapErrorReportSearchTypeLocationHandle
         */
        public long getEiMapErrorReportSearchTypeLocationHandle() throws com.obsatro.reflection2.ReflectionBadParameterException {
            // Default for every variant except the handle one: calling this on a coordinate-pair
            // location throws instead of returning a meaningless zero handle.
            throw new com.obsatro.reflection2.ReflectionBadParameterException("This object does not contain this type");
        }

        /**
         * Variant holding a coordinate pair; reading the handle from it throws through the base
         * method.
         */
        private static final class CoordinatePairSearchLocation extends TiMapErrorReportSearchLocation {
            private final TiMapErrorReportWGS84CoordinatePair coordinates;
            protected CoordinatePairSearchLocation(TiMapErrorReportWGS84CoordinatePair coordinates) {
               super(TiMapErrorReportSearchType.EiMapErrorReportSearchTypeCoordinatePair);
               this.coordinates = coordinates;
            }
            @Override
            public final TiMapErrorReportWGS84CoordinatePair getEiMapErrorReportSearchTypeCoordinatePair() {
                return coordinates;
            }
        }
        /**
         * Coordinates of location. Only available if type == EiMapErrorReportSearchTypeCoordinatePair
         */
        public TiMapErrorReportWGS84CoordinatePair getEiMapErrorReportSearchTypeCoordinatePair() throws com.obsatro.reflection2.ReflectionBadParameterException {
            // Default for every variant except the coordinate one; callers should check type
            // before calling, or catch the exception.
            throw new com.obsatro.reflection2.ReflectionBadParameterException("This object does not contain this type");
        }
        /**
         * Tag telling which getter is valid; it holds one of the TiMapErrorReportSearchType
         * constants.
         */
        public final short type;
        /**
         * Private so that only the nested variants can extend this class, keeping the tag limited
         * to the two variants defined here.
         */
        private TiMapErrorReportSearchLocation(short type) {
            this.type = type;
        }
        /**
         * Factory for a coordinate-pair location. The coordinates object is stored by reference
         * and is not checked for null.
         */
        public static final TiMapErrorReportSearchLocation EiMapErrorReportSearchTypeCoordinatePair(TiMapErrorReportWGS84CoordinatePair coordinates) {
            return new CoordinatePairSearchLocation(coordinates);
        }
        /**
         * Factory for a location-handle location; type will be
         * EiMapErrorReportSearchTypeLocationHandle.
         */
        public static final TiMapErrorReportSearchLocation EiMapErrorReportSearchTypeLocationHandle(long handle) {
            return new LocationHandleSearchLocation(handle);
        }
    };

    /**
     * Values for TiMapErrorReportSearchLocation.type. The coordinate pair is 0 and the handle is
     * 1, the reverse of their order in the source.
     */
    static final class TiMapErrorReportSearchType {
        /**
         * Search location holds a location handle.
         */
        public static final short EiMapErrorReportSearchTypeLocationHandle = 1;
        /**
         * Search location holds a coordinate pair.
         */
        public static final short EiMapErrorReportSearchTypeCoordinatePair = 0;
    };

    /**
     * WGS84 coordinate pair defined in micro degrees.
     */
    static final class TiMapErrorReportWGS84CoordinatePair {
        /**
         * Latitude in millionths of a degree; for example 52.370216 degrees is stored as 52370216.
         * The full ±90 degree range is ±90000000, well inside int.
         */
        public final int latitudeMicroDegrees;
        /**
         * Longitude in millionths of a degree; ±180 degrees is ±180000000, which still fits in int
         * whose limit is about ±2147 degrees.
         */
        public final int longitudeMicroDegrees;
        public TiMapErrorReportWGS84CoordinatePair(int latitudeMicroDegrees, int longitudeMicroDegrees) {
            this.latitudeMicroDegrees = latitudeMicroDegrees;
            this.longitudeMicroDegrees = longitudeMicroDegrees;
        }
    };


}
