/*
 * Models a timer as a ViwiObject with a planning date, a time of day, a set of planning day
 * numbers, active and repeat flags, a State parsed from wire names and a linked profile id. copy
 * produces an independent object for editing, isSameAs compares the user-editable fields, and
 * hasProfile tells whether profileId points at a real profile.
 */
package vwg.vw.prerelease.app4entry.model;

import java.util.Calendar;
import java.util.HashSet;

import vwg.vw.prerelease.app4entry.time.TimeUtils;

public class ETimer extends ViwiObject implements Cloneable {

    public enum State {
        IDLE        ("idle"),
        SCHEDULED   ("scheduled"),
        ACTION_STARTED("actionStarted"),
        UNKNOWN     ("unknown");

        private final String viwiName;

        State(String viwiName) {
            this.viwiName = viwiName;
        }

        /**
         * Returns UNKNOWN for any name that does not match exactly, including null.
         */
        public static State fromViwiName(String name) {
            State[] states = State.values();
            for (int i = 0; i < states.length; i++) {
                if (states[i].viwiName.equals(name)) {
                    return states[i];
                }
            }
            return UNKNOWN;
        }

        public String getViwiName() {
            return viwiName;
        }
    }

    public Calendar timerPlanningDate;
    public TimeUtils.TimeOfDay timerTime;
    public HashSet<Integer> timerPlanningDay;
    public boolean isActive;
    public boolean isRepeat;
    public State state;
    public String profileId;

    /**
     * Starts from a shallow clone, then replaces the Calendar, the time of day and the day set
     * with copies so edits to the result do not touch this timer; a null planning date stays null
     * in the copy.
     */
    public ETimer copy(){
        ETimer clone;
        try {
            clone = (ETimer) clone();
            if(timerPlanningDate != null) {
                clone.timerPlanningDate = (Calendar) timerPlanningDate.clone();

            }
            clone.timerTime = timerTime.copy();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        clone.timerPlanningDay = new HashSet<>(timerPlanningDay);
        return clone;
    }

    /**
     * Compares id, name, both flags, hour, minute, profile id and planning days; state and
     * timerPlanningDate are not compared, so two timers that differ only there count as the same.
     */
    public boolean isSameAs(ETimer old){

        if(!id.equals(old.id)
                || !name.equals(old.name)
                || isActive != old.isActive
                || isRepeat != old.isRepeat
                || timerTime.hour != old.timerTime.hour
                || timerTime.minute != old.timerTime.minute
                || !profileId.equals(old.profileId)
                || timerPlanningDay.size()!=old.timerPlanningDay.size()
                || !timerPlanningDay.equals(old.timerPlanningDay)) return false;

        return true;
    }

    /**
     * False both for null and for UNKNOWN_ID, so a timer without a profile and one holding the
     * default id both report none.
     */
    public boolean hasProfile() {
        return profileId != null && !profileId.equals(DefaultValues.UNKNOWN_ID);
    }
}
