/*
 * Highway weights for GearScoreCalculator: fixed per-state weights for the rating, consumption and
 * coasting terms, and a speed-band factor that divides the score. computeValue also passes
 * speed-band thresholds to bucketWeight. The bands break at 83 and 123, with an extra band from
 * 143 in the scale factor. States not listed in a switch get 0.
 */
package vwg.vw.prerelease.app4entry.drivingstate;

import vwg.vw.prerelease.app4entry.model.bluetrainer.DrivingState;

public class HighwayWeightProfile extends FuelEfficiencyAverager {

    @Override
    protected float computeValue(float mps, float acceleration) {
        float ratingValue;

        if (mps < 83) {
            ratingValue = bucketWeight(acceleration, 1.7F, 2.0F, 2.2F, -1.3F, -2.0F, -2.4F);
        } else if ((mps >= 83) && (mps < 123)) {
            ratingValue = bucketWeight(acceleration, 0.5F, 0.7F, 0.9F, -1.2F, -1.6F, -1.8F);
        } else {
            ratingValue = bucketWeight(acceleration, 0.2F, 0.4F, 0.6F, -0.4F, -0.6F, -0.8F);
        }

        return ratingValue;
    }

    /**
     * Weight that is multiplied by consumptionFor's weight in the score's first term. Example:
     * WRONG_GEAR gives 0.1 × 0.9 = 0.09, and CORRECT_GEAR gives 1.0 × 0.1 = 0.1. STANDSTILL, BOOST
     * and UNDEFINED fall to the default of 0, and a null state throws NullPointerException.
     */
    @Override
    public float baselineFor(DrivingState state) {
        float ratingValue;
        switch (state) {
            case CORRECT_GEAR:
            case CORRECT_GEAR_TIMEOUT:
                ratingValue = 1.0F;
                break;
            case WRONG_GEAR:
                ratingValue = 0.1F;
                break;
            case FREE_WHEEL_WITHOUT_BRAKE:
                ratingValue = 1.0F;
                break;
            case FREE_WHEEL_WITH_BRAKE:
                ratingValue = 0.3F;
                break;
            case FREE_WHEEL_WITHOUT_BRAKE_WITH_CLUTCH:
                ratingValue = 1.0F;
                break;
            case FREE_WHEEL_WITH_BRAKE_WITH_CLUTCH:
                ratingValue = 0.3F;
                break;
            case OVERRUN_FUEL_CUTOFF_WITHOUT_BRAKE:
                ratingValue = 1.0F;
                break;
            case OVERRUN_FUEL_CUTOFF_WITH_BRAKE:
                ratingValue = 0.2F;
                break;
            // These states get 1.0 here but 0 from consumptionFor and coastingFor, so their score
            // is 0.
            case FREE_WHEEL_WITHOUT_BRAKE_IN_N:
            case FREE_WHEEL_WITHOUT_BRAKE_IN_D:
            case RECUPERATION:
            case RECUPERATION_WITH_BRAKE:
                ratingValue = 1.0F;
                break;
            default:
                ratingValue = 0.0F;
        }
        return ratingValue;
    }

    @Override
    public float consumptionFor(DrivingState state) {
        float ratingValue;
        switch (state) {
            case CORRECT_GEAR:
            case CORRECT_GEAR_TIMEOUT:
                ratingValue = 0.1F;
                break;
            case WRONG_GEAR:
                ratingValue = 0.9F;
                break;
            case FREE_WHEEL_WITHOUT_BRAKE:
                ratingValue = 0.9F;
                break;
            case FREE_WHEEL_WITH_BRAKE:
                ratingValue = 0.3F;
                break;
            case FREE_WHEEL_WITHOUT_BRAKE_WITH_CLUTCH:
                ratingValue = 0.9F;
                break;
            case FREE_WHEEL_WITH_BRAKE_WITH_CLUTCH:
                ratingValue = 0.3F;
                break;
            case OVERRUN_FUEL_CUTOFF_WITHOUT_BRAKE:
                ratingValue = 0.9F;
                break;
            case OVERRUN_FUEL_CUTOFF_WITH_BRAKE:
                ratingValue = 0.3F;
                break;
            default:
                ratingValue = 0.0F;
        }
        return ratingValue;
    }

    /**
     * Weight that is multiplied by the projection weight in the score's second term. Braked states
     * get 0.7, against 0.1 for their unbraked counterparts.
     */
    @Override
    public float coastingFor(DrivingState state) {
        float ratingValue;
        switch (state) {
            case CORRECT_GEAR:
            case CORRECT_GEAR_TIMEOUT:
                ratingValue = 0.9F;
                break;
            case WRONG_GEAR:
                ratingValue = 0.1F;
                break;
            case FREE_WHEEL_WITHOUT_BRAKE:
                ratingValue = 0.1F;
                break;
            case FREE_WHEEL_WITH_BRAKE:
                ratingValue = 0.7F;
                break;
            case FREE_WHEEL_WITHOUT_BRAKE_WITH_CLUTCH:
                ratingValue = 0.1F;
                break;
            case FREE_WHEEL_WITH_BRAKE_WITH_CLUTCH:
                ratingValue = 0.7F;
                break;
            case OVERRUN_FUEL_CUTOFF_WITHOUT_BRAKE:
                ratingValue = 0.1F;
                break;
            case OVERRUN_FUEL_CUTOFF_WITH_BRAKE:
                ratingValue = 0.7F;
                break;
            default:
                ratingValue = 0.0F;
        }
        return ratingValue;
    }

    /**
     * Divisor of the score by speed band: 0–83 gives 1, 83–123 gives 1.2, 123–143 gives 1.5, and
     * 143 and up gives 6. Example: at 130 a CORRECT_GEAR score is divided by 1.5. A negative speed
     * matches no branch and returns 0.
     */
    @Override
    public float scaleFactor(float mps) {
        float retVal = 0;

        if (mps >= 0 && mps < 83) {
            retVal = 1;
        } else if ((mps >= 83) && (mps < 123)) {
            retVal = 1.2F;
        } else if ((mps >= 123) && (mps < 143)) {
            retVal = 1.5F;
        } else if (mps >= 143) {
            retVal = 6;
        }

        return retVal;
    }
}
