/*
 * Scores one driving sample. A DrivingStateStrategy classifies the inputs, a
 * FuelEfficiencyAverager turns the state and speed into weights, and the combined score goes to a
 * SampleWindow. Each instance carries one fixed snapshot of inputs, set through Builder. execute
 * computes and stores the score, and onFinished then pushes the resulting state, weights and score
 * to the DrivingController. With scoreDisabled, the strategy and weights are skipped and the score
 * is 0.
 */
package vwg.vw.prerelease.app4entry.drivingstate;

import vwg.vw.prerelease.app4entry.control.DrivingController;
import vwg.vw.prerelease.app4entry.model.bluetrainer.BlueTrainerEFlowState;
import vwg.vw.prerelease.app4entry.model.bluetrainer.DrivingState;
import vwg.vw.prerelease.app4entry.model.car.Gear;
import vwg.vw.prerelease.app4entry.model.car.GearTransmissionMode;

public class GearScoreCalculator extends RecommendationTask {
    private final static String tag = TaskDispatcher.class.getSimpleName();

    /**
     * Receives the state, the weights and the score in onFinished.
     */
    private final DrivingController view;
    private final boolean enabled;
    /**
     * Collects a (timestamp, score) pair from each execute.
     */
    private final SampleWindow listener;
    private final DrivingStateStrategy strategy;
    /**
     * Supplies the per-state weights, the projection weight and the speed scale factor;
     * calculateScore calls its addSample once per scored sample.
     */
    private final FuelEfficiencyAverager weights;
    private final Gear currentGear;
    private final Gear recommendedGear;
    private final boolean clutchEngaged;
    private final float vehicleSpeed;
    private final boolean shouldChangeGear;
    private final boolean brakesEngaged;
    private final int powerMeter;
    private final BlueTrainerEFlowState eFlowState;
    private final GearTransmissionMode gearTransmissionMode;
    private final boolean acceleratorKickDown;
    private final float consumption;
    /**
     * Passed to the averager's addSample together with the timestamp and speed.
     */
    private final float projectionLimit;

    /**
     * Not final: calculateScore replaces it with the strategy's result, and onFinished reads the
     * replaced value.
     */
    private DrivingState drivingState;

    /**
     * The five weight fields stay at 0 until execute has run with scoring on. onFinished reads
     * them as they are, so an onFinished before any score, or with scoreDisabled, sends zeros.
     */
    private float ratingWeight;
    private float changeGearWeight;
    private float projectionWeight;
    private float correctGearWeight;
    private float ratingSpeed;

    /**
     * Score from the last execute, already multiplied by 100; it is 0 before execute and whenever
     * scoreDisabled is set.
     */
    private float score;
    /**
     * Taken from System.currentTimeMillis at each execute and shared by the averager sample and
     * the listener sample.
     */
    private long timestamp;

    private boolean scoreDisabled;
    private boolean logEnabled;

    private GearScoreCalculator(DrivingController view, SampleWindow listener,
                                DrivingStateStrategy strategy, FuelEfficiencyAverager weights,
                                DrivingState drivingState, Gear currentGear,
                                Gear recommendedGear, boolean clutchEngaged, float vehicleSpeed,
                                boolean shouldChangeGear, boolean brakesEngaged, int powerMeter,
                                BlueTrainerEFlowState eFlowState, GearTransmissionMode gearTransmissionMode,
                                boolean acceleratorKickDown, float consumption, float projectionLimit,
                                boolean scoreDisabled, boolean enabled, boolean logEnabled) {
        this.view = view;
        this.enabled = enabled;

        this.listener = listener;
        this.strategy = strategy;
        this.weights = weights;

        this.drivingState = drivingState;

        this.currentGear = currentGear;
        this.recommendedGear = recommendedGear;
        this.clutchEngaged = clutchEngaged;
        this.vehicleSpeed = vehicleSpeed;
        this.shouldChangeGear = shouldChangeGear;
        this.brakesEngaged = brakesEngaged;
        this.powerMeter = powerMeter;
        this.eFlowState = eFlowState;
        this.gearTransmissionMode = gearTransmissionMode;
        this.acceleratorKickDown = acceleratorKickDown;
        this.consumption = consumption;
        this.projectionLimit = projectionLimit;
        this.scoreDisabled = scoreDisabled;
        this.logEnabled = logEnabled;
    }

