/*
 * Named numeric codes for driving context data, grouped by category. Each group has its own
 * numbering, which mostly starts at 0, so the same number means different things in different
 * groups and must be compared only against constants of the matching group. The unlimited legal
 * speed is Integer.MAX_VALUE, so it is larger than any finite speed held in an int. The slope
 * markers are shorts because values such as 254 and -254 do not fit in a byte, whose range is -128
 * to 127.
 */
package com.obsatro.reflection2.iDrivingContextInfoTypes;

/**
 * Constants used by the driving context info interface.
 */
public interface iDrivingContextInfoTypes {
    // Predefined value for an "Unlimited" legal speed
    public static final int KiDrivingContextInfoTypesMaxLegalSpeedUnlimited = 2147483647;
    // Predefined segment exit lane values
    public static final byte KiDrivingContextInfoTypesSegmentLeftExitLanes = 0;
    /**
     * Together with Left = 0 above, the segment exit lane codes run 0, 1, 2 for left, normal and
     * right.
     */
    public static final byte KiDrivingContextInfoTypesSegmentExitNormalLanes = 1;
    public static final byte KiDrivingContextInfoTypesSegmentRightExitLanes = 2;
    // Predefined stub exit lane values
    public static final byte KiDrivingContextInfoTypesStubLeftExitLanes = 0;
    /**
     * The stub exit lane codes repeat the segment values 0 to 2, so only the context tells a stub
     * code from a segment code.
     */
    public static final byte KiDrivingContextInfoTypesStubExitNormalLanes = 1;
    public static final byte KiDrivingContextInfoTypesStubRightExitLanes = 2;
    // Predefined form of ways
    public static final byte KiDrivingContextInfoTypesFormOfWayFreeway = 0;
    /**
     * The form of way codes run from Freeway = 0 to Other = 9 without gaps.
     */
    public static final byte KiDrivingContextInfoTypesFormOfWayDualCarriageway = 1;
    public static final byte KiDrivingContextInfoTypesFormOfWaySingleCarriageway = 2;
    public static final byte KiDrivingContextInfoTypesFormOfWayRoundabout = 3;
    public static final byte KiDrivingContextInfoTypesFormOfWayMajorSlipRoad = 4;
    public static final byte KiDrivingContextInfoTypesFormOfWayParallelRoad = 5;
    public static final byte KiDrivingContextInfoTypesFormOfWayMinorSlipRoad = 6;
    public static final byte KiDrivingContextInfoTypesFormOfWayFerry = 7;
    public static final byte KiDrivingContextInfoTypesFormOfWayCarTrain = 8;
    public static final byte KiDrivingContextInfoTypesFormOfWayOther = 9;
    // Predefined clock status
    public static final byte KiDrivingContextInfoTypesClockStatusInvalid = 0;
    /**
     * The clock status codes rise from 0 for invalid to 2 for reliable.
     */
    public static final byte KiDrivingContextInfoTypesClockStatusUnreliable = 1;
    public static final byte KiDrivingContextInfoTypesClockStatusReliable = 2;
    // Predefined use status positioning type
    public static final byte KiDrivingContextInfoTypesStatusPositionTypeRealTime = 0;
    /**
     * NoPosition is 3 in this group but 0 in the real time group below, so the two cannot be
     * compared with each other.
     */
    public static final byte KiDrivingContextInfoTypesStatusPositionTypeStatic = 1;
    public static final byte KiDrivingContextInfoTypesStatusPositionTypeSimulation = 2;
    public static final byte KiDrivingContextInfoTypesStatusPositionTypeNoPosition = 3;
    // Predefined use status real time positioning type
    public static final byte KiDrivingContextInfoTypesStatusRealTimeTypeNoPosition = 0;
    /**
     * Here 0 means no position, while GNSS and Sensor take 1 and 2.
     */
    public static final byte KiDrivingContextInfoTypesStatusRealTimeTypeGNSS = 1;
    public static final byte KiDrivingContextInfoTypesStatusRealTimeTypeSensor = 2;
    // Predefined use status vehicle specific warning
    public static final byte KiDrivingContextInfoTypesStatusVehicleSpecificWarningNone = 0;
    /**
     * 0 stands for no warning, and the two warning kinds are 1 and 2.
     */
    public static final byte KiDrivingContextInfoTypesStatusVehicleSpecificWarningDeadEnd = 1;
    public static final byte KiDrivingContextInfoTypesStatusVehicleSpecificWarningForbidden = 2;
    // Predefined use status able to navigate
    public static final byte KiDrivingContextInfoTypesStatusAbleToNavigateTurnByTurn = 0;
    /**
     * This group lists three navigation capabilities at 0 to 2 and NoPosition at 3.
     */
    public static final byte KiDrivingContextInfoTypesStatusAbleToNavigatePlanRoute = 1;
    public static final byte KiDrivingContextInfoTypesStatusAbleToNavigateMapDisplay = 2;
    public static final byte KiDrivingContextInfoTypesStatusAbleToNavigateNoPosition = 3;
    // Predefined use status road driving type
    public static final byte KiDrivingContextInfoTypesStatusRoadDrivingTypeTwoWays = 0;
    /**
     * TwoWays is 0, OneWay is 1 and NoDrive is 2.
     */
    public static final byte KiDrivingContextInfoTypesStatusRoadDrivingTypeOneWay = 1;
    public static final byte KiDrivingContextInfoTypesStatusRoadDrivingTypeNoDrive = 2;
    // Predefined safety location types
    public static final byte KiDrivingContextInfoTypesSafetyLocationUnspecified = 0;
    /**
     * Unspecified = 0 is the default safety location code, and the other location kinds run 1 to
     * 8.
     */
    public static final byte KiDrivingContextInfoTypesSafetyLocationMobile = 1;
    public static final byte KiDrivingContextInfoTypesSafetyLocationSpeedEnforcement = 2;
    public static final byte KiDrivingContextInfoTypesSafetyLocationTrafficLight = 3;
    public static final byte KiDrivingContextInfoTypesSafetyLocationAverageSpeed = 4;
    public static final byte KiDrivingContextInfoTypesSafetyLocationRestrictedArea = 5;
    public static final byte KiDrivingContextInfoTypesSafetyLocationBlackspot = 6;
    public static final byte KiDrivingContextInfoTypesSafetyLocationRailway = 7;
    public static final byte KiDrivingContextInfoTypesSafetyLocationDangerousArea = 8;
    /**
     * The SafetyInfo names continue the same range at 9 to 11, so safety locations and safety info
     * values share one set of numbers.
     */
    public static final byte KiDrivingContextInfoTypesSafetyInfoFixedDangerZone = 9;
    public static final byte KiDrivingContextInfoTypesSafetyInfoMobileRiskZone = 10;
    public static final byte KiDrivingContextInfoTypesSafetyInfoFixedCertifiedZone = 11;
    // Predefined IDs for available tables
    public static final byte KiDrivingContextInfoTypesTableIdNil = 0;
    /**
     * The table ids run 1 to 8 and follow Nil = 0.
     */
    public static final byte KiDrivingContextInfoTypesTableIdDrivingStatus = 1;
    public static final byte KiDrivingContextInfoTypesTableIdAdasPaths = 2;
    public static final byte KiDrivingContextInfoTypesTableIdAdasSegments = 3;
    public static final byte KiDrivingContextInfoTypesTableIdAdasStubs = 4;
    public static final byte KiDrivingContextInfoTypesTableIdSafetyLocations = 5;
    public static final byte KiDrivingContextInfoTypesTableIdPOIs = 6;
    /**
     * The two profile tables come last, as ids 7 and 8.
     */
    public static final byte KiDrivingContextInfoTypesTableIdAdasCurvatureProfile = 7;
    public static final byte KiDrivingContextInfoTypesTableIdAdasSlopeProfile = 8;
    // Predefined profile slope values
    public static final short KiDrivingContextInfoTypesProfileSlopeInclineWithoutValue = 254;
    /**
     * These slope markers are even values near the top of the short range used here: 250, 252 and
     * 254.
     */
    public static final short KiDrivingContextInfoTypesProfileSlopeAbove30Percent = 252;
    public static final short KiDrivingContextInfoTypesProfileSlopeBetween25And30Percent = 250;
    /**
     * Each decline marker is the negative of the matching incline marker; for example, -254 pairs
     * with 254.
     */
    public static final short KiDrivingContextInfoTypesProfileSlopeDeclineWithoutValue = -(254);
    public static final short KiDrivingContextInfoTypesProfileSlopeBelowMinus30Percent = -(252);
    public static final short KiDrivingContextInfoTypesProfileSlopeBetweenMinus25AndMinus30Percent = -(250);
    // Predefined profile slope data accuracy
    public static final byte KiDrivingContextInfoTypesProfileSlopeAccuracyUnknownPrecision = 0;
    /**
     * The slope accuracy codes run 0 to 3, from unknown to high precision.
     */
    public static final byte KiDrivingContextInfoTypesProfileSlopeAccuracyLowPrecision = 1;
    public static final byte KiDrivingContextInfoTypesProfileSlopeAccuracyMiddlePrecision = 2;
    public static final byte KiDrivingContextInfoTypesProfileSlopeAccuracyHighPrecision = 3;
    // Predefined profile curvature data accuracy
    public static final byte KiDrivingContextInfoTypesProfileCurvatureAccuracyUnknownPrecision = 0;
    /**
     * The curvature accuracy codes use the same 0 to 3 scale as the slope accuracy codes.
     */
    public static final byte KiDrivingContextInfoTypesProfileCurvatureAccuracyLowPrecision = 1;
    public static final byte KiDrivingContextInfoTypesProfileCurvatureAccuracyMiddlePrecision = 2;
    public static final byte KiDrivingContextInfoTypesProfileCurvatureAccuracyHighPrecision = 3;
}
