/*
 * Declares navigation route codes as constants in an interface, so each field is implicitly public
 * static final and any class that implements or references the interface can use them. The fields
 * form groups by name prefix, such as instruction messages, tables, turns, road attributes,
 * dividers and traffic event categories. Most groups are plain enumerations starting at 0x00 or
 * 0x01, so the same number (0x00 especially) means different things in different groups. The turn
 * and road-attribute groups are single-bit flags instead, meant to be OR-ed into one mask.
 */
package com.obsatro.reflection2.iRouteInfoTypes;

/** The interface of shared Route Information types */
public interface iRouteInfoTypes  {

  /** Instruction for none Multi CarriageWay Road Junctions */
  byte KiRouteInfoTypesNoMultiCarriageway = 0x00;
  /** Driving direction Bi-directional */
  byte KiRouteInfoTypesDrivingDirectionBiDirectional = 0x00;
  /**
   * Junction kinds are 0x00 regular, 0x01 roundabout (declared far below) and 0x02 bifurcation;
   * read a stored value only against this group.
   */
  byte KiRouteInfoTypesJunctionRegular = 0x00;
  /** Divider SolidInterrupted */
  byte KiRouteInfoTypesDividerSolidInterrupted = 0x05;
  /**
   * Together with bi-directional 0x00 and one-way-from 0x01 this gives three distinct direction
   * codes, 0x00 to 0x02.
   */
  byte KiRouteInfoTypesDrivingDirectionOneWayTo = 0x02;
  /** No Combine */
  byte KiRouteInfoTypesNoCombine = 0x00;
  /** Undefined Divider type */
  byte KiRouteInfoTypesDividerUndefined = 0x00;
  /** The maximum number in the default forms */
  short KiRouteInfoTypesMaxDefaultArray = 0xff;
  /** Position on the right side of the road */
  byte KiRouteInfoTypesSideRight = 0x01;
  byte KiRouteInfoTypesJunctionBifurcation = 0x02;
  /** Undefined last reachable route offset */
  byte KiRouteInfoTypesLastReachableRouteOffsetUndefined = -1;
  /** Combine with next early warning messaage even if next maneuver is not an instruction point */
  byte KiRouteInfoTypesCombineWithNextEarlyWarningMessage = 0x02;
  /** One way road from end to begin */
  byte KiRouteInfoTypesDrivingDirectionOneWayFrom = 0x01;
  /**
   * Shares the value 0x04 with the solid double divider and the safety info table, so only the
   * field it is stored in tells them apart.
   */
  byte KiRouteInfoTypesDirectionInfoType = 0x04;
  byte KiRouteInfoTypesPositionTypePartOfRouteExit = 0x03;
  /** Divider Double */
  byte KiRouteInfoTypesDividerSolidDouble = 0x04;
  /**
   * Position types run 0x00 incident to route, 0x01 not incident, 0x02 part of route entry, 0x03
   * part of route exit.
   */
  byte KiRouteInfoTypesPositionTypePartOfRouteEntry = 0x02;
  byte KiRouteInfoTypesLandmarkPositionNone = 0x00;
  /** Combine with next main messaage */
  byte KiRouteInfoTypesCombineWithNextMainMessage = 0x01;
  /** Undefined Turn type */
  byte KiRouteInfoTypesTurnType = 0x00;
  /**
   * Divider codes are scattered through the interface but form one range: 0x00 undefined, 0x01
   * interrupted long, 0x02 interrupted short, 0x03 solid single, 0x04 solid double, 0x05 solid
   * interrupted, 0x06 interrupted solid.
   */
  byte KiRouteInfoTypesDividerInterruptedLong = 0x01;
  /** Arrival time is not available */
  byte KiRouteInfoTypesArrivalTimeNotAvailable = -1;
  /**
   * Pairs with the road-in-road-list value 0x00 further down, giving 0x00 for a road entry and
   * 0x01 for a city entry.
   */
  byte KiRouteInfoTypesCityInRoadList = 0x01;
  /** Highway Freeway */
  byte KiRouteInfoTypesRoadFreeway = 0x01;
  /**
   * Road kinds are 0x00 regular, 0x01 freeway, 0x02 ferry; this ferry code differs from the ferry
   * segment type 0x03 and the ferry attribute bit 0x08.
   */
  byte KiRouteInfoTypesRoadFerry = 0x02;
  byte KiRouteInfoTypesMultiCarriageway = 0x01;
  /** Divider interrupted short */
  byte KiRouteInfoTypesDividerInterruptedShort = 0x02;
  /**
   * Side codes are 0x00 left and 0x01 right.
   */
  byte KiRouteInfoTypesSideLeft = 0x00;
  byte KiRouteInfoTypesLandmarkPositionAtTheEndOfTheRoad = 0x01;
  byte KiRouteInfoTypesRoadRegular = 0x00;
  
