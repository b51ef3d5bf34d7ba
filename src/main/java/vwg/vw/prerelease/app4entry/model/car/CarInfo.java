/*
 * Carries the vehicle type, parsed from a code string, next to the inherited id; NULL is a shared
 * instance with a null type.
 */
package vwg.vw.prerelease.app4entry.model.car;

import vwg.vw.prerelease.app4entry.model.ViwiObject;

public class CarInfo extends ViwiObject {

    public static final CarInfo NULL = new CarInfo();

    public Type vehicleType;

    public enum Type {
        COMMON("VW120"), GTI("VW121"), UNDEFINED("undefined");

        private final String value;

        Type(final String value) {
            this.value = value;
        }

        public static Type fromString(final String string) {
            // Matching ignores case, so "vw121" gives GTI; null, unknown codes and the text
            // "undefined" all give UNDEFINED.
            if (string != null) {
                for (final Type type : Type.values()) {
                    if (string.equalsIgnoreCase(type.value)) {
                        return type;
                    }
                }
            }
            return UNDEFINED;
        }
    }

}
