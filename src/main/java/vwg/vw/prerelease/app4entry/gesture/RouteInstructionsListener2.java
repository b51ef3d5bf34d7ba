package vwg.vw.prerelease.app4entry.gesture;

import com.obsatro.reflectioncontext.interaction.listeners.BaseListener;

import java.util.List;

import vwg.vw.prerelease.app4entry.model2.RouteInstruction2;

/**
 * Receives either a list of RouteInstruction2 or an onNoInstructions call.
 */
public interface RouteInstructionsListener2 extends BaseListener {

    void onInstructions(List<RouteInstruction2> instructions);

    void onNoInstructions();
}
