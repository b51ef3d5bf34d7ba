/*
 * Maps three provider states to int codes 0 to 2 and looks a code up by scanning all constants.
 */
package com.obsatro.reflectioncontext.interaction.enums;

public enum TrafficInfoProviderStatus {

    DISCONNECTED(0x02),
    UNAVAILABLE(0x00),
    CONNECTED(0x01);

    public final int value;

    private TrafficInfoProviderStatus(int v) {
        value = v;
    }

    public static TrafficInfoProviderStatus getByValue(int v) {
        for (TrafficInfoProviderStatus val : TrafficInfoProviderStatus.values()) {
            if (v == val.value) {
                return val;
            }
        }
        // Codes beyond 0 to 2 give null.
        return null;
    }

}
