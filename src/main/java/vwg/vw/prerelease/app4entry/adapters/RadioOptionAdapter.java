/*
 * Shows a single-choice list of colour options, each a label paired with a colour int.
 * checkedStates runs parallel to colorOptions and holds exactly one true entry, at selectedIndex.
 * setData loads the entries and selects the index given by the data's getCount. Tapping a
 * different row moves the selection, tells the ColourSelectListener, and redraws everything. Each
 * bind builds a state list for the row's checkbox: the checked image is tinted with the currently
 * selected colour, and the unchecked image with the row's own colour. Each holder works on its own
 * mutated copies of these drawables.
 */
package vwg.vw.prerelease.app4entry.adapters;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.volkswagen.mapsandmore.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import vwg.vw.prerelease.app4entry.data.IndexedEntries;
import vwg.vw.prerelease.app4entry.settings.trimcolour.TrimColourFragment;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;

public class RadioOptionAdapter extends RecyclerView.Adapter<RadioOptionAdapter.OptionHolder> {
    /**
     * Each pair holds a label (first) and a colour int (second).
     */
    private List<Pair<String, Integer>> colorOptions = new ArrayList<>();
    /**
     * Replaced in setData with a list the same size as colorOptions.
     */
    private List<Boolean> checkedStates = new ArrayList<>();
    private Drawable tintDrawable;
    private TrimColourFragment.ColourSelectListener selectionListener;
    /**
     * Stays at -1 until setData. That is harmless, because the list is empty until then and bind
     * never runs.
     */
    private int selectedIndex = -1;

    public RadioOptionAdapter(TrimColourFragment.ColourSelectListener selectionListener, Drawable tintDrawable) {
        this.selectionListener = selectionListener;
        this.tintDrawable = tintDrawable;
    }

    @Override
    public void onBindViewHolder(@NonNull OptionHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public @NonNull
    OptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Drawable checkedDrawable = ContextCompat.getDrawable(parent.getContext(), R.drawable.hookipa_settings_checkbox_selected_colour);
        Drawable notSelectedDrawable = ContextCompat.getDrawable(parent.getContext(), R.drawable.hookipa_checkbox_not_selected);

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hookipa_settings_entry_radio_item, parent, false);

        // The cast holds because the view was inflated against the RecyclerView parent.
        // getDimension returns a float, which is truncated to whole pixels here.
        final ViewGroup.MarginLayoutParams src = (RecyclerView.LayoutParams) view.getLayoutParams();
        src.rightMargin = (int) parent.getContext().getResources().getDimension(R.dimen.hookipa_settings_content_end_margin);
        view.setLayoutParams(src);

        return new OptionHolder(view, checkedDrawable, notSelectedDrawable);
    }

    /**
     * A null argument leaves the current options and selection unchanged.
     */
    public void setData(final IndexedEntries indexedEntries) {
        if (indexedEntries == null) {
            return;
        }
        colorOptions.clear();
        // A null entry list is treated as empty.
        colorOptions.addAll(indexedEntries.getEntries() == null
                ? new ArrayList<Pair<String, Integer>>() : indexedEntries.getEntries());

        // Arrays.asList over a new Boolean array yields one null per option. The fill then sets
        // them all to false. For example, 4 options with getCount 2 give [false, false, true,
        // false] and selectedIndex 2.
        checkedStates = new ArrayList<>(Arrays.asList(new Boolean[colorOptions.size()]));
        Collections.fill(checkedStates, false);
        // getCount has to be within 0 to size minus 1, or set throws.
        checkedStates.set(indexedEntries.getCount(), true);
        selectedIndex = indexedEntries.getCount();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return colorOptions.size();
    }

    class OptionHolder extends RecyclerView.ViewHolder {
        private TextView label;
        private CheckBox checkBox;
        /**
         * Updated on every bind so the click handler knows which row this holder shows.
         */
        private int position;
        private Drawable checkedDrawable;
        private Drawable uncheckedDrawable;

        OptionHolder(final View v, Drawable checkedDrawable, Drawable unselectedDrawable) {
            super(v);
            // Copies from the constant state are mutated so that tinting one holder's drawables
            // does not change those of other holders or the shared resources.
            this.checkedDrawable = checkedDrawable.getConstantState().newDrawable().mutate();
            this.uncheckedDrawable = unselectedDrawable.getConstantState().newDrawable().mutate();
            findViews(v);
            setupClickListener(v);
        }

        private void setupClickListener(View v) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already selected does nothing, and the listener is
                    // not called.
                    if (selectedIndex == position) {
                        return;
                    }

                    Collections.fill(checkedStates, false);
                    checkedStates.set(position, true);
                    selectionListener.onColourSelected(position);
                    getOuter().selectedIndex = position;
                    // A full redraw is needed because every row's checked image is tinted with the
                    // selected colour, not only the two rows whose state changed.
                    notifyDataSetChanged();
                }
            });
        }

        private void findViews(View v) {
            label = v.findViewById(R.id.label);
            // Both child views are made non-clickable so taps land on the row's own listener.
            label.setClickable(false);
            checkBox = v.findViewById(R.id.check_box);
            checkBox.setClickable(false);
        }

        public void bind(int position) {
            Pair<String, Integer> data = colorOptions.get(position);
            this.position = position;
            label.setText(data.first);
            Drawable drawable = tintDrawable.getConstantState().newDrawable().mutate();
            drawable.setColorFilter(data.second, PorterDuff.Mode.SRC_IN);
            checkBox.setChecked(checkedStates.get(position));
            final StateListDrawable stateListDrawable = new StateListDrawable();
            ((BaseActivity) checkBox.getContext()).getUiUtils().tintDrawableSrcAtop(
                    checkedDrawable, colorOptions.get(selectedIndex).second);
            Drawable unselected = uncheckedDrawable;
            // The unchecked drawable is tinted with this row's colour using SRC_IN, which keeps
            // the drawable's shape and replaces its colour.
            unselected.setColorFilter(colorOptions.get(position).second, PorterDuff.Mode.SRC_IN);
            // The checked state goes first because a StateListDrawable picks the first matching
            // entry.
            stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
            stateListDrawable.addState(new int[]{}, unselected);
            checkBox.setButtonDrawable(stateListDrawable);
        }

        final RadioOptionAdapter getOuter() {
            return RadioOptionAdapter.this;
        }
    }
}
