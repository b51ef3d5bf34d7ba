/*
 * Loads the turn-by-turn instructions of a route and, when needed, their lane details, then
 * delivers the list to an InstructionsListener. The constructor starts a query for instruction
 * rows ordered by route offset, and each valid row becomes an Instruction appended to
 * instructions. At end of those results the task either delivers the list at once or starts a
 * second query for lane rows. Lane rows are attached to instructions already in the list before it
 * is delivered. Both helpers are kept in fields so that unregister() can release whichever queries
 * were started.
 */
package vwg.vw.prerelease.app4entry.route;

import android.text.TextUtils;

import com.obsatro.reflection2.iRouteInfo.iRouteInfo.TiRouteInfoAttribute;
import com.obsatro.reflectioncontext.interaction.datacontainers.RouteInfoQuery;
import com.obsatro.reflectioncontext.interaction.enums.CombineWithNext;
import com.obsatro.reflectioncontext.interaction.enums.DrivingSide;
import com.obsatro.reflectioncontext.interaction.enums.JunctionType;
import com.obsatro.reflectioncontext.interaction.enums.RouteInstructionMessage;
import com.obsatro.reflectioncontext.interaction.tasks.BaseTask;
import com.obsatro.reflectioncontext.interaction.tasks.RouteInfoQueryTaskHelper;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.RouteInfoConversion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vwag.vw.prerelease.app4entry.laneview.model.Lane;
import vwag.vw.prerelease.app4entry.laneview.model.LaneGuidance;

import vwg.vw.prerelease.app4entry.guidance2.InstructionResources;
import vwg.vw.prerelease.app4entry.gesture.InstructionsListener;
import vwg.vw.prerelease.app4entry.model2.Instruction;

public class RouteInstructionsTask extends BaseTask<InstructionsListener> {

    /**
     * Row layout for the instruction query. The select clause is built from this list and
     * buildInstruction reads each value by its position, e.g. getIndex("routeOffset",
     * ROUTE_ATTRIBUTES) is 1. Each row must hold exactly 16 values.
     */
    private static final List<String> ROUTE_ATTRIBUTES = Arrays.asList(
            "instructionId" ,
            "routeOffset" ,
            "maneuverLength" ,
            "mainMessage" ,
            "confirmationMessage" ,
            "junctionType" ,
            "turnAngle" ,
            "streetName" ,
            "roadNumber" ,
            "drivingSide" ,
            "multiCarriage" ,
            "tollRoad" ,
            "exitNumber" ,
            "roundaboutExitNumber" ,
            "combineWithNext" ,
            "lanesCount");

    /**
     * Row layout for the lane query, where each row must hold exactly 5 values. Each lane row
     * names its instruction through instructionId, which applyLane uses to find the Instruction.
     */
    private static final List<String> LANE_ATTRIBUTES = Arrays.asList(
            "instructionId" ,
            "laneIndex" ,
            "directions" ,
            "directionToFollow" ,
            "divider");

    /**
     * Filled in row order by the instruction query and changed in place by the lane query. This
     * same list object is what the listener receives.
     */
    private final List<Instruction> instructions = new ArrayList<>();

    private final InstructionResources formatter;

    private final long routeHandle;

    private final ReflectionListenerRegistry listenerRegistry;

    private final InstructionsListener listener;

    /**
     * Assigned in the constructor, so unregister can call it without a null check.
     */
    private RouteInfoQueryTaskHelper instructionHelper;

    /**
     * Stays null when the lane query is never started, which is why unregister checks it.
     */
    private RouteInfoQueryTaskHelper laneHelper;

    public RouteInstructionsTask (InstructionResources formatter , ReflectionListenerRegistry listenerRegistry , long routeHandle
            , InstructionsListener listener) {
        super(listenerRegistry , listener);
        this.formatter = formatter;
        this.routeHandle = routeHandle;
        this.listenerRegistry = listenerRegistry;
        this.listener = listener;

        // Started only after formatter, routeHandle, listenerRegistry and listener are assigned,
        // since startInstructionQuery and its callbacks use them.
        instructionHelper = startInstructionQuery();
    }

    /**
     * An unknown name gives -1, and the array access that follows would then throw, so every name
     * passed in must appear in the given list.
     */
    private static int getIndex (String attributeName , List<String> attributes) {
        return attributes.indexOf(attributeName);
    }

