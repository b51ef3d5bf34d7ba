/*
 * Chooses one driving recommendation from a snapshot of vehicle data and reports it when it
 * differs from the previous one. A Builder collects the snapshot. As a RecommendationTask, execute
 * runs in the background and takes the first matching rule in priority order: gear shift, speed,
 * then eco driving. onFinished later passes a changed result to the DrivingController. Each
 * instance serves one evaluation: all inputs are final, and only recommendation changes, starting
 * at NO_RECOMMENDATION.
 */
package vwg.vw.prerelease.app4entry.drivingstate;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.DrivingController;
import vwg.vw.prerelease.app4entry.model.bluetrainer.BlueTrainerEFlowState;
import vwg.vw.prerelease.app4entry.model.bluetrainer.BlueTrainerRecommendation;
import vwg.vw.prerelease.app4entry.model.bluetrainer.DrivingState;

public class GearRecommender extends RecommendationTask {

    /**
     * States treated as eco driving when eFlowState is UNDEFINED.
     */
    private static final Set<DrivingState> freeWheelStates = new HashSet<>(Arrays.asList(
            DrivingState.FREE_WHEEL_WITHOUT_BRAKE,
            DrivingState.FREE_WHEEL_WITHOUT_BRAKE_WITH_CLUTCH,
            DrivingState.OVERRUN_FUEL_CUTOFF_WITHOUT_BRAKE
    ));

    /**
     * States treated as eco driving for every other eFlowState.
     */
    private static final Set<DrivingState> coastingStates = new HashSet<>(Arrays.asList(
            DrivingState.RECUPERATION,
            DrivingState.FREE_WHEEL_WITH_BRAKE
    ));

    /**
     * Called in onFinished without a null check, so it must be set whenever the result can differ
     * from previousRecommendation.
     */
    private final DrivingController listener;

    private final CarDataManager dataSource;
    /**
     * Stays NO_RECOMMENDATION when execute returns early or no rule matches.
     */
    private BlueTrainerRecommendation recommendation = BlueTrainerRecommendation.NO_RECOMMENDATION;
    private BlueTrainerRecommendation previousRecommendation;
    private final int previousGear;
    private final int currentGear;
    private final int upshiftRpm;
    private final int downshiftRpm;
    private final float vehicleSpeed;
    private final float speedLimit;
    private final boolean speedCheckDisabled;
    private final boolean suppressed;
    private final BlueTrainerEFlowState eFlowState;
    private final boolean offline;
    /**
     * A double holding the widened float constructor argument.
     */
    private final double standStillSpeed;
    private final boolean gearCheckEnabled;
    private final DrivingState drivingState;

    /**
     * Unset fields keep Java defaults: 0, false or null. A previousGear left at 0 disables the
     * gear rule. A speedLimit left at 0 makes any positive speed trigger SPEED unless the speed
     * check is disabled.
     */
    public static class Builder {
        private BlueTrainerRecommendation previousRecommendation;
        private DrivingController listener;
        private CarDataManager dataSource;
        private int previousGear;
        private int currentGear;
        private int upshiftRpm;
        private int downshiftRpm;
        private float vehicleSpeed;
        private float speedLimit;
        private boolean speedCheckDisabled;
        private boolean suppressed;
        private BlueTrainerEFlowState eFlowState;
        private boolean offline;
        private float standStillSpeed;
        private boolean gearCheckEnabled;
        private DrivingState drivingState;

        /**
         * Passes every field through unchanged, without validation.
         */
        public GearRecommender build() {
            return new GearRecommender(
                    listener,
                    dataSource,
                    previousRecommendation,
                    previousGear,
                    currentGear,
                    upshiftRpm,
                    downshiftRpm,
                    vehicleSpeed,
                    speedLimit,
                    speedCheckDisabled,
                    suppressed,
                    eFlowState,
                    offline,
                    standStillSpeed,
                    gearCheckEnabled,
                    drivingState
            );
        }

        public Builder setUpshiftRpm(int upshiftRpm) {
            this.upshiftRpm = upshiftRpm;
            return this;
        }

        public Builder setDownshiftRpm(int downshiftRpm) {
            this.downshiftRpm = downshiftRpm;
            return this;
        }

        public Builder setSuppressed(boolean suppressed) {
            this.suppressed = suppressed;
            return this;
        }

