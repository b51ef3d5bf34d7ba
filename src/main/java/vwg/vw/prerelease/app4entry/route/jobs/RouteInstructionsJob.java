/*
 * Loads the instruction list for a route handle, using instruction resources obtained from a
 * Context and the listener registry set on the job.
 */
package vwg.vw.prerelease.app4entry.route.jobs;

import android.content.Context;

import java.util.List;

import vwg.vw.prerelease.app4entry.gesture.InstructionsListener;
import vwg.vw.prerelease.app4entry.guidance2.InstructionResources;
import vwg.vw.prerelease.app4entry.model2.Instruction;
import vwg.vw.prerelease.app4entry.route.RouteInstructionsTask;

public class RouteInstructionsJob extends AbstractRouteJob<Long> {

    /**
     * Obtained once in the constructor and passed to every RouteInstructionsTask this job creates.
     */
    private InstructionResources database;

    public RouteInstructionsJob(Context context, ResultCallback callback) {
        super(callback);
        database = InstructionResources.getInstance(context);
    }

    /**
     * routeHandle must be non-null. The value -1 marks an invalid handle and throws
     * IllegalStateException straight to the caller instead of going through the callback;
     * RouteSummaryJob reports the same case through onFailure.
     */
    public void fetchRouteInstructions(Long routeHandle) {
        // Get route instructions, will call onInstructions() if successful
        if (routeHandle.longValue() == -1l) {
            throw new IllegalStateException("invalid route Handle");
        }
        // setListenerRegistry must have been called. The task object is not kept; its listener
        // reports the result.
        new RouteInstructionsTask(database, getListenerRegistry(), routeHandle, new InstructionsListener() {
            @Override
            public void onFail(String s) {
                resultCallback.onFailure(new IllegalStateException("getRouteInstructions: " + s));
            }

            @Override
            public void onNoInstructions() {
                resultCallback.onFailure(new IllegalStateException("getRouteInstructions: no instructions"));
            }

            @Override
            public void onInstructions(List<Instruction> instruction) {
                // The instruction list is passed to onSuccess unchanged.
                resultCallback.onSuccess(instruction);
            }
        });
    }
}
