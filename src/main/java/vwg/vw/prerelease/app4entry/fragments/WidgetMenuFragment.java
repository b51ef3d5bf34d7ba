/*
 * Shows one page of widget slots in a ViewPager: a big, a small top and a small bottom slot, each
 * holding a child fragment that WidgetPositions assigns to pageIndex. onCreateView binds the slots
 * and remove buttons, gets the SessionViewModel and tracks in pageVisible whether the pager shows
 * this page. onStart and each true online status refill the slots, and onActivityCreated binds
 * rotary input tied to pageVisible. dismissButtonAt starts an edit session by revealing a remove
 * button; a remove click or the cancel overlay stops it. The container must be a ViewPager and the
 * parent a MenusContainerFragment.
 */
package vwg.vw.prerelease.app4entry.fragments;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.security.InvalidParameterException;

import vwg.vw.prerelease.app4entry.display.ArcDrawing;
import vwg.vw.prerelease.app4entry.timer.viewmodel.OnlineStatusViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.SessionViewModel;
import vwg.vw.prerelease.app4entry.hookipa.widget.BaseTrainerWidget;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.MibInputRotatoryHandlerGroup;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.ViewInputHandler;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.WidgetPositions;

public class WidgetMenuFragment extends BaseFragment {

    private View bigCardView;
    private View smallTopCardView;
    private View smallBottomCardView;
    private FloatingActionButton bigRemoveButton;
    private FloatingActionButton smallTopRemoveButton;
    private FloatingActionButton smallBottomRemoveButton;
    /**
     * Each red overlay is shown with its slot's remove button and hidden with it.
     */
    private View bigRedOverlay;
    private View smallTopRedOverlay;
    private View smallBottomRedOverlay;
    /**
     * Covers the page while the edit session is active; a tap on it stops the session.
     */
    private View cancelOverlay;

    /**
     * Page this instance shows. It is set by newInstance and kept across re-creation under
     * PAGE_KEY, since it is a plain field and not a fragment argument.
     */
    private int pageIndex;

    private SessionViewModel widgetViewModel;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private View bigCardBackground;
    private View smallTopCardBackground;
    private View smallBottomCardBackground;
    /**
     * True only while the pager's current item equals pageIndex; passed to bindHandler with the
     * rotary handler group.
     */
    private final MutableLiveData<Boolean> pageVisible = new MutableLiveData<>();

    /**
     * Shows the remove button and overlay and starts an edit session only if the button's isOrWillBeHidden()
     * check passes; returns whether that happened.
     */
    private boolean dismissButton(FloatingActionButton button, View redOverlay) {
        if (button.isOrWillBeHidden()) {
            button.show();
            redOverlay.setVisibility(View.VISIBLE);
            // The session started here ends through a remove click or the cancel overlay.
            widgetViewModel.startSession();
            return true;
        }
        return false;
    }

    // adds or removes the pager's third page to match the widget positions
    private void syncActivityNavigation() {
        // getParentFragment() is cast to MenusContainerFragment, so this fragment must be hosted by one. Only the 3
        // to 2 and 2 to 3 transitions are handled; other counts are left alone.
        MenusContainerFragment pagerFragment = (MenusContainerFragment) getParentFragment();
        // For example, removing the last widget makes hasAnyWidget() false; if the parent still
        // has three menus, resetPages() is called. Placing a first widget while the parent has two
        // menus calls refreshMenus().
        if (!WidgetPositions.hasAnyWidget() && pagerFragment.getMenuCount() == 3) {
            pagerFragment.resetPages();
        } else if (WidgetPositions.hasAnyWidget() && pagerFragment.getMenuCount() == 2) {
            pagerFragment.refreshMenus();
        }
    }

    /**
     * Called when the session's active flag is not true, so every slot's remove button and overlay
     * go away together.
     */
    private void hideAllButtons() {
        hideButton(bigRemoveButton, bigRedOverlay);
        hideButton(smallTopRemoveButton, smallTopRedOverlay);
        hideButton(smallBottomRemoveButton, smallBottomRedOverlay);
    }

