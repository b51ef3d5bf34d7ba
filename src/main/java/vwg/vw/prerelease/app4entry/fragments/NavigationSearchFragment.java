/*
 * Runs the navigation search screen: a row of POI types, a recent-destinations list and a
 * search-results list, with a search bar that takes keyboard or dictation input. Typed or dictated
 * text goes to PoiViewModel.search. The route-results and POI-results streams come back through
 * onRecentResults and onSearchResults, which switch the lists, the no-results text and the loading
 * group. The flags recentLive and homeLive are each bound to one list in the activity's rotary
 * group and are flipped as the screen moves between its recent state and its search state. Views
 * and poiViewModel are set in onCreateView, which must run before onViewCreated uses them.
 */
package vwg.vw.prerelease.app4entry.fragments;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import de.volkswagen.mapsandmore.R;

import pl.droidsonroids.gif.GifImageView;

import vwg.vw.prerelease.app4entry.search.ItemSource;
import vwg.vw.prerelease.app4entry.search.SearchItem;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.MibInputRotatoryHandlerGroup;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.MibInputRotatoryHandlerGroupAdapter;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.dictation.ToggleViewModel;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaEditText;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaLoadingView;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaScrollBarRecyclerView;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;
import vwg.vw.prerelease.app4entry.model.navigation.PoiType;
import vwg.vw.prerelease.app4entry.display.ArcDrawing;
import vwg.vw.prerelease.app4entry.adapters.PoiTypeAdapter;
import vwg.vw.prerelease.app4entry.adapters.RecentDestinationAdapter;
import vwg.vw.prerelease.app4entry.adapters.RecentDestinationsAdapter;
import vwg.vw.prerelease.app4entry.adapters.SearchDestinationAdapter;
import vwg.vw.prerelease.app4entry.timer.viewmodel.DrivingSettingsViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.PoiAlongRouteViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.PoiViewModel;

/**
 * Keeps its own input mode and screen state, and relies on the base class for keyboard, touch,
 * text-watching and voice-recognition helpers.
 */
public class NavigationSearchFragment extends BaseSearchFragment {

    /**
     * The two view lists share speechGrayBackground and speechBackground, so the order in which
     * the lists are shown and hidden decides whether those backgrounds end up visible.
     */
    private final ArrayList<View> speechViews = new ArrayList<>();
    private final ArrayList<View> recordingViews = new ArrayList<>();
    private View searchBarBackground;
    private Group recentSearchGroup;
    private ImageView backImage;
    private Button speechButton;
    private HookipaEditText searchEditText;
    private RecyclerView poiRecyclerView;
    private HookipaScrollBarRecyclerView recentDestinationRecycler;
    private HookipaScrollBarRecyclerView homeAddressRecycler;
    private PoiViewModel poiViewModel;
    private RecentDestinationAdapter recentDestinationAdapter;
    private SearchDestinationAdapter searchDestinationAdapter;
    private TextView noResultsText;
    private Group loadingGroup;
    private HookipaLoadingView loadingView;
    private ImageButton swapButton;
    /**
     * Starts in SPEECH; onSpeechIdle switches it to KEYBOARD and onKeyboardActivated switches it
     * back, and updateSearchBar picks the swap icon from it.
     */
    private InputMode inputMode = InputMode.SPEECH;
    private PoiAlongRouteViewModel poiAlongRouteViewModel;
    /**
     * Set when a dictation starts in onSpeechClick, and cleared by the next onResume instead of
     * resetting the screen; while set, a further speech click stops recognition.
     */
    private boolean skipNextResume;
    private DrivingSettingsViewModel drivingSettingsViewModel;
    private ToggleViewModel toggleViewModel;
    private View speechBackground;
    private View poiBackground;
    /**
     * Passed to the rotary group as the flag for the recent list, while homeLive does the same for
     * the search list; most transitions set one true and the other false.
     */
    private final MutableLiveData<Boolean> recentLive = new MutableLiveData<>();
    private final MutableLiveData<Boolean> homeLive = new MutableLiveData<>();
    /**
     * Holds only the delayed showLoading task, so every removeCallbacksAndMessages(null) call
     * cancels a pending loading indicator.
     */
    private final Handler handler = new Handler();

