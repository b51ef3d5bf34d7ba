/*
 * Maps a charge percentage onto one of eleven level steps, using ten-wide bands for 0 to 99.
 */
package vwg.vw.prerelease.app4entry.model.eflow;

public enum BatteryLevelState {

    STATE_0,
    STATE_1,
    STATE_2,
    STATE_3,
    STATE_4,
    STATE_5,
    STATE_6,
    STATE_7,
    STATE_8,
    STATE_9,
    STATE_10;

    public static BatteryLevelState fromChargeLevel(int chargeLevelPercent) {
        // With eleven constants numLeds is 10, so band n covers n*10 up to (n+1)*10: 57 gives
        // STATE_5. Values of 100 and above, and negative values, match no band and return
        // STATE_10.
        final int numLeds = BatteryLevelState.values().length - 1;
        for (int ledNumber = 0; ledNumber < numLeds; ledNumber++) {
            if (isInRange(chargeLevelPercent, ledNumber * numLeds, (ledNumber + 1) * numLeds)) {
                return BatteryLevelState.values()[ledNumber];
            }
        }
        return BatteryLevelState.values()[numLeds];
    }

    private static boolean isInRange(int value, int rangeBegin, int rangeEnd) {
        return value >= rangeBegin && value < rangeEnd;
    }
}
