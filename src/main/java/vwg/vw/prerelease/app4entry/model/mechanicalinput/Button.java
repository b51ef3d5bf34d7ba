/*
 * Mutable model of a hardware or soft button, adding a category, a meaning and soft-key, lock and
 * toggle flags to the name and uri inherited from ViwiObject.
 */
package vwg.vw.prerelease.app4entry.model.mechanicalinput;

import vwg.vw.prerelease.app4entry.model.ViwiObject;

// Extends ViwiObject which provides uri
public class Button extends ViwiObject {
    /**
     * Each constant carries its wire text, returned by getName and distinct from the enum's own
     * name(); for example, ENERGY_FLOW yields "energyflow".
     */
    public enum Type {
        UNKNOWN("unknown"),
        RADIO("radio"),
        MEDIA("media"),
        PHONE("phone"),
        NAVIGATION("navigation"),
        THINK_BLUE_TRAINER("thinkBlueTrainer"),
        CAR("car"),
        GAUGES("gauges"),
        ENERGY_FLOW("energyflow"),
        SEARCH("search");

        private final String name;

        Type(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public Type type;
    public String meaning;
    public boolean isSoftKey;
    public boolean locked;
    public boolean togglable;

    @Override
    public String toString() {
        return String.format("Button[name:%s type:%s uri:%s]", name, type, uri);
    }
}
