/*
 * Builds the list of main menu widgets. The constructor registers one MainMenuItem for each widget
 * id from 1 to 8, using the electric driving data icon for id 5 on electric cars. getWidgets then
 * picks one of three fixed id orders and maps its ids to those items.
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

public class WidgetListViewModel extends ViewModel
{
   // widget ids in display order
   protected static final int[] DEFAULT_ORDER = new int[] { 1, 2, 3, 4, 5, 6 };
   /**
    * Matches the default order except that id 8 replaces 2 at the second position; LAP_TIMER_ORDER
    * instead puts 7 where 4 was.
    */
   protected static final int[] E_MANAGER_ORDER = new int[] { 1, 8, 3, 4, 5, 6 };
   protected static final int[] LAP_TIMER_ORDER = new int[] { 1, 2, 3, 7, 5, 6 };

   /**
    * Keyed by widget id. Every id used by the three orders is registered in the constructor, so
    * lookups in buildWidgets never return null.
    */
   private SparseArrayCompat<MainMenuItem> widgets = new SparseArrayCompat<>(8);

   public WidgetListViewModel()
   {
      widgets.put(6, new MainMenuItem(6, R.string.WIDGET_LIST_CALL, R.drawable.hkp_widget_list_call));
      widgets.put(3, new MainMenuItem(3, R.string.WIDGET_LIST_MUSIC, R.drawable.hkp_widget_list_music));

      widgets.put(7, new MainMenuItem(7, R.string.WIDGET_LIST_LAP_TIMER, R.drawable.hkp_widget_list_laptimer));

      widgets.put(2, new MainMenuItem(2, R.string.WIDGET_LIST_LIVE_DATA, R.drawable.hkp_widget_list_live_data));
      widgets.put(1, new MainMenuItem(1, R.string.WIDGET_LIST_NAVIGATION, R.drawable.hkp_widget_list_navigation));
      widgets.put(4, new MainMenuItem(4, R.string.WIDGET_LIST_THINK_BLUE, R.drawable.hkp_widget_list_tbt));

      // The electric check is read once here at construction, while getWidgets checks it again on
      // each call.
      if (isElectric()) widgets.put(5, new MainMenuItem(5, R.string.WIDGET_LIST_DRIVING_DATA, R.drawable.hkp_widget_list_driving_data_e_up));
      else widgets.put(5, new MainMenuItem(5, R.string.WIDGET_LIST_DRIVING_DATA, R.drawable.hkp_widget_list_driving_data));
      widgets.put(8, new MainMenuItem(8, R.string.WIDGET_LIST_EMANAGER, R.drawable.hkp_widget_list_e_manager));
   }

   private boolean isElectric()
   {
      return ServiceLocator.get(CarDataManager.class).isElectric();
   }

   private boolean isVersionGti()
   {
      return ServiceLocator.get(AppSettings.class).isVersionGti();
   }

   protected List<MainMenuItem> buildWidgets(int[] config)
   {
      List<MainMenuItem> wList = new ArrayList<>();
      for (int index : config)
      {
         // An id listed twice in a config would add the same item instance twice.
         wList.add(widgets.get(index));
      }
      return wList;
   }

   public List<MainMenuItem> getWidgets()
   {
      // Electric takes precedence, so an electric car on a GTI version still gets the e-manager
      // order.
      if (isElectric()) return buildWidgets(E_MANAGER_ORDER);
      else if (isVersionGti()) return buildWidgets(LAP_TIMER_ORDER);
      else return buildWidgets(DEFAULT_ORDER);
   }
}
