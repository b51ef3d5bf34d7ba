/*
 * Turns a route instruction into drawable and string resource ids for guidance display, and
 * resolves strings through a stored Android context. One shared instance is created on the first
 * getInstance call and keeps that caller's application context. getIconResId and getAltIconResId
 * both switch on the instruction's message. For U-turns, unqualified exits, the cross, left and
 * right roundabout manoeuvres, and road switches, they also read the driving side to pick a
 * left-hand or right-hand icon. getMessageText maps a message alone to a string id and hands it to
 * getString, so the text never depends on the driving side. Messages without their own case fall
 * back to a straight-ahead icon or a default instruction string.
 */
package vwg.vw.prerelease.app4entry.guidance2;

import android.content.Context;

import com.obsatro.reflectioncontext.interaction.enums.DrivingSide;
import com.obsatro.reflectioncontext.interaction.enums.RouteInstructionMessage;

import vwg.vw.prerelease.app4entry.model2.Instruction;
import vwg.vw.prerelease.app4entry.resources.ids.RouteIconIds;
import vwg.vw.prerelease.app4entry.resources.ids.RouteStringIds;

public class InstructionResources {
    /**
     * Fallback icon, the same id as the STRAIGHT case. getIconResId returns it both from its
     * default branch and when a side-dependent case breaks out. getAltIconResId returns it only
     * after such a break, since its own default branch uses altStraight.
     */
    public static final int defaultResource = RouteIconIds.straight;

    /**
     * Set once by the first getInstance call and never cleared afterwards.
     */
    private static InstructionResources instance;
    private static final String TAG = InstructionResources.class.getSimpleName();

    /**
     * Only the constructor assigns this, and it stores the application context, so the static
     * instance keeps no reference to the Activity or Service that first asked for it. Every string
     * lookup in getString goes through it.
     */
    private Context context;

