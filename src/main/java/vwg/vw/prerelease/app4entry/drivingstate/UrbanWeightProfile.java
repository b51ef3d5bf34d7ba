/*
 * Urban weights for GearScoreCalculator. Its speed bands are lower than the highway ones, breaking
 * at 33, 83 and 123. Only correct-gear, braked free-wheel and recuperation states get weights,
 * plus BOOST in consumptionFor.
 */
package vwg.vw.prerelease.app4entry.drivingstate;

import vwg.vw.prerelease.app4entry.model.bluetrainer.DrivingState;

public class UrbanWeightProfile extends FuelEfficiencyAverager {

    @Override
    protected float computeValue(float mps, float acceleration) {
        float ratingValue;

        if (mps < 33) {
            ratingValue = bucketWeight(acceleration, 1.7F, 2.0F, 2.2F, -1.6F, -2.0F, -2.4F);
        } else if ((mps >= 33) && (mps < 83)) {
            ratingValue = bucketWeight(acceleration, 0.5F, 0.7F, 0.9F, -1.4F, -1.6F, -1.8F);
        } else {
            ratingValue = bucketWeight(acceleration, 0.2F, 0.4F, 0.6F, -0.4F, -0.6F, -0.8F);
        }

        return ratingValue;
    }

    @Override
    public float baselineFor(DrivingState state) {
        switch (state) {
            case CORRECT_GEAR:
            case CORRECT_GEAR_TIMEOUT:
            case FREE_WHEEL_WITH_BRAKE:
            case RECUPERATION:
            case RECUPERATION_WITH_BRAKE:
                return 1.0F;
        }

        return 0.0F;
    }

    @Override
    public float consumptionFor(DrivingState state) {
        switch (state) {
            case CORRECT_GEAR:
            case CORRECT_GEAR_TIMEOUT:
            case FREE_WHEEL_WITH_BRAKE:
            case RECUPERATION:
            case RECUPERATION_WITH_BRAKE:
                return 0.1F;
            // BOOST gets 1.0 here but 0 from baselineFor and coastingFor, so its score is 0.
            case BOOST:
                return 1.0F;
        }

        return 0.0F;
    }

    @Override
    public float coastingFor(DrivingState state) {
        switch (state) {
            case CORRECT_GEAR:
            case CORRECT_GEAR_TIMEOUT:
            case FREE_WHEEL_WITH_BRAKE:
            case RECUPERATION:
            case RECUPERATION_WITH_BRAKE:
                return 0.9F;
        }

        return 0.0F;
    }

    /**
     * The first condition covers 0 up to 83, so a speed of 33 gives 1; 83–123 gives 1.8, and a
     * negative speed returns 0.
     */
    @Override
    public float scaleFactor(float mps) {
        float retVal = 0;

        if (((mps >= 0) && (mps < 33)) || ((mps >= 33) && (mps < 83))) {
            retVal = 1;
        } else if ((mps >= 83) && (mps < 123)) {
            retVal = 1.8F;
        } else if (mps >= 123) {
            retVal = 6;
        }

        return retVal;
    }
}
