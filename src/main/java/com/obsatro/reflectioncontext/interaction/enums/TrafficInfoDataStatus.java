/*
 * Pairs a two-state availability status with int codes and resolves a code to its constant.
 */
package com.obsatro.reflectioncontext.interaction.enums;

public enum TrafficInfoDataStatus {

    AVAILABLE(0x01),
    UNAVAILABLE(0x00);

    public final int value;

    private TrafficInfoDataStatus(int v) {
        value = v;
    }

    public static TrafficInfoDataStatus getByValue(int v) {
        for (TrafficInfoDataStatus val : TrafficInfoDataStatus.values()) {
            if (v == val.value) {
                return val;
            }
        }
        // Codes other than 0 or 1 return null.
        return null;
    }

}
