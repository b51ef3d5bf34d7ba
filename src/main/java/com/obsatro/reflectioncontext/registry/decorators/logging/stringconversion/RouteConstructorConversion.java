package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes;
import com.obsatro.reflectioncontext.interaction.datacontainers.RoutePlanningDefaults;

/**
 * Utility class to converting arguments of route constructor functions to string.
 */
public class RouteConstructorConversion {

    /**
     * Shows the decorated key name followed by the raw number, or an "Unknown criterion key" text
     * when no decorator exists.
     */
    private static String criterionKeyToString(int criterionKey) {
        return getDecoratedTypeString(
                RoutePlanningDefaults.getRoutePlanningKeyDecorator(criterionKey), criterionKey, "criterion key");
    }

    /**
     * Converts {@code TiRoutePlanningCriteria} instance to string.
     *
     * @param criteria The argument, or {@code null}.
     * @return A string representation of the {@code TiRoutePlanningCriteria} argument, or {@code null}.
     */
    public static String criterionListToString(iRouteCommonTypes.TiRoutePlanningCriterion[] criteria)
            throws ReflectionBadParameterException {
        if (criteria == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();

        // Each criterion goes on its own line, unlike the single-line list built in
        // RouteConversion.
        stringBuilder.append("[\n");

        String sep = "";
        for (iRouteCommonTypes.TiRoutePlanningCriterion criterion : criteria) {
            // The separator is empty before the first element and ",\n" afterwards, so no
            // separator trails the last item.
            stringBuilder.append(sep);

            // A null element is printed as "null" instead of stopping the whole list.
            if (criterion == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append("(");
                stringBuilder.append("key=");
                stringBuilder.append(criterionKeyToString(criterion.key));
                stringBuilder.append(", ");
                stringBuilder.append("value=");
                stringBuilder.append(criterionStringValueForKey(criterion));
                stringBuilder.append(")");
            }
            sep = ",\n";
        }
        stringBuilder.append("]");

        return stringBuilder.toString();
    }

    private static String criterionStringValueForKey(iRouteCommonTypes.TiRoutePlanningCriterion planningCriterion)
            throws ReflectionBadParameterException {
        StringBuilder sb = new StringBuilder();

        // A null result means the key has no known value decorator; the raw key is printed
        // instead.
        String decoratedValueForKey = RoutePlanningDefaults.getPlanningValueDecoratorForKey(planningCriterion);

        if (decoratedValueForKey == null) {
            sb.append("Unknown criterion key: \"");
            sb.append(planningCriterion.key);
            sb.append("\"");
        } else {
            sb.append(decoratedValueForKey);
        }
        return sb.toString();
    }

    /**
     * With a decorator, 3 might give "Fastest (3)". Without one, it gives "Unknown planning type:
     * \"3\"", so the raw number always stays visible.
     */
    private static String getDecoratedTypeString(String decoratedType, int type, String typeName) {
        StringBuilder sb = new StringBuilder();

        if (decoratedType == null) {
            sb.append("Unknown ");
            sb.append(typeName);
            sb.append(": \"");
            sb.append(type);
            sb.append("\"");
        } else {
            sb.append(decoratedType);
            sb.append(" (");
            sb.append(type);
            sb.append(")");
        }
        return sb.toString();
    }

    /**
     * Converts {@code TiRoutePlanningType} instance to string.
     *
     * @param planningType The argument.
     * @return A string representation of the {@code TiRoutePlanningType} argument.
     */
    public static String planningTypeToString(short planningType) {
        // The short widens to int for the shared formatter, so the printed number does not change.
        String decoratedType = RoutePlanningDefaults.getRoutePlanningTypeDecorator(planningType);

        return getDecoratedTypeString(decoratedType, planningType, "planning type");
    }

    /**
     * Converts {@code TiRouteUpdateType} instance to string.
     *
     * @param updateType The argument.
     * @return A string representation of the {@code TiRouteUpdateType} argument.
     */
    public static String updateTypeToString(short updateType) {
        String decoratedType = RoutePlanningDefaults.getRouteUpdateTypeDecorator(updateType);

        return getDecoratedTypeString(decoratedType, updateType, "update type");
    }
}
