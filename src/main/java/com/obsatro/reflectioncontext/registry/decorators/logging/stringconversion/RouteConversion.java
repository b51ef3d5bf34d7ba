package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iRoute.iRoute;
import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes;

import java.util.Arrays;

/**
 * Utilities for string conversion for iRoute interface types.
 */
public class RouteConversion {
    /**
     * Converts {@code TiRoutePlanningCriteria} instance to string.
     *
     * @param criteria The argument, or {@code null}.
     * @return A string representation of the {@code TiRoutePlanningCriteria} argument, or {@code null}.
     */
    private static String planningCriteriaToString(iRouteCommonTypes.TiRoutePlanningCriterion[] criteria)
            throws ReflectionBadParameterException {
        // A null array stays null so that the enclosing summary prints "planningCriteria=null".
        if (criteria == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("[");

        String sep = "";
        for (iRouteCommonTypes.TiRoutePlanningCriterion criterion : criteria) {
            // The separator is added before every element except the first, which avoids a
            // trailing ", ".
            stringBuilder.append(sep);

            if (criterion == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append("(");
                stringBuilder.append("key=");
                stringBuilder.append(criterion.key);
                stringBuilder.append(", ");
                stringBuilder.append("value=");
                // Always reads the Int32 getter, whatever the key is. A criterion holding another
                // value type makes the getter throw, and that exception is passed on to the caller
                // of summaryToString.
                stringBuilder.append(criterion.value.getEiRoutePlanningCriterionTypeInt32());
                stringBuilder.append(")");
            }
            sep = ", ";
        }
        stringBuilder.append("]");

        return stringBuilder.toString();
    }

    /**
     * Converts {@code TiRouteSummaryComparison} instance to string.
     *
     * @param summaryComparison The argument, or {@code null}.
     * @return A string representation of the {@code TiRouteSummaryComparison} argument, or {@code null}.
     */
    public static String summaryComparisonToString(iRoute.TiRouteSummaryComparison summaryComparison) {
        if (summaryComparison == null) {
            return null;
        }
        return "(routeHandle=" + summaryComparison.routeHandle + ", travelDistance=" + summaryComparison.travelDistance + ", travelTime=" + summaryComparison.travelTime + ", travelDelay=" + summaryComparison.travelDelay + ")";
    }

    /**
     * Converts {@code TiRouteSummaryLocations} instance to string.
     *
     * @param locations The argument, or {@code null}.
     * @return A string representation of the {@code TiRouteSummaryLocations} argument, or {@code null}.
     */
    public static String summaryLocationsToString(iRoute.TiRouteSummaryLocations locations) {
        if (locations == null) {
            return null;
        }
        // Arrays.toString prints "null" for a null viaPoints array, so this line does not throw on
        // it.
        return "(departure=" + locations.departure + ", destination=" + locations.destination + ", viaPoints=" + Arrays.toString(locations.viaPoints) + ")";
    }

    /**
     * Converts {@code TiRouteSummary} instance to string.
     *
     * @param summary The argument, or {@code null}.
     * @return A string representation of the {@code TiRouteSummary} argument, or {@code null}.
     */
    public static String summaryToString(iRoute.TiRouteSummary summary)
            throws ReflectionBadParameterException {
        // Declares ReflectionBadParameterException only because planningCriteriaToString can throw
        // it while reading the criterion values.
        if (summary == null) {
            return null;
        }
        return "(travelDistance=" + summary.travelDistance + ", travelTime=" + summary.travelTime + ", travelDelay=" + summary.travelDelay + ", roadTypesOnRoute=" + summary.roadTypesOnRoute + ", roadTypeOfDeparture=" + summary.roadTypeOfDeparture + ", roadTypeOfDestination=" + summary.roadTypeOfDestination + ", roadTypeOfViaPoints=" + Arrays.toString(summary.roadTypeOfViaPoints) + ", planningCriteria=" + planningCriteriaToString(summary.planningCriteria) + ")";
    }

    /**
     * Converts {@code summaryType} argument to string.
     *
     * @param summaryType The argument.
     * @return A string representation of the {@code summaryType} argument.
     */
    public static String summaryTypeToString(short summaryType) {
        // Any value other than 1 or 2 is shown with its raw number instead of failing.
        switch (summaryType) {
            case 1:
                return "WithoutLocations";
            case 2:
                return "WithLocations";
            default:
                return "Unknown summaryType: \"" + summaryType + "\"";
        }
    }
}
