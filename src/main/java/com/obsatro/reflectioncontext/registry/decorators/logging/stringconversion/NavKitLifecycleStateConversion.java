package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

/**
 * The Class NavKitLifecycleStateConversion.
 */
public class NavKitLifecycleStateConversion {

    /**
     * Convert an NavKit lifecycle state value to string.
     *
     * @param state NavKit lifecycle state value
     * @return string representation of EiNavKitLifecycleState, an unknown state is converted
     *         to "Unknown state" with its number
     */
    public static String stateToString(final short state) {
        // Only 1 and 2 are named; 0 and any other value print as "Unknown state".
        switch (state) {
            case 1:
                return "Standby";
            case 2:
                return "Active";
            default:
                return "Unknown state: \"" + state + "\"";
        }
    }
}