    /**
     * Asks the strategy for the state, starting from the state given at build time. It then
     * combines four weights and a speed factor as (rating × changeGear + projection × correctGear)
     * / ratingSpeed. Example with HighwayWeightProfile, CORRECT_GEAR and speed 50: rating is 1.0,
     * changeGear 0.1, correctGear 0.9 and ratingSpeed 1. A projection weight of 0.5 then gives
     * (0.1 + 0.45) / 1 = 0.55, which execute turns into 55.
     */
    private float calculateScore(long timestamp) {
        drivingState = strategy.determineState(
                drivingState,
                currentGear,
                recommendedGear,
                clutchEngaged,
                vehicleSpeed,
                shouldChangeGear,
                brakesEngaged,
                powerMeter,
                eFlowState,
                gearTransmissionMode,
                acceleratorKickDown,
                consumption);

        // The weight profiles switch on the state. A null state, which arises from a null starting
        // state when no check matches, throws NullPointerException here.
        ratingWeight = weights.baselineFor(drivingState);
        changeGearWeight = weights.consumptionFor(drivingState);
        projectionWeight = weights.addSample(timestamp, vehicleSpeed, projectionLimit);
        correctGearWeight = weights.coastingFor(drivingState);
        ratingSpeed = weights.scaleFactor(vehicleSpeed);

        // ratingSpeed is 0 for a negative speed in HighwayWeightProfile and UrbanWeightProfile,
        // which makes this float division give infinity or NaN rather than throw.
        float retVal = ((ratingWeight * changeGearWeight) +
                (projectionWeight * correctGearWeight)) / ratingSpeed;

        // With logging on, the message calls toString, getValue or getGearString on the state,
        // both gears, eFlowState and gearTransmissionMode, so none of them may be null.
        if (logEnabled) {
            String logInfo = "calculateScoreComponent return value (timestamp: "
                    + timestamp + ") = "
                    + retVal + "\n "
                    + "ratingWeight = " + ratingWeight + "\n "
                    + "changeGearWeight = " + changeGearWeight + "\n "
                    + "projectionWeight = " + projectionWeight + "\n "
                    + "correctGearWeight = " + correctGearWeight + "\n "
                    + "ratingSpeed = " + ratingSpeed + "\n "
                    + "drivingState = " + drivingState.toString() + "\n "
                    + "currentGear = " + currentGear.getValue() + "/" + currentGear.getGearString() + "\n "
                    + "recommendedGear = " + recommendedGear.getValue() + "/" + recommendedGear.getGearString() + "\n "
                    + "clutchState = " + clutchEngaged + "\n "
                    + "vehicleSpeed = " + vehicleSpeed + "\n "
                    + "shouldChangeGear = " + shouldChangeGear + "\n "
                    + "brakesState = " + brakesEngaged + "\n "
                    + "powerMeter = " + powerMeter + "\n "
                    + "eFlowState = " + eFlowState.toString() + "\n "
                    + "gearTransmissionMode = " + gearTransmissionMode.getGearString() + "/" + gearTransmissionMode + "\n "
                    + "acceleratorKickDown = " + acceleratorKickDown + "\n "
                    + "consumptionValue = " + consumption;
        }

        return retVal;
    }

    @Override
    public void execute() {
        timestamp = System.currentTimeMillis();
        // With scoreDisabled, calculateScore is skipped, so drivingState keeps its built value.
        score = scoreDisabled ? 0 : calculateScore(timestamp) * 100;
        listener.addSample(timestamp, score);
    }

    @Override
    public void onFinished() {
        // Call only after execute; it reports the state and weights left by the most recent
        // calculation.
        view.setDrivingState(drivingState);
        view.notifyChartListener(ratingWeight, changeGearWeight, projectionWeight, correctGearWeight, ratingSpeed);
        // Passes the scaled score, for example 55 for a raw 0.55.
        view.accumulateConsumption(score);
    }

