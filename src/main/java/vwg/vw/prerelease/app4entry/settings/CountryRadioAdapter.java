/*
 * Shows countries as single-choice radio rows and reports the chosen one. A click on a row or its
 * check box goes to radioListener, which stores the index through setSelectedIndex. That call
 * rebinds every row so only the row at that index shows as set, and the listener then passes the
 * position and country to the CountrySelectListener. The adapter keeps its own copy of the
 * countries, and setCountries leaves the selected index unchanged.
 */
package vwg.vw.prerelease.app4entry.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import de.volkswagen.mapsandmore.R;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntryRadioItem;
import vwg.vw.prerelease.app4entry.model.settings.ServiceInfoCountry;

public class CountryRadioAdapter extends RecyclerView.Adapter<CountryRadioAdapter.CountryViewHolder> {
    private int colorSkin;
    private int colorDisabled;
    private List<ServiceInfoCountry> countries;
    private CountrySelectListener selectListener;
    /**
     * -1 means nothing is selected yet; getSelectedCountry throws IndexOutOfBoundsException until
     * an in-range index is set.
     */
    private int selectedIndex = -1;
    private RadioSelectListener radioListener = new RadioSelectListener() {
        @Override
        public void onRadioSelected(int position) {
            CountryRadioAdapter.this.setSelectedIndex(position);
            // The outer listener may be null, in which case a click only changes the selection.
            if (CountryRadioAdapter.this.selectListener != null) {
                CountryRadioAdapter.this.selectListener.onCountrySelected(position, CountryRadioAdapter.this.getSelectedCountry());
            }
        }
    };

    private interface RadioSelectListener {
        void onRadioSelected(int position);
    }

    class CountryViewHolder extends RecyclerView.ViewHolder {
        private final CompoundButton checkBox;
        private final SettingsEntryRadioItem row;

        CountryViewHolder(View view) {
            super(view);
            this.row = (SettingsEntryRadioItem) this.itemView;
            this.checkBox = (CompoundButton) this.row.findViewById(R.id.check_box);
            // Colours are applied once per holder when it is created, not on each bind.
            this.row.setColorSkin(CountryRadioAdapter.this.colorSkin);
            this.row.setColorDisabled(CountryRadioAdapter.this.colorDisabled);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CountryRadioAdapter.this.radioListener.onRadioSelected(CountryViewHolder.this.getAdapterPosition());
                }
            };
            this.row.setOnClickListener(onClickListener);
            // The check box reports clicks through the same listener as the row, so both paths
            // select the same way.
            this.checkBox.setOnCheckedChangeListener(null);
            this.checkBox.setOnClickListener(onClickListener);
        }

        public void bind(ServiceInfoCountry serviceInfoCountry) {
            this.row.setTitle(serviceInfoCountry.countryName);
            // The value is true only for the row whose position equals selectedIndex, so after
            // notifyDataSetChanged at most one row is set.
            this.row.setValue(Boolean.valueOf(getAdapterPosition() == CountryRadioAdapter.this.selectedIndex));
        }
    }

    public interface CountrySelectListener {
        void onCountrySelected(int position, ServiceInfoCountry serviceInfoCountry);
    }

    public CountryRadioAdapter(int colourSkin, int colourDisabled, CountrySelectListener listener) {
        this.colorSkin = colourSkin;
        this.colorDisabled = colourDisabled;
        this.selectListener = listener;
        this.countries = new ArrayList<>();
    }

    public ServiceInfoCountry getSelectedCountry() {
        // Callers must make sure the index is still in range after setCountries, because a shorter
        // list does not reset it.
        return this.countries.get(this.selectedIndex);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CountryViewHolder viewHolder, int position) {
        viewHolder.bind(this.countries.get(position));
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        SettingsEntryRadioItem settingsEntryRadioItem = new SettingsEntryRadioItem(viewGroup.getContext(), null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height of the content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.rightMargin = (int) viewGroup.getContext().getResources().getDimension(R.dimen.hookipa_settings_content_end_margin);
        settingsEntryRadioItem.setLayoutParams(layoutParams);
        return new CountryViewHolder(settingsEntryRadioItem);
    }

    public void setCountries(List<ServiceInfoCountry> countries) {
        // The countries are copied into the adapter's own list, so later changes to the caller's
        // list are not seen.
        this.countries.clear();
        this.countries.addAll(countries);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.countries.size();
    }
}
