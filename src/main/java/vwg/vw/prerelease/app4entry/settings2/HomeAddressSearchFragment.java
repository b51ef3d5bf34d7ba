/*
 * A home-address search screen. Text input goes to PlacesViewModel.searchFor, and results are
 * shown in a list of at most six items. Picking one calls selectOnMap. When the view model's
 * searching flag turns true, the screen leaves, either through the parent container's favourites
 * view or through the activity's back press. On resume and when hidden, the field text, the list
 * visibility and the keyboard are reset. Search is started on resume and when shown, and stopped
 * when hidden. As soon as the view exists, the field is put into keyboard mode.
 */
package vwg.vw.prerelease.app4entry.settings2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaEditText;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaScrollBarRecyclerView;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;
import vwg.vw.prerelease.app4entry.fragments.BaseSearchFragment;
import vwg.vw.prerelease.app4entry.fragments.NavigationContainerFragment;
import vwg.vw.prerelease.app4entry.adapters.RecentDestinationsAdapter;
import vwg.vw.prerelease.app4entry.adapters.SearchDestinationAdapter;
import vwg.vw.prerelease.app4entry.search.SearchItem;
import vwg.vw.prerelease.app4entry.timer.viewmodel.DrivingSettingsViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.PlacesViewModel;

public class HomeAddressSearchFragment extends BaseSearchFragment implements SettingsPage {
    private PlacesViewModel homeAddressViewModel;
    private InputMode inputMode;
    private HookipaEditText searchField;
    private HookipaScrollBarRecyclerView suggestionList;
    /**
     * Only forwards the chosen point. Leaving the screen is driven by the getSearching observer,
     * not by this listener.
     */
    private RecentDestinationsAdapter.DestinationListener suggestionListener =
        new RecentDestinationsAdapter.DestinationListener() {
            @Override
            public void onPointSelected(MapPoint mapPoint) {
                homeAddressViewModel.selectOnMap(mapPoint);
            }
        };

    private TextView noResultsText;

    /**
     * Clears the field and hides the list and keyboard first, so the screen is empty if it is
     * shown again.
     */
    private void onBackClick(View ignored) {
        searchField.clearFocus();
        searchField.setText("");
        hideKeyboard(searchField);
        suggestionList.setVisibility(View.GONE);
        getMainActivity().hideSystemUi();
        navigateBack();
    }

    /**
     * Runs on any focus change, gained or lost, because both arguments are ignored. The list is
     * shown and the results are refreshed.
     */
    private void onSearchFocusChanged(View unused, boolean unused2) {
        suggestionList.setVisibility(View.VISIBLE);
        homeAddressViewModel.refresh();
    }

    /**
     * Returning false leaves the touch unconsumed, so the list still scrolls and handles clicks
     * after the keyboard hides.
     */
    private boolean onSuggestionsTouched(View unused, MotionEvent unused2) {
        hideKeyboard(searchField);
        return false;
    }

    /**
     * A null list is ignored and the old items stay. An empty list shows the no-results text and
     * clears the adapter. With 9 results, subList(0, 6) passes the first six. INVISIBLE keeps the
     * text's layout space.
     */
    private void showSuggestions(SearchDestinationAdapter adapter, List<? extends SearchItem> mapPoints) {
        if (mapPoints == null) {
            return;
        }

        noResultsText.setVisibility(mapPoints.isEmpty() ? View.VISIBLE : View.INVISIBLE);

        if (mapPoints.size() >= 6) {
            mapPoints = mapPoints.subList(0, 6);
        }

        adapter.setItems(mapPoints);
    }

    private void onSearchCompleted(Boolean searchCompleted) {
        // Null or false is ignored. Only a true value closes the screen.
        if (searchCompleted != null && searchCompleted) {
            navigateBack();
        }
    }

    private void navigateBack() {
        // Any parent that is not a NavigationContainerFragment makes the cast throw a
        // ClassCastException. With no parent, the activity handles back.
        Fragment fgt = getParentFragment();

        if (fgt == null) {
            getActivity().onBackPressed();
        } else {
            ((NavigationContainerFragment) fgt).showFavouritesFragment();
        }
    }
    public static HomeAddressSearchFragment newInstance() {
        return new HomeAddressSearchFragment();
    }

