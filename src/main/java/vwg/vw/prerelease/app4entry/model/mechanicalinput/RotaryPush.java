/*
 * Mutable model of a rotary control with optional push, carrying its kind, push state, tick count
 * and resolution. Both nested enums turn incoming text into constants without regard to case and
 * fall back to UNDEFINED instead of throwing.
 */
package vwg.vw.prerelease.app4entry.model.mechanicalinput;

import vwg.vw.prerelease.app4entry.model.ViwiObject;

// ViwiObject has uri.
public class RotaryPush extends ViwiObject {
    public enum Type {
        ROTARY("rotary"),
        ROTARY_PUSH("rotarypush"),
        ROTARY_PUSH_TOGGLE("rotarypushtoggle"),
        UNDEFINED("undefined");

        private String value;

        Type(String value) {
            this.value = value;
        }

        /**
         * Matching ignores case, so "RotaryPush" yields ROTARY_PUSH, while null or any unmatched
         * text yields UNDEFINED.
         */
        public static Type fromValue(String val) {

            if (val != null) {
                for (Type type : Type.values()) {
                    if (val.equalsIgnoreCase(type.value)) {
                        return type;
                    }
                }
            }

            return Type.UNDEFINED;
        }
    }

    public enum State {
        RELEASED("released"),
        PUSHED("pushed"),
        UNDEFINED("undefined");

        private String value;

        State(String value) {
            this.value = value;
        }

        /**
         * Same lookup as Type.fromValue: "PUSHED" gives PUSHED, while null or unmatched text gives
         * UNDEFINED.
         */
        public static State fromValue(String val) {

            if (val != null) {
                for (State state : State.values()) {
                    if (val.equalsIgnoreCase(state.value)) {
                        return state;
                    }
                }
            }

            return State.UNDEFINED;
        }
    }

    public Type type;
    public State state;
    public int ticks;
    public double resolution;

    @Override
    public String toString() {
        // The output of super.toString() sits directly before "type=" with no separator between
        // them.
        return "RotaryPush{" + super.toString() + "type=" + type + ", state=" + state + ", ticks=" + ticks + ", resolution=" + resolution + '}';
    }
}