        public Builder setListener(DrivingController listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDataSource(CarDataManager dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        public Builder setPreviousGear(int previousGear) {
            this.previousGear = previousGear;
            return this;
        }

        public Builder setPreviousRecommendation(BlueTrainerRecommendation recommendation) {
            this.previousRecommendation = recommendation;
            return this;
        }

        public Builder setSpeedCheckDisabled(boolean speedCheckDisabled) {
            this.speedCheckDisabled = speedCheckDisabled;
            return this;
        }

        public Builder setDrivingState(DrivingState drivingState) {
            this.drivingState = drivingState;
            return this;
        }

        public Builder setEFlowState(BlueTrainerEFlowState eFlowState) {
            this.eFlowState = eFlowState;
            return this;
        }

        public Builder setGearCheckEnabled(boolean gearCheckEnabled) {
            this.gearCheckEnabled = gearCheckEnabled;
            return this;
        }

        public Builder setOffline(boolean offline) {
            this.offline = offline;
            return this;
        }

        public Builder setCurrentGear(int currentGear) {
            this.currentGear = currentGear;
            return this;
        }

        public Builder setStandStillSpeed(float standStillSpeed) {
            this.standStillSpeed = standStillSpeed;
            return this;
        }

        public Builder setVehicleSpeed(float vehicleSpeed) {
            this.vehicleSpeed = vehicleSpeed;
            return this;
        }

        public Builder setSpeedLimit(float speedLimit) {
            this.speedLimit = speedLimit;
            return this;
        }
    }

    /**
     * Arguments are positional, and several neighbouring ints, floats and booleans share a type. A
     * reordered call still compiles but swaps values, so build must keep the same order.
     */
    public GearRecommender(DrivingController listener,
                           CarDataManager dataSource,
                           BlueTrainerRecommendation previousRecommendation,
                           int previousGear,
                           int currentGear,
                           int upshiftRpm,
                           int downshiftRpm,
                           float vehicleSpeed,
                           float speedLimit,
                           boolean speedCheckDisabled,
                           boolean suppressed,
                           BlueTrainerEFlowState eFlowState,
                           boolean offline,
                           float standStillSpeed,
                           boolean gearCheckEnabled,
                           DrivingState drivingState
    ) {
        this.listener = listener;
        this.dataSource = dataSource;
        this.previousRecommendation = previousRecommendation;
        this.previousGear = previousGear;
        this.currentGear = currentGear;
        this.upshiftRpm = upshiftRpm;
        this.downshiftRpm = downshiftRpm;
        this.vehicleSpeed = vehicleSpeed;
        this.speedLimit = speedLimit;
        this.speedCheckDisabled = speedCheckDisabled;
        this.suppressed = suppressed;
        this.eFlowState = eFlowState;
        this.offline = offline;
        this.standStillSpeed = standStillSpeed;
        this.gearCheckEnabled = gearCheckEnabled;
        this.drivingState = drivingState;
    }

    private boolean isEcoByEFlow() {
        String.format("checkEcoRecommendation %s", drivingState);

        // Only UNDEFINED selects the free-wheel set. Any other value, null included, selects the
        // coasting set.
        if (eFlowState == BlueTrainerEFlowState.UNDEFINED) {
            return checkFreeWheelEco();
        } else {
            return checkCoastingEco();
        }
    }

    private boolean checkFreeWheelEco() {
        // A null drivingState is never contained, so it gives no eco recommendation.
        if (freeWheelStates.contains(drivingState)) {
            recommendation = BlueTrainerRecommendation.ECO;
            return true;
        }
        return false;
    }

    private boolean checkCoastingEco() {
        if (coastingStates.contains(drivingState)) {
            recommendation = BlueTrainerRecommendation.ECO;
            return true;
        }
        return false;
    }

    private boolean checkGearShift() {
        String.format("checkGearShiftRecommendation %s->%s", previousGear, currentGear);

        // no recommendation when the gear is 0, either gear is unset, or both are equal
        if (previousGear != 0
                && previousGear != Integer.MIN_VALUE
                && currentGear != Integer.MIN_VALUE
                && previousGear != currentGear
        ) {
            // Example: previousGear 3 and currentGear 4 give GEAR_SHIFT. A previousGear of 0 or
            // Integer.MIN_VALUE, or equal gears, gives none. A currentGear of 0 is not excluded,
            // so 3 to 0 still counts.
            recommendation = BlueTrainerRecommendation.GEAR_SHIFT;
            return true;
        } else {
            return false;
        }
    }

    private boolean checkSpeed() {
        String.format("checkSpeedRecommendation %s, %s", vehicleSpeed, speedLimit);

        // The comparison is strict, so a speed exactly at the limit gives no SPEED recommendation.
        if (vehicleSpeed > speedLimit && !(speedCheckDisabled)) {
            recommendation = BlueTrainerRecommendation.SPEED;
            return true;
        }
        return false;
    }

    @Override
    public void execute() {
        String.format("doInBackground isOffline:%b vehicleSpeed:%f standStillSpeed:%f", offline, vehicleSpeed, standStillSpeed);

        // Offline leaves NO_RECOMMENDATION. onFinished still reports it if previousRecommendation
        // was different.
        if (offline) {
            return;
        }

        // Example with standStillSpeed 3: speed 2 returns here, while speed 0 is outside this band
        // and continues to the rules.
        if (vehicleSpeed > 0 && vehicleSpeed <= standStillSpeed) {
            return;
        }

        // Runs only when enabled, and comes first so a gear change outranks speeding.
        if (gearCheckEnabled && checkGearShift()) {
            return;
        }

        if (checkSpeed()) {
            return;
        }

        // The return value is not needed, because the check sets recommendation itself.
        isEcoByEFlow();
    }

    @Override
    public void onFinished() {
        // Reports only changes. With previousRecommendation null, the Builder default, any result
        // is reported, including NO_RECOMMENDATION.
        if (previousRecommendation != recommendation) {
            String.format("updateRecommendation %s->%s", previousRecommendation, recommendation);
            // Both gears are passed whichever rule matched.
            listener.setRecommendation(recommendation, previousGear, currentGear);
        }
    }
}
