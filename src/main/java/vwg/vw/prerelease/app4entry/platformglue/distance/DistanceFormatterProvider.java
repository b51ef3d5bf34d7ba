/*
 * Implements the scheduler's DistanceFormatter interface by handing every call to a metric or
 * imperial formatter. The formatter is chosen by reading the "Unit" preference again on each call,
 * so a settings change applies at once. A new formatter is built for each call.
 */
package vwg.vw.prerelease.app4entry.platformglue.distance;

import android.content.Context;

import vwg.vw.prerelease.app4entry.scheduler.NavigationStrings;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.model.settings.Unit;

public class DistanceFormatterProvider implements vwg.vw.prerelease.app4entry.scheduler.DistanceFormatter {
    Context context;

    public DistanceFormatterProvider(Context context) {
        this.context = context;
    }

    @Override
    public NavigationStrings.Distance toDistance(long meters) {
        return currentFormatter().toDistance(meters);
    }

    @Override
    public String formatDistance(long meters) {
        // formatDistance returns only the unit label, and formatDistanceShort returns only the
        // number.
        return currentFormatter().unitLabel(meters);
    }


    @Override
    public String formatDistanceShort(long meters) {
        return currentFormatter().format(meters);
    }

    protected DistanceFormatter currentFormatter() {
        AppSettings settings = ServiceLocator.get(AppSettings.class);
        // Defaults to METRIC when the preference is unset.
        String unit = settings.getStringPref("Unit", Unit.METRIC.name());
        return createFormatter(unit);
    }

    protected DistanceFormatter createFormatter(String unit) {
        // Any stored value other than the METRIC name, including an unknown one, selects the
        // imperial formatter.
        if (Unit.METRIC.name().equals(unit)) return new MetricDistanceFormatter(context);
        return new ImperialDistanceFormatter(context);
    }

}