    /**
     * Speech recognition results and errors are ignored here. Search text arrives only through
     * onTextInput.
     */
    @Override
    protected void onRecognitionError(int position) {

    }

    @Override
    protected void onRecognitionResult(String query) {

    }

    @Override
    protected void onTextInput(String text) {
        // Each text input starts a new search in the view model, and its results arrive through
        // getResults.
        homeAddressViewModel.searchFor(text);
    }

    @Override
    protected void onKeyboardActivated() {
        // Requesting focus fires onSearchFocusChanged, which was registered in onCreateView, so
        // the list is shown and refreshed. inputMode stays null until this first runs.
        searchField.requestFocus();
        inputMode = InputMode.KEYBOARD;
        searchField.setKeepKeyboardClose(false);
        showKeyboard(searchField);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.hookipa_home_address_search_fragment,
            container,
            false);

        // Gives the base search fragment the root view to work with.
        setRootView(rootView);
        homeAddressViewModel = ViewModelProviders.of(this).get(PlacesViewModel.class);

        View searchBarBackground = rootView.findViewById(R.id.search_bar_background);
        ImageView backImage = rootView.findViewById(R.id.search_bar_back_image);
        searchField = rootView.findViewById(R.id.search_bar_edit_text);
        suggestionList = rootView.findViewById(R.id.home_address_recycler_view);
        noResultsText = rootView.findViewById(R.id.no_results_text_view);

        int color = getMainActivity().getSkin().getBaseColor();
        getResources().getDimensionPixelSize(R.dimen.hookipa_search_button_handwrite_radius);
        Skin skin = getMainActivity().getSkin();

        getMainActivity().getUiUtils().setSearchHeaderBackground(searchBarBackground, skin);
        // The text highlight colour is derived from the skin's base colour.
        searchField.setHighlightColor(GradientFactory.getHighlightColor(color));

        backImage.setOnClickListener(this::onBackClick);
        searchField.setOnEditorActionListener(createEditorActionListener());
        searchField.setOnFocusChangeListener(createFocusListener());
        searchField.setOnTouchListener(createTouchListener(searchField));
        searchField.addTextChangedListener(getTextWatcher());

        // Replaces the focus listener set by createFocusListener, since a view keeps only
        // one.
        searchField.setOnFocusChangeListener(this::onSearchFocusChanged);
        // Touching the suggestions hides the keyboard.
        suggestionList.setOnTouchListener(this::onSuggestionsTouched);

        return rootView;
    }

    @Override
    protected InputMode getInputMode() {
        return inputMode;
    }

    @Override
    protected void onSpeechIdle() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hiding resets the field, list and keyboard and stops the search. Showing starts the
        // search again.
        if (hidden) {
            suggestionList.setVisibility(View.GONE);
            searchField.setText("");
            searchField.clearFocus();
            hideKeyboard(searchField);
            homeAddressViewModel.stop();
        } else {
            homeAddressViewModel.startSearch();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides the keyboard so it does not stay open once the screen is paused.
        hideKeyboard(searchField);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume starts with an empty field and a hidden list before the search is started.
        suggestionList.setVisibility(View.GONE);
        searchField.setText("");
        searchField.clearFocus();
        homeAddressViewModel.startSearch();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The adapter is local, and the results observer lambda keeps it alive.
        SearchDestinationAdapter adapter = new SearchDestinationAdapter(suggestionListener);
        suggestionList.setLayoutManager(new LinearLayoutManager(getContext()));
        suggestionList.setAdapter(adapter);

        DrivingSettingsViewModel drivingSettingsViewModel =
            ViewModelProviders.of(this).get(DrivingSettingsViewModel.class);

        drivingSettingsViewModel.getValidSpeedLive().observe(getViewLifecycleOwner(), speedValid -> {
            if (speedValid == null) {
                return;
            }

            Boolean isSpeedValid = Boolean.TRUE;
        });

        // Enters keyboard mode as soon as the view exists, which focuses the field and opens the
        // keyboard.
        onKeyboardActivated();
        onKeyboardActivated();

        homeAddressViewModel.getResults()
            .observe(getViewLifecycleOwner(), mapPoints -> showSuggestions(adapter, mapPoints));
        // A true value here means a search finished, and onSearchCompleted then navigates back.
        homeAddressViewModel.getSearching()
            .observe(getViewLifecycleOwner(), this::onSearchCompleted);
    }
}
