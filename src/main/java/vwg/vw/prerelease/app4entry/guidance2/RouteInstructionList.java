package vwg.vw.prerelease.app4entry.guidance2;

import com.obsatro.reflectioncontext.interaction.enums.RouteInstructionMessage;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.model2.Instruction;

/**
 * Synchronized holder of the current route instructions.
 */
public class RouteInstructionList {
    /*package*/ List <Instruction> instructions = new ArrayList <>();

    /**
     * True if at least one instruction is silent; null or empty lists give false.
     */
    public static boolean anyFlagged(List <Instruction> instructions) {
        if (instructions != null && instructions.size() >= 1) {
            for (Instruction instruction: instructions) {
                if (instruction.getSilent()) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isFollowOrNone(Instruction instruction) {
        return instruction.getMessage() == RouteInstructionMessage.FOLLOW || instruction.getMessage() == RouteInstructionMessage.NONE;
    }

    /**
     * Returns the first instruction from the given index on that is neither FOLLOW nor NONE.
     * If there is none, the last instruction checked is returned.
     *
     * @param index index to start searching from
     * @return the found instruction
     */
    public synchronized Instruction nextActionableFrom(int index) {
        // Throws IndexOutOfBoundsException if index is outside the list, including on an empty
        // list.
        Instruction res;
        while (true) {
            res = get(index);
            if (isFollowOrNone(res)) {
                String message = "Found follow or none: " + res;
                index++;
                // When every remaining instruction is FOLLOW or NONE, the last one in the list is
                // returned instead of null.
                if (index >= size()) {
                    break;
                }
            } else {
                break;
            }
        }
        return res;
    }

    public synchronized int size() {
        return instructions.size();
    }

    /**
     * Calculates the remaining distance left from the given instruction and
     * the given journey progress. The progress is based on the
     * offset alone. If the progress exceeds the offset, 0 is returned.
     *
     * @param instruction instruction to calculate from
     * @param progress    progress along the route
     * @return remaining distance
     */
    public long remainingDistance(Instruction instruction, long progress) {
        // Example: offset 1200, progress 1500 gives -300, reported as 0.
        long remaining = instruction.getOffset() - progress;
        return remaining <= 0 ? 0 : remaining;
    }

    public synchronized Instruction get(int index) {
        return instructions.get(index);
    }

    /**
     * Returns the live backing list, not a copy; changes made through it bypass this object's
     * lock.
     */
    public synchronized List<Instruction> getInstructions() {
        return instructions;
    }

    /**
     * Returns the index of the first instruction whose end (offset plus total distance)
     * lies beyond the given [offset] from the route beginning.
     *
     * @param offset absolute position on the route, -1 for none
     * @return index of the found instruction, or [-1] when there is none
     */
    public synchronized int indexAfter(long offset) {
        // -1 is the caller's "no position" marker and is passed straight through.
        if (offset == -1) return -1;
        for (int i = 0; i < instructions.size(); i++) {
            Instruction inst = instructions.get(i);
            // Example: offset 100, total distance 50 ends at 150, so it matches for offset 149 but
            // not for 150.
            if (inst.getOffset() + inst.getTotalDistance() > offset) {
                return i;
            }
        }
        return -1;
    }

    public synchronized boolean hasInstructions() {
        return instructions.size() > 0;
    }

    /**
     * Contents are copied into the existing list, so references from getInstructions stay valid;
     * passing null throws after the old contents are cleared.
     */
    public synchronized void setInstructions(List<Instruction> instructions) {
        this.instructions.clear();
        this.instructions.addAll(instructions);
    }
}