    /**
     * Every field the builder does not set is passed on as null, false or 0. build() checks none
     * of them, so a missing strategy, weights or listener only fails later, when execute runs.
     */
    public static class Builder {
        private DrivingController view;
        private boolean enabled;
        private SampleWindow listener;
        private DrivingStateStrategy strategy;
        /**
         * The state the strategy starts from, and its result when no check matches.
         */
        private DrivingState drivingState;
        private FuelEfficiencyAverager weights;

        private Gear currentGear;
        private Gear recommendedGear;
        private boolean clutchEngaged;
        private float vehicleSpeed;
        private boolean shouldChangeGear;
        private boolean brakesEngaged;
        private int powerMeter;
        private BlueTrainerEFlowState eFlowState;
        private GearTransmissionMode gearTransmissionMode;
        private boolean acceleratorKickDown;
        private float consumption;
        private float projectionLimit;

        private boolean scoreDisabled;
        private boolean logEnabled;

        /**
         * Each call makes a new calculator from the builder's current values and does not reset
         * the builder, so the values persist into the next build.
         */
        public GearScoreCalculator build() {

            return new GearScoreCalculator(view, listener, strategy, weights, drivingState,
                currentGear,
                recommendedGear,
                clutchEngaged,
                vehicleSpeed,
                shouldChangeGear,
                brakesEngaged,
                powerMeter,
                eFlowState,
                gearTransmissionMode,
                acceleratorKickDown,
                consumption,
                projectionLimit,
                scoreDisabled,
                enabled,
                logEnabled);
        }

        public Builder withAcceleratorKickDown(boolean acceleratorKickDown) {
            this.acceleratorKickDown = acceleratorKickDown;
            return this;
        }

        public Builder withLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder withView(DrivingController view) {
            this.view = view;
            return this;
        }

        public Builder withBrakesEngaged(boolean brakesEngaged) {
            this.brakesEngaged = brakesEngaged;
            return this;
        }

        public Builder withClutchEngaged(boolean clutchEngaged) {
            this.clutchEngaged = clutchEngaged;
            return this;
        }

        public Builder withConsumption(float consumption) {
            this.consumption = consumption;
            return this;
        }

        public Builder withCurrentGear(Gear currentGear) {
            this.currentGear = currentGear;
            return this;
        }

        public Builder withDrivingState(DrivingState state) {
            this.drivingState = state;
            return this;
        }

        public Builder withStrategy(DrivingStateStrategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public Builder withEFlowState(BlueTrainerEFlowState eFlowState) {
            this.eFlowState = eFlowState;
            return this;
        }

        public Builder withGearTransmissionMode(GearTransmissionMode gearTransmissionMode) {
            this.gearTransmissionMode = gearTransmissionMode;
            return this;
        }

        public Builder withEnabled(boolean isEnabled) {
            this.enabled = isEnabled;
            return this;
        }

        public Builder withScoreDisabled(boolean scoreDisabled) {
            this.scoreDisabled = scoreDisabled;
            return this;
        }

        public Builder withPowerMeter(int powerMeter) {
            this.powerMeter = powerMeter;
            return this;
        }

        public Builder withRecommendedGear(Gear recommendedGear) {
            this.recommendedGear = recommendedGear;
            return this;
        }

        public Builder withListener(SampleWindow listener) {
            this.listener = listener;
            return this;
        }

        public Builder withShouldChangeGear(boolean shouldChangeGear) {
            this.shouldChangeGear = shouldChangeGear;
            return this;
        }

        public Builder withProjectionLimit(float projectionLimit) {
            this.projectionLimit = projectionLimit;
            return this;
        }

        public Builder withVehicleSpeed(float vehicleSpeed) {
            this.vehicleSpeed = vehicleSpeed;
            return this;
        }

        public Builder withWeights(FuelEfficiencyAverager weights) {
            this.weights = weights;
            return this;
        }
    }
}
