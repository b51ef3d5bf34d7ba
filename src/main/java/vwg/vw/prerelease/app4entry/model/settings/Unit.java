package vwg.vw.prerelease.app4entry.model.settings;

/**
 * Shares its simple name with model.Unit, hence the fully qualified references.
 */
public enum Unit {

    METRIC(vwg.vw.prerelease.app4entry.model.Unit.KM, 1000),
    IMPERIAL(vwg.vw.prerelease.app4entry.model.Unit.MILES, 1609);

    public static final String ID = "Unit";
    public static final String DEFAULT_VALUE = Unit.METRIC.name();

    private final vwg.vw.prerelease.app4entry.model.Unit unit;

    /**
     * Whole meters, so a mile counts as 1609. For example, 5 miles gives 8045.
     */
    private int metersInOneUnit;

    Unit(vwg.vw.prerelease.app4entry.model.Unit unit, int metersInOneUnit) {
        this.unit = unit;
        this.metersInOneUnit = metersInOneUnit;
    }

    public vwg.vw.prerelease.app4entry.model.Unit getUnit() {
        return this.unit;
    }

    public int getMetersInOneUnit() {
        return this.metersInOneUnit;
    }

    /**
     * Kilometres in one unit, e.g. 1.609 for IMPERIAL: a speed in km/h divided by it is in this unit.
     */
    public float getSpeedFactor() {
        return metersInOneUnit / 1000f;
    }
}
