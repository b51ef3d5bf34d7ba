/*
 * Models a timer profile: the set of operations to run, charge targets and minimums, a power
 * provider link, temperature settings and units, each starting at a DefaultValues marker or
 * UNDEFINED. Three string-backed enums parse wire values and fall back to UNDEFINED for anything
 * unknown. createNamed builds a new charging profile whose maximum current depends on the
 * CarDataManager obtained from ServiceLocator. copy yields an editable duplicate, and isSameAs
 * compares the edited fields while equals and hashCode use only the id.
 */
package vwg.vw.prerelease.app4entry.model;

import java.util.HashSet;

import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;

public class ETimerProfile extends ViwiObject implements Cloneable {

    /**
     * Wire values mix lowercase and capitalised forms and fromValue matches them case-sensitively,
     * e.g. "seatHeaterFrontLeft" gives UNDEFINED while "SeatHeaterFrontLeft" gives
     * SEAT_HEATER_FRONT_LEFT.
     */
    public enum Operation {
        CHARGE("charge"),
        CLIMATE("climate"),
        CLIMATE_EXT_SUPPLY("climateExtSupply"),
        AUTO_DEFROST("autoDefrost"),
        SEAT_HEATER_FRONT_LEFT("SeatHeaterFrontLeft"),
        SEAT_HEATER_FRONT_RIGHT("SeatHeaterFrontRight"),
        SEAT_HEATER_REAR_RIGHT("SeatHeaterRearRight"),
        SEAT_HEATER_REAR_LEFT("SeatHeaterRearLeft"),
        WINDOW_HEATER_FRONT("WindowHeaterFront"),
        WINDOW_HEATER_REAR("WindowHeaterRear"),
        PARK_HEATER("ParkHeater"),
        PARK_HEATER_AUTOMATIC("ParkHeaterAutomatic"),
        UNDEFINED("");

        private final String value;

        Operation(String value) {
            this.value = value;
        }

        public static Operation fromValue(String value) {
            for (Operation operation : Operation.values()) {
                if (operation.value.equals(value)) return operation;
            }
            return Operation.UNDEFINED;
        }

        public String getValue(){
            return this.value;
        }
    }

    /**
     * TargetingType and MinType use the same exact-match lookup with an UNDEFINED fallback; unlike
     * Operation they expose no getter for their wire value.
     */
    public enum TargetingType {
        LEVEL("level"),
        RANGE("range"),
        DURATION("duration"),
        UNDEFINED("");

        private final String value;

        TargetingType(String value) {
            this.value = value;
        }

        public static TargetingType fromValue(String value) {
            for (TargetingType targetingType : TargetingType.values()) {
                if (targetingType.value.equals(value)) return targetingType;
            }
            return TargetingType.UNDEFINED;
        }
    }

    public enum MinType {
        LEVEL("level"),
        RANGE("range"),
        UNDEFINED("");

        private final String value;

        MinType(String value) {
            this.value = value;
        }

        public static MinType fromValue(String value) {
            for (MinType minType : MinType.values()) {
                if (minType.value.equals(value)) return minType;
            }
            return MinType.UNDEFINED;
        }
    }

    /**
     * Defaults applied only by createNamed: target level 100, and a maximum current of 16, or 32
     * when EV range is enabled.
     */
    private static final int DEFAULT_TARGET_LEVEL = 100;
    private static final int DEFAULT_MAX_CHARGING_CURRENT = 16;
    private static final int DEFAULT_MAX_CHARGING_CURRENT_UP_300 = 32;

    public static final int DEFAULT_PROFILE_POSITION_OFFSET = 1;
    /**
     * One shared instance for every reference to ETimerProfile.NULL, so a change made through any
     * reference is seen by all of them.
     */
    public static final ETimerProfile NULL = new ETimerProfile();

    public int targetDuration = DefaultValues.INT_NOT_AVAILABLE;
    /**
     * Sized from the count of Operation constants.
     */
    public HashSet<Operation> operations = new HashSet<>(Operation.values().length);
    public int minLevel = DefaultValues.INT_NOT_AVAILABLE;
    public int minRange = DefaultValues.INT_NOT_AVAILABLE;
    public int maxCurrent = DefaultValues.INT_NOT_AVAILABLE;
    public int targetLevel = DefaultValues.INT_NOT_AVAILABLE;
    public int targetRange = DefaultValues.INT_NOT_AVAILABLE;
    /**
     * powerProviderId and powerProvider are assigned separately; isSameAs and toString read only
     * the id.
     */
    public String powerProviderId = DefaultValues.UNKNOWN_ID;
    public ETimerPowerProvider powerProvider = ETimerPowerProvider.NULL;
    public TargetingType targetingType = TargetingType.UNDEFINED;
    public MinType minType = MinType.UNDEFINED;
    public float temperature = DefaultValues.FLOAT_NOT_AVAILABLE;
    public int temperatureHoldingTimeBattery = DefaultValues.INT_NOT_AVAILABLE;
    public int temperatureHoldingTimePlug = DefaultValues.INT_NOT_AVAILABLE;
    public int temperatureLeadTime = DefaultValues.INT_NOT_AVAILABLE;
    public Unit temperatureUnit = Unit.UNDEFINED;
    public Unit rangeUnit = Unit.UNDEFINED;

    /**
     * Needs ServiceLocator to resolve CarDataManager at the time of the call. The new profile gets
     * CHARGE as its only operation and target level 100, and every other field keeps its marker
     * default.
     */
    public static ETimerProfile createNamed(String name) {
        CarDataManager dataManager = ServiceLocator.get(CarDataManager.class);
        ETimerProfile profile = new ETimerProfile();
        profile.name = name;
        profile.operations.add(Operation.CHARGE);

        // Example: with EV range enabled the profile gets 32, otherwise 16.
        profile.maxCurrent = dataManager.isEvRangeEnabled() ? DEFAULT_MAX_CHARGING_CURRENT_UP_300 : DEFAULT_MAX_CHARGING_CURRENT;
        profile.targetLevel = DEFAULT_TARGET_LEVEL;
        return profile;
    }

    /**
     * Only the operations set is copied; the powerProvider object stays shared with the original
     * after the shallow clone.
     */
    public ETimerProfile copy() {
        ETimerProfile clone;
        try {
            clone = (ETimerProfile) clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        clone.operations = new HashSet<>(operations);
        return clone;
    }

    /**
     * targetRange, minRange, targetDuration, units and the holding and lead times are not
     * compared, e.g. two profiles that differ only in targetRange count as the same.
     */
    public boolean isSameAs(ETimerProfile other) {
        return name.equals(other.name)
                && maxCurrent == other.maxCurrent
                && targetLevel == other.targetLevel
                && minLevel == other.minLevel
                && temperature == other.temperature
                && operations.size() == other.operations.size()
                && operations.containsAll(other.operations)
                && powerProviderId.equals(other.powerProviderId);
    }

    /**
     * Two profiles with the same id are equal even if every other field differs, e.g. an edited
     * copy still equals its original.
     */
    @Override
    public boolean equals(Object o) {
        if(! (o instanceof ETimerProfile)) return false;
        if(o == this) return true;
        return ((ETimerProfile) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return String.format("ETimerProfile[id:%s name:%s powerProvider:%s maxCurrent:%s temperature:%s]", id, name, powerProviderId, maxCurrent, temperature);
    }
}
