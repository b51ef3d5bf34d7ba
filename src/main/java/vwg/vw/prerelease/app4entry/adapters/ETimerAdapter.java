/*
 * Lists ETimer entries. Each row shows a description built from the timer's profile name and its
 * hour-minute time, plus repeat, climate and charging icons, and a checkbox that flips the timer
 * between IDLE and SCHEDULED. onCreateViewHolder captures the Context and the checkbox helper from
 * the hosting BaseActivity. onBindViewHolder depends on both, and RecyclerView creates a holder
 * before it binds it. Toggling the checkbox changes the ETimer in place, re-binds its row, queues
 * a TimerPostRequest on the ActionExecutor, and counts activations for AppRatingCounter. Tapping
 * the click area hands the timer to the optional TimerClickListener. Without a listener, the arrow
 * is drawn faded.
 */
package vwg.vw.prerelease.app4entry.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.volkswagen.mapsandmore.R;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.charging.request.TimerPostRequest;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.AppRatingCounter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TimerPresenter;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.DefaultTheme;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.CheckableImageView;
import vwg.vw.prerelease.app4entry.model.ETimer;
import vwg.vw.prerelease.app4entry.model.ETimerProfile;
import vwg.vw.prerelease.app4entry.model.Skin;

public class ETimerAdapter extends RecyclerView.Adapter<ETimerAdapter.TimerHolder> {

    /**
     * Assigned only by setTimers. getItemCount reads its size directly, so setTimers has to run
     * before the list asks for a count.
     */
    private List<ETimer> timers;
    private TimerClickListener listener;
    /**
     * Overwritten on every holder creation. onBindViewHolder uses it to resolve the description
     * string resource.
     */
    private Context context;
    /**
     * Passed to each holder to tint its divider, and to setCheckboxImage to style the checkbox.
     */
    private int styleId;
    /**
     * Obtained from the BaseActivity in onCreateViewHolder. applyCheckState cannot be used before
     * the first holder has been created.
     */
    private DefaultTheme toggleHelper;
    private Skin skin;

    public ETimerAdapter(int id, Skin skin) {
        this.skin = skin;
        this.styleId = id;
    }

    public class TimerHolder extends RecyclerView.ViewHolder {

        private final TextView descriptionView;
        private final ImageView repeatIcon, climateIcon, chargingIcon, arrowIcon;
        private final CheckableImageView checkBox;
        private final View divider;

        @SuppressLint("RestrictedApi")
        TimerHolder(View view, int styleId) {
            super(view);

            checkBox = view.findViewById(R.id.e_timer_item_checkbox);
            // Checkbox taps and row taps go to separate handlers, so toggling a timer does not
            // open it.
            checkBox.setOnClickListener(view1 -> {
                onCheckClicked(view1);
            });
            descriptionView = view.findViewById(R.id.e_timer_item_description);
            repeatIcon = view.findViewById(R.id.e_timer_item_repeat_image_view);
            climateIcon = view.findViewById(R.id.e_timer_item_climate_image_view);
            chargingIcon = view.findViewById(R.id.e_timer_item_charging_image_view);
            arrowIcon = view.findViewById(R.id.e_timer_item_arrow_image_view);
            divider = view.findViewById(R.id.bottomDivider);
            divider.setBackgroundColor(GradientFactory.getSubtleColor(styleId));

            view.findViewById(R.id.e_timer_item_click_area).setOnClickListener(view1 -> {
                onItemClicked(view1);
            });
        }

