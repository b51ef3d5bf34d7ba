/*
 * Hosts the menu pages in a ViewPager with a TabLayout page indicator, and shows a cancel overlay
 * while a session is active. The pager adapter is created in onCreate with the child fragment
 * manager. onCreateView attaches the adapter, selects page 1 without animation, builds the tabs
 * and binds the SessionViewModel overlay. setupTabs rebuilds the tab icons whenever the page, the
 * set of pages or the skin changes; refreshMenus and resetPages add or remove the secondary page.
 * While the overlay is visible, a tap on it or any pager scroll stops the session.
 */
package vwg.vw.prerelease.app4entry.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.adapters.MediaPagerAdapter;
import vwg.vw.prerelease.app4entry.timer.viewmodel.SessionViewModel;
import vwg.vw.prerelease.app4entry.model.Skin;

public class MenusContainerFragment extends BaseFragment {

    private MediaPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View cancelOverlay;
    private SessionViewModel viewModel;

    public static MenusContainerFragment newInstance() {
        return new MenusContainerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance rather than once per view, so pages added later
        // survive view recreation.
        pagerAdapter = new MediaPagerAdapter(getChildFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.hookipa_menus_container_fragment, container, false);
        tabLayout = rootView.findViewById(R.id.tab_layout_menus_container);
        viewPager = rootView.findViewById(R.id.view_pager_menus_container);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Tabs are rebuilt on every page selection.
                setupTabs();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        selectPage(1, false);

        setupTabs();
        // The view model has to be assigned before bindCancelOverlay and bindOverlayUpdates,
        // because both use it.
        viewModel = ViewModelProviders.of(this).get(SessionViewModel.class);
        bindCancelOverlay(rootView);
        bindOverlayUpdates();

        return rootView;
    }

    private void bindOverlayUpdates() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires repeatedly during a swipe, so stopSession can be called
                // several times until the overlay is hidden.
                if (cancelOverlay.getVisibility() == View.VISIBLE) {
                    viewModel.stopSession();
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDestroy() {
        if (viewPager != null) {
            // pageChangeListener is added only by resetPages, and removing a listener that was
            // never added has no effect.
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        super.onDestroy();
    }

    // Rebuilds the tabs once the pager reports scroll state 2
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // 2 is ViewPager.SCROLL_STATE_SETTLING, reached after an animated setCurrentItem such
            // as the one in resetPages.
            if (2 == state) {
                setupTabs();
            }
        }
    };

    private void bindCancelOverlay(View rootView) {
        cancelOverlay = rootView.findViewById(R.id.cancel_overlay);
        cancelOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.stopSession();
            }
        });

        viewModel.getActiveLive().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Both null and false hide the overlay.
                if (aBoolean != null && aBoolean) {
                    cancelOverlay.setVisibility(View.VISIBLE);
                } else {
                    cancelOverlay.setVisibility(View.GONE);
                }
            }
        });
    }

    public void refreshMenus() {
        // Tabs are rebuilt after adding the page so the indicator count matches the adapter.
        pagerAdapter.addSecondaryPage();
        setupTabs();
    }

    public int getMenuCount() {
        return pagerAdapter.getCount();
    }

    public void resetPages() {
        // If the current item is 2 when the secondary page is removed, the pager moves to page 1
        // with animation. For example, with pages 0, 1 and 2 showing page 2, removal leads to page
        // 1. Any other current item just drops the page.
        if (viewPager.getCurrentItem() == 2) {
            viewPager.addOnPageChangeListener(pageChangeListener);
            pagerAdapter.removeSecondaryPage();

            selectPage(1, true);
        } else {
            pagerAdapter.removeSecondaryPage();
        }
        setupTabs();
    }

    public void selectPage(int index, boolean animated) {
        viewPager.setCurrentItem(index, animated);
    }

    /**
     * The skin argument is not read here; setupTabs takes the skin from the activity.
     */
    private void onSkinChanged(Skin skin) {
        setupTabs();
    }

    private void setupTabs() {
        // setupWithViewPager recreates the tabs from the adapter, so the icons and tint have to be
        // applied again each time. Index 0 gets the main menu selector and every other tab gets
        // the dot selector.
        tabLayout.setupWithViewPager(viewPager, true);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setIcon((i == 0) ? R.drawable.hookipa_page_indicator_main_menu_selector : R.drawable.hookipa_page_indicator_dot_selector);
            getMainActivity().getUiUtils().tintTabIcon(tabLayout, i, getMainActivity().getSkin());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getMainActivity().setContextBackgroundTransparent();
        // Skin changes are observed with the view lifecycle owner, so tab tinting stops when the
        // view is destroyed.
        getMainActivity().getSkinViewModel().getSkin().observe(getViewLifecycleOwner(), skin -> onSkinChanged(skin));
    }
}