    /**
     * Private, so instances come only from getInstance. A null context throws NullPointerException
     * at the getApplicationContext call.
     */
    private InstructionResources(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The context argument is used only on the first call, when the instance is built. Later calls
     * ignore it and return the existing instance, so a different context passed later does not
     * change where strings are loaded from.
     */
    public static InstructionResources getInstance(Context context) {
        if (instance == null) {
            instance = new InstructionResources(context);
        }
        return instance;
    }

    /**
     * Simple manoeuvres map directly to one icon, and related messages such as TURN_LEFT and
     * AHEAD_LEFT_TURN share one. Side-dependent cases return a RIGHT or LEFT variant. If the side
     * is neither, the case breaks out of the switch and the method ends at the final return of
     * defaultResource. For example, MAKE_UTURN with DrivingSide.LEFT gives uturnDrivingLeft, while
     * the same message with a null driving side gives the straight icon.
     */
    public int getIconResId(Instruction routeInstruction) {
        // A null routeInstruction, or a null message, throws NullPointerException here before any
        // case is chosen.
        switch (routeInstruction.getMessage()) {
            case TURN_LEFT:
            case AHEAD_LEFT_TURN:
                return RouteIconIds.turnLeft;
            case TURN_RIGHT:
            case AHEAD_RIGHT_TURN:
                return RouteIconIds.turnRight;
            case SHARP_LEFT:
                return RouteIconIds.sharpLeft;
            case SHARP_RIGHT:
                return RouteIconIds.sharpRight;
            // KEEP, BEAR and AHEAD_KEEP messages for the same side share one icon, so the icon
            // alone does not tell a keep from a bear.
            case KEEP_LEFT:
            case BEAR_LEFT:
            case AHEAD_KEEP_LEFT:
                return RouteIconIds.keepLeft;
            case KEEP_RIGHT:
            case BEAR_RIGHT:
            case AHEAD_KEEP_RIGHT:
                return RouteIconIds.keepRight;
            case MAKE_UTURN:
            case AHEAD_UTURN:
            case TRY_MAKE_UTURN:
                // The icon follows the side of the road traffic drives on: RIGHT picks
                // uturnDrivingRight and LEFT picks uturnDrivingLeft. A null side matches neither
                // comparison and throws nothing.
                if (routeInstruction.getDrivingSide() == DrivingSide.RIGHT) {
                    return RouteIconIds.uturnDrivingRight;
                } else if (routeInstruction.getDrivingSide() == DrivingSide.LEFT) {
                    return RouteIconIds.uturnDrivingLeft;
                } else {
                    String warning = "Unrecognized driving side: "
                            + routeInstruction.getDrivingSide() + " for: " + routeInstruction.getMessage();
                }
                // Reached only when the driving side is neither RIGHT nor LEFT, including null.
                // Control leaves the switch and the method returns defaultResource.
                break;
            case ENTER_FREEWAY:
                return RouteIconIds.enterFreeway;
            case ENTER_HIGHWAY:
            case ENTER_MOTORWAY:
                return RouteIconIds.enterMotorway;
            case TAKE_EXIT:
            case AHEAD_EXIT:
                // For TAKE_EXIT and AHEAD_EXIT, the exit side comes from the driving side. The
                // MOTORWAY_EXIT and AHEAD_EXIT left and right cases below ignore it. For example,
                // TAKE_EXIT with DrivingSide.RIGHT gives exitRight, whereas MOTORWAY_EXIT_LEFT
                // gives exitLeft whatever the side.
                if (routeInstruction.getDrivingSide() == DrivingSide.RIGHT) {
                    return RouteIconIds.exitRight;
                }//MotorWayExitRight
                else if (routeInstruction.getDrivingSide() == DrivingSide.LEFT) {
                    return RouteIconIds.exitLeft;
                }//MotorWayExitLeft
                else {
                    String warning = "Unrecognized driving side: "
                            + routeInstruction.getDrivingSide()
                            + " for: " + routeInstruction.getMessage();
                }
                break;
            case MOTORWAY_EXIT_LEFT:
            case AHEAD_EXIT_LEFT:
                return RouteIconIds.exitLeft;
            case MOTORWAY_EXIT_RIGHT:
            case AHEAD_EXIT_RIGHT:
                return RouteIconIds.exitRight;
            case TAKE_FERRY:
            case AHEAD_TAKE_FERRY:
                return RouteIconIds.ferry;
            case STRAIGHT:
                return RouteIconIds.straight;
            // Returns the motorway entry icon, the same as ENTER_MOTORWAY.
            case ENTRANCE_RAMP:
                return RouteIconIds.enterMotorway;
            case DEPART:
                return RouteIconIds.depart;
            // All three arrival messages share the plain arrive icon. Only the text from
            // getMessageText tells which side the destination is on.
            case ARRIVE_LEFT:
            case ARRIVE_RIGHT:
            case ARRIVE:
                return RouteIconIds.arrive;
            case VIA_POINT_APPROACH:
            case VIA_POINT_REACHED:
                return RouteIconIds.viaPoint;
            case VIA_POINT_LEFT:
                return RouteIconIds.viaPointLeft;
            case VIA_POINT_RIGHT:
                return RouteIconIds.viaPointRight;
            case TAKE_NTH_RIGHT:
                return RouteIconIds.takeNthRight;
            case TAKE_NTH_LEFT:
                return RouteIconIds.takeNthLeft;
            // ROUNDABOUT_CROSS, ROUNDABOUT_RIGHT and ROUNDABOUT_LEFT each have two icons chosen by
            // driving side, while ROUNDABOUT_BACK has a single icon and ignores the side. For
            // example, ROUNDABOUT_RIGHT with DrivingSide.LEFT gives roundaboutRightDrivingLeft.
            case ROUNDABOUT_CROSS:
                if (routeInstruction.getDrivingSide() == DrivingSide.RIGHT) {
                    return RouteIconIds.roundaboutCrossDrivingRight;
                } else if (routeInstruction.getDrivingSide() == DrivingSide.LEFT) {
                    return RouteIconIds.roundaboutCrossDrivingLeft;
                } else {
                    String warning = "Unrecognized driving side: " + routeInstruction.getDrivingSide()
                            + " for: " + routeInstruction.getMessage();
                }
                break;
            case ROUNDABOUT_RIGHT:
                if (routeInstruction.getDrivingSide() == DrivingSide.RIGHT) {
                    return RouteIconIds.roundaboutRightDrivingRight;
                } else if (routeInstruction.getDrivingSide() == DrivingSide.LEFT) {
                    return RouteIconIds.roundaboutRightDrivingLeft;
                } else {
                    String warning = "Unrecognized driving side: " + routeInstruction.getDrivingSide()
                            + " for: " + routeInstruction.getMessage();
                }
                break;
            case ROUNDABOUT_LEFT:
                if (routeInstruction.getDrivingSide() == DrivingSide.RIGHT) {
                    return RouteIconIds.roundaboutLeftDrivingRight;
                } else if (routeInstruction.getDrivingSide() == DrivingSide.LEFT) {
                    return RouteIconIds.roundaboutLeftDrivingLeft;
                } else {
                    String warning = "Unrecognized driving side: " + routeInstruction.getDrivingSide()
                            + " for: " + routeInstruction.getMessage();
                }
                break;
            case ROUNDABOUT_BACK:
                return RouteIconIds.roundaboutBack;
            // SWITCH_PARALLEL and SWITCH_MAIN_ROAD resolve to the same pair of switch-road icons,
            // so the icon cannot tell them apart. Only their strings in getMessageText differ.
            case SWITCH_PARALLEL:
                if(routeInstruction.getDrivingSide()==DrivingSide.RIGHT){
                    return RouteIconIds.switchRoadDrivingRight;
                }//DrivingSide.LEFT
                else if (routeInstruction.getDrivingSide()==DrivingSide.LEFT){
                    return RouteIconIds.switchRoadDrivingLeft;
                }else {
                    String warning = "Unrecognized driving side: "
                            +routeInstruction.getDrivingSide()
                            +" for: "+routeInstruction.getMessage();
                }
                break;
            case SWITCH_MAIN_ROAD:
                if(routeInstruction.getDrivingSide()==DrivingSide.RIGHT){
                    return RouteIconIds.switchRoadDrivingRight;
                }//DrivingSide.LEFT
                else if (routeInstruction.getDrivingSide()==DrivingSide.LEFT){
                    return RouteIconIds.switchRoadDrivingLeft;
                }else {
                    String warning = "Unrecognized driving side: "
                            +routeInstruction.getDrivingSide()
                            +" for: "+routeInstruction.getMessage();
                }
                break;
            // Messages without their own case here, such as FOLLOW and NONE, get the straight
            // icon.
            default:
                return defaultResource;
        }
        // Reached only through a break from a side-dependent case whose driving side matched
        // neither RIGHT nor LEFT.
        return defaultResource;
    }

    /**
     * Follows the same case structure as getIconResId but returns the alternative icon set, with
     * the same side-dependent cases. The two fallbacks differ here. An unmatched message returns
     * altStraight, while an unrecognized driving side breaks out and returns defaultResource, the
     * primary straight icon. For example, ROUNDABOUT_LEFT with a null side gives
     * RouteIconIds.straight, but FOLLOW gives altStraight.
     */
    public int getAltIconResId(Instruction routeInstruction) {
        // As in getIconResId, a null instruction or message throws NullPointerException here.
        switch (routeInstruction.getMessage()) {
            case TURN_LEFT:
            case AHEAD_LEFT_TURN:
                return RouteIconIds.altTurnLeft;
            case TURN_RIGHT:
            case AHEAD_RIGHT_TURN:
                return RouteIconIds.altTurnRight;
            case SHARP_LEFT:
                return RouteIconIds.altSharpLeft;
            case SHARP_RIGHT:
                return RouteIconIds.altSharpRight;
            case KEEP_LEFT:
            case BEAR_LEFT:
            case AHEAD_KEEP_LEFT:
                return RouteIconIds.altKeepLeft;
            case KEEP_RIGHT:
            case BEAR_RIGHT:
            case AHEAD_KEEP_RIGHT:
                return RouteIconIds.altKeepRight;
            case MAKE_UTURN:
            case AHEAD_UTURN:
            case TRY_MAKE_UTURN:
                if (routeInstruction.getDrivingSide() == DrivingSide.RIGHT) {
                    return RouteIconIds.altUturnDrivingRight;
                } else if (routeInstruction.getDrivingSide() == DrivingSide.LEFT) {
                    return RouteIconIds.altUturnDrivingLeft;
                } else {
                    String warning = "Unrecognized driving side: "
                            + routeInstruction.getDrivingSide() + " for: " + routeInstruction.getMessage();
                }
                break;
            case ENTER_FREEWAY:
                return RouteIconIds.altEnterFreeway;
            case ENTER_HIGHWAY:
            case ENTER_MOTORWAY:
                return RouteIconIds.altEnterMotorway;
            case TAKE_EXIT:
            case AHEAD_EXIT:
                if (routeInstruction.getDrivingSide() == DrivingSide.RIGHT) {
                    return RouteIconIds.altExitRight;
                }//MotorWayExitRight
                else if (routeInstruction.getDrivingSide() == DrivingSide.LEFT) {
                    return RouteIconIds.altExitLeft;
                }//MotorWayExitLeft
                else {
                    String warning = "Unrecognized driving side: "
                            + routeInstruction.getDrivingSide()
                            + " for: " + routeInstruction.getMessage();
                }
                break;
            case MOTORWAY_EXIT_LEFT:
            case AHEAD_EXIT_LEFT:
                return RouteIconIds.altExitLeft;
            case MOTORWAY_EXIT_RIGHT:
            case AHEAD_EXIT_RIGHT:
                return RouteIconIds.altExitRight;
            case TAKE_FERRY:
            case AHEAD_TAKE_FERRY:
                return RouteIconIds.altFerry;
            case STRAIGHT:
                return RouteIconIds.altStraight;
            // Returns the alt motorway entry icon, matching getIconResId for this case.
            case ENTRANCE_RAMP:
                return RouteIconIds.altEnterMotorway;
            case DEPART:
                return RouteIconIds.altDepart;
            case ARRIVE_LEFT:
            case ARRIVE_RIGHT:
            case ARRIVE:
                return RouteIconIds.altArrive;

            case VIA_POINT_APPROACH:
            case VIA_POINT_REACHED:
                return RouteIconIds.altViaPoint;
            case VIA_POINT_LEFT:
                return RouteIconIds.altViaPointLeft;
            case VIA_POINT_RIGHT:
                return RouteIconIds.altViaPointRight;
            case TAKE_NTH_RIGHT:
                return RouteIconIds.altTakeNthRight;
            case TAKE_NTH_LEFT:
                return RouteIconIds.altTakeNthLeft;
            case ROUNDABOUT_CROSS:
                if (routeInstruction.getDrivingSide() == DrivingSide.RIGHT) {
                    return RouteIconIds.altRoundaboutCrossDrivingRight;
                } else if (routeInstruction.getDrivingSide() == DrivingSide.LEFT) {
                    return RouteIconIds.altRoundaboutCrossDrivingLeft;
                } else {
                    String warning = "Unrecognized driving side: " + routeInstruction.getDrivingSide()
                            + " for: " + routeInstruction.getMessage();
                }
                break;
            case ROUNDABOUT_RIGHT:
                if (routeInstruction.getDrivingSide() == DrivingSide.RIGHT) {
                    return RouteIconIds.altRoundaboutRightDrivingRight;
                } else if (routeInstruction.getDrivingSide() == DrivingSide.LEFT) {
                    return RouteIconIds.altRoundaboutRightDrivingLeft;
                } else {
                    String warning = "Unrecognized driving side: " + routeInstruction.getDrivingSide()
                            + " for: " + routeInstruction.getMessage();
                }
                break;
            case ROUNDABOUT_LEFT:
                if (routeInstruction.getDrivingSide() == DrivingSide.RIGHT) {
                    return RouteIconIds.altRoundaboutLeftDrivingRight;
                } else if (routeInstruction.getDrivingSide() == DrivingSide.LEFT) {
                    return RouteIconIds.altRoundaboutLeftDrivingLeft;
                } else {
                    String warning = "Unrecognized driving side: " + routeInstruction.getDrivingSide()
                            + " for: " + routeInstruction.getMessage();
                }
                break;
            case ROUNDABOUT_BACK:
                return RouteIconIds.altRoundaboutBack;
            case SWITCH_PARALLEL:
                if(routeInstruction.getDrivingSide()==DrivingSide.RIGHT){
                    return RouteIconIds.altSwitchRoadDrivingRight;
                }//DrivingSide.LEFT
                else if (routeInstruction.getDrivingSide()==DrivingSide.LEFT){
                    return RouteIconIds.altSwitchRoadDrivingLeft;
                }else {
                    String warning = "Unrecognized driving side: "
                            +routeInstruction.getDrivingSide()
                            +" for: "+routeInstruction.getMessage();
                }
                break;
            case SWITCH_MAIN_ROAD:
                if(routeInstruction.getDrivingSide()==DrivingSide.RIGHT){
                    return RouteIconIds.altSwitchRoadDrivingRight;
                }//DrivingSide.LEFT
                else if (routeInstruction.getDrivingSide()==DrivingSide.LEFT){
                    return RouteIconIds.altSwitchRoadDrivingLeft;
                }else {
                    String warning = "Unrecognized driving side: "
                            +routeInstruction.getDrivingSide()
                            +" for: "+routeInstruction.getMessage();
                }
                break;
            // Messages with no case above, such as FOLLOW and NONE, resolve to the alternative
            // straight icon rather than defaultResource.
            default:
                return RouteIconIds.altStraight;
        }
        // Reached only after a side-dependent case breaks out. The value returned is the primary
        // straight icon, not an alternative one.
        return defaultResource;
    }

    /**
     * Resolves a string resource through the application context, so the text follows that
     * context's current configuration. An id with no matching resource makes Context.getString
     * throw Resources.NotFoundException.
     */
    public String getString(int resId) {
        return context.getString(resId);
    }

    /**
     * Picks a string id from the message alone and resolves it with getString. It separates
     * messages that share an icon: TURN_LEFT and AHEAD_LEFT_TURN share turnLeft as an icon but map
     * to the turnLeft and aheadLeftTurn strings. FOLLOW, which has no icon case, maps to its own
     * follow text. A null message throws NullPointerException at the switch.
     */
    public String getMessageText(RouteInstructionMessage message) {
        int resId;
        // Every branch, including default, assigns resId, so it is always set when getString runs.
        switch (message) {
            case ARRIVE:
                resId = RouteStringIds.arrive;
                break;
            case ARRIVE_LEFT:
                resId = RouteStringIds.arriveLeft;
                break;
            case ARRIVE_RIGHT:
                resId = RouteStringIds.arriveRight;
                break;
            case DEPART:
                resId = RouteStringIds.depart;
                break;
            case TURN_LEFT:
                resId = RouteStringIds.turnLeft;
                break;
            case TURN_RIGHT:
                resId = RouteStringIds.turnRight;
                break;
            case KEEP_LEFT:
                resId = RouteStringIds.keepLeft;
                break;
            case KEEP_RIGHT:
                resId = RouteStringIds.keepRight;
                break;
            case BEAR_LEFT:
                resId = RouteStringIds.bearLeft;
                break;
            case BEAR_RIGHT:
                resId = RouteStringIds.bearRight;
                break;
            case SHARP_LEFT:
                resId = RouteStringIds.sharpLeft;
                break;
            case SHARP_RIGHT:
                resId = RouteStringIds.sharpRight;
                break;
            case STRAIGHT:
                resId = RouteStringIds.straight;
                break;
            case MAKE_UTURN:
                resId = RouteStringIds.makeUturn;
                break;
            case TRY_MAKE_UTURN:
                resId = RouteStringIds.tryMakeUturn;
                break;
            case FOLLOW:
                resId = RouteStringIds.follow;
                break;
            case ENTER_FREEWAY:
                resId = RouteStringIds.enterFreeway;
                break;
            case ENTER_HIGHWAY:
                resId = RouteStringIds.enterHighway;
                break;
            case ENTER_MOTORWAY:
                resId = RouteStringIds.enterMotorway;
                break;
            case ENTRANCE_RAMP:
                resId = RouteStringIds.entranceRamp;
                break;
            case TAKE_EXIT:
                resId = RouteStringIds.takeExit;
                break;
            case TAKE_FERRY:
                resId = RouteStringIds.takeFerry;
                break;
            case TAKE_NTH_LEFT:
                resId = RouteStringIds.takeNthLeft;
                break;
            case TAKE_NTH_RIGHT:
                resId = RouteStringIds.takeNthRight;
                break;
            case MOTORWAY_EXIT_LEFT:
                resId = RouteStringIds.motorwayExitLeft;
                break;
            case MOTORWAY_EXIT_RIGHT:
                resId = RouteStringIds.motorwayExitRight;
                break;
            case SWITCH_MAIN_ROAD:
                resId = RouteStringIds.switchMainRoad;
                break;
            case SWITCH_PARALLEL:
                resId = RouteStringIds.switchParallel;
                break;
            case VIA_POINT_APPROACH:
                resId = RouteStringIds.viaPointApproach;
                break;
            case VIA_POINT_LEFT:
                resId = RouteStringIds.viaPointLeft;
                break;
            case VIA_POINT_RIGHT:
                resId = RouteStringIds.viaPointRight;
                break;
            case VIA_POINT_REACHED:
                resId = RouteStringIds.viaPointReached;
                break;
            case AHEAD_EXIT_RIGHT:
                resId = RouteStringIds.aheadExitRight;
                break;
            case AHEAD_EXIT_LEFT:
                resId = RouteStringIds.aheadExitLeft;
                break;
            case AHEAD_EXIT:
                resId = RouteStringIds.aheadExit;
                break;
            case AHEAD_KEEP_LEFT:
                resId = RouteStringIds.aheadKeepLeft;
                break;
            case AHEAD_KEEP_RIGHT:
                resId = RouteStringIds.aheadKeepRight;
                break;
            case AHEAD_LEFT_TURN:
                resId = RouteStringIds.aheadLeftTurn;
                break;
            case AHEAD_RIGHT_TURN:
                resId = RouteStringIds.aheadRightTurn;
                break;
            case AHEAD_TAKE_FERRY:
                resId = RouteStringIds.aheadTakeFerry;
                break;
            case AHEAD_UTURN:
                resId = RouteStringIds.aheadUturn;
                break;

            case ROUNDABOUT_CROSS:
                resId = RouteStringIds.roundaboutCross;
                break;
            case ROUNDABOUT_LEFT:
                resId = RouteStringIds.roundaboutLeft;
                break;
            case ROUNDABOUT_RIGHT:
                resId = RouteStringIds.roundaboutRight;
                break;
            case ROUNDABOUT_BACK:
                resId = RouteStringIds.roundaboutBack;
                break;

            // NONE has its own string id rather than going through the default branch.
            case NONE:
                resId = RouteStringIds.none;
                break;

            // Any message not named above resolves to the generic defaultInstruction string
            // instead of failing.
            default:
                resId = RouteStringIds.defaultInstruction;
                break;
        }
        // Each path ends here, so every non-null message produces text through the application
        // context.
        return getString(resId);
    }

}
