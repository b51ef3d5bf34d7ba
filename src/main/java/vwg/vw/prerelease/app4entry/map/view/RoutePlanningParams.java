/*
 * Value object holding the route preference and the avoidance options derived from app settings,
 * compared by value so that two parameter sets built from the same settings are equal.
 */
package vwg.vw.prerelease.app4entry.map.view;

import java.util.Arrays;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.model.settings.RoadClass;
import vwg.vw.prerelease.app4entry.model.settings.RouteCalculation;
import vwg.vw.prerelease.app4entry.routing.options.AvoidanceOption;
import vwg.vw.prerelease.app4entry.routing.options.RoutePreference;

public class RoutePlanningParams {

    /** The route type. */
    RoutePreference mode;

    /** A list of road types to avoid in routing if available. */
    AvoidanceOption[] types;

    protected RoutePlanningParams(RoutePreference mode, AvoidanceOption[] types) {
        this.mode = mode;
        this.types = types;
    }

    /**
     * Maps each road class to its avoidance option, keeping order and length; an empty input gives
     * an empty array.
     */
    private static AvoidanceOption[] toRoadTypes(RoadClass[] classes) {
        AvoidanceOption[] result = new AvoidanceOption[classes.length];
        for (int i = 0; i < classes.length; i++) {
            result[i] = classes[i].getType();
        }
        return result;
    }

    public static RoutePlanningParams fromSettings(AppSettings settings) {

        // Add Calculation setting
        String calculationStr = settings.getStringPref("Calculation", RouteCalculation.FASTEST.name());
        // Falls back to FASTEST when no preference is stored; Enum.valueOf throws
        // IllegalArgumentException if the stored string names no RouteCalculation constant.
        RoutePreference mode = RouteCalculation.valueOf(calculationStr).getMode();

        // Calculate allowed road classes in Routing
        RoadClass[] allowed = settings.filterRoadClasses(RoadClass.DEFAULT_VALUES);

        return new RoutePlanningParams(mode, toRoadTypes(allowed));
    }

    public AvoidanceOption[] getTypes() {
        return types;
    }

    public RoutePreference getMode() {
        return mode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class, so a subclass instance never equals a RoutePlanningParams.
        if (o == null || RoutePlanningParams.class != o.getClass())
            return false;

        RoutePlanningParams that = (RoutePlanningParams) o;

        if (mode != that.mode) return false;
        // Compares element by element and in order: the same options in a different order are not
        // equal.
        return Arrays.equals(types, that.types);
    }

    @Override
    public int hashCode() {
        // Mirrors equals, for example a null mode gives 0, so the hash is 31 * 0 +
        // Arrays.hashCode(types).
        int result = mode != null ? mode.hashCode() : 0;
        result = 31 * result + Arrays.hashCode(types);
        return result;
    }

    @Override
    public String toString(){
        return "RoutePlanningParams{mode=" + mode +
                ", types=" + Arrays.toString(types) +
                '}';
    }
}
