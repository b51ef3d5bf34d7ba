/*
 * Shows a header row at position 0, followed by one row per ETimerProfile. Each profile row has a
 * name, charge and climate icons, and a radio-style checkbox that is checked when the profile's id
 * equals selectedId. When the header holder is created, it hands its add-charging button to the
 * ChargingButtonListener. The adapter keeps that button and applies buttonVisibility to it each
 * time a profile row is bound. ItemType maps each view type id to its layout. The profile list and
 * the selection are changed through setters that redraw the whole list.
 */
package vwg.vw.prerelease.app4entry.adapters;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.volkswagen.mapsandmore.R;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.CheckableImageView;
import vwg.vw.prerelease.app4entry.model.ETimerProfile;
import vwg.vw.prerelease.app4entry.model.Skin;

public class ETimerProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ProfileListener profileListener;
    private final Skin skin;
    /**
     * Must be set before the header holder is created. Otherwise the button is never looked up and
     * addChargingButton stays null.
     */
    private ChargingButtonListener headerListener;
    private final int dividerColor;
    /**
     * Passed straight to View.setVisibility. Its default of 0 is View.VISIBLE.
     */
    private int buttonVisibility;
    private List<ETimerProfile> profiles = new ArrayList<>();
    private String selectedId;
    private LayoutInflater inflater;
    /**
     * Set only when a header holder is built while a header listener exists.
     */
    protected Button addChargingButton;

    public interface ChargingButtonListener {
        void onButtonReady(Button button);
    }

    public interface ProfileListener {
        void onProfileClick(ETimerProfile profile);
    }

    public ETimerProfileAdapter(ProfileListener listener, Skin skin) {
        this.profileListener = listener;
        this.skin = skin;
        dividerColor = GradientFactory.getSubtleColor(skin.getBaseColor());
    }

    /**
     * The checked state is added before the empty state set, because a StateListDrawable uses the
     * first entry that matches and an empty set matches every state. The context must be a
     * BaseActivity.
     */
    private StateListDrawable createCheckDrawable(final Skin skin, final View view) {
        Drawable checked = ((BaseActivity) view.getContext()).getUiUtils().
                getRadioButtonDrawable(view, skin, true);
        Drawable unchecked = ((BaseActivity) view.getContext()).getUiUtils().
                getRadioButtonDrawable(view, skin, false);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, checked);
        drawable.addState(new int[]{}, unchecked);
        return drawable;
    }

    private enum ItemType {
        HEADER(0, R.layout.hookipa_e_locations_item_header),
        PROFILE(1, R.layout.hookipa_e_locations_item);

        private final int typeId, layoutRes;

        ItemType(int id, int res) {
            this.typeId = id;
            this.layoutRes = res;
        }

        /**
         * The boxed id is unboxed for each comparison. Any id other than 0 or 1 throws.
         */
        private static ItemType fromViewType(final Integer id) {
            if (id == HEADER.typeId) {
                return HEADER;
            }

            if (id == PROFILE.typeId) {
                return PROFILE;
            }
            throw new IllegalArgumentException("no holder type for that layout id");
        }
    }

    /**
     * Does not redraw. The value takes effect on the button at the next profile-row bind.
     */
    public void setButtonVisibility (int id) {
        buttonVisibility = id;
    }
    public void setHeaderListener(final ChargingButtonListener listener) {
        headerListener = listener;
    }

    public void setProfiles(final List<ETimerProfile> newProfiles) {
        profiles.clear();
        profiles.addAll(newProfiles);
        notifyDataSetChanged();
    }

    public void setSelectedId(final String id) {
        // A null id throws here. Passing the current id again skips the full redraw.
        if (id.equals(selectedId)) {
            // prevent update if selection not changed
            return;
        }
        selectedId = id;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty profile list still shows one row.
        return profiles.size() + 1;
    }

    @Override
    public int getItemViewType(final int position) {
        return (position == 0 ? ItemType.HEADER : ItemType.PROFILE).typeId;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder parent, final int position) {
        // The header row has nothing to bind. Only profile rows are filled in.
        if (ItemType.fromViewType(parent.getItemViewType()) == ItemType.PROFILE) {
            final ProfileHolder holder = (ProfileHolder) parent;
            // The offset accounts for the header at position 0. For example, position 3 shows
            // profiles.get(2).
            holder.profile = profiles.get(position - 1);
            holder.nameView.setText(holder.profile.name);
            holder.checkBox.setChecked(holder.profile.id.equals(selectedId));

            final boolean hasCharging = holder.profile.operations.contains(ETimerProfile.Operation.CHARGE);
            holder.chargeIcon.setVisibility(hasCharging ? View.VISIBLE : View.GONE);

            final boolean hasClimate = holder.profile.operations.contains(ETimerProfile.Operation.CLIMATE);
            holder.climateIcon.setVisibility(hasClimate ? View.VISIBLE : View.GONE);
            // Profile binds are the only place buttonVisibility reaches the header's button.
            if (addChargingButton != null) {
                addChargingButton.setVisibility(buttonVisibility);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        final ItemType type = ItemType.fromViewType(viewType);
        if (type == ItemType.HEADER) {
            return new HeaderHolder(inflater.inflate(type.layoutRes, parent, false));
        }

        return new ProfileHolder(inflater.inflate(type.layoutRes, parent, false));
    }

    private final class ProfileHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final View climateIcon, chargeIcon;
        private final CheckableImageView checkBox;
        private ETimerProfile profile;

        ProfileHolder(final View v) {
            super(v);
            // Reports the profile last bound to this holder, not a position captured at creation.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    profileListener.onProfileClick(profile);
                }
            });

            checkBox = v.findViewById(R.id.item_location_checkbox);
            nameView = v.findViewById(R.id.item_location_name);
            climateIcon = v.findViewById(R.id.item_location_climate);
            chargeIcon = v.findViewById(R.id.item_location_charge);
            // Every profile holder gets its own StateListDrawable built from the skin.
            checkBox.setImageDrawable(createCheckDrawable(skin, v));
            final View dividerView = v.findViewById(R.id.item_location_divider);
            dividerView.setBackgroundColor(dividerColor);
        }
    }

    private final class HeaderHolder extends RecyclerView.ViewHolder {

        private HeaderHolder(final View view) {
            super(view);
            // The button is looked up and announced only when a header listener is already set.
            if (headerListener != null) {
                addChargingButton = view.findViewById(R.id.e_timer_add_charging);
                headerListener.onButtonReady(addChargingButton);
            }
        }
    }
}
