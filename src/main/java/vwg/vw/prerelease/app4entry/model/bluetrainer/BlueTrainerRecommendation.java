/*
 * Enumerates recommendation kinds; NO_RECOMMENDATION is the default a no-argument
 * RecommendationUpdate holds.
 */
package vwg.vw.prerelease.app4entry.model.bluetrainer;

public enum BlueTrainerRecommendation {
    NO_RECOMMENDATION, GEAR_SHIFT, DEFENSIVE_DRIVING, SPEED, ECO
}
