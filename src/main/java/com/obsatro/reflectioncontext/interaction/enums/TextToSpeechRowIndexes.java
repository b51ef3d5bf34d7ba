/*
 * Names int row indexes 0 to 6, each equal to its ordinal, and resolves an index back to its
 * constant.
 */
package com.obsatro.reflectioncontext.interaction.enums;

public enum TextToSpeechRowIndexes {

    ROUTE_OFFSET_ROW_INDEX(0),
    MAIN_MESSAGE_ROW_INDEX(1),
    STREETNAME_ROW_INDEX(2),
    COMBINE_WITH_NEXT_ROW_INDEX(3),
    EXIT_NUMBER_ROW_INDEX(4),
    ROUNDABOUT_EXIT_NUMBER_ROW_INDEX(5),
    ROAD_NUMBER_ROW_INDEX(6);

    public final int value;

    private TextToSpeechRowIndexes(int v) {
        value = v;
    }

    public static TextToSpeechRowIndexes getByValue(int v) {
        for (TextToSpeechRowIndexes value : TextToSpeechRowIndexes.values()) {
            if (v == value.value) {
                return value;
            }
        }
        // Indexes outside 0 to 6 return null rather than throwing.
        return null;
    }
}
