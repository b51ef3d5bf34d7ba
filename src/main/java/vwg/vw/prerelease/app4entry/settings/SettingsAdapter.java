/*
 * Lists settings actions, each a pair of icon and text resource ids, followed by one app version
 * row. getItemViewType maps a pair whose first value is 0 to type 0 and every other pair to type
 * 1. onCreateViewHolder inflates the version layout for any type other than 1, and
 * onBindViewHolder binds content only for action rows. A click on an action row reports its
 * adapter position to the SettingsClickListener.
 */
package vwg.vw.prerelease.app4entry.settings;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.volkswagen.mapsandmore.R;

import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter {
    private List<Pair<Integer, Integer>> items;
    private final SettingsClickListener listener;

    class ActionViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView textView;

        public ActionViewHolder(View view) {
            super(view);
            this.iconView = (ImageView) view.findViewById(com.example.ltl.R.id.icon);
            this.textView = (TextView) view.findViewById(com.example.ltl.R.id.text);
        }

        /**
         * The click listener is set again on every bind and reads the adapter position at click
         * time, so the reported position follows the row if items move.
         */
        void bind(Pair<Integer, Integer> pair) {
            this.iconView.setImageResource(pair.first.intValue());
            this.textView.setText(pair.second.intValue());
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The version row comes last, so this position equals the pair's index in the
                    // caller's list; a null listener makes the click throw.
                    SettingsAdapter.this.listener.onSettingClick(ActionViewHolder.this.getAdapterPosition());
                }
            });
        }
    }

    public interface SettingsClickListener {
        void onSettingClick(int position);
    }

    class VersionViewHolder extends RecyclerView.ViewHolder {
        private TextView buildLabel;
        private TextView versionLabel;

        public VersionViewHolder(View view, Context context) {
            super(view);
            this.versionLabel = (TextView) view.findViewById(R.id.title_app_version);
            this.buildLabel = (TextView) view.findViewById(R.id.title_number_build);
            // The labels are filled once when the holder is created, since their text does not
            // depend on position.
            this.versionLabel.setText(context.getString(R.string.CONTEXT_SETTINGS_TEXT_APP_VERSION));
            this.buildLabel.setText("5.4.0");
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public SettingsAdapter(List<Pair<Integer, Integer>> items, SettingsClickListener settingsClickListener) {
        // The caller's list is kept and the extra entry is added to that same list, so the list
        // must be modifiable.
        this.items = items;
        // a trailing (0, 0) entry stands for the app version row
        this.items.add(new Pair(Integer.valueOf(0), Integer.valueOf(0)));
        this.listener = settingsClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any action pair whose first value is 0 would also be drawn as a version row.
        return this.items.get(position).first.intValue() == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int n = holder.getItemViewType();
        // Type 0 rows only get their background cleared, because their labels were already set in
        // the constructor.
        if (n == 0) {
            ((VersionViewHolder) holder).itemView.setBackground(null);
        } else if (n == 1) {
            ((ActionViewHolder) holder).bind(this.items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        if (viewType != 1) {
            view = from.inflate(R.layout.hookipa_settings_app_version_item, viewGroup, false);
            holder = new VersionViewHolder(view, viewGroup.getContext());
        } else {
            view = from.inflate(R.layout.hookipa_adapter_settings, viewGroup, false);
            holder = new ActionViewHolder(view);
        }
        return holder;
    }
}
