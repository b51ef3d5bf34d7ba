/*
 * Pairs the two route update kinds with short codes and resolves a code back to its constant.
 */
package com.obsatro.reflectioncontext.interaction.enums;

public enum RouteUpdateType {

    PROPOSAL((short)1),
    FORCED((short)2);

    public final short value;

    private RouteUpdateType(short v) {
        value = v;
    }

    public static RouteUpdateType fromShort(short v) {
        for (RouteUpdateType RouteUpdateType : RouteUpdateType.values()) {
            if (RouteUpdateType.value == v) {
                return RouteUpdateType;
            }
        }
        // Codes other than 1 or 2 return null.
        return null;
    }
}
