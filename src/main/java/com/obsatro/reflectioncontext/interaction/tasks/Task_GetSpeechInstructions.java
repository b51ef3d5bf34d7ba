/*
 * Fetches the speech instructions for a route by running a route-info query and turning each
 * returned row into a SpeechInstruction. The constructor builds the query and hands it to a
 * RouteInfoQueryTaskHelper, whose callbacks drive the task. Each result row is converted and
 * appended to a list, and the end of results delivers that list to the listener. A missing route
 * ends the task through onNoSpeechInstructions, and a malformed row fails it. unregister forwards
 * to the helper.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.iRouteInfo.iRouteInfo;
import com.obsatro.reflectioncontext.interaction.datacontainers.RouteInfoQuery;
import com.obsatro.reflectioncontext.interaction.datacontainers.SpeechInstruction;
import com.obsatro.reflectioncontext.interaction.enums.CombineWithNext;
import com.obsatro.reflectioncontext.interaction.enums.RouteInstructionMessage;
import com.obsatro.reflectioncontext.interaction.listeners.SpeechInstructionsListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.RouteInfoConversion;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class Task_GetSpeechInstructions extends BaseTask<SpeechInstructionsListener> {
    /**
     * Holds one instruction per accepted row, in arrival order; this same list object is what the
     * listener receives at the end of results.
     */
    final private List<SpeechInstruction> instructions = new ArrayList<>();
    final private RouteInfoQueryTaskHelper routeInfoQueryTaskHelper;

    public Task_GetSpeechInstructions(final ReflectionListenerRegistry registry, long routeHandle, final SpeechInstructionsListener listener) {
        super(registry, listener);
        Timber.v("Task_GetSpeechInstructions (routeHandle = %d)", routeHandle);

        final RouteInfoQuery query = getQuery(routeHandle);
        // The helper is final and assigned here, before the constructor returns, so unregister can
        // call it without a null check.
        routeInfoQueryTaskHelper = new RouteInfoQueryTaskHelper(registry, query, new RouteInfoQueryTaskHelper.RouteInfoQueryTaskHelperListener() {
            @Override
            public void onNoRoute() {
                Timber.v("onNoRoute()");

                listener.onNoSpeechInstructions();
                cleanup();
            }

            @Override
            public void onResult(iRouteInfo.TiRouteInfoAttribute[] routeInfoAttributes) {
                // Each row must carry exactly the seven columns named in the select clause of
                // getQuery; a null array or any other count fails the task, and that row is not
                // added.
                if (routeInfoAttributes == null || routeInfoAttributes.length != 7) {
                    onFail("Invalid result received");
                    return;
                }

                // Indices 0 to 6 follow the column order of the select string, so reordering
                // either side silently mixes up the fields.
                int routeOffset = RouteInfoConversion.routeInfoAttributeToInt(routeInfoAttributes[0]);
                // The integer value is narrowed to a byte before the enum lookup, so values
                // outside the byte range wrap; for example, 257 becomes 1.
                RouteInstructionMessage mainMessage = RouteInstructionMessage.fromByte((byte)RouteInfoConversion.routeInfoAttributeToInt(routeInfoAttributes[1]));
                String streetName = RouteInfoConversion.routeInfoAttributeToString(routeInfoAttributes[2]);
                CombineWithNext combineWithNext = CombineWithNext.getByValue((byte)RouteInfoConversion.routeInfoAttributeToInt(routeInfoAttributes[3]));
                String exitNumber = RouteInfoConversion.routeInfoAttributeToString(routeInfoAttributes[4]);
                int roundaboutExitNumber = RouteInfoConversion.routeInfoAttributeToInt(routeInfoAttributes[5]);
                String roadNumber = RouteInfoConversion.routeInfoAttributeToString(routeInfoAttributes[6]);

                instructions.add(new SpeechInstruction(routeOffset, mainMessage, streetName, combineWithNext, exitNumber, roundaboutExitNumber, roadNumber));
            }

            @Override
            public void onEndOfResults() {
                Timber.v("onEndOfResults()");

                // The listener gets the task's own list, not a copy.
                listener.onSpeechInstructions(instructions);
                cleanup();
            }

            @Override
            public void onFail(String message) {
                Timber.v("onFail (message = %s)", message);

                // The qualified call reaches the task's onFail; an unqualified call would recurse
                // into this listener method.
                Task_GetSpeechInstructions.this.onFail(message);
            }
        });
    }

    /**
     * Asks table 2 for the seven instruction columns of the given route handle. The rows are
     * ordered by routeOffset so that instructions arrive in route order.
     */
    private RouteInfoQuery getQuery(long routeHandle) {
        RouteInfoQuery query = new RouteInfoQuery();
        query.setRouteHandle(routeHandle);
        query.setTable((short)2);
        query.setSelect("routeOffset, mainMessage, streetName, combineWithNext, exitNumber, roundaboutExitNumber, roadNumber");
        query.setOrderBy("routeOffset");
        // Integer.MAX_VALUE leaves the number of rows effectively unlimited.
        query.setMaxHits(Integer.MAX_VALUE);
        return query;
    }

    @Override
    protected void unregister() {
        routeInfoQueryTaskHelper.unregister();
    }
}
