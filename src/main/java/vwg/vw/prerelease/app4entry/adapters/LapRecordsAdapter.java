/*
 * Lists lap timer results. Row 0 is a header with the lap count and a formatted summary of the
 * selected time. Rows 1..n each show one lap's number, time, and average and maximum speed in the
 * unit chosen in the settings, with the fastest lap highlighted. setLaps copies the list and finds
 * the fastest lap, and setSelectedTime supplies the header time. Both feed the binding methods,
 * which use the context captured in onCreateViewHolder.
 */
package vwg.vw.prerelease.app4entry.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.volkswagen.mapsandmore.R;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.view.SelectableAdapter;
import vwg.vw.prerelease.app4entry.l.e.format.DurationFormatter;
import vwg.vw.prerelease.app4entry.listitems.HeaderViewHolder;
import vwg.vw.prerelease.app4entry.listitems.SpeedRowViewHolder;
import vwg.vw.prerelease.app4entry.model.laptimer.LapResult;
import vwg.vw.prerelease.app4entry.time.UnitConverter;

/**
 * Adapter class for laps records screen.
 */

public class LapRecordsAdapter extends SelectableAdapter<RecyclerView.ViewHolder> {

    private final AppSettings settings;
    private final DurationFormatter lapTimeFormatter;

    /**
     * An index into laps, not an adapter position. It stays -1 until a non-empty list has been
     * scanned.
     */
    private int fastestLapIndex = -1;
    private long selectedTime;

    private vwg.vw.prerelease.app4entry.model.Unit unit;

    /**
     * Captured when a view holder is created and used by every binding helper for strings and
     * resources.
     */
    protected Context context;
    /**
     * Pixel sizes read on the first onCreateViewHolder. A value of 0 means they are not yet
     * loaded.
     */
    private float smallTextSize;
    private float commonTextSize;

    private List<LapResult> laps;

    private int style;

    public LapRecordsAdapter(int style) {
        this.style = style;
        settings = ServiceLocator.get(AppSettings.class);
        lapTimeFormatter = new DurationFormatter();

        loadUnit();
    }

    private void bindHeader(HeaderViewHolder headerView) {
        // The plural form is chosen by the lap count, and the format string receives the count and
        // then the formatted time.
        String summary = lapTimeFormatter.formatTime(selectedTime);

        int laps = this.laps.size();
        String headerText = String.format(context.getResources().getQuantityString(R.plurals.CONTEXT_LAP_TIMER_RESULT_SUMMARY, laps), laps, summary);

        headerView.setHeaderText(headerText);
    }

    private void bindLapItem(SpeedRowViewHolder lapHolder, int position) {
        // The header occupies adapter position 0, so position 1 maps to laps[0]; speedIndex is
        // also what fastestLapIndex is compared against.
        int speedIndex = position - 1;
        LapResult lap = laps.get(speedIndex);

        // Each speed is converted to the display unit, and the lap's own speedUnit is passed along
        // so the converter knows the source. Rounding happens later in formatSpeed.
        float averageSpeed = unit == vwg.vw.prerelease.app4entry.model.Unit.KM_PER_H ? UnitConverter.milesToKilometers(lap.avgSpeed, lap.speedUnit) : UnitConverter.kilometersToMiles(lap.avgSpeed, lap.speedUnit);
        float maxSpeed = unit == vwg.vw.prerelease.app4entry.model.Unit.KM_PER_H ? UnitConverter.milesToKilometers(lap.maxSpeed, lap.speedUnit) : UnitConverter.kilometersToMiles(lap.maxSpeed, lap.speedUnit);

        String averageSpeedString = formatSpeed(context.getString(R.string.PLACEHOLDER_LAPTIMER_AVERAGE_SPEED), averageSpeed);
        String maxSpeedString = formatSpeed(context.getString(R.string.CONTEXT_LAP_TIMER_RESULT_MAX_SPEED), maxSpeed);

        // These strings use a fixed speed of 999, so width is based on a three-digit speed rather
        // than this lap's value. Every row then sizes its speed columns alike.
        String averageSpeedMaxString = formatSpeed(context.getString(R.string.PLACEHOLDER_LAPTIMER_AVERAGE_SPEED), 999);
        String maxSpeedMaxString = formatSpeed(context.getString(R.string.CONTEXT_LAP_TIMER_RESULT_MAX_SPEED), 999);

        String time = lapTimeFormatter.formatTime(lap.timeMs);
        // The displayed lap number is the adapter position, which makes it 1-based.
        String lapNumber = String.valueOf(position);

        lapHolder.setMaxSpeed(maxSpeedString);
        lapHolder.setTime(time);
        lapHolder.setAverageSpeed(averageSpeedString);
        lapHolder.setPosition(lapNumber);

        lapHolder.setMaxSpeedWidth(maxSpeedMaxString);
        lapHolder.setAverageSpeedWidth(averageSpeedMaxString);

        lapHolder.setHighlighted(fastestLapIndex == speedIndex);
        // Lap numbers of three or more digits, from lap 100 on, get the smaller text size so they
        // fit.
        lapHolder.setPositionTextSize(lapNumber.length() > 2 ? smallTextSize : commonTextSize);
    }

