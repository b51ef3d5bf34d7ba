/*
 * Checks the spoken text SpeechInstructionFormatter builds for a SpeechTrigger. The formatter
 * shares its RouteInstructionList with the test and formats text with the app's string resources,
 * through InstructionTextFormatter and NavigationTextProvider. One list of four instructions
 * covers several cases: distance counting, folding the next instruction into the sentence, a via
 * point, and an instruction that produces no speech.
 */
package vwg.vw.prerelease.app4entry.speech;

import static org.junit.Assert.assertEquals;

import com.obsatro.reflectioncontext.interaction.enums.CombineWithNext;
import com.obsatro.reflectioncontext.interaction.enums.RouteInstructionMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import vwg.vw.prerelease.app4entry.guidance2.RouteInstructionList;
import vwg.vw.prerelease.app4entry.model2.Instruction;
import vwg.vw.prerelease.app4entry.model2.SpeechTrigger;
import vwg.vw.prerelease.app4entry.platformglue.NavigationTextProvider;

/** Spoken guidance text, built as RouteGuidanceManager builds it when the engine sends the route's instructions. */
@RunWith(RobolectricTestRunner.class)
public class SpeechInstructionFormatterTest {

    /**
     * The offset is the instruction's position in metres along the route, so a turn at 500 seen
     * from 300 is 200 metres away.
     */
    private static Instruction instruction(RouteInstructionMessage message, long offset, String label, String street) {
        Instruction instruction = new Instruction();
        instruction.setMessage(message);
        instruction.setOffset(offset);
        instruction.setLabel(label);
        instruction.setPrimaryName(street);
        return instruction;
    }

    /**
     * The formatter keeps this same list, so instructions set later in a test are the ones it
     * reads.
     */
    private final RouteInstructionList instructions = new RouteInstructionList();
    private final SpeechInstructionFormatter formatter = new SpeechInstructionFormatter(instructions,
            new InstructionTextFormatter(new NavigationTextProvider(RuntimeEnvironment.getApplication().getResources())));

    @Test
    public void speaksTheTriggeredInstructionFoldsInAFarNextOneAndSkipsFollow() {
        Instruction turn = instruction(RouteInstructionMessage.TURN_LEFT, 500, "turn left", "Main Street");
        turn.setCombineWithNext(CombineWithNext.COMBINE_WITH_NEXT_MAIN_MESSAGE);
        Instruction far = instruction(RouteInstructionMessage.TURN_RIGHT, 1600, "turn right", null);
        // the next instruction is folded in only when it lies more than a kilometre further on
        far.setCombineWithNext(CombineWithNext.COMBINE_WITH_NEXT_MAIN_MESSAGE);
        Instruction near = instruction(RouteInstructionMessage.VIA_POINT_APPROACH, 2000, "stop", null);
        // List order gives the indices the triggers use: 0 is the turn, 1 the far right turn, 2
        // the via point and 3 the follow instruction.
        instructions.setInstructions(Arrays.asList(turn, far, near, instruction(RouteInstructionMessage.FOLLOW, 2500, "follow", null)));

        // the trigger names the instruction by its index; the car is 300 m along the route
        assertEquals("In 200 metres, turn left onto Main Street. Then in 1.1 kilometre, turn right",
                formatter.format(new SpeechTrigger(1, 0, 300)));
        // The right turn at 1600 is 400 metres from 1200; the via point at 2000 is only 400 metres
        // further on, so it is not folded in.
        assertEquals("In 400 metres, turn right", formatter.format(new SpeechTrigger(1, 1, 1200)));
        // The via point approach is spoken without a distance.
        assertEquals("You have reached your stopover", formatter.format(new SpeechTrigger(2, 2, 1900)));
        // A FOLLOW instruction yields an empty string.
        assertEquals("", formatter.format(new SpeechTrigger(1, 3, 1900)));
    }
}
