/*
 * Turns navigation distances and fixed instruction labels into localized text from Android
 * resources. Each of the four distance formatters switches on the distance unit to pick a plural
 * resource and hands the whole-number amount to getQuantityString. Where a decimal variant exists,
 * it is chosen for approximate kilometers or miles. The resources given at construction serve
 * every call.
 */
package vwg.vw.prerelease.app4entry.platformglue;

import android.content.res.Resources;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.scheduler.NavigationStrings;

public class NavigationTextProvider implements NavigationStrings {

    /**
     * Source of every string lookup, also handed out through getResources.
     */
    private Resources resources;

    public NavigationTextProvider(Resources resources) {
        this.resources = resources;
    }

    @Override
    public String getDestinationText() {
        // Looked up on each call rather than cached, so it follows the resources' current
        // configuration.
        return resources.getString(R.string.Navigation_Next_Instruction);
    }

    @Override
    public String getDirectionText() {
        return resources.getString(R.string.ANNO_NAVIGATION_TEST);
    }

    @Override
    public String formatDistanceUnit(Distance distance) {
        // The cast drops the fraction, so 1.9 km gives 1 and selects the singular plural form. The
        // amount only chooses the form: no format arguments are passed, so placeholders in the
        // resource text are not filled here.
        int amount = (int) distance.getValue();
        int id;
        switch (distance.getUnit()) {
            case KILOMETERS:
                id = distance.isApproximate() ? R.plurals.Navigation_Instruction_after_distance_kilometers_decimal_instruction : R.plurals.Navigation_Instruction_after_distance_kilometers_instruction;
                break;
            // Meters have no decimal variant, so approximate and exact meter distances share one
            // resource.
            case METERS:
                id = R.plurals.Navigation_Instruction_after_distance_meters_instruction;
                break;
            case MILES:
                id = distance.isApproximate() ? R.plurals.Navigation_Instruction_after_distance_miles_decimal_instruction : R.plurals.Navigation_Instruction_after_distance_miles_instruction;
                break;
            // Any unit other than the three handled yields null instead of text, so callers must
            // allow for a missing result.
            default:
                return null;
        }
        return resources.getQuantityString(id, amount);
    }

    /**
     * Same unit switch as formatDistanceUnit, but picks the next-instruction resources that
     * include a street.
     */
    @Override
    public String formatDistance(Distance distance) {
        int amount = (int) distance.getValue();
        int id;
        switch (distance.getUnit()) {
            case KILOMETERS:
                id = distance.isApproximate() ? R.plurals.Navigation_Next_Instruction_after_distance_kilometers_decimal_instruction_with_street : R.plurals.Navigation_Next_Instruction_after_distance_kilometers_instruction_with_street;
                break;
            case METERS:
                id = R.plurals.Navigation_Next_Instruction_after_distance_meters_instruction_with_street;
                break;
            case MILES:
                id = distance.isApproximate() ? R.plurals.Navigation_Next_Instruction_after_distance_miles_decimal_instruction_with_street : R.plurals.Navigation_Next_Instruction_after_distance_miles_instruction_with_street;
                break;
            default:
                return null;
        }
        return resources.getQuantityString(id, amount);
    }

    /**
     * Unlike the other formatters, ignores isApproximate and always uses the whole-number
     * next-instruction resources.
     */
    @Override
    public String formatDistanceValue(Distance distance) {
        int amount = (int) distance.getValue();
        int id;
        switch (distance.getUnit()) {
            case KILOMETERS:
                id = R.plurals.Navigation_Next_Instruction_after_distance_kilometers_instruction;
                break;
            case METERS:
                id = R.plurals.Navigation_Next_Instruction_after_distance_meters_instruction;
                break;
            case MILES:
                id = R.plurals.Navigation_Next_Instruction_after_distance_miles_instruction;
                break;
            default:
                return null;
        }
        return resources.getQuantityString(id, amount);
    }

    /**
     * Uses the current-instruction resources with a street, the counterpart of formatDistance's
     * next-instruction ones.
     */
    @Override
    public String formatDistanceLong(Distance distance) {
        int amount = (int) distance.getValue();
        int id;
        switch (distance.getUnit()) {
            case KILOMETERS:
                id = distance.isApproximate() ? R.plurals.Navigation_Instruction_after_distance_kilometers_decimal_instruction_with_street : R.plurals.Navigation_Instruction_after_distance_kilometers_instruction_with_street;
                break;
            case METERS:
                id = R.plurals.Navigation_Instruction_after_distance_meters_instruction_with_street;
                break;
            case MILES:
                id = distance.isApproximate() ? R.plurals.Navigation_Instruction_after_distance_miles_decimal_instruction_with_street : R.plurals.Navigation_Instruction_after_distance_miles_instruction_with_street;
                break;
            default:
                return null;
        }
        return resources.getQuantityString(id, amount);
    }

    @Override
    public Resources getResources() {
        return resources;
    }
}
