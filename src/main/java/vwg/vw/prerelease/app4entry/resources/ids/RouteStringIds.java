/*
 * Constant table of string resource ids for route instruction texts, 47 in all. Every resource
 * name shares one long prefix and ends in an upper-case code that the field name mirrors in camel
 * case, for example aheadExitLeft for AHEAD_EXIT_LEFT. There is no lookup logic, and turning an id
 * into text needs a Context. Renaming a string resource stops this class compiling.
 */
package vwg.vw.prerelease.app4entry.resources.ids;

import de.volkswagen.mapsandmore.R;

/**
 * String ids of the route instruction texts, one per instruction message.
 */
public final class RouteStringIds {
    /**
     * The AHEAD_ group. Most entries have a related entry further down, but the names follow no
     * single pattern: aheadLeftTurn sits with turnLeft, aheadUturn with makeUturn and
     * aheadTakeFerry with takeFerry, so search by resource code rather than by field name.
     */
    public static final int aheadExit = R.string.MESSAGE_Info_Notification_Navigation_Instruction_AHEAD_EXIT;
    public static final int aheadExitLeft = R.string.MESSAGE_Info_Notification_Navigation_Instruction_AHEAD_EXIT_LEFT;
    public static final int aheadExitRight = R.string.MESSAGE_Info_Notification_Navigation_Instruction_AHEAD_EXIT_RIGHT;
    public static final int aheadKeepLeft = R.string.MESSAGE_Info_Notification_Navigation_Instruction_AHEAD_KEEP_LEFT;
    public static final int aheadKeepRight = R.string.MESSAGE_Info_Notification_Navigation_Instruction_AHEAD_KEEP_RIGHT;
    public static final int aheadLeftTurn = R.string.MESSAGE_Info_Notification_Navigation_Instruction_AHEAD_LEFT_TURN;
    public static final int aheadRightTurn = R.string.MESSAGE_Info_Notification_Navigation_Instruction_AHEAD_RIGHT_TURN;
    public static final int aheadTakeFerry = R.string.MESSAGE_Info_Notification_Navigation_Instruction_AHEAD_TAKE_FERRY;
    public static final int aheadUturn = R.string.MESSAGE_Info_Notification_Navigation_Instruction_AHEAD_UTURN;
    /**
     * Arrival comes in a plain form, a left form and a right form.
     */
    public static final int arrive = R.string.MESSAGE_Info_Notification_Navigation_Instruction_ARRIVE;
    public static final int arriveLeft = R.string.MESSAGE_Info_Notification_Navigation_Instruction_ARRIVE_LEFT;
    public static final int arriveRight = R.string.MESSAGE_Info_Notification_Navigation_Instruction_ARRIVE_RIGHT;
    public static final int bearLeft = R.string.MESSAGE_Info_Notification_Navigation_Instruction_BEAR_LEFT;
    public static final int bearRight = R.string.MESSAGE_Info_Notification_Navigation_Instruction_BEAR_RIGHT;
    /**
     * Named defaultInstruction because default is a reserved word in Java and cannot be a field
     * name; it points at the DEFAULT code.
     */
    public static final int defaultInstruction = R.string.MESSAGE_Info_Notification_Navigation_Instruction_DEFAULT;
    public static final int depart = R.string.MESSAGE_Info_Notification_Navigation_Instruction_DEPART;
    /**
     * Three separate enter texts exist: freeway, highway and motorway. RouteIconIds defines enter
     * icons for freeway and motorway only, so enterHighway has no icon of the same name.
     */
    public static final int enterFreeway = R.string.MESSAGE_Info_Notification_Navigation_Instruction_ENTER_FREEWAY;
    public static final int enterHighway = R.string.MESSAGE_Info_Notification_Navigation_Instruction_ENTER_HIGHWAY;
    public static final int enterMotorway = R.string.MESSAGE_Info_Notification_Navigation_Instruction_ENTER_MOTORWAY;
    public static final int entranceRamp = R.string.MESSAGE_Info_Notification_Navigation_Instruction_ENTRANCE_RAMP;
    public static final int follow = R.string.MESSAGE_Info_Notification_Navigation_Instruction_FOLLOW;
    public static final int keepLeft = R.string.MESSAGE_Info_Notification_Navigation_Instruction_KEEP_LEFT;
    public static final int keepRight = R.string.MESSAGE_Info_Notification_Navigation_Instruction_KEEP_RIGHT;
    public static final int makeUturn = R.string.MESSAGE_Info_Notification_Navigation_Instruction_MAKE_UTURN;
    public static final int motorwayExitLeft = R.string.MESSAGE_Info_Notification_Navigation_Instruction_MOTORWAY_EXIT_LEFT;
    public static final int motorwayExitRight = R.string.MESSAGE_Info_Notification_Navigation_Instruction_MOTORWAY_EXIT_RIGHT;
    /**
     * none is an ordinary string id for the NONE code, not a missing value.
     */
    public static final int none = R.string.MESSAGE_Info_Notification_Navigation_Instruction_NONE;
    /**
     * One text per roundabout direction with no driving-side split, while RouteIconIds keeps two
     * icons per direction, so texts and icons do not pair one to one.
     */
    public static final int roundaboutBack = R.string.MESSAGE_Info_Notification_Navigation_Instruction_ROUNDABOUT_BACK;
    public static final int roundaboutCross = R.string.MESSAGE_Info_Notification_Navigation_Instruction_ROUNDABOUT_CROSS;
    public static final int roundaboutLeft = R.string.MESSAGE_Info_Notification_Navigation_Instruction_ROUNDABOUT_LEFT;
    public static final int roundaboutRight = R.string.MESSAGE_Info_Notification_Navigation_Instruction_ROUNDABOUT_RIGHT;
    public static final int sharpLeft = R.string.MESSAGE_Info_Notification_Navigation_Instruction_SHARP_LEFT;
    public static final int sharpRight = R.string.MESSAGE_Info_Notification_Navigation_Instruction_SHARP_RIGHT;
    public static final int straight = R.string.MESSAGE_Info_Notification_Navigation_Instruction_STRAIGHT;
    /**
     * Two switch texts, main road and parallel, neither split by driving side, unlike the
     * switch-road icons.
     */
    public static final int switchMainRoad = R.string.MESSAGE_Info_Notification_Navigation_Instruction_SWITCH_MAIN_ROAD;
    public static final int switchParallel = R.string.MESSAGE_Info_Notification_Navigation_Instruction_SWITCH_PARALLEL;
    public static final int takeExit = R.string.MESSAGE_Info_Notification_Navigation_Instruction_TAKE_EXIT;
    public static final int takeFerry = R.string.MESSAGE_Info_Notification_Navigation_Instruction_TAKE_FERRY;
    /**
     * Only left and right forms exist; the count n is not part of the id.
     */
    public static final int takeNthLeft = R.string.MESSAGE_Info_Notification_Navigation_Instruction_TAKE_NTH_LEFT;
    public static final int takeNthRight = R.string.MESSAGE_Info_Notification_Navigation_Instruction_TAKE_NTH_RIGHT;
    /**
     * A separate text from both makeUturn and aheadUturn.
     */
    public static final int tryMakeUturn = R.string.MESSAGE_Info_Notification_Navigation_Instruction_TRY_MAKE_UTURN;
    public static final int turnLeft = R.string.MESSAGE_Info_Notification_Navigation_Instruction_TURN_LEFT;
    public static final int turnRight = R.string.MESSAGE_Info_Notification_Navigation_Instruction_TURN_RIGHT;
    /**
     * Via point has approach, reached, left and right texts, while the icons have only plain, left
     * and right forms.
     */
    public static final int viaPointApproach = R.string.MESSAGE_Info_Notification_Navigation_Instruction_VIA_POINT_APPROACH;
    public static final int viaPointLeft = R.string.MESSAGE_Info_Notification_Navigation_Instruction_VIA_POINT_LEFT;
    public static final int viaPointReached = R.string.MESSAGE_Info_Notification_Navigation_Instruction_VIA_POINT_REACHED;
    public static final int viaPointRight = R.string.MESSAGE_Info_Notification_Navigation_Instruction_VIA_POINT_RIGHT;
}