    /**
     * The pattern receives two string arguments: the rounded speed and the unit label. For
     * example, 87.6 becomes "88" followed by the label for km/h or mph.
     */
    private String formatSpeed(String pattern, float speed) {
        return String.format(
                pattern,
                String.valueOf(Math.round(speed)),
                context.getString(unit.getStringId()));
    }

    /**
     * Reads the "Unit" preference, defaulting to METRIC's name. METRIC maps to KM_PER_H and any
     * other setting maps to MPH. It runs only in the constructor, so a later change in the
     * settings is not picked up by an existing adapter.
     */
    private  void loadUnit() {
        vwg.vw.prerelease.app4entry.model.settings.Unit sUnit = vwg.vw.prerelease.app4entry.model.settings.Unit.valueOf(
                settings.getStringPref("Unit", vwg.vw.prerelease.app4entry.model.settings.Unit.METRIC.name()));

        unit = sUnit == vwg.vw.prerelease.app4entry.model.settings.Unit.METRIC ? vwg.vw.prerelease.app4entry.model.Unit.KM_PER_H
                : vwg.vw.prerelease.app4entry.model.Unit.MPH;
    }

    @Override
    public void onItemSelected(int position) {
        // empty
    }

    /**
     * A linear scan with strict less-than keeps the earliest lap on ties. For example, times
     * 62000, 59000, 59000 give index 1.
     */
    public int findFastestLapIndex() {
        long fastestLap = Long.MAX_VALUE;

        for (int i = 0; i < laps.size(); i++) {
            if (laps.get(i).timeMs < fastestLap) {
                fastestLap = laps.get(i).timeMs;
                fastestLapIndex = i;
            }
        }

        return fastestLapIndex;
    }

    public void setSelectedTime(long selectedTime) {
        this.selectedTime = selectedTime;
    }

    public void setLaps(List<LapResult> laps) {
        // Copied, so later changes to the caller's list do not alter the rows.
        this.laps = new ArrayList<>(laps);
        findFastestLapIndex();
    }

    @Override
    public int getItemCount() {
        // one extra row for the header
        return (laps == null ? 0 : laps.size()) + 1;
    }

    @Override
    public int getLeadingCount() {
        // Tells SelectableAdapter that one leading row, the header, comes before the lap rows.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and type 1 a lap row; these are the only values onCreateViewHolder
        // accepts.
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Dispatch goes by holder class, so each holder type gets only its own binding.
        if (holder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) holder);
        }

        if (holder instanceof SpeedRowViewHolder) {
            bindLapItem((SpeedRowViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Refreshed on every creation, so binding always uses the context of the current parent.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // The less-than-1 check serves as the "not loaded yet" test, so the dimensions are read
        // once per adapter.
        if (smallTextSize < 1) {
            smallTextSize = context.getResources().getDimensionPixelSize(R.dimen.hookipa_lap_records_position_small_text_size);
            commonTextSize = context.getResources().getDimensionPixelSize(R.dimen.hookipa_lap_records_common_text_size);
        }

        View view;
        switch (type) {
            case 0:
                view = inflater.inflate(R.layout.hookipa_lap_records_header, parent, false);
                return new HeaderViewHolder(view, style);
            case 1:
                view = inflater.inflate(R.layout.hookipa_lap_records_item, parent, false);
                return new SpeedRowViewHolder(view, style);
            default:
                // Reached only for a type other than the 0 and 1 that getItemViewType returns.
                throw new IllegalArgumentException("there is no type that matches the type " + type + " + make sure your using types correctly");
        }
    }
}
