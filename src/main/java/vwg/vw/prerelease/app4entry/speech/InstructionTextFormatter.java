/*
 * Builds the spoken text for one or two route instructions from templates supplied by
 * NavigationStrings. formatPart chooses by part number between a distance phrase (parts 0 and 1)
 * and a destination or via-point phrase (part 2). The distance is measured from a given start
 * offset and formatted by the DistanceFormatter found through ServiceLocator. formatCombined joins
 * a first part in plain mode and a second part in announcement mode with ". ", measuring the
 * second from the first instruction's offset.
 */
package vwg.vw.prerelease.app4entry.speech;

import com.obsatro.reflectioncontext.interaction.enums.RouteInstructionMessage;

import de.volkswagen.mapsandmore.R;

import org.apache.commons.lang3.StringUtils;

import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.scheduler.DistanceFormatter;
import vwg.vw.prerelease.app4entry.scheduler.NavigationStrings;
import vwg.vw.prerelease.app4entry.model2.Instruction;

public class InstructionTextFormatter {
    private NavigationStrings formatProvider;

    public InstructionTextFormatter(NavigationStrings formatProvider) {
        this.formatProvider = formatProvider;
    }

    /**
     * An instruction counts as a turn only when it has a non-empty primary name and one of the six
     * turn or roundabout messages. Turns get the primary name as a third template argument.
     */
    private boolean isTurnInstruction(Instruction instruction) {
        if (StringUtils.isNotEmpty(instruction.getPrimaryName())) {
            switch (instruction.getMessage()) {
                case AHEAD_LEFT_TURN:
                case AHEAD_RIGHT_TURN:
                case ROUNDABOUT_LEFT:
                case ROUNDABOUT_RIGHT:
                case TURN_LEFT:
                case TURN_RIGHT:
                    return true;
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    /**
     * In announcement mode the via-point or label text is wrapped in the destination template;
     * otherwise it is used bare.
     */
    private String formatWithTemplate(Instruction instruction, boolean annoucementMode) {
        return annoucementMode ? String.format(formatProvider.getDestinationText(), formatViaPoint(instruction)) : formatViaPoint(instruction);
    }

    /**
     * The template depends on two flags: turn or not, and announcement mode or not. Turn templates
     * receive the short distance, the label and the primary name, while the others receive only
     * the first two, so each template's placeholders must match that argument count.
     */
    private String formatDistanceInstruction(Instruction instruction, long startOffset, boolean annoucementMode) {
        DistanceFormatter distanceFormatter = this.distanceFormatter();
        long distance = instruction.distanceFrom(startOffset);
        NavigationStrings.Distance getDistance2 = distanceFormatter.toDistance(distance);
        if (isTurnInstruction(instruction)) {
            String unitFormat = annoucementMode ? formatProvider.formatDistance(getDistance2) : formatProvider.formatDistanceLong(getDistance2);
            return String.format(unitFormat, distanceFormatter.formatDistanceShort(distance), instruction.getLabel(), instruction.getPrimaryName());
        } else {
            String unitformat = annoucementMode ? formatProvider.formatDistanceValue(getDistance2) : formatProvider.formatDistanceUnit(getDistance2);
            return String.format(unitformat, distanceFormatter.formatDistanceShort(distance), instruction.getLabel());
        }
    }

    private String formatPart(int part, Instruction instruction, long startOffset, boolean recognizedOffWord) {
        switch (part) {
            case 0:
            case 1:
                return formatDistanceInstruction(instruction, startOffset, recognizedOffWord);
            case 2:
                return formatWithTemplate(instruction, recognizedOffWord);
            // Any other part number yields null, which the "%s" in formatCombined prints as
            // "null".
            default:
                return null;
        }
    }

    private String formatViaPoint(Instruction instruction) {
        return (instruction.getMessage() == RouteInstructionMessage.VIA_POINT_APPROACH) ? formatProvider.getResources().getString(R.string.MESSAGE_Info_Notification_Navigation_Instruction_VIA_POINT_REACHED) : instruction.getLabel();
    }

    private DistanceFormatter distanceFormatter() {
        return ServiceLocator.get(DistanceFormatter.class);
    }

    public String formatCombined(int part1, Instruction instruction1, int part2, Instruction instruction2, long previousInstructionOffset) {
        return String.format("%s%s%s", formatPart(part1, instruction1, previousInstructionOffset, false), ". ", formatPart(part2, instruction2, instruction1.getOffset(), true));
    }

    public String formatSingle(int part1, Instruction instruction1, long previousInstructionOffset) {
        return formatPart(part1, instruction1, previousInstructionOffset, false);
    }
}
