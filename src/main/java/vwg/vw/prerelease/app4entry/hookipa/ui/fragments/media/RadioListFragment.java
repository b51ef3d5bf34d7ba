/*
 * Shows the station list for one band, with a band spinner, a title and an empty-state message;
 * RadioFragment.openRadioList adds it as an overlay. A view model scoped to this fragment supplies
 * station entries and the current station index through LiveData. onViewCreated builds the
 * adapter, rotary input, divider and spinner before it starts observing, because the list observer
 * reads bandItems, which the spinner setup fills. Picking a band sends it to the view model; each
 * new list resyncs the spinner and asks for the current index, which scrolls that station to the
 * centre until the user picks one. The back button hides the slide group and pops the parent's
 * child back stack.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.fragments.media;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.DividerItemDecoration;

import de.volkswagen.mapsandmore.R;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

import vwg.vw.prerelease.app4entry.data.StationEntry;
import vwg.vw.prerelease.app4entry.display.ArcDrawing;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.adapters.PairSpinnerAdapter;
import vwg.vw.prerelease.app4entry.adapters.StationAdapter;
import vwg.vw.prerelease.app4entry.timer.viewmodel.StationListViewModel;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.MibInputRotatoryHandlerGroup;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.MibInputRotatoryHandlerGroupAdapter;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.CustomSpinner;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaScrollBarRecyclerView;
import vwg.vw.prerelease.app4entry.model.Band;
import vwg.vw.prerelease.app4entry.model.BandName;
import vwg.vw.prerelease.app4entry.model.Skin;

public class RadioListFragment extends BaseFragment {

    private CustomSpinner bandSpinner;
    private View bandSelectorLayout;
    private TextView listTitle;
    private TextView noStationsText;
    private View divider;
    private Group slideGroup;
    private View openRadioButton;

    private HookipaScrollBarRecyclerView radioRecyclerView;
    private LinearLayoutManager layoutManager;

    private StationAdapter radioListAdapter;
    private StationListViewModel listViewModel;


    /**
     * Spinner entries in display order, each pairing an icon drawable with its band;
     * setupBandSpinner builds it and onRadioListChanged searches it.
     */
    private List<Pair<Integer, BandName>> bandItems;
    /**
     * Lets index updates from the view model scroll the list. The first user selection turns it
     * off, and nothing in this class turns it back on, so the list no longer moves under the user.
     */
    private boolean autoScrollEnabled = true;

    /**
     * A null entry is ignored. Otherwise auto-scroll is turned off before the selection is sent,
     * so any index update that follows does not re-centre the list.
     */
    private void onRadioSelected(StationEntry station) {
        if (station != null) {
            autoScrollEnabled = false;
            listViewModel.selectStation(station.getStation());
        }
    }

    private void onBackClicked(View view) {
        closeList();
    }


    /**
     * Updates the empty state and the adapter, then moves the spinner to the entry whose band
     * equals the current band. For example, with bandItems [FM, DAB] and current band DAB, the
     * loop stops at index 1. If no entry matches, the spinner is left as it is. Finally the view
     * model recomputes the current station index, which onScrollRequested observes.
     */
    private void onRadioListChanged(List<StationEntry> stations) {
        updateEmptyState(stations);
        radioListAdapter.setStations(stations);

        int index = 0;
        for (Pair<Integer, BandName> item : bandItems) {
            if (item.second == listViewModel.getCurrentBand()) {
                bandSpinner.setSelection(index);
                break;
            }
            index++;
        }
        listViewModel.updateCurrentStationIndex();
    }

    /**
     * Index observer; the Integer is unboxed when passed on, and nothing scrolls once
     * autoScrollEnabled is false.
     */
    private void onScrollRequested(Integer index) {
        if (autoScrollEnabled) {
            scrollToPosition(index);
        }
    }

    public static RadioListFragment newInstance() {
        return new RadioListFragment();
    }


    /**
     * Waits for the next global layout so the list has a size and laid-out children, then scrolls
     * index into view with an offset that centres it. For example, a 600 px list with 100 px items
     * gives 600/2 - 100/2 = 250 px from the top. The item height comes from the last completely
     * visible item, so nothing scrolls if none is found. The listener removes itself, so each call
     * acts on a single layout pass.
     */
    private void scrollToPosition(final int index) {

        radioRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                View view = layoutManager.findViewByPosition(layoutManager.findLastCompletelyVisibleItemPosition());

                if (view != null) {

                    int viewCenter = radioRecyclerView.getHeight() / 2 - view.getHeight() / 2;

                    layoutManager.scrollToPositionWithOffset(index, viewCenter);
                }

                radioRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Builds bandItems from the view model's bands: each AM or FM band adds its own entry, and all
     * other bands fold into a single DAB entry added at the first available one, skipping
     * unavailable ones. The adapter uses a collapsed and an expanded item layout, and the current
     * band is selected before the listener is attached.
     */
    private void setupBandSpinner() {

        List<Band> bands = listViewModel.getBands();
        bandItems = new ArrayList<>();

        boolean isDabService = false;
        for (Band band : bands) {

            switch (band.name) {

                case AM:
                    bandItems.add(new Pair<>(R.drawable.hkp_context_radio_am, BandName.AM));
                    break;
                case FM:
                    bandItems.add(new Pair<>(R.drawable.hkp_context_radio_fm, BandName.FM));
                    break;
                default:
                    // only one DAB entry, however many bands qualify
                    if (!isDabService && band.isAvailable()) {
                        isDabService = true;
                        bandItems.add(new Pair<>(R.drawable.hkp_context_radio_dab, BandName.DAB));
                    }
                    break;
            }
        }

        bandSpinner.setPopupModal(false);
        PairSpinnerAdapter adapter = new PairSpinnerAdapter<>(getContext(),
                bandItems,
                R.layout.band_selector_spinner_item_collapsed,
                R.layout.band_selector_spinner_item);
        bandSpinner.setAdapter(adapter);

        BandName bandName = listViewModel.getCurrentBand();
        bandSpinner.setSelection(adapter.indexOf(bandName));

        getMainActivity().getUiUtils().setSpinnerBackground(bandSelectorLayout, bandSpinner, getMainActivity().getSkin());

        // The item at a position is cast to BandName, so the adapter must return the band itself,
        // not the pair, from getItemAtPosition.
        bandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View selectedView, int position, long id) {
                BandName band = (BandName) adapterView.getItemAtPosition(position);
                listViewModel.setBand(band);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Lets the rotary controller move through the station list. The adapter target marks the
     * focused row with a rounded drawable stroked in the accent colour, with width
     * ArcDrawing.toPixels(2). Both the target and its group use ROTATE_TO_OTHER_SIDE at either
     * end. Every part is tied to the view lifecycle owner, and the group goes into the activity's
     * rotary group with the value 20.
     */
    private void setupRotaryInput(StationAdapter adapter) {
        int accentColor = getMainActivity().getSkin().getBaseColor();
        GradientDrawable drawable = GradientFactory.createStrokedDrawable(getResources().getDimension(R.dimen.hookipa_item_lists_activated_corner_radius),
                ArcDrawing.toPixels(2), accentColor);
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        MibInputRotatoryHandlerGroup rotaryInputHandler = new MibInputRotatoryHandlerGroup();
        MibInputRotatoryHandlerGroupAdapter target = new MibInputRotatoryHandlerGroupAdapter(adapter, radioRecyclerView.getRecyclerView(),
                drawable, lifecycleOwner);
        target.setNextBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior.ROTATE_TO_OTHER_SIDE);
        target.setPreviousBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior.ROTATE_TO_OTHER_SIDE);
        rotaryInputHandler.addHandler(target, lifecycleOwner);
        rotaryInputHandler.setNextBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior.ROTATE_TO_OTHER_SIDE);
        rotaryInputHandler.setPreviousBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior.ROTATE_TO_OTHER_SIDE);

        getMainActivity().getRotaryGroup().insertHandler(rotaryInputHandler, 20, lifecycleOwner);
    }

    /**
     * Empty or null list: shows the no-stations text, with a DAB-specific message when DAB is
     * selected, hides the title while keeping its space, and removes the divider. Otherwise it
     * shows the divider and a title chosen by band.
     */
    private void updateEmptyState(List<StationEntry> stations) {
        BandName selectedBand = listViewModel.getCurrentBand();
        if (stations == null || stations.isEmpty()) {
            int messageResId = (selectedBand == BandName.DAB) ? R.string.CONTEXT_RADIO_LIST_TEXT_NO_DAB_STATIONS
                    : R.string.CONTEXT_RADIO_LIST_TEXT_NO_STATIONS;
            noStationsText.setText(messageResId);
            noStationsText.setVisibility(View.VISIBLE);
            listTitle.setVisibility(View.INVISIBLE);
            divider.setVisibility(View.GONE);
        } else {
            noStationsText.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
            int titleResId = 0;
            switch (selectedBand) {
                case AM:
                    titleResId = R.string.CONTEXT_RADIO_LIST_TEXT_AMRADIOS;
                    break;
                case FM:
                    titleResId = R.string.CONTEXT_RADIO_LIST_TEXT_FMRADIOS;
                    break;
                case DAB:
                    titleResId = R.string.CONTEXT_RADIO_LIST_TEXT_DAB;
                    break;
                default:
                    break;

            }
            listTitle.setText(titleResId);
            listTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the requested transition and shows the slide group again when the transition ends. Any
     * exception while loading, such as the not-found error for a nextAnim of 0, is logged and null
     * is returned, so the transition runs without a custom animation.
     */
    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        Animation animation;
        try {
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);

            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    slideGroup.setVisibility(View.VISIBLE);
                }
            });
            return animation;
        } catch (Exception exception) {
            Timber.e(exception);
        }
        return null;
    }

    /**
     * Only inflates and binds views and tints the list hint with the skin's unselected colour;
     * adapters, listeners and observers are set up in onViewCreated, which runs after this
     * returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.hookipa_radio_list_fragment, container, false);

        openRadioButton = contentView.findViewById(R.id.right_icon_open_radio);
        slideGroup = contentView.findViewById(R.id.radio_list_right_slide_group);
        listTitle = contentView.findViewById(com.example.ltl.R.id.title);
        divider = contentView.findViewById(R.id.divider);
        noStationsText = contentView.findViewById(R.id.no_stations_found);

        int regularColor = getMainActivity().getSkin().getDefaultButtonUnselectedColor();
        ImageView hintToList = contentView.findViewById(R.id.hint_to_list);
        hintToList.setColorFilter(regularColor);

        bandSelectorLayout = contentView.findViewById(R.id.band_selector_layout);
        bandSpinner = contentView.findViewById(R.id.band_selector);

        radioRecyclerView = contentView.findViewById(R.id.recycler_view);

        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the adapter reference; onViewCreated creates a new one.
        radioListAdapter = null;
    }


    /**
     * The view model is scoped to this fragment, so it outlives view re-creation, while the
     * adapter and layout manager are rebuilt each time.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        listViewModel = ViewModelProviders.of(this).get(StationListViewModel.class);
        openRadioButton.setOnClickListener(this::onBackClicked);
        layoutManager = new LinearLayoutManager(getContext());
        radioListAdapter = new StationAdapter(getMainActivity().getUiUtils(), getMainActivity().getSkin());
        radioListAdapter.setListener(this::onRadioSelected);

        Skin skin = getMainActivity().getSkin();
        getMainActivity().getUiUtils().applyStationAdapterColor(radioListAdapter, getMainActivity().getSkin());
        radioRecyclerView.setAdapter(radioListAdapter);
        radioRecyclerView.setLayoutManager(layoutManager);
        // Needs the adapter and layout manager in place first, because the rotary target wraps
        // this same adapter and recycler.
        setupRotaryInput(radioListAdapter);

        // Row dividers use the custom divider drawable, tinted additively with the unselected
        // colour and inset on the right by the row margin, so the line stops short of the right
        // edge.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), layoutManager.getOrientation());
        Drawable drawable = getResources().getDrawable(R.drawable.custom_divider_item_decoration);
        drawable.setColorFilter(skin.getDefaultButtonUnselectedColor(), PorterDuff.Mode.ADD);
        int insetPadding = getResources().getDimensionPixelSize(R.dimen.phone_library_songs_item_right_margin);
        InsetDrawable insetDrawable = new InsetDrawable(drawable, 0, 0, insetPadding, 0);
        getMainActivity().getUiUtils().tintDrawableAdd(insetDrawable, getMainActivity().getSkin());
        dividerItemDecoration.setDrawable(insetDrawable);
        radioRecyclerView.addItemDecoration(dividerItemDecoration);

        divider.setBackgroundColor(skin.getDefaultButtonUnselectedColor());
        getMainActivity().getUiUtils().setBackgroundSolid(divider, getMainActivity().getSkin());

        // Must come before the observers: onRadioListChanged iterates bandItems, which stays null
        // until setupBandSpinner builds it.
        setupBandSpinner();

        listViewModel.getStationItems().observe(getViewLifecycleOwner(), this::onRadioListChanged);
        listViewModel.getCurrentStationIndex().observe(getViewLifecycleOwner(), this::onScrollRequested);
    }

    /**
     * Hides the slide group first, then pops the parent's child back stack. That undoes the
     * transaction from RadioFragment.openRadioList and shows that fragment again.
     */
    public void closeList() {
        slideGroup.setVisibility(View.GONE);
        requireParentFragment().getChildFragmentManager().popBackStack();
    }
}