  /**
   * Instruction message codes cover every value from 0x01 to 0x2D with no gaps, and 0x00 means no
   * message.
   */
  byte KiRouteInfoTypesInstructionMsgArrive = 0x01;
  byte KiRouteInfoTypesInstructionMsgArriveLeft = 0x02;
  byte KiRouteInfoTypesInstructionMsgArriveRight = 0x03;
  byte KiRouteInfoTypesInstructionMsgDepart = 0x04;
  byte KiRouteInfoTypesInstructionMsgStraight = 0x05;
  byte KiRouteInfoTypesInstructionMsgKeepRight = 0x06;
  byte KiRouteInfoTypesInstructionMsgBearRight = 0x07;
  byte KiRouteInfoTypesInstructionMsgTurnRight = 0x08;
  byte KiRouteInfoTypesInstructionMsgSharpRight = 0x09;
  byte KiRouteInfoTypesInstructionMsgKeepLeft = 0x0A;
  byte KiRouteInfoTypesInstructionMsgBearLeft = 0x0B;
  byte KiRouteInfoTypesInstructionMsgTurnLeft = 0x0C;
  byte KiRouteInfoTypesInstructionMsgSharpLeft = 0x0D;
  byte KiRouteInfoTypesInstructionMsgMakeUTurn = 0x0E;
  byte KiRouteInfoTypesInstructionMsgEnterMotorway = 0x0F;
  byte KiRouteInfoTypesInstructionMsgEnterFreeway = 0x10;
  byte KiRouteInfoTypesInstructionMsgEnterHighway = 0x11;
  byte KiRouteInfoTypesInstructionMsgTakeExit = 0x12;
  byte KiRouteInfoTypesInstructionMsgMotorwayExitLeft = 0x13;
  byte KiRouteInfoTypesInstructionMsgMotorwayExitRight = 0x14;
  byte KiRouteInfoTypesInstructionMsgTakeFerry = 0x15;
  /**
   * The ahead group is declared out of value order; in ascending order 0x16 is keep right, 0x17
   * right turn and 0x18 keep left, so check the highest value in use, not the last line, before
   * adding a code.
   */
  byte KiRouteInfoTypesInstructionMsgAheadRightTurn = 0x17;
  byte KiRouteInfoTypesInstructionMsgAheadKeepRight = 0x16;
  byte KiRouteInfoTypesInstructionMsgAheadUTurn = 0x1A;
  byte KiRouteInfoTypesInstructionMsgAheadLeftTurn = 0x19;
  byte KiRouteInfoTypesInstructionMsgAheadKeepLeft = 0x18;
  byte KiRouteInfoTypesInstructionMsgAheadExitRight = 0x1C;
  byte KiRouteInfoTypesInstructionMsgAheadExitLeft = 0x1D;
  byte KiRouteInfoTypesInstructionMsgAheadExit = 0x1B;
  byte KiRouteInfoTypesInstructionMsgAheadTakeFerry = 0x1E;
  /**
   * Take-nth-right is 0x1F and left is 0x20; the roundabout codes follow as 0x21 cross, 0x22
   * right, 0x23 left and 0x24 back.
   */
  byte KiRouteInfoTypesInstructionMsgTakeNthLeft = 0x20;
  byte KiRouteInfoTypesInstructionMsgTakeNthRight = 0x1F;
  byte KiRouteInfoTypesInstructionMsgRoundaboutRight = 0x22;
  byte KiRouteInfoTypesInstructionMsgRoundaboutCross = 0x21;
  byte KiRouteInfoTypesInstructionMsgRoundaboutBack = 0x24;
  byte KiRouteInfoTypesInstructionMsgRoundaboutLeft = 0x23;
  byte KiRouteInfoTypesInstructionMsgTryMakeUTurn = 0x25;
  byte KiRouteInfoTypesInstructionMsgFollow = 0x26;
  byte KiRouteInfoTypesInstructionMsgSwitchParallelRoad = 0x27;
  byte KiRouteInfoTypesInstructionMsgSwitchMainRoad = 0x28;
  byte KiRouteInfoTypesInstructionMsgEntranceRamp = 0x29;
  byte KiRouteInfoTypesInstructionMsgViaPointApproach = 0x2A;
  byte KiRouteInfoTypesInstructionMsgViaPointLeft = 0x2B;
  byte KiRouteInfoTypesInstructionMsgViaPointRight = 0x2C;
  byte KiRouteInfoTypesInstructionMsgViaPointReached = 0x2D;
  byte KiRouteInfoTypesInstructionMsgNone = 0x00;
  
