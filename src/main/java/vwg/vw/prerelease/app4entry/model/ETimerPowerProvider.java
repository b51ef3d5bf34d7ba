/*
 * Models a power provider schedule: a start and end time of day plus a set of weekdays, with a
 * shared NULL instance as the empty default. equals and hashCode use only the inherited id, while
 * isSameSchedule compares the schedule contents, so two providers can be equal yet differ in
 * schedule. copy gives each clone its own weekday set.
 */
package vwg.vw.prerelease.app4entry.model;

import java.util.HashSet;
import java.util.Set;

import vwg.vw.prerelease.app4entry.time.TimeUtils;

public class ETimerPowerProvider extends ViwiObject implements Cloneable {
    /**
     * Default referenced by ETimerProfile.powerProvider; every holder of NULL refers to this one
     * instance.
     */
    public static final ETimerPowerProvider NULL = new ETimerPowerProvider();

    public TimeUtils.TimeOfDay preferredTimeStart = TimeUtils.TimeOfDay.ZERO;
    public TimeUtils.TimeOfDay preferredTimeEnd = TimeUtils.TimeOfDay.ZERO;
    public Set<WeekDays> weekdays = new HashSet<>();

    public enum WeekDays {
        MONDAY  ("monday"),
        TUESDAY ("tuesday"),
        WEDNESDAY ("wednesday"),
        THURSDAY ("thursday"),
        FRIDAY ("friday"),
        SATURDAY ("saturday"),
        SUNDAY ("sunday"),
        UNDEFINED("");

        private final String value;

        WeekDays(String dayName) {
            value = dayName;
        }

        /**
         * Maps a lowercase day name such as "monday" to its constant; any other value, including
         * null, gives UNDEFINED, and "" matches UNDEFINED directly.
         */
        public static WeekDays fromValue(String value) {
            for (WeekDays day : WeekDays.values()) {
                if (day.value.equals(value)) {
                    return day;
                }
            }
            return WeekDays.UNDEFINED;
        }

        public String getValue(){
            return this.value;
        }
    }

    /**
     * The time-of-day fields remain shared with the original after the shallow clone; only the
     * weekday set is copied.
     */
    public ETimerPowerProvider copy() {
        ETimerPowerProvider clone;
        try {
            clone = (ETimerPowerProvider) clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        clone.weekdays = new HashSet<>(weekdays);
        return clone;
    }

    /**
     * Equal sizes plus containsAll amount to set equality, e.g. {MONDAY, FRIDAY} against {FRIDAY,
     * MONDAY} is true, while {MONDAY} against {MONDAY, FRIDAY} fails on size.
     */
    public boolean isSameSchedule(ETimerPowerProvider otherPowerProvider) {
        return preferredTimeStart.equals(otherPowerProvider.preferredTimeStart)
                && preferredTimeEnd.equals(otherPowerProvider.preferredTimeEnd)
                && weekdays.size()==otherPowerProvider.weekdays.size()
                && weekdays.containsAll(otherPowerProvider.weekdays);
    }

    /**
     * Needs id to be non-null; name and schedule are ignored, which keeps this consistent with
     * hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if(!(o instanceof ETimerPowerProvider)) return false;
        if(o == this) return true;
        return ((ETimerPowerProvider) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return String.format("PowerProvider[id:%s name:%s]", id, name);
    }

}
