/*
 * Lets the user pick a widget for one WidgetPosition from a three-column grid. onCreateView sets
 * up the grid layout, and onActivityCreated fills it with a TwoColumnMenuAdapter over the view
 * model's widgets and wires clicks, rotary input and item spacing. A click on a widget that is not
 * yet placed stores it at widgetPosition and goes back. widgetPosition survives re-creation as a
 * Parcelable under a fixed key.
 */
package vwg.vw.prerelease.app4entry.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import vwg.vw.prerelease.app4entry.data.WidgetPosition;
import vwg.vw.prerelease.app4entry.adapters.MainMenuAdapter;
import vwg.vw.prerelease.app4entry.adapters.TwoColumnMenuAdapter;
import vwg.vw.prerelease.app4entry.decoration.GridSpacingDecoration;
import vwg.vw.prerelease.app4entry.timer.viewmodel.WidgetListViewModel;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.MibInputRotatoryHandlerGroup;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.MibInputRotatoryHandlerGroupAdapter;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.WidgetPositions;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaScrollBarRecyclerView;

public class WidgetSelectionFragment extends BaseFragment {

    private HookipaScrollBarRecyclerView recyclerView;

    /**
     * Slot that the chosen widget goes to; set by newInstance and restored from
     * WIDGET_POSITION_KEY.
     */
    private WidgetPosition widgetPosition;

    public static WidgetSelectionFragment newInstance(WidgetPosition widgetPosition) {
        WidgetSelectionFragment fragment = new WidgetSelectionFragment();
        fragment.widgetPosition = widgetPosition;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(de.volkswagen.mapsandmore.R.layout.hookipa_widget_selection_fragment, container, false);
        recyclerView = fragmentView.findViewById(de.volkswagen.mapsandmore.R.id.recycler_widget_selection);

        // Must equal the spanCount passed to GridSpacingDecoration in onActivityCreated, or the
        // spacing will not match the columns.
        int spanCount = 3;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        return fragmentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("WIDGET_POSITION_KEY", widgetPosition);
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // getParcelable gives null when the key is absent.
        widgetPosition = savedInstanceState.getParcelable("WIDGET_POSITION_KEY");
        super.restoreState(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final MainActivity activity = getMainActivity();
        activity.setContextBackgroundTransparent();
        WidgetListViewModel widgetListViewModel = ViewModelProviders.of(this).get(WidgetListViewModel.class);
        MainMenuAdapter mainMenuAdapter = new TwoColumnMenuAdapter(widgetListViewModel.getWidgets(), activity.getSkin());
        mainMenuAdapter.setOnItemClickListener(new MainMenuAdapter.ItemClickListener() {

            @Override
            public void onItemClick(int widgetId) {
                // Widgets that are already placed are ignored, so clicking one leaves this screen
                // open and stores nothing.
                if (!WidgetPositions.isWidgetPlaced(widgetId)) {
                    WidgetPositions.storeState(widgetId, widgetPosition);
                    // After storing, back navigation leaves this screen; WidgetMenuFragment
                    // refreshes its slots from WidgetPositions in onStart.
                    activity.onBackPressed();
                }
            }
        });
        recyclerView.setAdapter(mainMenuAdapter);
        // Focus highlight for the rotary adapter, built from the skin's base color.
        Drawable menuBackground = mainMenuAdapter.createBackground(activity.getSkin().getBaseColor(), getResources());

        // The adapter drives rotary focus over the recycler's items and is inserted into the
        // activity's rotary group with id 20, tied to the view lifecycle. Both edges wrap to the
        // other side, and no selection is kept.
        MibInputRotatoryHandlerGroupAdapter rotatoryHandlerAdapter = new MibInputRotatoryHandlerGroupAdapter(mainMenuAdapter, recyclerView.getRecyclerView(), menuBackground, getViewLifecycleOwner());
        rotatoryHandlerAdapter.setPreviousBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior.ROTATE_TO_OTHER_SIDE);
        rotatoryHandlerAdapter.setNextBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior.ROTATE_TO_OTHER_SIDE);
        rotatoryHandlerAdapter.setKeepSelection(false);
        ((MainActivity)requireActivity()).getRotaryGroup().insertHandler(rotatoryHandlerAdapter, 20, getViewLifecycleOwner());

        int widgetMargin = getResources().getDimensionPixelSize(de.volkswagen.mapsandmore.R.dimen.main_menu_item_margin);
        int spanCount = 3;
        // Gets the item count at this moment, so spacing is laid out for the list size present
        // when the view is set up.
        GridSpacingDecoration spacingItemDecoration = new GridSpacingDecoration(
            widgetMargin, spanCount, mainMenuAdapter.getItemCount(), true
        );
        recyclerView.addItemDecoration(spacingItemDecoration);
    }
}