  /**
   * Table identifiers run 0x01 to 0x09; none uses 0x00.
   */
  byte KiRouteInfoTypesTablesRoadList = 0x01;
  byte KiRouteInfoTypesTablesInstructions = 0x02;
  byte KiRouteInfoTypesTablesLaneGuidance = 0x03;
  byte KiRouteInfoTypesTablesSafetyInfo = 0x04;
  byte KiRouteInfoTypesTablesTrafficEvents = 0x05;
  byte KiRouteInfoTypesTablesRouteComparison = 0x06;
  byte KiRouteInfoTypesTablesSideRoads = 0x07;
  byte KiRouteInfoTypesTablesRouteSegments = 0x08;
  byte KiRouteInfoTypesTablesDecisionPointInstructions = 0x09;
  
  /**
   * Each turn value is a separate bit, from straight 0x01 round through right turns to left U-turn
   * 0x100, so several allowed turns fit in one mask. For example, right plus left is 0x04 | 0x40 =
   * 0x44, and a turn is present when (mask & flag) != 0.
   */
  byte KiRouteInfoTypesTurnSlightLeft = 0x20;
  byte KiRouteInfoTypesTurnStraight = 0x01;
  byte KiRouteInfoTypesTurnSlightRight = 0x02;
  byte KiRouteInfoTypesTurnRight = 0x04;
  byte KiRouteInfoTypesTurnSharpRight = 0x08;
  byte KiRouteInfoTypesTurnLeft = 0x40;
  /**
   * Declared as short because 0x80 is 128, above the signed byte maximum of 127; left U-turn 0x100
   * is a short for the same reason.
   */
  short KiRouteInfoTypesTurnSharpLeft = 0x80;
  byte KiRouteInfoTypesTurnRightUTurn = 0x10;
  short KiRouteInfoTypesTurnLeftUTurn = 0x100;

  /**
   * Road attributes are ten distinct bits from highway 0x01 to vehicle restricted 0x200. For
   * example, a toll road in a tunnel is 0x02 | 0x40 = 0x42.
   */
  short KiRouteInfoTypesRoadAttributesMaskBorderCrossing = 0x0080;
  short KiRouteInfoTypesRoadAttributesMaskVehicleRestricted = 0x0200;
  short KiRouteInfoTypesRoadAttributesMaskNoDriving = 0x0100;
  byte KiRouteInfoTypesRoadAttributesMaskHighOccupancyVehiclesLane = 0x10; 
  byte KiRouteInfoTypesRoadAttributesMaskNonCommercialVehiclesRoad = 0x20;
  byte KiRouteInfoTypesRoadAttributesMaskTunnel = 0x40;
  byte KiRouteInfoTypesRoadAttributesMaskTollRoad = 0x02;
  byte KiRouteInfoTypesRoadAttributesMaskHighway = 0x01;
  byte KiRouteInfoTypesRoadAttributesMaskFerry = 0x08;
  byte KiRouteInfoTypesRoadAttributesMaskUnpavedRoad = 0x04;
  
