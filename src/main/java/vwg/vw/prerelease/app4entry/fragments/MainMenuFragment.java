/*
 * Shows the main menu as a three-column grid inside the ViewPager that hosts it, and sends item
 * clicks to activity pages, with extra checks for the item at position 2. onCreateView casts the
 * container to ViewPager and keeps isMainPageSelected equal to whether page 0 is current.
 * onActivityCreated builds the adapter from MenuItemsViewModel, then hands that flag and the grid
 * to the activity's rotary input group. onDestroyView removes the pager listener that onCreateView
 * added.
 */
package vwg.vw.prerelease.app4entry.fragments;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import de.volkswagen.mapsandmore.R;
import vwg.vw.app4entry.mapmanager.service.MapManagerContract;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.NavigationConsentPresenter;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.MibInputRotatoryHandlerGroup;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.MibInputRotatoryHandlerGroupAdapter;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaScrollBarRecyclerView;
import vwg.vw.prerelease.app4entry.popup2.BasePopup;
import vwg.vw.prerelease.app4entry.popup2.GracePeriodExpiredPopup;
import vwg.vw.prerelease.app4entry.popup2.GracePeriodNotStartedPopup;
import vwg.vw.prerelease.app4entry.adapters.ThreeColumnMenuAdapter;
import vwg.vw.prerelease.app4entry.adapters.MainMenuAdapter;
import vwg.vw.prerelease.app4entry.decoration.GridSpacingDecoration;
import vwg.vw.prerelease.app4entry.timer.viewmodel.MenuItemsViewModel;

/**
 * A fragment representing the Main Menu for the application
 */
public class MainMenuFragment extends BaseFragment {

    public static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE};
    private HookipaScrollBarRecyclerView menuRecycler;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Holds true while the pager's current item is 0; it is seeded in onCreateView and then
     * updated by the page listener.
     */
    private final MutableLiveData<Boolean> isMainPageSelected = new MutableLiveData<>();

    public static MainMenuFragment newInstance() {
        return new MainMenuFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.hookipa_main_menu_fragment, container, false);

        menuRecycler = rootview.findViewById(R.id.recycler_main_menu);


        // The column count of 3 has to match the 3 passed to GridSpacingDecoration in
        // onActivityCreated.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);

        menuRecycler.setLayoutManager(gridLayoutManager);

        // Requires the fragment to be added directly into a ViewPager. Any other container throws
        // ClassCastException here, and a null container fails when getCurrentItem is called below.
        pager = (ViewPager) container;
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                isMainPageSelected.setValue(position == 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        // The flag is seeded from the current page because onPageSelected fires only on later
        // changes.
        isMainPageSelected.setValue(pager.getCurrentItem() == 0);
        pager.addOnPageChangeListener(pageChangeListener);
        return rootview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener added in onCreateView, so the pager does not keep a reference to this
        // fragment after it is destroyed.
        pager.removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final MenuItemsViewModel menuViewModel = ViewModelProviders.of(this).get(MenuItemsViewModel.class);

        final MainActivity activity = getMainActivity();

        // The adapter takes the menu items from a view model scoped to this fragment, plus the
        // activity skin for styling.
        MainMenuAdapter menuAdapter = new ThreeColumnMenuAdapter(menuViewModel.getMenuItems(), activity.getSkin());

        menuAdapter.setOnItemClickListener(new MainMenuAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position 2 passes four checks in order: navigation enabled, navigation active,
                // map download running, then location permissions. Each branch returns early, so
                // only one outcome happens per click.
                if (position == 2) {
                    NavigationConsentPresenter presenter = ServiceLocator.get(NavigationConsentPresenter.class);
                    if (!presenter.isNavigationEnabled()) {
                        // User has not started the grace period yet
                        BasePopup.showCreated(unused -> GracePeriodNotStartedPopup.create(activity));
                        return;
                    } else if (!presenter.isNavigationActive()) {
                        // User's grace period has expired
                            BasePopup.showCreated(unused -> GracePeriodExpiredPopup.create(activity));
                            return;
                    } else if (ServiceLocator.get(MapManagerContract.class).isDownloading()) {
                        //IF DOWNLOADING MAPS DONT CARE ABOUT PERMISSIONS, MOVE TO MAPS MENU
                        activity.showPage(position);
                        return;
                    }
                    // This local shadows the outer final activity only within this block, to reach
                    // the BaseActivity permission helpers.
                    BaseActivity activity = (BaseActivity) getActivity();
                    if (!activity.hasLocationPermissions()) {
                        // When permissions are missing, the click does nothing whenever
                        // hasLocationOrStorageAccess() returns false.
                        if (activity.hasLocationOrStorageAccess()) {
                            activity.showWarning(R.string.POPUP_APP_PERMISSION_WARN_STORAGE_AND_LOCATION);
                        }
                        return;
                    } else {
                        // MAPS menu selected
                        getMainActivity().showPage(position);
                        return;
                    }
                }
                // Every position other than 2 opens its page directly.
                activity.showPage(position);
            }

        });

        menuRecycler.setAdapter(menuAdapter);
        // The selector drawable is built from the skin's base color and given to the rotary
        // adapter together with the grid's inner RecyclerView.
        Drawable selectorDrawable = menuAdapter.createBackground(activity.getSkin().getBaseColor(), getResources());
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        MibInputRotatoryHandlerGroupAdapter adapter = new MibInputRotatoryHandlerGroupAdapter(menuAdapter, menuRecycler.getRecyclerView(), selectorDrawable, lifecycleOwner);
        // Both next and previous edge behaviors are set to ROTATE_TO_OTHER_SIDE, so the two ends
        // of the grid act the same way.
        adapter.setNextBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior.ROTATE_TO_OTHER_SIDE);
        adapter.setPreviousBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior.ROTATE_TO_OTHER_SIDE);
        adapter.setKeepSelection(false);
        // The handler is bound with the view lifecycle owner and isMainPageSelected, tying the
        // binding to this view's lifetime and to whether page 0 is showing.
        getMainActivity().getRotaryGroup().bindHandler(adapter, 20, lifecycleOwner, isMainPageSelected, MibInputRotatoryHandlerGroup.DataChangePolicy.NEXT, MibInputRotatoryHandlerGroup.FocusPolicy.GET_FOCUS, true);

        //Update grid spacing
        final GridSpacingDecoration spacingDecoration = new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.main_menu_item_margin), 3, menuAdapter.getItemCount(), false);
        // The decoration captures the item count at this moment; its 3 columns match the grid
        // layout manager.
        menuRecycler.addItemDecoration(spacingDecoration);
    }
}
