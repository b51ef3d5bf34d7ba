/*
 * Constant table of drawable resource ids for route manoeuvre icons, in two parallel sets of 30.
 * The alt fields point at the maintile_instruction drawables, and the unprefixed fields point at
 * the instruction drawables with the same suffix. There is no logic: each field only aliases an
 * R.drawable id, so renaming or removing a drawable stops this class compiling. The ids are plain
 * ints, so nothing stops one being passed where a string id, such as a RouteStringIds field, is
 * expected.
 */
package vwg.vw.prerelease.app4entry.resources.ids;

import de.volkswagen.mapsandmore.R;

/**
 * Drawable ids of the route instruction icons: the main icon set and the alternate (main tile) set.
 */
public final class RouteIconIds {
    /**
     * Alternate set. Fields are in alphabetical order across the whole class; nothing depends on
     * that order, but each altX lines up with X in the main set, for example altArrive with
     * arrive.
     */
    public static final int altArrive = R.drawable.maintile_instruction_arrive_w;
    public static final int altDepart = R.drawable.maintile_instruction_departure_w;
    public static final int altEnterFreeway = R.drawable.maintile_instruction_enter_freeway_w;
    public static final int altEnterMotorway = R.drawable.maintile_instruction_enter_motorway_w;
    public static final int altExitLeft = R.drawable.maintile_instruction_exit_left_w;
    public static final int altExitRight = R.drawable.maintile_instruction_exit_right_w;
    public static final int altFerry = R.drawable.maintile_instruction_ferry_w;
    public static final int altKeepLeft = R.drawable.maintile_instruction_keep_left_w;
    public static final int altKeepRight = R.drawable.maintile_instruction_keep_right_w;
    public static final int altRoundaboutBack = R.drawable.maintile_instruction_roundabout_back_w;
    /**
     * Roundabout icons vary by exit direction and by driving side: cross, left and right each have
     * a DrivingLeft and a DrivingRight form, while roundaboutBack has a single form.
     */
    public static final int altRoundaboutCrossDrivingLeft = R.drawable.maintile_instruction_roundabout_cross_driving_left_w;
    public static final int altRoundaboutCrossDrivingRight = R.drawable.maintile_instruction_roundabout_cross_driving_right_w;
    public static final int altRoundaboutLeftDrivingLeft = R.drawable.maintile_instruction_roundabout_left_driving_left_w;
    public static final int altRoundaboutLeftDrivingRight = R.drawable.maintile_instruction_roundabout_left_driving_right_w;
    public static final int altRoundaboutRightDrivingLeft = R.drawable.maintile_instruction_roundabout_right_driving_left_w;
    public static final int altRoundaboutRightDrivingRight = R.drawable.maintile_instruction_roundabout_right_driving_right_w;
    public static final int altSharpLeft = R.drawable.maintile_instruction_sharp_left_w;
    public static final int altSharpRight = R.drawable.maintile_instruction_sharp_right_w;
    public static final int altStraight = R.drawable.maintile_instruction_straight_w;
    /**
     * Switch-road and U-turn also exist only per driving side; no side-neutral id is defined for
     * them, so a caller must choose one of the pair.
     */
    public static final int altSwitchRoadDrivingLeft = R.drawable.maintile_instruction_switch_road_driving_left_w;
    public static final int altSwitchRoadDrivingRight = R.drawable.maintile_instruction_switch_road_driving_right_w;
    /**
     * One icon per side for taking the nth turn; the count n is not part of any id here.
     */
    public static final int altTakeNthLeft = R.drawable.maintile_instruction_take_nth_left_w;
    public static final int altTakeNthRight = R.drawable.maintile_instruction_take_nth_right_w;
    public static final int altTurnLeft = R.drawable.maintile_instruction_turn_left_w;
    public static final int altTurnRight = R.drawable.maintile_instruction_turn_right_w;
    public static final int altUturnDrivingLeft = R.drawable.maintile_instruction_uturn_driving_left_w;
    public static final int altUturnDrivingRight = R.drawable.maintile_instruction_uturn_driving_right_w;
    /**
     * Via point has a plain form, a left form and a right form.
     */
    public static final int altViaPoint = R.drawable.maintile_instruction_via_point_w;
    public static final int altViaPointLeft = R.drawable.maintile_instruction_via_point_left_w;
    public static final int altViaPointRight = R.drawable.maintile_instruction_via_point_right_w;
    /**
     * Main set, covering the same 30 manoeuvres as the set above. If an Instruction's iconId holds
     * one of these, toDebugString prints the entry name, for example instruction_arrive_w for
     * arrive.
     */
    public static final int arrive = R.drawable.instruction_arrive_w;
    public static final int depart = R.drawable.instruction_departure_w;
    public static final int enterFreeway = R.drawable.instruction_enter_freeway_w;
    public static final int enterMotorway = R.drawable.instruction_enter_motorway_w;
    public static final int exitLeft = R.drawable.instruction_exit_left_w;
    public static final int exitRight = R.drawable.instruction_exit_right_w;
    public static final int ferry = R.drawable.instruction_ferry_w;
    public static final int keepLeft = R.drawable.instruction_keep_left_w;
    public static final int keepRight = R.drawable.instruction_keep_right_w;
    public static final int roundaboutBack = R.drawable.instruction_roundabout_back_w;
    /**
     * Same per-driving-side split as the alternate roundabout icons; adding an icon to one set
     * without the other breaks the one-to-one pairing between the sets.
     */
    public static final int roundaboutCrossDrivingLeft = R.drawable.instruction_roundabout_cross_driving_left_w;
    public static final int roundaboutCrossDrivingRight = R.drawable.instruction_roundabout_cross_driving_right_w;
    public static final int roundaboutLeftDrivingLeft = R.drawable.instruction_roundabout_left_driving_left_w;
    public static final int roundaboutLeftDrivingRight = R.drawable.instruction_roundabout_left_driving_right_w;
    public static final int roundaboutRightDrivingLeft = R.drawable.instruction_roundabout_right_driving_left_w;
    public static final int roundaboutRightDrivingRight = R.drawable.instruction_roundabout_right_driving_right_w;
    public static final int sharpLeft = R.drawable.instruction_sharp_left_w;
    public static final int sharpRight = R.drawable.instruction_sharp_right_w;
    public static final int straight = R.drawable.instruction_straight_w;
    public static final int switchRoadDrivingLeft = R.drawable.instruction_switch_road_driving_left_w;
    public static final int switchRoadDrivingRight = R.drawable.instruction_switch_road_driving_right_w;
    public static final int takeNthLeft = R.drawable.instruction_take_nth_left_w;
    public static final int takeNthRight = R.drawable.instruction_take_nth_right_w;
    public static final int turnLeft = R.drawable.instruction_turn_left_w;
    public static final int turnRight = R.drawable.instruction_turn_right_w;
    public static final int uturnDrivingLeft = R.drawable.instruction_uturn_driving_left_w;
    public static final int uturnDrivingRight = R.drawable.instruction_uturn_driving_right_w;
    public static final int viaPoint = R.drawable.instruction_via_point_w;
    public static final int viaPointLeft = R.drawable.instruction_via_point_left_w;
    public static final int viaPointRight = R.drawable.instruction_via_point_right_w;
}
