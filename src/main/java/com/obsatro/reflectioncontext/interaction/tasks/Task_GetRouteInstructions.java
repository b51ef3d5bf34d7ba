/*
 * Reads the turn-by-turn instructions of a route. A query on route-info table 2 selects nine
 * columns per instruction and skips rows whose instructionType is 6. A RouteInfoQueryTaskHelper
 * streams the matching rows into onResult, and each nine-attribute row becomes a RouteInstruction
 * added to a shared list. On end of results the list goes to onRouteInstructions. A route the
 * helper cannot find is reported as onNoInstructions, and both outcomes finish with cleanup. A
 * malformed row fails the task.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.iRouteInfo.iRouteInfo;
import com.obsatro.reflectioncontext.interaction.datacontainers.RouteInfoQuery;
import com.obsatro.reflectioncontext.interaction.datacontainers.RouteInstruction;
import com.obsatro.reflectioncontext.interaction.enums.DrivingSide;
import com.obsatro.reflectioncontext.interaction.enums.JunctionType;
import com.obsatro.reflectioncontext.interaction.enums.RouteInstructionMessage;
import com.obsatro.reflectioncontext.interaction.listeners.RouteInstructionsListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.RouteInfoConversion;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class Task_GetRouteInstructions extends BaseTask<RouteInstructionsListener> {


    private final RouteInfoQueryTaskHelper routeInfoQueryTaskHelper;
    /**
     * Filled row by row in onResult and delivered as a whole in onEndOfResults.
     */
    private final List<RouteInstruction> instructions = new ArrayList<>();

    public Task_GetRouteInstructions(final ReflectionListenerRegistry reflectionListenerRegistry, final long routeHandle, final RouteInstructionsListener listener) {
        super(reflectionListenerRegistry, listener);
        Timber.v("Task_GetRouteInstructions (routeHandle = %d)", routeHandle);

            final RouteInfoQuery query = getQuery(routeHandle);

            routeInfoQueryTaskHelper = new RouteInfoQueryTaskHelper(reflectionListenerRegistry ,query, new RouteInfoQueryTaskHelper.RouteInfoQueryTaskHelperListener() {

                @Override
                public void onResult(iRouteInfo.TiRouteInfoAttribute[] result) {

                    // Indices follow the select string in getQuery: offset, maneuver length, main
                    // message, confirmation message, junction type, turn angle, multi-carriage,
                    // toll road, driving side. Any other length, or null, fails the task.
                    if (result != null && result.length == 9) {

                        long offset = RouteInfoConversion.routeInfoAttributeToLong(result[0]);
                        long maneuverLength = RouteInfoConversion.routeInfoAttributeToLong(result[1]);
                        RouteInstructionMessage mainMessage = RouteInstructionMessage.fromByte((byte) RouteInfoConversion.routeInfoAttributeToInt(result[2]));
                        // Only one message is stored per instruction. It starts as the main
                        // message.
                        RouteInstructionMessage confirmMessage = mainMessage;

                        // Only when the main message has no enum match (null) or is NONE is the
                        // confirmation column read, so a row whose main message is NONE but whose
                        // confirmation message is valid carries the confirmation message. The
                        // replacement can itself be null or NONE.
                        if (mainMessage == null || mainMessage == RouteInstructionMessage.NONE){
                            confirmMessage = RouteInstructionMessage.fromByte((byte) RouteInfoConversion.routeInfoAttributeToInt(result[3]));
                        }

                        JunctionType junctionType = JunctionType.getByValue((byte) RouteInfoConversion.routeInfoAttributeToInt(result[4]));
                        // Kept as the raw int from the attribute, with no enum or range mapping.
                        int turnAngle = RouteInfoConversion.routeInfoAttributeToInt(result[5]);
                        boolean multiCarriage = RouteInfoConversion.routeInfoAttributeToBoolean(result[6]);
                        boolean tollRoad = RouteInfoConversion.routeInfoAttributeToBoolean(result[7]);
                        DrivingSide drivingSide = DrivingSide.fromByte((byte) RouteInfoConversion.routeInfoAttributeToInt(result[8]));

                        // mainMessage is not passed on its own; the instruction gets
                        // confirmMessage, which holds either the main message or its replacement.
                        RouteInstruction instruction = new RouteInstruction(offset, maneuverLength, confirmMessage, junctionType, turnAngle, multiCarriage, tollRoad, drivingSide);
                        instructions.add(instruction);
                    }
                    else{
                        // This resolves to the anonymous listener's onFail, which logs and
                        // forwards to the task.
                        onFail("Invalid result received");
                    }
                }

                @Override
                public void onFail(String errorMessage) {
                    Timber.v("onFail (message = %s)", errorMessage);
                    Task_GetRouteInstructions.this.onFail(errorMessage);
                }

                @Override
                public void onNoRoute() {
                    Timber.v("onNoRoute()");
                    // A missing route is reported as "no instructions" rather than as a failure.
                    listener.onNoInstructions();
                    cleanup();
                }

                @Override
                public void onEndOfResults() {
                    Timber.v("onEndOfResults()");
                    listener.onRouteInstructions(instructions);
                    cleanup();
                }
            });
    }

    private RouteInfoQuery getQuery(long routeHandle) {

        RouteInfoQuery query = new RouteInfoQuery();
        query.setRouteHandle(routeHandle);
        query.setTable((short) 2);
        String select = "routeOffset,maneuverLength,mainMessage,confirmationMessage,junctionType,turnAngle,multiCarriage,tollRoad,drivingSide";
        query.setSelect(select);
        query.setWhere("instructionType != 6");
        query.setOrderBy("routeOffset");
        query.setMaxHits(Integer.MAX_VALUE);

        return query;
    }

    @Override
    protected void unregister() {
        routeInfoQueryTaskHelper.unregister();
    }
}
