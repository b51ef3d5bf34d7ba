/*
 * Shows the user's favourites as a rotary-navigable list inside NavigationContainerFragment. Each
 * time it becomes visible, either unhidden or resumed while the container is on tab 2, it hides
 * the list and reruns the search in its SearchViewModel; the results observer fills the adapter
 * and shows the list again. Selecting an entry asks the parent to navigate to that point, and the
 * add entry asks it to open the destination search. visibilityData mirrors the hidden state and is
 * passed to the activity's rotary group when the handler is bound.
 */
package vwg.vw.prerelease.app4entry.fragments;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;

import de.volkswagen.mapsandmore.R;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.search.ItemSource;
import vwg.vw.prerelease.app4entry.search.SearchItem;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.MibInputRotatoryHandlerGroup;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.MibInputRotatoryHandlerGroupAdapter;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaScrollBarRecyclerView;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;
import vwg.vw.prerelease.app4entry.display.ArcDrawing;
import vwg.vw.prerelease.app4entry.adapters.FavouritesAdapter;
import vwg.vw.prerelease.app4entry.timer.viewmodel.SearchViewModel;

public class NavigationFavouritesFragment extends BaseFragment {

    private SearchViewModel favouritesViewModel;
    private HookipaScrollBarRecyclerView favouritesList;
    private FavouritesAdapter adapter;
    /**
     * Has no value until the first onHiddenChanged; after that it is true while the fragment is
     * shown.
     */
    private MutableLiveData<Boolean> visibilityData = new MutableLiveData<>();

    private NavigationContainerFragment getNavigationFragment() {
        // requireParentFragment throws if there is no parent, and the cast requires the parent to
        // be the navigation container.
        return (NavigationContainerFragment) requireParentFragment();
    }

    private List<SearchItem> toFavouriteList(ItemSource source) {
        // Copies items 0 to count-1 in order. A null source gives an empty list, which clears the
        // adapter.
        List<SearchItem> favourites = new ArrayList<>();
        if (source != null) {
            for (int i = 0; i < source.getCount(); i++) {
                SearchItem item = source.getItem(i);
                favourites.add(item);
            }
        }
        return favourites;
    }

    public static NavigationFavouritesFragment newInstance() {
        return new NavigationFavouritesFragment();
    }

    // Reloads the favourites; the list is shown again once the results arrive.
    private void hideFavourites() {
        favouritesViewModel.runSearch();
        favouritesList.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hookipa_navigation_favourites_fragment, container, false);
        favouritesViewModel = ViewModelProviders.of(this).get(SearchViewModel.class);
        favouritesList = view.findViewById(R.id.appNavigationFavouritesRecyclerView);

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visibilityData.setValue(!hidden);
        if (!hidden) {
            hideFavourites();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs while this fragment is hidden behind another tab, so the reload is
        // limited to the favourites tab being current.
        if (getNavigationFragment().isTab(2)) {
            hideFavourites();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The callback uses adapter, which is set further down. LiveData delivers only once the
        // view lifecycle is started, which is after this method returns.
        favouritesViewModel.getResults().observe(getViewLifecycleOwner(), new Observer<ItemSource>() {
            @Override
            public void onChanged(final ItemSource value) {
                adapter.setPoints(toFavouriteList(value));
                favouritesList.setVisibility(View.VISIBLE);
            }
        });

        adapter = new FavouritesAdapter(getMainActivity().getSkin());
        adapter.setListener(new FavouritesAdapter.FavouriteListener() {
            @Override
            public void onFavouriteSelected(MapPoint point) {
                getNavigationFragment().navigateToPoint(point);
            }

            @Override
            public void onAddClicked() {
                // Unlike the select callback, this one uses getParentFragment and returns quietly
                // when there is no parent.
                NavigationContainerFragment fragment = (NavigationContainerFragment) getParentFragment();
                if (fragment == null) {
                    return;
                }

                fragment.showDestinationFragment();
            }
        });

        favouritesList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        final LifecycleOwner owner = getViewLifecycleOwner();
        // The highlight for the rotary-focused row is a stroked shape with the list corner radius,
        // a 2-unit stroke converted by ArcDrawing.toPixels, and the skin colour.
        final GradientDrawable cornerRadius = GradientFactory.createStrokedDrawable(
                getResources().getDimension(R.dimen.hookipa_item_lists_activated_corner_radius),
                ArcDrawing.toPixels(2), getMainActivity().getSkin().getBaseColor()
        );
        MibInputRotatoryHandlerGroupAdapter handler = new MibInputRotatoryHandlerGroupAdapter(adapter,
                favouritesList.getRecyclerView(), cornerRadius, owner);

        // Both ends wrap around, so rotating past the last item continues at the first, and the
        // other way round.
        handler.setPreviousBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior.ROTATE_TO_OTHER_SIDE);
        handler.setNextBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior.ROTATE_TO_OTHER_SIDE);
        // Bound to the view lifecycle and the visibility flag, so the rotary handler follows this
        // fragment being shown or hidden.
        getMainActivity().getRotaryGroup().bindHandler(handler, 20, owner, visibilityData,
                MibInputRotatoryHandlerGroup.DataChangePolicy.RESET,
                MibInputRotatoryHandlerGroup.FocusPolicy.GET_FOCUS, true);
        favouritesList.setAdapter(adapter);
    }
}