    /**
     * Expects a row already checked to hold one value per ROUTE_ATTRIBUTES entry. Each value is
     * converted by its type and stored on the Instruction. Some attributes go to setters with
     * other names, e.g. lanesCount is stored as priority, which onEndOfResults later compares
     * against 2.
     */
    private Instruction buildInstruction (TiRouteInfoAttribute[] queryResult) {
        Instruction instruction = new Instruction();

        instruction.setInstructionId(RouteInfoConversion.routeInfoAttributeToInt(queryResult[getIndex("instructionId" , ROUTE_ATTRIBUTES)]));
        instruction.setOffset(RouteInfoConversion.routeInfoAttributeToLong(queryResult[getIndex("routeOffset" , ROUTE_ATTRIBUTES)]));
        instruction.setTotalDistance(RouteInfoConversion.routeInfoAttributeToLong(queryResult[getIndex("maneuverLength" ,
                                                                                                      ROUTE_ATTRIBUTES)]));

        RouteInstructionMessage message = resolveMainMessage(queryResult);
        instruction.setMessage(message);

        instruction.setJunctionType(toJunctionType(queryResult[getIndex("junctionType" , ROUTE_ATTRIBUTES)]));
        instruction.setIndex(RouteInfoConversion.routeInfoAttributeToInt(queryResult[getIndex("turnAngle" , ROUTE_ATTRIBUTES)]));
        instruction.setPrimaryName(RouteInfoConversion.routeInfoAttributeToString(queryResult[getIndex("streetName" , ROUTE_ATTRIBUTES)]));
        instruction.setTertiaryName(RouteInfoConversion.routeInfoAttributeToString(queryResult[getIndex("roadNumber" , ROUTE_ATTRIBUTES)]));
        instruction.setDrivingSide(toDrivingSide(queryResult[getIndex("drivingSide" , ROUTE_ATTRIBUTES)]));
        instruction.setArrival(RouteInfoConversion.routeInfoAttributeToBoolean(queryResult[getIndex("multiCarriage" ,
                                                                                                    ROUTE_ATTRIBUTES)]));
        instruction.setSilent(RouteInfoConversion.routeInfoAttributeToBoolean(queryResult[getIndex("tollRoad" , ROUTE_ATTRIBUTES)]));
        instruction.setSecondaryName(RouteInfoConversion.routeInfoAttributeToString(queryResult[getIndex("exitNumber" , ROUTE_ATTRIBUTES)]));
        instruction.setExitNumber(RouteInfoConversion.routeInfoAttributeToInt(queryResult[getIndex("roundaboutExitNumber" , ROUTE_ATTRIBUTES)]));

        instruction.setCombineWithNext(toCombineWithNext(queryResult[getIndex("combineWithNext" , ROUTE_ATTRIBUTES)]));
        instruction.setPriority(RouteInfoConversion.routeInfoAttributeToInt(queryResult[getIndex("lanesCount" , ROUTE_ATTRIBUTES)]));

        // These run after the setters above because the icon lookups take the filled Instruction
        // and the label uses the resolved message.
        instruction.setLabel(formatter.getMessageText(message));
        instruction.setIconId(formatter.getIconResId(instruction));
        instruction.setAltIconId(formatter.getAltIconResId(instruction));
        return instruction;
    }

    /**
     * The instructionId is used directly as a position in instructions, so id n must belong to the
     * row received n-th counting from zero, e.g. id 3 is the fourth row. An id outside the list
     * throws IndexOutOfBoundsException.
     */
    private void applyLane (TiRouteInfoAttribute[] queryResult) {
        int instructionId = RouteInfoConversion.routeInfoAttributeToInt(queryResult[getIndex("instructionId" , LANE_ATTRIBUTES)]);
        Instruction instruction = instructions.get(instructionId);
        LaneGuidance laneGuidance = instruction.getLaneGuidance();
        // The first lane of an instruction creates its LaneGuidance; later lanes of the same
        // instruction add to the one attached here.
        if (laneGuidance == null) {
            laneGuidance = new LaneGuidance();
        }

        int laneIndex = RouteInfoConversion.routeInfoAttributeToInt(queryResult[getIndex("laneIndex" , LANE_ATTRIBUTES)]);
        int directions = RouteInfoConversion.routeInfoAttributeToInt(queryResult[getIndex("directions" , LANE_ATTRIBUTES)]);
        int directionToFollow = RouteInfoConversion.routeInfoAttributeToInt(queryResult[getIndex("directionToFollow" , LANE_ATTRIBUTES)]);
        int divider = RouteInfoConversion.routeInfoAttributeToInt(queryResult[getIndex("divider" , LANE_ATTRIBUTES)]);

        Lane lane = new Lane(instructionId , laneIndex , directions , directionToFollow , divider);
        laneGuidance.addLane(lane);

        instruction.setLaneGuidance(laneGuidance);
    }

    private CombineWithNext toCombineWithNext (TiRouteInfoAttribute attribute) {
        // The int is narrowed to a byte before lookup, keeping only its low eight bits, e.g. 258
        // becomes 2; the same holds for the two converters below and for resolveMainMessage.
        return CombineWithNext.getByValue((byte) RouteInfoConversion.routeInfoAttributeToInt(attribute));
    }

    private DrivingSide toDrivingSide (TiRouteInfoAttribute attribute) {
        return DrivingSide.fromByte((byte) RouteInfoConversion.routeInfoAttributeToInt(attribute));
    }

    private JunctionType toJunctionType (TiRouteInfoAttribute attribute) {
        return JunctionType.getByValue((byte) RouteInfoConversion.routeInfoAttributeToInt(attribute));
    }

