/*
 * Criteria events whose equality depends only on the value passed as id, plus one shared instance
 * that equals every AlarmCriteria.
 */
package vwg.vw.prerelease.app4entry.popup.criteria;

import java.util.Objects;

/**
 * Criteria matched by value, with ANY_VALUE acting as a wildcard.
 */
public class AlarmCriteria extends BaseCriteria {

    /**
     * Identity is what matters: only this exact instance acts as the wildcard, not another "ANY"
     * criteria.
     */
    public static final AlarmCriteria ANY_VALUE = new AlarmCriteria("ANY", "ANY", "ANY");

    /**
     * Holds the constructor's id argument and is what getCode returns; the station name and uri go
     * to the base class.
     */
    protected String value;

    public AlarmCriteria(String stationName, String uri, String id) {
        super(stationName, uri);
        this.value = id;
    }

    public String getCode() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        // the ANY wildcard matches every other criteria
        if (o instanceof AlarmCriteria && (this == AlarmCriteria.ANY_VALUE || o == AlarmCriteria.ANY_VALUE)) {
            // For example, ANY_VALUE.equals(new AlarmCriteria("a", "b", "X")) is true, and so is
            // the same call the other way round.
            return true;
        }
        // The wildcard makes equality non-transitive, so hash-based collections cannot rely on it.
        if (this == o) {
            return true;
        }
        if (!(o instanceof AlarmCriteria)) {
            return false;
        }
        // Two null values compare equal through Objects.equals.
        AlarmCriteria that = (AlarmCriteria) o;
        // Only value is compared; station name and uri from the base class are ignored.
        return Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        // ANY_VALUE equals every criteria, so all criteria must share one hash.
        return 0;
    }
}