    private void hideButton(FloatingActionButton button, View redOverlay) {
        button.hide();
        redOverlay.setVisibility(View.GONE);
    }

    /**
     * Only a null on either side or a different class counts as different; a new instance of the
     * class already in the slot is not swapped in.
     */
    private boolean isDifferentFragment(Fragment currentFragment, Fragment newFragment) {
        if (currentFragment == null || newFragment == null) {
            return true;
        }
        if (!newFragment.getClass().equals(currentFragment.getClass())) {
            return true;
        }
        return false;
    }

    public static WidgetMenuFragment newInstance(int pageIndex) {
        WidgetMenuFragment fragment = new WidgetMenuFragment();
        fragment.pageIndex = pageIndex;
        return fragment;
    }

    /**
     * Skips the transaction when the slot already holds a widget of the same class; executePendingTransactions() runs the
     * transaction at once so the following slots and the page sync see the result.
     */
    private void replaceWidget(BaseTrainerWidget fragment, int containerId) {
        FragmentManager fragmentManager = getChildFragmentManager();
        // Null when the slot has no fragment yet, which always counts as different.
        Fragment currentFragment = fragmentManager.findFragmentById(containerId);
        if (isDifferentFragment(currentFragment, fragment)) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(containerId, fragment);
            fragmentTransaction.commit();
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * Only a BaseTrainerWidget in the slot reacts; an empty slot or another fragment type ignores
     * the action.
     */
    private void notifyFragmentSelected(int id) {
        Fragment currentFragment = getChildFragmentManager().findFragmentById(id);
        if (currentFragment instanceof BaseTrainerWidget) {
            ((BaseTrainerWidget)currentFragment).openContext();
        }
    }

    /**
     * Index 0 is the big slot, 1 the small top and 2 the small bottom, the same indices
     * dismissButtonAt uses.
     */
    private void bindRemoveButton(final FloatingActionButton button, final View redOverlay, final int index) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The widget is removed and the slots refreshed before the button is hidden and
                // the session stopped.
                removeWidget(index);
                hideButton(button, redOverlay);
                widgetViewModel.stopSession();
            }
        });
    }

    private void setupCancelOverlay(View root) {
        cancelOverlay = root.findViewById(de.volkswagen.mapsandmore.R.id.cancel_overlay);
        cancelOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                widgetViewModel.stopSession();
            }
        });
        // Observed with the view lifecycle. Null or false counts as inactive, hiding the cancel
        // overlay and every remove button.
        widgetViewModel.getActiveLive().observe(getViewLifecycleOwner(), new Observer<Boolean>() {

            @Override
            public void onChanged(Boolean value) {
                if (value != null && value) {
                    cancelOverlay.setVisibility(View.VISIBLE);
                } else {
                    cancelOverlay.setVisibility(View.GONE);
                    hideAllButtons();
                }
            }
        });
    }

    /**
     * Slots are filled big, top, bottom, each committed at once, and then the parent's page count
     * is synced with WidgetPositions.
     */
    private void refreshWidgets() {
        replaceWidget(WidgetPositions.getBigWidget(pageIndex), de.volkswagen.mapsandmore.R.id.big_widget_container);
        replaceWidget(WidgetPositions.getTopWidget(pageIndex), de.volkswagen.mapsandmore.R.id.small_top_widget_container);
        replaceWidget(WidgetPositions.getBottomWidget(pageIndex), de.volkswagen.mapsandmore.R.id.small_bottom_widget_container);
        syncActivityNavigation();
    }

    /**
     * Builds one rotary handler group for the three slot cards and binds it with id pageIndex +
     * 15, so page 1 uses 16 and page 2 uses 17. The group is tied to the view lifecycle and to
     * pageVisible.
     */
    private void setupRotaryInput() {
        final MainActivity activity = getMainActivity();
        // The focus outline uses the skin's base color and the card corner radius, with a stroke
        // of 2 units converted by ArcDrawing.toPixels.
        int menuColor = activity.getSkin().getBaseColor();

        float radiusInPx = getResources().getDimension(de.volkswagen.mapsandmore.R.dimen.widget_menu_card_view_corner_radius);
        int widthHookipa = 2;
        float widthInPx = ArcDrawing.toPixels(widthHookipa);
        GradientDrawable focusBackground = GradientFactory.createStrokedDrawable(radiusInPx, widthInPx, menuColor);

        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        MibInputRotatoryHandlerGroup handlerGroup = new MibInputRotatoryHandlerGroup();
        handlerGroup.setKeepSelection(false);
        // One focusBackground drawable instance is shared by all three handlers; an action on a
        // card opens the context of the widget in that card's slot.
        handlerGroup.addHandler(new ViewInputHandler(bigCardBackground, focusBackground, new ViewInputHandler.ViewCallback() {

            @Override
            public void onAction() {
                notifyFragmentSelected(de.volkswagen.mapsandmore.R.id.big_widget_container);
            }
        }), lifecycleOwner);
        handlerGroup.addHandler(new ViewInputHandler(smallTopCardBackground, focusBackground, new ViewInputHandler.ViewCallback() {

            @Override
            public void onAction() {
                notifyFragmentSelected(de.volkswagen.mapsandmore.R.id.small_top_widget_container);
            }
        }), lifecycleOwner);
        handlerGroup.addHandler(new ViewInputHandler(smallBottomCardBackground, focusBackground, new ViewInputHandler.ViewCallback() {

            @Override
            public void onAction() {
                notifyFragmentSelected(de.volkswagen.mapsandmore.R.id.small_bottom_widget_container);
            }
        }), lifecycleOwner);

        // Only pages 1 and 2 get boundary checks. On page 2 either edge selects page 1, and on
        // page 1 either edge selects page 2; no boundaries are set here for other pages.
        final int defaultPageIndex = 1;
        if (pageIndex == 2) {
            // rotating past either edge switches to the other page
            MibInputRotatoryHandlerGroup.BoundaryCheck center = new MibInputRotatoryHandlerGroup.BoundaryCheck() {

                @Override
                public boolean check() {
                    ((MenusContainerFragment) requireParentFragment()).selectPage(defaultPageIndex, true);
                    return false;
                }
            };
            handlerGroup.setPreviousBoundary(center);
            handlerGroup.setNextBoundary(center);
        }

        final int homeScreenIndex = 2;
        if (pageIndex == defaultPageIndex) {
            // rotating past either edge switches to the other page
            MibInputRotatoryHandlerGroup.BoundaryCheck center = new MibInputRotatoryHandlerGroup.BoundaryCheck() {
                @Override
                public boolean check() {
                    ((MenusContainerFragment) requireParentFragment()).selectPage(homeScreenIndex, true);
                    return false;
                }
            };
            handlerGroup.setNextBoundary(center);
            handlerGroup.setPreviousBoundary(center);
        }

        // handler id is derived from the page index
        activity.getRotaryGroup().bindHandler(handlerGroup, pageIndex + 15, lifecycleOwner, pageVisible, MibInputRotatoryHandlerGroup.DataChangePolicy.IGNORE, MibInputRotatoryHandlerGroup.FocusPolicy.GET_FOCUS, false);
    }

    /**
     * Maps 0, 1 and 2 to the big, small top and small bottom slot; any other index throws
     * InvalidParameterException.
     */
    public boolean dismissButtonAt(int index) {
        FloatingActionButton button;
        View redOverlay;
        switch (index) {
            case 0:
                button = bigRemoveButton;
                redOverlay = bigRedOverlay;
                break;
            case 1:
                button = smallTopRemoveButton;
                redOverlay = smallTopRedOverlay;
                break;
            case 2:
                button = smallBottomRemoveButton;
                redOverlay = smallBottomRedOverlay;
                break;
            default:
                throw new InvalidParameterException();
        }
        return dismissButton(button, redOverlay);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(de.volkswagen.mapsandmore.R.layout.hookipa_widget_menu_fragment, container, false);

        // big widget binding
        bigRemoveButton = fragmentView.findViewById(de.volkswagen.mapsandmore.R.id.big_widget_remove_button);
        bigRedOverlay = fragmentView.findViewById(de.volkswagen.mapsandmore.R.id.big_widget_red_overlay);
        bigCardView = fragmentView.findViewById(de.volkswagen.mapsandmore.R.id.big_widget_card_view);
        bigCardBackground = fragmentView.findViewById(de.volkswagen.mapsandmore.R.id.big_widget_card_background);
        bindRemoveButton(bigRemoveButton, bigRedOverlay, 0);

        // small top widget binding
        smallTopRemoveButton = fragmentView.findViewById(de.volkswagen.mapsandmore.R.id.small_top_widget_remove_button);
        smallTopRedOverlay = fragmentView.findViewById(de.volkswagen.mapsandmore.R.id.small_top_widget_red_overlay);
        smallTopCardView = fragmentView.findViewById(de.volkswagen.mapsandmore.R.id.small_top_widget_card_view);
        smallTopCardBackground = fragmentView.findViewById(de.volkswagen.mapsandmore.R.id.small_top_widget_card_background);
        bindRemoveButton(smallTopRemoveButton, smallTopRedOverlay, 1);

        // small bottom widget binding
        smallBottomRemoveButton = fragmentView.findViewById(de.volkswagen.mapsandmore.R.id.small_bottom_widget_remove_button);
        smallBottomRedOverlay = fragmentView.findViewById(de.volkswagen.mapsandmore.R.id.small_bottom_widget_red_overlay);
        smallBottomCardView = fragmentView.findViewById(de.volkswagen.mapsandmore.R.id.small_bottom_widget_card_view);
        smallBottomCardBackground = fragmentView.findViewById(de.volkswagen.mapsandmore.R.id.small_bottom_widget_card_background);
        bindRemoveButton(smallBottomRemoveButton, smallBottomRedOverlay, 2);

        hideCardBackgrounds(fragmentView);

        // The view model must exist before setupCancelOverlay observes it and before any remove
        // click uses it.
        widgetViewModel = ViewModelProviders.of(this).get(SessionViewModel.class);
        setupCancelOverlay(fragmentView);

        // The cast requires this fragment to be added with its ViewPager as the container.
        viewPager = (ViewPager) container;

        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int value) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change recomputes the value, e.g. selecting page 2 makes page 1's
                // pageVisible false and page 2's true.
                pageVisible.setValue(position == pageIndex);
            }
        };
        // Seeds the value for the page already shown, since onPageSelected fires only on later
        // page changes.
        pageVisible.setValue(viewPager.getCurrentItem() == pageIndex);
        viewPager.addOnPageChangeListener(pageChangeListener);
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener so a re-created view does not leave an extra one writing to
        // pageVisible.
        viewPager.removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so restoreState can put pageIndex back, since newInstance set it only on the
        // original instance.
        outState.putInt("PAGE_KEY", pageIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Widgets are refreshed each time onStart() runs, picking up placements made elsewhere, such as
        // on the selection screen.
        refreshWidgets();
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // getInt gives 0 when PAGE_KEY is absent.
        pageIndex = savedInstanceState.getInt("PAGE_KEY");
        super.restoreState(savedInstanceState);
    }

    public void removeWidget(int index) {
        // Updates WidgetPositions for this page and slot, then refreshes so the slot and the
        // parent's page count reflect the change.
        WidgetPositions.updateWidget(pageIndex, index);
        refreshWidgets();
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void hideCardBackgrounds(View fragmentView) {
        // Alpha 0 makes each card's background drawable fully transparent.
        bigCardView.getBackground().setAlpha(0);
        smallTopCardView.getBackground().setAlpha(0);
        smallBottomCardView.getBackground().setAlpha(0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only Boolean.TRUE refreshes the widgets; false and null do nothing.
        OnlineStatusViewModel statusViewModel = ViewModelProviders.of(this).get(OnlineStatusViewModel.class);
        statusViewModel.getOnlineLive().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                if (Boolean.TRUE == value) {
                    refreshWidgets();
                }
            }
        });
        // Runs after onCreateView, so the card backgrounds and the view lifecycle owner it needs
        // already exist.
        setupRotaryInput();
    }

}
