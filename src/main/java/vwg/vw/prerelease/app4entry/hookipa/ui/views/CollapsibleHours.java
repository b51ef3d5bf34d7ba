/*
 * Collapsible card showing opening hours beside a list of week day names. Passing a
 * PoiDisplayGroup to setCardContent fills both text views, with one line per day name and one line
 * per group item. Any other argument hides the card and collapses it. The content layout is built
 * in createContent and added in addCardContent while the base constructor runs.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.poi.model.DisplayPair;
import vwg.vw.prerelease.app4entry.poi.model.PoiDisplayGroup;

/**
 * Collapsible card used to display the opening hours for each week day
 */
public class CollapsibleHours extends CollapsibleCard {

    private TextView hoursView;
    private TextView daysView;

    private ConstraintLayout contentLayout;

    public CollapsibleHours(final Context context) {
        super(context);
    }

    public CollapsibleHours(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsibleHours(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private String getWeekDays() {
        // Seven localized day names, Monday first, separated by newlines with none after the last.
        return getContext().getString(R.string.CONTEXT_CHARGING_STATION_DETAILS_DAYS_MO) + '\n' +
                getContext().getString(R.string.CONTEXT_CHARGING_STATION_DETAILS_DAYS_TU) + '\n' +
                getContext().getString(R.string.CONTEXT_CHARGING_STATION_DETAILS_DAYS_WE) + '\n' +
                getContext().getString(R.string.CONTEXT_CHARGING_STATION_DETAILS_DAYS_TH) + '\n' +
                getContext().getString(R.string.CONTEXT_CHARGING_STATION_DETAILS_DAYS_FR) + '\n' +
                getContext().getString(R.string.CONTEXT_CHARGING_STATION_DETAILS_DAYS_SA) + '\n' +
                getContext().getString(R.string.CONTEXT_CHARGING_STATION_DETAILS_DAYS_SU);
    }

    private String formatHours(final PoiDisplayGroup hoursGroup) {
        StringBuilder hours = new StringBuilder();
        for (DisplayPair displayPair: hoursGroup.getItems()) {
            // A null item is shown as the closed text. Every item, including the last, is followed
            // by a newline, so a group of seven gives seven lines plus a trailing break.
            hours.append(displayPair != null ? displayPair.toString() : getContext().getString(R.string.CONTEXT_CHARGING_STATION_DETAILS_CLOSED));
            hours.append('\n');
        }
        return hours.toString();
    }

    @Override
    public void addCardContent() {
        contentContainer.addView(contentLayout);
    }

    @Override
    public void createContent(final Context context) {
        contentLayout = (ConstraintLayout)View.inflate(context, R.layout.collapsible_hours, null);
        hoursView = (TextView)contentLayout.findViewById(R.id.hours);
        daysView = (TextView)contentLayout.findViewById(R.id.days);
    }

    @Override
    public void setCardContent(final Object data) {
        if(data instanceof PoiDisplayGroup) {
            // Shown again here because an earlier call without a group may have hidden it.
            rootView.setVisibility(View.VISIBLE);

            daysView.setText(getWeekDays());
            hoursView.setText(formatHours((PoiDisplayGroup)data));

        } else {
            rootView.setVisibility(View.GONE);
            // Collapsing keeps a card that reappears later from opening already expanded.
            collapse();
        }
    }


}