    /**
     * Called once, from the constructor; the returned helper is kept for unregister.
     */
    private RouteInfoQueryTaskHelper startInstructionQuery () {

        final RouteInfoQuery query = buildInstructionQuery(routeHandle);

        return new RouteInfoQueryTaskHelper(listenerRegistry , query , new RouteInfoQueryTaskHelper.RouteInfoQueryTaskHelperListener() {

            @Override
            public void onResult (TiRouteInfoAttribute[] queryResult) {
                // A row with the wrong number of values is reported through this listener's
                // onFail, which forwards to the task, and is not added to the list.
                if (queryResult != null && queryResult.length == ROUTE_ATTRIBUTES.size()) {
                    instructions.add(buildInstruction(queryResult));
                } else {
                    onFail("Invalid result received");
                }
            }

            @Override
            public void onFail (String errorMessage) {
                RouteInstructionsTask.this.onFail(errorMessage);
            }

            @Override
            public void onNoRoute () {
                // A missing route ends the task without calling onInstructions.
                listener.onNoInstructions();
                cleanup();
            }

            @Override
            public void onEndOfResults () {
                // lane details are only queried when an instruction has more than two lanes
                boolean needToCheckLanes = false;
                // Checks every instruction without stopping early; priority holds the lanesCount
                // value set in buildInstruction.
                for (Instruction instruction : instructions) {
                    if (instruction.getPriority() > 2) {
                        String msg = "instruction with more lanes found => " + instruction.getInstructionId();
                        needToCheckLanes = true;
                    }
                }

                if (needToCheckLanes) {
                    // Delivery is deferred to the lane query's callbacks, which run after all
                    // instructions exist, as applyLane requires.
                    laneHelper = startLaneQuery();
                } else {
                    // On this path cleanup is called right after delivery.
                    listener.onInstructions(instructions);
                    cleanup();
                }
            }
        });
    }

    private RouteInfoQueryTaskHelper startLaneQuery () {

        RouteInfoQuery query = buildLaneQuery(routeHandle);

        return new RouteInfoQueryTaskHelper(listenerRegistry , query , new RouteInfoQueryTaskHelper.RouteInfoQueryTaskHelperListener() {
            @Override
            public void onResult (TiRouteInfoAttribute[] queryResult) {
                if (queryResult != null && queryResult.length == LANE_ATTRIBUTES.size()) {
                    applyLane(queryResult);
                } else {
                    // An invalid lane row goes to the task's onFail, while the lane query's own
                    // onFail below still delivers the instructions.
                    RouteInstructionsTask.this.onFail("Invalid result received");
                }
            }

            @Override
            public void onNoRoute () {
                listener.onInstructions(instructions);
                cleanup();
            }

            // Every ending of the lane query, including failure, delivers the instructions
            // collected so far, so a lane failure loses only lane details.
            @Override
            public void onFail (String errorMessage) {
                listener.onInstructions(instructions);
                cleanup();
            }

            @Override
            public void onEndOfResults () {
                listener.onInstructions(instructions);
                cleanup();
            }
        });
    }

    private RouteInfoQuery buildInstructionQuery (long routeHandle1) {
        RouteInfoQuery query = new RouteInfoQuery();
        query.setRouteHandle(routeHandle1);
        query.setTable((short) 2);
        query.setSelect(TextUtils.join("," , ROUTE_ATTRIBUTES));
        // Ordering by routeOffset makes the list follow the route. That order is also the position
        // applyLane assumes when it indexes by instructionId.
        query.setOrderBy("routeOffset");
        // There is no hit limit, so every instruction row of the route is returned.
        query.setMaxHits(Integer.MAX_VALUE);

        return query;
    }

    private RouteInfoQuery buildLaneQuery (long routeHandle1) {
        RouteInfoQuery query = new RouteInfoQuery();
        query.setRouteHandle(routeHandle1);
        query.setTable((short) 3);
        query.setSelect(TextUtils.join("," , LANE_ATTRIBUTES));
        // No order is set for lane rows. applyLane finds each lane's instruction by id, so lanes
        // are appended in the order received.
        query.setMaxHits(Integer.MAX_VALUE);

        return query;
    }

    /**
     * Falls back to confirmationMessage when mainMessage maps to null or NONE. The fallback may
     * itself be null or NONE, and it is then returned as is.
     */
    private RouteInstructionMessage resolveMainMessage (TiRouteInfoAttribute[] queryResult) {
        RouteInstructionMessage mainMessage = RouteInstructionMessage
                                                      .fromByte((byte) RouteInfoConversion
                                                                               .routeInfoAttributeToInt(
                                                                                       queryResult[getIndex("mainMessage" ,
                                                                                                            ROUTE_ATTRIBUTES)]));
        if (mainMessage == null || mainMessage == RouteInstructionMessage.NONE) {
            mainMessage = RouteInstructionMessage.fromByte(
                    (byte) RouteInfoConversion.routeInfoAttributeToInt(queryResult[getIndex("confirmationMessage" ,
                                                                                            ROUTE_ATTRIBUTES)]));
        }
        return mainMessage;
    }

    @Override
    protected void unregister () {
        instructionHelper.unregister();
        if (laneHelper != null) {
            laneHelper.unregister();
        }
    }
}