  byte KiRouteInfoTypesRoadChangeType = 0x01;
  byte KiRouteInfoTypesRoadInRoadList = 0x00;
  
  /**
   * These restriction codes are an enumeration, separate from the no-driving attribute bit 0x0100.
   */
  byte KiRouteInfoTypesDrivingRestrictionNoThrough = 0x01;
  byte KiRouteInfoTypesDrivingRestrictionNoDriving = 0x02;

  /**
   * Segment types run 0x01 highway to 0x06 time-dependent restriction.
   */
  byte KiRouteInfoTypesSegmentTypeTollRoad = 0x02;
  byte KiRouteInfoTypesSegmentTypeFerry = 0x03;
  byte KiRouteInfoTypesSegmentTypeFerryShip = 0x04;
  byte KiRouteInfoTypesSegmentTypeFerryTrain = 0x05;
  byte KiRouteInfoTypesSegmentTypeTimeDependentRestriction = 0x06;
  byte KiRouteInfoTypesSegmentTypeHighway = 0x01;

  /**
   * Keys and restriction values reuse 0x01 and 0x02, so whether a value names a key or a
   * prohibition depends on where it is read.
   */
  byte KiRouteInfoTypesSegmentDetailTimeDependentRestrictionKeyActive = 0x01;
  byte KiRouteInfoTypesSegmentDetailTimeDependentRestrictionKeyType = 0x02;
  byte KiRouteInfoTypesSegmentDetailTimeDependentRestrictionProhibitedTurn = 0x02;
  byte KiRouteInfoTypesSegmentDetailTimeDependentRestrictionProhibitedPassage = 0x01;
  
  byte KiRouteInfoTypesRoutePartTypeLeg = 0x00;
  byte KiRouteInfoTypesRoutePartTypeJunction = 0x01;
  byte KiRouteInfoTypesRoutePartTypeRoundabout = 0x02;

  /**
   * Traffic event categories cover every value from 0x00 unknown to 0x0C info.
   */
  byte KiRouteInfoTypesTrafficEventCategoryUnknown = 0x00;
  byte KiRouteInfoTypesTrafficEventCategoryAccident = 0x01;
  byte KiRouteInfoTypesTrafficEventCategoryFog = 0x02;
  byte KiRouteInfoTypesTrafficEventCategoryDangerousConditions = 0x03;
  byte KiRouteInfoTypesTrafficEventCategoryRain = 0x04;
  byte KiRouteInfoTypesTrafficEventCategoryIce = 0x05;
  byte KiRouteInfoTypesTrafficEventCategoryJam = 0x06;
  byte KiRouteInfoTypesTrafficEventCategoryLaneClosed = 0x07;
  byte KiRouteInfoTypesTrafficEventCategoryRoadClosure = 0x08;
  byte KiRouteInfoTypesTrafficEventCategoryRoadWork = 0x09;
  byte KiRouteInfoTypesTrafficEventCategoryWind = 0x0a;
  byte KiRouteInfoTypesTrafficEventCategorySlipRoadClosure = 0x0b;
  byte KiRouteInfoTypesTrafficEventCategoryInfo = 0x0c;

  /**
   * Location types are 0x02 departure, 0x03 arrival and 0x05 via point.
   */
  byte KiRouteInfoTypesLocationDepartureType = 0x02;
  byte KiRouteInfoTypesLocationViaPointType = 0x05;
  byte KiRouteInfoTypesLocationArrivalType = 0x03;

  byte KiRouteInfoTypesDividerInterruptedSolid = 0x06;
  byte KiRouteInfoTypesDividerSolidSingle = 0x03;

  byte KiRouteInfoTypesJunctionRoundabout = 0x01;

  /**
   * As a byte, -1 widens to int -1, not 255, so compare it against signed values.
   */
  byte KiRouteInfoTypesInvalidDecisionPointRouteOffset = -1;
  
  byte KiRouteInfoTypesFollowLaneType = 0x06;
  
  byte KiRouteInfoTypesPositionTypeIncidentToRoute = 0x00;
  byte KiRouteInfoTypesPositionTypeNotIncidentToRoute = 0x01;
  
}