        /**
         * The checkbox is toggled on screen before the position check, so it flips even if the row
         * no longer has an adapter position.
         */
        private void onCheckClicked(View v) {
            int position = getAdapterPosition();
            checkBox.toggle();
            if (position != RecyclerView.NO_POSITION) {
                final ETimer timer = timers.get(position);
                // IDLE becomes SCHEDULED, and any other state becomes IDLE. This mirrors
                // onBindViewHolder, which treats every non-IDLE state as checked.
                timer.state = timer.state == ETimer.State.IDLE ? ETimer.State.SCHEDULED : ETimer.State.IDLE;
                // The re-bind recomputes the checked flag and the checkbox image from the new
                // state, so the view matches the model again.
                notifyItemChanged(position);
                final TimerPostRequest request = new TimerPostRequest(timer, true);
                // The request is queued through the ServiceLocator's ActionExecutor after the
                // local state has already changed. The row therefore shows the new state before
                // the request is submitted.
                ServiceLocator.get(ActionExecutor.class).submitQueued(request);
                // Only a switch into SCHEDULED counts as an activation. Deactivating a timer does
                // not increment the counter.
                if (timer.state == ETimer.State.SCHEDULED) {
                    ServiceLocator.get(AppRatingCounter.class).addCount(AppRatingCounter.Trigger.E_TIMER_ACTIVATION);
                }
            }
        }

        /**
         * Does nothing without a listener, which matches the faded arrow set in onBindViewHolder.
         */
        private void onItemClicked(View v) {
            if (listener == null) {
                return;
            }

            final int position = getAdapterPosition();
            // getAdapterPosition returns NO_POSITION while the row is removed or has pending
            // updates. In that case the tap is dropped instead of indexing the list.
            if (position != RecyclerView.NO_POSITION) {
                final ETimer timer = timers.get(position);
                listener.onTimerClick(timer);
            }
        }
    }

    /**
     * The helper picks the checkbox drawable for the given checked state, using the adapter's skin
     * and style id.
     */
    private void applyCheckState(final CheckableImageView checkImage, boolean isChecked) {
        toggleHelper.setCheckboxImage(checkImage, skin, isChecked, styleId);
    }

    @Override
    public void onBindViewHolder(final TimerHolder holder, final int position) {
        final ETimer timer = timers.get(position);
        // Checked means any state other than IDLE.
        final boolean isChecked = timer.state != ETimer.State.IDLE;
        holder.checkBox.setChecked(isChecked);
        applyCheckState(holder.checkBox, isChecked);

        // The profile comes from the TimerPresenter and is dereferenced for its name and
        // operations without a null check.
        final ETimerProfile profile = ServiceLocator.get(TimerPresenter.class).findProfileForTimer(timer);
        holder.descriptionView.setText(context.getResources().getString(R.string.CONTEXT_E_TIMER_TEXT_TIMER_NAME, profile.name, timer.timerTime.formatHourMinute()));
        holder.repeatIcon.setVisibility(timer.isRepeat ? View.VISIBLE : View.GONE);
        holder.climateIcon.setVisibility(profile.operations.contains(ETimerProfile.Operation.CLIMATE) ? View.VISIBLE : View.GONE);
        holder.chargingIcon.setVisibility(profile.operations.contains(ETimerProfile.Operation.CHARGE) ? View.VISIBLE : View.GONE);
        // The divider is hidden on the last row only. For example, with 3 timers, positions 0 and
        // 1 show it and position 2 hides it.
        holder.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);

        // Set view to deactivated (60% alpha) if there are no listeners associated.
        holder.arrowIcon.setAlpha(listener == null ? 0.6f : 1.0f);
    }

    @Override
    public TimerHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The cast requires the RecyclerView to live inside a BaseActivity. Both fields are
        // refreshed on each creation.
        context = parent.getContext();
        toggleHelper = ((BaseActivity) context).getUiUtils();
        LayoutInflater inflater = LayoutInflater.from(context);
        return new TimerHolder(inflater.inflate(R.layout.hookipa_e_timers_item, parent, false), styleId);
    }

    public void setTimers(final List<ETimer> timers) {
        // Copied into a new list, so onCheckClicked changes ETimer objects but never changes the
        // caller's list structure.
        this.timers = new ArrayList<>(timers);
        notifyDataSetChanged();
    }

    /**
     * Every row is redrawn, because the arrow alpha of every row depends on whether a listener is
     * set.
     */
    public void setListener(final TimerClickListener listener) {
        this.listener = listener;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return timers.size();
    }

    public interface TimerClickListener {
        void onTimerClick(ETimer timer);
    }
}
