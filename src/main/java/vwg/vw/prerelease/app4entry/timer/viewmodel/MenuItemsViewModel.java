/*
 * Builds the main-menu entries from a fixed table of ids, choosing one of three id lists by
 * vehicle type and settings. The constructor fills the table once, pairing each id from 1 to 14
 * with its string and icon resources. getMenuItems then picks the electric, GTI or default list,
 * and buildItems looks up each id in array order, so the returned order is the array order. The
 * car type picks the driving-data icon once, when the ViewModel is created, while the list choice
 * is checked again on each getMenuItems call.
 */
package vwg.vw.prerelease.app4entry.timer.viewmodel;

import androidx.lifecycle.ViewModel;

import androidx.collection.SparseArrayCompat;

import de.volkswagen.mapsandmore.R;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.data.MainMenuItem;

/**
 * Using a sparse array-style data store to provide menu items,
 * based on what type of car is currently used.
 */
public class MenuItemsViewModel extends ViewModel {

    private SparseArrayCompat<MainMenuItem> menuItems;

    protected static final int[] defaultMenuIds = {
            1,
            2,
            12,
            6,
            7,
            8,
            9,
            10,
            11
    };

    /**
     * Same as the default list except the last entry: 13, the lap timer item, replaces 11.
     */
    protected static final int[] gtiMenuIds = {
            1,
            2,
            12,
            6,
            7,
            8,
            9,
            10,
            13
    };

    /**
     * Compared with the default list, adds 3, 14, 4 and 5 (battery status, recuperation, timers,
     * locations) and leaves out 12; like the default list, it has no 13.
     */
    protected static final int[] electricMenuIds = {
            1,
            2,
            3,
            14,
            4,
            5,
            6,
            7,
            8,
            9,
            10,
            11
    };

    public MenuItemsViewModel() {
        // The initial capacity of 14 matches the fourteen ids put below, and SparseArrayCompat
        // grows if more are added.
        menuItems = new SparseArrayCompat<>(14);
        menuItems.put(7, new MainMenuItem(7,
                R.string.MAIN_MENU_TEXT_CALL, R.drawable.hkp_mainmenu_call));
        menuItems.put(8, new MainMenuItem(8,
                R.string.MAIN_MENU_TEXT_MEDIA, R.drawable.hkp_mainmenu_media));
        menuItems.put(9, new MainMenuItem(9,
                R.string.MAIN_MENU_TEXT_RADIO, R.drawable.hkp_mainmenu_radio));
        menuItems.put(4, new MainMenuItem(4,
                R.string.MAIN_MENU_TEXT_TIMERS, R.drawable.hkp_mainmenu_timers));
        menuItems.put(5, new MainMenuItem(5,
                R.string.MAIN_MENU_TEXT_LOCATIONS, R.drawable.hkp_mainmenu_locations));
        menuItems.put(10, new MainMenuItem(10,
                R.string.MAIN_MENU_TEXT_CONTACTS, R.drawable.hkp_mainmenu_contacts));
        menuItems.put(13, new MainMenuItem(13,
                R.string.MAIN_MENU_TEXT_LAP_TIMER, R.drawable.hkp_mainmenu_laptimer));
        menuItems.put(12, new MainMenuItem(12,
                R.string.MAIN_MENU_TEXT_LIVE_DATA, R.drawable.hkp_mainmenu_live_data));
        menuItems.put(2, new MainMenuItem(2,
                R.string.MAIN_MENU_TEXT_NAVIGATION, R.drawable.hkp_mainmenu_navigation));
        menuItems.put(11, new MainMenuItem(11,
                R.string.MAIN_MENU_TEXT_THINK_BLUE_TRAINER, R.drawable.hkp_mainmenu_tbt));
        // The icon is chosen once, so a later change in the electric check keeps the icon picked
        // here until a new ViewModel is made.
        if (isElectricVehicle()) {
            menuItems.put(6, new MainMenuItem(6,
                    R.string.MAIN_MENU_TEXT_DRIVING_DATA, R.drawable.hkp_mainmenu_driving_data_e_up));
        } else {
            menuItems.put(6, new MainMenuItem(6,
                    R.string.MAIN_MENU_TEXT_DRIVING_DATA, R.drawable.hkp_mainmenu_driving_data));
        }
        menuItems.put(1, new MainMenuItem(1,
                R.string.MAIN_MENU_TEXT_DEST_SEARCH, R.drawable.hkp_mainmenu_dest_search));
        menuItems.put(3, new MainMenuItem(3,
                R.string.MAIN_MENU_TEXT_BATTERY_STATUS, R.drawable.hkp_mainmenu_battery_status));
        menuItems.put(14, new MainMenuItem(14,
                R.string.MAIN_MENU_TEXT_RECUPERATION, R.drawable.hkp_mainmenu_recuperation));
    }

    private boolean isElectricVehicle() {
        CarDataManager carDataManager = ServiceLocator.get(CarDataManager.class);
        return carDataManager.isElectric();
    }

    private boolean isVersionGti() {
        AppSettings settings = ServiceLocator.get(AppSettings.class);
        return settings.isVersionGti();
    }

    protected List<MainMenuItem> buildItems(int ids[]) {
        List<MainMenuItem> items = new ArrayList<>();
        for (int id : ids) {
            // SparseArrayCompat.get returns null for an id with no entry, so an id added to an
            // array without a matching put above yields a null item.
            items.add(menuItems.get(id));
        }
        return items;
    }

    public List<MainMenuItem> getMenuItems() {
        // The electric check comes first, so an electric vehicle gets the electric menu even when
        // the GTI version is on.
        if (isElectricVehicle()) {
            return buildItems(electricMenuIds);
        } else if (isVersionGti()) {
            return buildItems(gtiMenuIds);
        } else {
            return buildItems(defaultMenuIds);
        }
    }
}
