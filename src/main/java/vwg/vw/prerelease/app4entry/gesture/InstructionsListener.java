/*
 * Listener contract, a BaseListener, through which code elsewhere delivers lists of Instruction
 * objects to the implementer or reports that there are none.
 */
package vwg.vw.prerelease.app4entry.gesture;

import com.obsatro.reflectioncontext.interaction.listeners.BaseListener;

import java.util.List;

import vwg.vw.prerelease.app4entry.model2.Instruction;

/**
 * Receives either a list of Instruction or an onNoInstructions call.
 */
public interface InstructionsListener extends BaseListener {

    void onInstructions(List<Instruction> instructions);

    void onNoInstructions();
}
