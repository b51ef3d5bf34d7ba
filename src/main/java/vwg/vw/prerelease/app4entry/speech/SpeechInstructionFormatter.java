/*
 * Turns a speech trigger into announcement text for the route instruction it points at, using the
 * instruction list handed to the superclass and an InstructionTextFormatter. Instructions with
 * message NONE or FOLLOW give no text. Otherwise the instruction is spoken alone or together with
 * the following one, and an exception while formatting gives an empty string.
 */
package vwg.vw.prerelease.app4entry.speech;

import com.obsatro.reflectioncontext.interaction.enums.CombineWithNext;
import com.obsatro.reflectioncontext.interaction.enums.RouteInstructionMessage;

import vwg.vw.prerelease.app4entry.guidance2.RouteInstructionList;
import vwg.vw.prerelease.app4entry.model2.Instruction;
import vwg.vw.prerelease.app4entry.model2.SpeechTrigger;
import vwg.vw.prerelease.app4entry.map.view.AnnouncementBuilder;

public class SpeechInstructionFormatter extends AnnouncementBuilder {


    private InstructionTextFormatter textFormatter;

    public SpeechInstructionFormatter(RouteInstructionList provider, InstructionTextFormatter textFormatter) {
        super(provider);
        this.textFormatter = textFormatter;
    }

    /**
     * Only the two combine values yield a follower, and only when the next index still lies inside
     * the list, so the last instruction gets null.
     */
    private Instruction findNextInstruction(CombineWithNext combineWithNext, int instructionIndex) {
        if (CombineWithNext.COMBINE_WITH_NEXT_MAIN_MESSAGE == combineWithNext || CombineWithNext.COMBINE_WITH_NEXT_EARLY_WARNING_MESSAGE == combineWithNext) {
            int nextIndex = instructionIndex + 1;
            if (nextIndex < provider.size()) {
                return provider.get(nextIndex);
            }
        }
        return null;
    }

    /**
     * The result becomes the part number of the second phrase: 0 for an early-warning combination,
     * 1 otherwise. formatPart treats both as a distance phrase.
     */
    private int warningPriority(CombineWithNext combineWithNext) {
        switch (combineWithNext) {
            case COMBINE_WITH_NEXT_EARLY_WARNING_MESSAGE:
                return 0;
            default:
                return 1;
        }
    }

    @Override
    public String format(SpeechTrigger trigger) {
        // The trigger's instructionOffset is narrowed to int and used as a list index. This lookup
        // runs before the try, so an exception from it is not caught here.
        int instructionIndex = (int)trigger.instructionOffset;
        Instruction instruction = provider.get(instructionIndex);
        String triggerText = "speechTrigger: " + trigger + " instruction: " + instruction;

        RouteInstructionMessage instructionMessage = instruction.getMessage();
        if (RouteInstructionMessage.NONE.equals(instructionMessage) || RouteInstructionMessage.FOLLOW.equals(instructionMessage)) {
            String skippedText = "Instruction skipped: " + instruction;
            return "";
        } else {
            try {
                CombineWithNext combineWithNext = instruction.getCombineWithNext();
                Instruction nextInstruction = null;
                if (combineWithNext != null) {
                    nextInstruction = findNextInstruction(combineWithNext, instructionIndex);
                }

                String annoucement;
                // Combines only when the follower lies more than 1000 offset units beyond this
                // instruction: offsets 500 and 1600 combine, while 500 and 1500 do not.
                if (nextInstruction != null && nextInstruction.getOffset() - instruction.getOffset() > 1000L) {
                    annoucement = textFormatter.formatCombined(trigger.type, instruction,  warningPriority(combineWithNext), nextInstruction, trigger.sequenceNumber);
                } else {
                    annoucement = textFormatter.formatSingle(trigger.type, instruction, trigger.sequenceNumber);
                }

                return annoucement;
            } catch (Exception e) {
                String errorText = "Error formatting instruction: " + instruction;
                String errorDetail = "Error: " + e;
                return "";
            }
        }
    }
}
