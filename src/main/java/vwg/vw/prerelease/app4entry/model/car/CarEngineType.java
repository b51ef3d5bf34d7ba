/*
 * Maps engine type strings to constants ignoring case, and back through toString.
 */
package vwg.vw.prerelease.app4entry.model.car;

import vwg.vw.prerelease.app4entry.core.AppException;

public enum CarEngineType {

    PETROL("petrol"),
    GAS("gas"),
    ELECTRIC("electric"),
    UNKNOWN("unknown"),
    NOT_SUPPORTED("not_supported"),
    PETROL_DIESEL("petrol_diesel"),
    PETROL_GASOLINE("petrol_gasoline"),
    GAS_CNG("gas_cng"),
    GAS_LPG("gas_lpg");

    private final String type;

    CarEngineType(final String type) {
        this.type = type;
    }

    /**
     * @param string Type of {@link CarEngineType} as a String
     * @return {@link CarEngineType}
     */
    public static CarEngineType fromString(final String string) {

        // Null or any text matching no type falls through to the exception, so there is no
        // fallback constant here; e.g. "DIESEL" fails while "PETROL_DIESEL" returns PETROL_DIESEL.
        if (string != null) {
            for (final CarEngineType engineType : CarEngineType.values()) {
                if (string.equalsIgnoreCase(engineType.type)) {
                    return engineType;
                }
            }
        }

        throw new AppException(AppException.ErrorCode.GENERAL_ERROR);
    }

    @Override
    public String toString() {
        // Returns the lowercase wire string; since all strings differ even ignoring case,
        // fromString(x.toString()) returns x for every constant.
        return type;
    }
}
