/*
 * Keeps one widget choice per slot on two dashboard pages and builds the matching widget. Each of
 * six WidgetPosition entries pairs a settings key with a page (1 or 2) and a slot (0 big, 1 small
 * top, 2 small bottom), and AppSettings stores an int state per key that selects the fragment
 * type. The getters read the stored state and swap in the car-appropriate alternative. They write
 * the result back and then create the widget. hasAnyWidget and isWidgetPlaced read the same keys
 * as literal strings, so those strings must stay equal to the keys given to the constants.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.utils;

import java.security.InvalidParameterException;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.data.WidgetPosition;
import vwg.vw.prerelease.app4entry.image.MediaSessionFactory;
import vwg.vw.prerelease.app4entry.hookipa.widget.AddWidgetFragment;
import vwg.vw.prerelease.app4entry.hookipa.widget.BaseTrainerWidget;
import vwg.vw.prerelease.app4entry.hookipa.widget.ContactsWidgetFragment;
import vwg.vw.prerelease.app4entry.hookipa.widget.DrivingDataWidgetFragment;
import vwg.vw.prerelease.app4entry.hookipa.widget.EManagerWidgetFragment;
import vwg.vw.prerelease.app4entry.hookipa.widget.LapTimerWidgetFragment;
import vwg.vw.prerelease.app4entry.hookipa.widget.NavigationWidgetFragment;
import vwg.vw.prerelease.app4entry.hookipa.widget.ThinkBlueTrainerWidget;
import vwg.vw.prerelease.app4entry.media.widget.MediaWidgetContainerFragment;

public final class WidgetPositions {
    /**
     * The third constructor argument is the slot index that updateWidget switches on: 0 for big, 1
     * for small top, 2 for small bottom.
     */
    private static final WidgetPosition PAGE_1_BIG = new WidgetPosition("PAGE_1_BIG_WIDGET_POSITION_KEY", 1, 0);
    private static final WidgetPosition PAGE_1_SMALL_TOP = new WidgetPosition("PAGE_1_SMALL_TOP_WIDGET_POSITION_KEY", 1, 1);
    private static final WidgetPosition PAGE_1_SMALL_BOTTOM = new WidgetPosition("PAGE_1_SMALL_BOTTOM_WIDGET_POSITION_KEY", 1, 2);
    private static final WidgetPosition PAGE_2_BIG = new WidgetPosition("PAGE_2_BIG_WIDGET_POSITION_KEY", 2, 0);
    private static final WidgetPosition PAGE_2_SMALL_TOP = new WidgetPosition("PAGE_2_SMALL_TOP_WIDGET_POSITION_KEY", 2, 1);
    private static final WidgetPosition PAGE_2_SMALL_BOTTOM = new WidgetPosition("PAGE_2_SMALL_BOTTOM_WIDGET_POSITION_KEY", 2, 2);

    // States 4/7 and 2/8 are alternative widgets; the one matching the current car and settings is chosen and stored.
    private static int resolveState(int state, WidgetPosition position) {
        if (state == 4 || state == 7) {
            if (isElectricCar() || !isVersionGti()) {
                state = 4;
            } else {
                state = 7;
            }
            // Writing back means a later direct read, such as isWidgetPlaced, sees the resolved
            // value instead of the alternative that was first stored.
            storeState(state, position);
            return state;
        }
        if (state == 2 || state == 8) {
            if (isElectricCar()) {
                state = 8;
            } else {
                state = 2;
            }
            storeState(state, position);
            return state;
        }
        // States outside the two pairs are stored unchanged, so every call through createWidget
        // writes to settings.
        storeState(state, position);
        return state;
    }

    /**
     * The newState argument is what picks the page here, through the …Position helpers, where 1
     * means page 1 and any other value means page 2.
     */
    public static void updateWidget(int newState, int position) {
        WidgetPosition widgetPosition;
        switch (position) {
            case 0:
                widgetPosition = bigPosition(newState);
                break;
            case 1:
                widgetPosition = topPosition(newState);
                break;
            case 2:
                widgetPosition = bottomPosition(newState);
                break;
            default:
                // Only slots 0, 1 and 2 exist; any other position value throws before anything is
                // read or written.
                throw new InvalidParameterException();
        }

        // This uses the raw stored state without resolveState, builds a fresh widget for it and
        // calls onLayoutReady on that instance. Step 70 then stores 0, so the next getter for this
        // slot returns an AddWidgetFragment.
        createWidgetForState(getStoredState(widgetPosition), widgetPosition).onLayoutReady();
        resetState(widgetPosition);
    }

    private static void resetState(WidgetPosition widgetPosition) {
        storeState(0, widgetPosition);
    }

    public static BaseTrainerWidget getBigWidget(int view) {
        return createWidget(bigPosition(view));
    }

    /**
     * Only 1 selects page 1; 0, 2, 3 or a negative value all fall through to page 2.
     */
    private static WidgetPosition bigPosition(int view) {
        return view == 1 ? PAGE_1_BIG : PAGE_2_BIG;
    }

    public static BaseTrainerWidget getBottomWidget(int view) {
        return createWidget(bottomPosition(view));
    }

    private static WidgetPosition bottomPosition(int view) {
        return view == 1 ? PAGE_1_SMALL_BOTTOM : PAGE_2_SMALL_BOTTOM;
    }

    public static BaseTrainerWidget getTopWidget(int view) {
        return createWidget(topPosition(view));
    }

    private static WidgetPosition topPosition(int view) {
        return view == 1 ? PAGE_1_SMALL_TOP : PAGE_2_SMALL_TOP;
    }

    /**
     * Reads, resolves, stores and then creates, so each getter call may rewrite the slot's setting
     * as a side effect.
     */
    private static BaseTrainerWidget createWidget(WidgetPosition widgetPosition) {
        return createWidgetForState(resolveState(getStoredState(widgetPosition), widgetPosition), widgetPosition);
    }

    private static int getStoredState(WidgetPosition widgetPosition) {
        return ServiceLocator.get(AppSettings.class).getIndexOf(widgetPosition.getKey());
    }

    private static boolean isElectricCar() {
        return ServiceLocator.get(CarDataManager.class).isElectric();
    }

    public static boolean hasAnyWidget() {
        // A stored 0 means the slot holds the add-widget placeholder, so these checks test for
        // slots that hold some other widget.
        AppSettings appSettings = ServiceLocator.get(AppSettings.class);
        boolean firstPage = appSettings.getIndexOf("PAGE_1_BIG_WIDGET_POSITION_KEY") != 0
                && appSettings.getIndexOf("PAGE_1_SMALL_TOP_WIDGET_POSITION_KEY") != 0
                && appSettings.getIndexOf("PAGE_1_SMALL_BOTTOM_WIDGET_POSITION_KEY") != 0;
        boolean secondPage = appSettings.getIndexOf("PAGE_2_BIG_WIDGET_POSITION_KEY") != 0
                || appSettings.getIndexOf("PAGE_2_SMALL_TOP_WIDGET_POSITION_KEY") != 0
                || appSettings.getIndexOf("PAGE_2_SMALL_BOTTOM_WIDGET_POSITION_KEY") != 0;
        return firstPage || secondPage;
    }

    private static BaseTrainerWidget createWidgetForState(int state, WidgetPosition position) {
        BaseTrainerWidget widget;
        // States 0 to 8 each map to one widget type. Any other stored value, for example one
        // written by storeState with an out-of-range number, throws InvalidParameterException.
        switch (state) {
            case 0:
                widget = AddWidgetFragment.newInstance(position);
                break;
            case 1:
                widget = NavigationWidgetFragment.newInstance(position);
                break;
            case 2:
                // State 2 is built by MediaSessionFactory rather than by a fragment's newInstance,
                // but it must still return a BaseTrainerWidget.
                widget = MediaSessionFactory.createSession(position);
                break;
            case 3:
                widget = MediaWidgetContainerFragment.newInstance(position);
                break;
            case 4:
                widget = ThinkBlueTrainerWidget.newInstance(position);
                break;
            case 5:
                widget = DrivingDataWidgetFragment.newInstance(position);
                break;
            case 6:
                widget = ContactsWidgetFragment.newInstance(position);
                break;
            case 7:
                widget = LapTimerWidgetFragment.newInstance(position);
                break;
            case 8:
                widget = EManagerWidgetFragment.newInstance(position);
                break;
            default:
                throw new InvalidParameterException();
        }
        return widget;
    }

    private static boolean isVersionGti() {
        return ServiceLocator.get(AppSettings.class).isVersionGti();
    }

    /**
     * Compares the raw stored values, so a slot still holding 7 does not match state 4 until a
     * getter has passed that slot through resolveState.
     */
    public static boolean isWidgetPlaced(int state) {
        AppSettings appSettings = ServiceLocator.get(AppSettings.class);
        boolean firstPage = appSettings.getIndexOf("PAGE_1_BIG_WIDGET_POSITION_KEY") == state
                || appSettings.getIndexOf("PAGE_1_SMALL_TOP_WIDGET_POSITION_KEY") == state
                || appSettings.getIndexOf("PAGE_1_SMALL_BOTTOM_WIDGET_POSITION_KEY") == state;
        boolean secondPage = appSettings.getIndexOf("PAGE_2_BIG_WIDGET_POSITION_KEY") == state
                || appSettings.getIndexOf("PAGE_2_SMALL_TOP_WIDGET_POSITION_KEY") == state
                || appSettings.getIndexOf("PAGE_2_SMALL_BOTTOM_WIDGET_POSITION_KEY") == state;
        return firstPage || secondPage;
    }

    /**
     * Public and unchecked, so callers can write any int. Only 0–8 can later be turned into a
     * widget by createWidgetForState.
     */
    public static void storeState(int state, WidgetPosition position) {
        ServiceLocator.get(AppSettings.class).setIntValue(position.getKey(), state);
    }
}
