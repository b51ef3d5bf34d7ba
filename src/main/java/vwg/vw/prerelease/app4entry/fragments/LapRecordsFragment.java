/*
 * Lists recorded laps in a scrollable list themed with the skin's accent colour, with a button
 * that selects page 0 through the view model and a group shown when no laps exist. onCreateView
 * builds the static views and colours. onActivityCreated wires the adapter, a rotary-input handler
 * and four observers on a view model, which is shared with the parent fragment when there is one.
 * Each laps update hides the list and reloads the adapter. The list reappears only when the
 * running observer fires while the no-laps group is GONE, and it then scrolls to one past the
 * fastest lap index.
 */
package vwg.vw.prerelease.app4entry.fragments;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.display.ArcDrawing;
import vwg.vw.prerelease.app4entry.adapters.LapRecordsAdapter;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.MibInputRotatoryHandlerGroup;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.MibInputRotatoryHandlerGroupAdapter;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaScrollBarRecyclerView;
import vwg.vw.prerelease.app4entry.timer.viewmodel.MainMenuViewModel;
import vwg.vw.prerelease.app4entry.model.laptimer.LapResult;

/**
 * Shows list with recorded laps.
 */
public class LapRecordsFragment extends BaseFragment {

    public static final String TAG = LapRecordsFragment.class.getSimpleName();

    /**
     * Assigned in onActivityCreated; the button's click handler reads it, so clicks depend on that
     * having run.
     */
    private MainMenuViewModel lapViewModel;
    private HookipaScrollBarRecyclerView recordsList;
    private Group noLapsGroup;
    /**
     * Skin base colour captured in onCreateView and reused for the button, dividers, adapter and
     * selection outline.
     */
    private int accentColor;

    public static LapRecordsFragment newInstance() {
        return new LapRecordsFragment();
    }

    /**
     * Page 0 is the tab that LapTimerContainerFragment maps to LapTimerFragment.
     */
    private void setupMoveToLapTimerButton(View view) {
        TextView moveToLapTimerButton = view.findViewById(R.id.moveToLapTimer);
        moveToLapTimerButton.setBackground(GradientFactory.createPressedSelector(accentColor,
                getResources().getDimensionPixelSize(R.dimen.hookipa_lap_records_fragment_move_to_lap_timer_button_radius)));
        moveToLapTimerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lapViewModel.selectPage(0);
            }
        });
    }

    private void setupRecordsList(View view) {
        recordsList = view.findViewById(R.id.recordsRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recordsList.setLayoutManager(layoutManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hookipa_lap_records_fragment, container, false);
        accentColor = getMainActivity().getSkin().getBaseColor();
        // Both dividers use a subtler shade derived from the accent colour rather than the accent
        // itself.
        int dividerColor = GradientFactory.getSubtleColor(accentColor);
        View titleDivider = view.findViewById(R.id.titleDivider);
        View bottomDivider = view.findViewById(R.id.bottomDivider);
        titleDivider.setBackgroundColor(dividerColor);
        bottomDivider.setBackgroundColor(dividerColor);

        setupRecordsList(view);
        setupMoveToLapTimerButton(view);

        noLapsGroup = view.findViewById(R.id.noLapsAvailableGroup);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Built here rather than in onCreateView because it needs getViewLifecycleOwner() and the view model.
        // recordsList must already exist from onCreateView.
        final LapRecordsAdapter adapter = new LapRecordsAdapter(accentColor);
        recordsList.setAdapter(adapter);
        // Outline for the item picked with the rotary control: the activated-item corner radius, a
        // stroke width of ArcDrawing.toPixels(2), and the accent colour.
        final GradientDrawable itemBackground = GradientFactory.createStrokedDrawable(
                getResources().getDimension(R.dimen.hookipa_item_lists_activated_corner_radius),
                ArcDrawing.toPixels(2),
                accentColor);
        final MibInputRotatoryHandlerGroupAdapter rotatoryAdapter = new MibInputRotatoryHandlerGroupAdapter(adapter,
                recordsList.getRecyclerView(), itemBackground, getViewLifecycleOwner());
        // ROTATE_TO_OTHER_SIDE is set for both ends of the list.
        rotatoryAdapter.setPreviousBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior.ROTATE_TO_OTHER_SIDE);
        rotatoryAdapter.setNextBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior.ROTATE_TO_OTHER_SIDE);
        // The handler is inserted into the activity's rotary group together with the view
        // lifecycle owner, tying it to this view rather than the fragment.
        getMainActivity().getRotaryGroup().insertHandler(rotatoryAdapter, 20, getViewLifecycleOwner());
        // With a parent fragment, the model comes from the parent's scope, so laps, state and page
        // selection are shared with it; without a parent, this fragment holds its own instance.
        lapViewModel = (getParentFragment() != null ? ViewModelProviders.of(getParentFragment()) : ViewModelProviders.of(this)).get(MainMenuViewModel.class);
        lapViewModel.getLaps().observe(getViewLifecycleOwner(), new Observer<List<LapResult>>() {
            @Override
            public void onChanged(List<LapResult> laps) {
                // Hidden during the reload; only the running observer makes the list visible
                // again.
                recordsList.setVisibility(View.INVISIBLE);
                adapter.setLaps(laps);
                adapter.notifyDataSetChanged();
                // The skip count passed to the rotary handler is recomputed as the fastest lap's
                // index after every list change.
                rotatoryAdapter.setSkipCount(adapter.findFastestLapIndex());
            }
        });

        lapViewModel.getEmpty().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean empty) {
                // A null value is treated as not empty, so the group is hidden.
                noLapsGroup.setVisibility(empty != null && empty ? View.VISIBLE : View.GONE);
            }
        });

        lapViewModel.getElapsedMillis().observe(getViewLifecycleOwner(), new Observer<Long>() {
            @Override
            public void onChanged(Long elapsed) {
                if (elapsed != null) {
                    // Every elapsed-time update rebinds the whole list through
                    // notifyDataSetChanged.
                    adapter.setSelectedTime(elapsed);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        lapViewModel.getRunning().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean running) {
                // Any non-null running value, true or false, shows the list again, but only while
                // the no-laps group is GONE, meaning the last empty value was false or null.
                if (running != null && noLapsGroup.getVisibility() == View.GONE) {
                    recordsList.setVisibility(View.VISIBLE);
                    // Make the selected lap visible after recycler view draw completed.
                    recordsList.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Scrolls to one past the fastest lap index, with an offset of
                                // half the list height so that item's top sits at the vertical
                                // middle. For example, fastest index 3 in a 600 px list puts
                                // position 4 at 300 px from the top.
                                int selectedLapPosition = adapter.findFastestLapIndex() + 1;
                                ((LinearLayoutManager) recordsList.getLayoutManager()).scrollToPositionWithOffset(
                                        selectedLapPosition, recordsList.getHeight() / 2);
                            } catch (Exception e) {
                                // Scrolling to the selected lap is best effort.
                            }
                        }
                    });
                }
            }
        });
    }

}