    /**
     * When visible the home-address list gets a zero top margin; when hidden its top margin copies
     * its bottom margin, e.g. a bottom margin of 16 px gives margins (0, 16, 0, 16).
     */
    private void setSpeechVisible(boolean visible) {
        setViewsVisibility(speechViews, visible ? View.VISIBLE : View.GONE);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) homeAddressRecycler.getLayoutParams();
        int margin = params.bottomMargin;
        params.setMargins(0, visible ? 0 : margin, 0, margin);
        homeAddressRecycler.setLayoutParams(params);
    }

    private void setViewsVisibility(List<View> views, int visibility) {
        for (View v : views) {
            v.setVisibility(visibility);
        }
    }

    /**
     * Returns the screen to its recent state: cancels any pending loading indicator, drops focus
     * and keyboard, hides the search-state views and both view lists, and reattaches the bar below
     * the POI row.
     */
    private void resetToRecent() {
        handler.removeCallbacksAndMessages(null);

        // Focus moves to the POI row so that the search field is not left focused; the focus
        // listener still runs on the loss of focus.
        searchEditText.clearFocus();
        poiRecyclerView.requestFocus();
        attachTouchListener();
        hideKeyboard(searchEditText);

        recentSearchGroup.setVisibility(View.VISIBLE);
        noResultsText.setVisibility(View.GONE);
        homeAddressRecycler.setVisibility(View.GONE);
        backImage.setVisibility(View.GONE);
        setViewsVisibility(speechViews, View.GONE);
        setViewsVisibility(recordingViews, View.GONE);
        swapButton.setVisibility(View.GONE);
        getMainActivity().hideSystemUi();
        constrainSearchBarTo(R.id.poi_recycler_view);
        // Clearing the text here is why onResume skips this method after a dictation, which would
        // otherwise wipe the recognized text.
        searchEditText.setText("");
        // Rotary handling moves from the search list to the recent list.
        homeLive.setValue(false);
        recentLive.setValue(true);
    }

    private void attachTouchListener() {
        searchEditText.setOnTouchListener(createTouchListener(searchEditText));
    }

    /**
     * Throws if this fragment has no parent, and fails with a cast error if the parent is not a
     * NavigationContainerFragment.
     */
    private NavigationContainerFragment navigationContainer() {
        return (NavigationContainerFragment) requireParentFragment();
    }

    /**
     * Copies the items in index order into a new list; a null source gives an empty list, which
     * the adapters receive as an empty list rather than null.
     */
    private List<? extends SearchItem> toSearchItems(ItemSource source) {
        List<SearchItem> items = new ArrayList<>();
        if (source != null) {
            for (int i = 0; i < source.getCount(); i++) {
                SearchItem item = source.getItem(i);
                items.add(item);
            }
        }
        return items;
    }

    private void onSwapClick(View view) {
        updateInputMode();
    }

    /**
     * The branches are checked in order: an active dictation is stopped; otherwise, with mic
     * permission, recording starts; otherwise, with record permission, recognition is stopped;
     * with neither, the permission result is checked.
     */
    private void onSpeechClick(View view) {
        if (skipNextResume) {
            stopVoiceRecognition();
        } else if (hasMicPermission()) {
            skipNextResume = true;
            // speechViews are hidden before recordingViews are shown, so the two shared
            // backgrounds end visible.
            setViewsVisibility(speechViews, View.INVISIBLE);
            setViewsVisibility(recordingViews, View.VISIBLE);
            // Raising the toggle flag marks a dictation as running; appendText lowers it, and
            // onToggleChanged then stops recognition.
            toggleViewModel.setFlag(true);
            startVoiceRecognition();
        } else if (hasRecordPermission()) {
            stopVoiceRecognition();
        } else {
            checkPermissionResult();
        }
    }

    private void onBackClick(View view) {
        resetToRecent();
    }

    /**
     * Receives the valid-speed stream. A null value counts as false, and updateSearchBar runs on
     * every change.
     */
    private void onKeyboardStateChanged(Boolean enabled) {
        boolean isEnabled = enabled == Boolean.TRUE;

        updateSearchBar();

        // When the speed turns valid while the keyboard is in use, onKeyboardActivated hides it
        // and returns the bar to speech mode.
        if (isEnabled && inputMode == InputMode.KEYBOARD) {
            onKeyboardActivated();
        }
    }

    /**
     * The unboxing in the condition means a null value from the navigation-started stream throws;
     * with navigation started on tab 1 the recent list is hidden and a route search starts before
     * the reset.
     */
    private void onNavigationStateChanged(Boolean navigationEnabled) {
        if (navigationEnabled && navigationContainer().isTab(1)) {
            hideRecentList();
        }
        resetToRecent();
    }

    /**
     * Only an explicit FALSE stops recognition; TRUE and null are ignored.
     */
    private void onToggleChanged(Boolean flag) {
        if (Boolean.FALSE.equals(flag)) {
            stopVoiceRecognition();
        }
    }

    private void onPoiTypeClicked(PoiType poiType) {
        navigationContainer().navigateToPoiType(poiType);
    }

    /**
     * Picks from the search-results list set the destination directly, while picks from the recent
     * list go to the details view instead.
     */
    private void onSearchPointSelected(MapPoint mapPoint) {
        navigationContainer().setDestination(mapPoint);

    }

    private void onRecentPointSelected(MapPoint mapPoint) {
        navigationContainer().showPoiDetails(mapPoint, false);
    }

    /**
     * Runs on both gaining and losing focus. The pending search and loading indicator are
     * cancelled and the search-state layout is shown either way; only gaining focus moves the
     * rotary binding to the search list.
     */
    private void onEditFocusChanged(View view, boolean hasFocus) {
        poiViewModel.cancelPendingSearch();
        handler.removeCallbacksAndMessages(null);

        homeAddressRecycler.setVisibility(View.VISIBLE);
        backImage.setVisibility(View.VISIBLE);
        attachTouchListener();
        recentSearchGroup.setVisibility(View.GONE);

        updateSearchBar();
        // Attaches the bottom of the search bar to the top of the search-results list instead of
        // the POI row.
        constrainSearchBarTo(R.id.home_address_recycler_view);

        if (hasFocus) {
            homeLive.setValue(true);
            recentLive.setValue(false);
        }
    }

    /**
     * Returning false leaves the touch unconsumed, so the list still scrolls and handles clicks
     * after the keyboard is hidden.
     */
    private boolean onListTouched(View v, MotionEvent event) {
        hideKeyboard(searchEditText);
        return false;
    }

    /**
     * Shows the no-results state when items is null, or when it is empty while the recent group is
     * showing. An empty result with the recent group hidden goes to the else branch and clears the
     * adapter instead.
     */
    private void onRecentResults(ItemSource items) {
        if (items == null || (items.getCount() == 0 && recentSearchGroup.getVisibility() == View.VISIBLE)) {
            noResultsText.setVisibility(View.VISIBLE);
            recentDestinationRecycler.setVisibility(View.INVISIBLE);
            loadingGroup.setVisibility(View.GONE);
            // With nothing to pick in the recent list, rotary input is handed to the search list.
            homeLive.setValue(true);
            recentLive.setValue(false);

            // In speech mode with the back arrow showing, the recording indicator is replaced by
            // the speech button; recordingViews are hidden first so the shared backgrounds stay
            // visible.
            if (inputMode == InputMode.SPEECH && backImage.getVisibility() == View.VISIBLE) {
                setViewsVisibility(recordingViews, View.GONE);
                setViewsVisibility(speechViews, View.VISIBLE);
            }
        } else {
            recentDestinationAdapter.setItems(toSearchItems(items));
            // A result ends any pending search request before the recent list is shown again.
            poiViewModel.cancelPendingSearch();
            noResultsText.setVisibility(View.INVISIBLE);
            recentDestinationRecycler.setVisibility(View.VISIBLE);
            loadingGroup.setVisibility(View.GONE);
            homeLive.setValue(false);
            recentLive.setValue(true);

            if (inputMode == InputMode.SPEECH && backImage.getVisibility() == View.VISIBLE) {
                setViewsVisibility(recordingViews, View.GONE);
                setViewsVisibility(speechViews, View.VISIBLE);
            }
        }
    }

    /**
     * The visibility changes are made only while the search-results list is not GONE, that is, in
     * the search state; the adapter gets the items in every case, so the list is ready when the
     * search state opens.
     */
    private void onSearchResults(ItemSource items) {
        if (homeAddressRecycler.getVisibility() != View.GONE) {
            // A result has arrived, so the delayed loading indicator from onTextInput is
            // cancelled.
            handler.removeCallbacksAndMessages(null);

            // Null and empty results are handled alike: the list is made INVISIBLE, so it keeps
            // its space while the no-results text shows.
            if (items == null || items.getCount() == 0) {
                homeAddressRecycler.setVisibility(View.INVISIBLE);
                noResultsText.setVisibility(View.VISIBLE);
                loadingGroup.setVisibility(View.GONE);
                homeLive.setValue(true);

                if (inputMode == InputMode.SPEECH && backImage.getVisibility() == View.VISIBLE) {
                    setViewsVisibility(recordingViews, View.GONE);
                    setViewsVisibility(speechViews, View.VISIBLE);
                }
            } else {
                homeAddressRecycler.setVisibility(View.VISIBLE);
                noResultsText.setVisibility(View.INVISIBLE);
                loadingGroup.setVisibility(View.GONE);
                poiViewModel.cancelPendingSearch();

                // Both branches leave homeLive true and do not change recentLive.
                homeLive.setValue(true);

                if (inputMode == InputMode.SPEECH && backImage.getVisibility() == View.VISIBLE) {
                    setViewsVisibility(recordingViews, View.GONE);
                    setViewsVisibility(speechViews, View.VISIBLE);
                }
            }
        }
        searchDestinationAdapter.setItems(toSearchItems(items));
    }

    /**
     * Sets the inherited active field before the fragment is attached.
     */
    public static NavigationSearchFragment newInstance() {
        NavigationSearchFragment fragment = new NavigationSearchFragment();
        fragment.active = true;
        return fragment;
    }

    /**
     * The recent list stays GONE until onRecentResults, which observes the route results, makes it
     * visible again.
     */
    private void hideRecentList() {
        poiViewModel.startRouteSearch();
        recentDestinationRecycler.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the constraints from the current layout each time and changes one link only: 4 and
     * 3 are ConstraintSet.BOTTOM and TOP, so the search bar's bottom is tied to the top of the
     * view with the given id.
     */
    private void constrainSearchBarTo(int id) {
        ConstraintLayout constraintLayout = getRootView().findViewById(R.id.hookipa_navigation_search_fragment);
        ConstraintSet set = new ConstraintSet();
        set.clone(constraintLayout);

        set.connect(R.id.search_bar_background, 4, id, 3);

        set.applyTo(constraintLayout);
    }

    /**
     * Every field used by the other methods is set here, so this method must run before any
     * listener or observer can fire.
     */
    private void bindViews(View view) {
        setRootView(view);

        searchBarBackground = view.findViewById(R.id.search_bar_background);
        recentSearchGroup = view.findViewById(R.id.group_recent_search);
        backImage = view.findViewById(R.id.search_bar_back_image);
        searchEditText = view.findViewById(R.id.search_bar_edit_text);
        poiRecyclerView = view.findViewById(R.id.poi_recycler_view);
        recentDestinationRecycler = view.findViewById(R.id.recent_destination_recycler_view);
        homeAddressRecycler = view.findViewById(R.id.home_address_recycler_view);
        swapButton = view.findViewById(R.id.search_bar_swap_keyboard_handwriting_image_button);
        noResultsText = view.findViewById(R.id.no_results_text_view);
        loadingView = view.findViewById(R.id.timer_details_sync_loading_view);
        speechButton = view.findViewById(R.id.speech_button);
        loadingGroup = view.findViewById(R.id.group_loading);

        speechBackground = view.findViewById(R.id.speech_background);
        poiBackground = view.findViewById(R.id.poi_background);

        View speechGrayBackground = view.findViewById(R.id.speech_gray_background);
        // speechGrayBackground and speechBackground are added to both lists, so showing either
        // mode shows these backgrounds.
        speechViews.add(speechGrayBackground);
        speechViews.add(speechBackground);
        speechViews.add(speechButton);

        GifImageView recordingImage = view.findViewById(R.id.recording_image);
        // The recording image gets the dictation animation as its background.
        recordingImage.setBackgroundResource(R.drawable.hkp_context_search_input_dictation_anim);
        recordingViews.add(recordingImage);
        recordingViews.add(view.findViewById(R.id.recording_text));
        recordingViews.add(speechGrayBackground);
        recordingViews.add(speechBackground);
    }

    /**
     * Runs only from the delayed task posted in onTextInput. It hides both the results list and
     * the no-results text while the loading group shows.
     */
    private void showLoading() {
        loadingGroup.setVisibility(View.VISIBLE);
        homeAddressRecycler.setVisibility(View.INVISIBLE);
        noResultsText.setVisibility(View.INVISIBLE);
    }

    /**
     * Joins the current text and the new text with one space and trims the result. For example
     * "main" and "street " give "main street", and an empty field with "x" gives " x", trimmed to
     * "x". The cursor is then moved to the end.
     */
    private void appendText(String text) {
        String combined = searchEditText.getText().toString().trim() + " " + text.trim();
        searchEditText.setText(combined.trim());
        searchEditText.setSelection(searchEditText.getText().length());

        // Lowering the flag only when it is TRUE avoids a repeated FALSE, which would reach
        // onToggleChanged and stop recognition again.
        if (Boolean.TRUE.equals(toggleViewModel.getFlag().getValue())) {
            toggleViewModel.setFlag(false);
        }
    }

    /**
     * An error appends nothing, but still trims the field, moves the cursor to the end and lowers
     * the toggle flag, which ends the dictation.
     */
    @Override
    protected void onRecognitionError(int code) {
        appendText("");
    }

    @Override
    protected void onRecognitionResult(String text) {
        appendText(text);
    }

    @Override
    protected void onTextInput(String query) {


        // The search runs on every text input; the loading indicator is scheduled only in the
        // search state.
        poiViewModel.search(query);

        if (homeAddressRecycler.getVisibility() != View.GONE) {
            handler.removeCallbacksAndMessages(null);
            // Show the loading indicator if no results arrive within three seconds.
            handler.postDelayed(this::showLoading, 3000);
        }
    }

    /**
     * Switches to keyboard input: the bar is updated for KEYBOARD mode, the field is focused with
     * the keyboard allowed and shown, and the speech views are hidden with the list margin
     * adjusted.
     */
    @Override
    public void onSpeechIdle() {
        inputMode = InputMode.KEYBOARD;
        updateSearchBar();
        searchEditText.requestFocus();
        searchEditText.setKeepKeyboardClose(false);
        showKeyboard(searchEditText);
        setSpeechVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.hookipa_navigation_search_fragment, container,
                false);

        // poiViewModel is scoped to this fragment, while the route and toggle view models come
        // from the activity and are shared with the activity's other users.
        poiViewModel = ViewModelProviders.of(this).get(PoiViewModel.class);
        poiAlongRouteViewModel = ViewModelProviders.of(getMainActivity()).get(PoiAlongRouteViewModel.class);
        toggleViewModel = ViewModelProviders.of(getMainActivity()).get(ToggleViewModel.class);

        // Views must be bound before the styling below reads them.
        bindViews(view);

        final Skin skin = getMainActivity().getSkin();

        int colorHighlight = skin.getBaseColor();
        int handwriteRadius = getResources().getDimensionPixelSize(R.dimen.hookipa_search_button_handwrite_radius);

        poiRecyclerView.setBackground(
                getMainActivity().getUiUtils().createContextDrawable(getContext(), skin, poiBackground));

        speechBackground.setBackground(GradientFactory.createFlatDrawable(colorHighlight));

        getMainActivity().getUiUtils().applyBackgroundHeight(swapButton, skin, true, handwriteRadius);
        getMainActivity().getUiUtils().applyButtonStyle(speechButton, skin, true);
        getMainActivity().getUiUtils().setSearchHeaderBackground(searchBarBackground, skin);

        searchEditText.setHighlightColor(GradientFactory.getHighlightColor(colorHighlight));

        swapButton.setOnClickListener(this::onSwapClick);
        speechButton.setOnClickListener(this::onSpeechClick);
        backImage.setOnClickListener(this::onBackClick);
        // The focus listener set here is replaced in onViewCreated.
        searchEditText.setOnEditorActionListener(createEditorActionListener());
        searchEditText.setOnFocusChangeListener(createFocusListener());

        // Gives the search field its touch listener from the first layout onward.
        attachTouchListener();

        return view;
    }

    /**
     * Returns to speech input: the keyboard is hidden and no longer opens on focus, the mode
     * becomes SPEECH, and the speech views are shown again.
     */
    @Override
    protected void onKeyboardActivated() {
        hideKeyboard(searchEditText);
        searchEditText.setShowSoftInputOnFocus(false);
        inputMode = InputMode.SPEECH;
        updateSearchBar();
        searchEditText.setKeepKeyboardClose(true);
        setSpeechVisible(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the delayed showLoading, so it cannot run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * When the fragment is shown again, a route search starts and the recent list stays hidden
     * until results arrive. When it is hidden, rotary input is released from both lists and the
     * keyboard is closed.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            hideRecentList();
            noResultsText.setVisibility(View.GONE);
        } else {
            recentLive.setValue(false);
            homeLive.setValue(false);
            hideKeyboard(searchEditText);
        }
    }

    /**
     * Does anything only while the back arrow is visible, that is, in the search state. At a valid
     * speed the swap button is hidden and the keyboard kept closed; otherwise the swap button
     * shows the icon for the mode the user can switch to.
     */
    protected void updateSearchBar() {
        final ConstraintLayout layout = getRootView().findViewById(R.id.hookipa_navigation_search_fragment);
        final ConstraintSet constraintSet = new ConstraintSet();
        if (backImage.getVisibility() == View.VISIBLE) {
            if (isSpeedValid()) {
                searchEditText.setKeepKeyboardClose(true);
                swapButton.setVisibility(View.GONE);
                constraintSet.connect(R.id.search_bar_edit_text, 7, layout.getId(), 7);
            } else {
                swapButton.setVisibility(View.VISIBLE);

                if (inputMode == InputMode.KEYBOARD) {
                    // In keyboard mode the button offers dictation, and in speech mode it offers
                    // the keyboard.
                    swapButton.setImageResource(R.drawable.hkp_context_search_input_dictation);
                } else {
                    swapButton.setImageResource(R.drawable.hkp_context_search_input_keyboard);
                }

                constraintSet.connect(R.id.search_bar_edit_text, 7, R.id.search_bar_swap_keyboard_handwriting_image_button, 6);
            }
            constraintSet.clone(layout);
            constraintSet.applyTo(layout);
        }
    }

    /**
     * Depends on drivingSettingsViewModel, which is set only in onViewCreated.
     */
    protected boolean isSpeedValid() {
        return drivingSettingsViewModel.isSpeedValid();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(searchEditText);
    }

    /**
     * A set skipNextResume is consumed once, so the search text survives the resume that follows a
     * dictation; any other resume resets the screen, first hiding the recent list on tab 1.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (skipNextResume) {
            skipNextResume = false;
        } else {
            if (navigationContainer().isTab(1)) {
                hideRecentList();
            }
            resetToRecent();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // poiViewModel was created in onCreateView, which runs before this method.
        PoiTypeAdapter adapter = new PoiTypeAdapter(poiViewModel.getPoiTypes(), this::onPoiTypeClicked);
        MainActivity mainActivity = getMainActivity();

        final int colorHighlight = getMainActivity().getSkin().getBaseColor();
        poiRecyclerView.setAdapter(adapter);

        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(getContext());
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        poiRecyclerView.setLayoutManager(horizontalLayoutManager);

        // Search-list picks set a destination, and recent-list picks open details.
        RecentDestinationsAdapter.DestinationListener destinationListener = this::onSearchPointSelected;
        RecentDestinationAdapter.MapPointClickListener pointClickListener = this::onRecentPointSelected;

        recentDestinationAdapter = new RecentDestinationAdapter(pointClickListener,getMainActivity().getSkin());
        searchDestinationAdapter = new SearchDestinationAdapter(destinationListener);
        homeAddressRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recentDestinationRecycler.setLayoutManager(new LinearLayoutManager(mainActivity, RecyclerView.VERTICAL, false));

        // One stroked highlight, drawn 2 px wide in the skin's base color, is shared by both
        // rotary adapters.
        GradientDrawable highlightDrawable = GradientFactory.createStrokedDrawable(getResources().getDimension(R.dimen.hookipa_item_lists_activated_corner_radius), ArcDrawing.toPixels(2), colorHighlight);

        MibInputRotatoryHandlerGroupAdapter recentDestinationAdapator = new MibInputRotatoryHandlerGroupAdapter(
                recentDestinationAdapter,
                recentDestinationRecycler.getRecyclerView(),
                highlightDrawable,
                getViewLifecycleOwner()
        );
        recentDestinationAdapator.setPreviousBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior.ROTATE_TO_OTHER_SIDE);
        recentDestinationAdapator.setNextBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior.ROTATE_TO_OTHER_SIDE);

        // Binds rotary input to the recent list while recentLive is true. The data-change policy
        // is RESET and the focus policy is GET_FOCUS.
        getMainActivity().getRotaryGroup().bindHandler(
                recentDestinationAdapator,
                20,
                getViewLifecycleOwner(),
                recentLive,
                MibInputRotatoryHandlerGroup.DataChangePolicy.RESET,
                MibInputRotatoryHandlerGroup.FocusPolicy.GET_FOCUS,
                true
        );

        MibInputRotatoryHandlerGroupAdapter searchDestinationAdpater = new MibInputRotatoryHandlerGroupAdapter(
                searchDestinationAdapter,
                homeAddressRecycler.getRecyclerView(),
                highlightDrawable,
                getViewLifecycleOwner()
        );
        searchDestinationAdpater.setPreviousBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior.ROTATE_TO_OTHER_SIDE);
        searchDestinationAdpater.setNextBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior.ROTATE_TO_OTHER_SIDE);

        // Binds the search-results list in the same way, gated by homeLive.
        getMainActivity().getRotaryGroup().bindHandler(
                searchDestinationAdpater,
                20,
                getViewLifecycleOwner(),
                homeLive,
                MibInputRotatoryHandlerGroup.DataChangePolicy.RESET,
                MibInputRotatoryHandlerGroup.FocusPolicy.GET_FOCUS,
                true
        );


        recentDestinationRecycler.setAdapter(recentDestinationAdapter);
        homeAddressRecycler.setAdapter(searchDestinationAdapter);
        searchEditText.addTextChangedListener(getTextWatcher());
        // Replaces the focus listener set in onCreateView, so only onEditFocusChanged handles focus changes
        // from here on.
        searchEditText.setOnFocusChangeListener((v, hasFocus) -> onEditFocusChanged(v, hasFocus));

        loadingView.setColorFilter(colorHighlight);
        homeAddressRecycler.setOnTouchListener(this::onListTouched);

        // The route results feed the recent list and the POI results feed the search list. Both
        // observers are tied to the view's lifecycle.
        poiViewModel.getRouteResults().observe(getViewLifecycleOwner(), this::onRecentResults);
        poiViewModel.getPoiResults().observe(getViewLifecycleOwner(), this::onSearchResults);

        // Must be set before the isSpeedValid call just below and before any later updateSearchBar
        // call.
        drivingSettingsViewModel = ViewModelProviders.of(this).get(DrivingSettingsViewModel.class);
        drivingSettingsViewModel.getValidSpeedLive().observe(getViewLifecycleOwner(), this::onKeyboardStateChanged);
        // The first valid-speed value may arrive through onKeyboardStateChanged; this call adjusts
        // the bar once more if the speed is already valid.
        if (isSpeedValid()) {
            updateSearchBar();
        }

        poiAlongRouteViewModel.getNavigationStarted().observe(getViewLifecycleOwner(), this::onNavigationStateChanged);
        toggleViewModel.getFlag().observe(getViewLifecycleOwner(), this::onToggleChanged);

        // Guidance is stopped each time the view is created.
        navigationContainer().stopGuidance();
    }

    /**
     * Gives the base class the current input mode.
     */
    @Override
    protected InputMode getInputMode() {
        return this.inputMode;
    }
}
