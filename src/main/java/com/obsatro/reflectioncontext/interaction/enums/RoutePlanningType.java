/*
 * Pairs two route planning kinds with short codes and turns a code back into its constant.
 */
package com.obsatro.reflectioncontext.interaction.enums;

public enum RoutePlanningType {

    DEVIATION((short)2),
    REQUESTED((short)1);

    public final short value;

    private RoutePlanningType(short v) {
        value = v;
    }

    public static RoutePlanningType fromShort(short v) {
        for (RoutePlanningType routePlanningType : RoutePlanningType.values()) {
            if (routePlanningType.value == v) {
                return routePlanningType;
            }
        }
        // Any code but 1 or 2 returns null.
        return null;
    }
}
