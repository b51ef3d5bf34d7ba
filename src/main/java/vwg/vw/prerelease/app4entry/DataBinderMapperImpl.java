/*
 * Maps layout resource ids to the generated data-binding classes for this module's layouts. A
 * static table turns each of the 14 layout ids into a local index from 1 to 14. getDataBinder for
 * a single root view looks up that index, checks the root view's tag, which names the layout file
 * variant, and builds the matching binding class. An unknown layout id yields null, while a known
 * id whose view has a missing or unexpected tag throws. collectDependencies adds the base adapters
 * mapper. The overload for several root views never builds a binding: it returns null or throws
 * for a first view without a tag.
 */
package vwg.vw.prerelease.app4entry;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.volkswagen.mapsandmore.R;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.binding.CountryPickerBinding;
import vwg.vw.prerelease.app4entry.binding.DeveloperSettingsBindingImpl;
import vwg.vw.prerelease.app4entry.binding.DeveloperSettingsRangeBinding;
import vwg.vw.prerelease.app4entry.binding.DeveloperSettingsSeekBarBinding;
import vwg.vw.prerelease.app4entry.binding.DialogBinding;
import vwg.vw.prerelease.app4entry.binding.ExtendedPopupBinding;
import vwg.vw.prerelease.app4entry.binding.LegalFragmentBindingImpl;
import vwg.vw.prerelease.app4entry.binding.MapDownloadItemBindingImpl;
import vwg.vw.prerelease.app4entry.binding.NavigationWidgetBigBinding;
import vwg.vw.prerelease.app4entry.binding.PopupBinding;
import vwg.vw.prerelease.app4entry.binding.SettingsEntriesBinding;
import vwg.vw.prerelease.app4entry.binding.SettingsNavigationBindingImpl;
import vwg.vw.prerelease.app4entry.binding.SettingsRecyclerBinding;
import vwg.vw.prerelease.app4entry.binding.SimpleGradientBinding;
import vwg.vw.prerelease.app4entry.binding.WebPopupBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Capacity matches the 14 entries. SparseIntArray.get returns 0 for absent keys, which is why
   * the indexes start at 1 and 0 means the layout does not belong here.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(14);

  static {
    layoutIds.put(R.layout.consent_request_dialog, 1);
    layoutIds.put(R.layout.country_selection_dialog, 2);
    layoutIds.put(R.layout.developer_settings, 3);
    layoutIds.put(R.layout.dialog, 4);
    layoutIds.put(R.layout.hookipa_navigation_widget_big_fragment, 5);
    layoutIds.put(R.layout.hookipa_settings_legal_fragment, 6);
    layoutIds.put(R.layout.hookipa_settings_navigation_fragment, 7);
    layoutIds.put(R.layout.hookipa_settings_navigation_map_download_fragment, 8);
    layoutIds.put(R.layout.hookipa_settings_navigation_map_download_item, 9);
    layoutIds.put(R.layout.hookipa_settings_speed_alert_fragment, 10);
    layoutIds.put(R.layout.navigation_privacy_info_dialog, 11);
    layoutIds.put(R.layout.poi_search_developer_menu_options, 12);
    layoutIds.put(R.layout.terms_of_use_dialog, 13);
    layoutIds.put(R.layout.tintable_gradient_bar_horizontal, 14);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Holds the single dependent mapper from the data-binding base adapters library.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // Example: R.layout.dialog gives 4 and leads to DialogBinding; an id not in the table gives 0
    // and skips to the final return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched to a variant, so it fails here
      // instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Tags take the form folder/name_0 for the layout file the view was inflated from. The
          // binding class names do not follow the layout names; for example,
          // consent_request_dialog maps to ExtendedPopupBinding.
          if ("layout/consent_request_dialog_0".equals(tag)) {
            return new ExtendedPopupBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for consent_request_dialog is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/country_selection_dialog_0".equals(tag)) {
            return new CountryPickerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for country_selection_dialog is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/developer_settings_0".equals(tag)) {
            return new DeveloperSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for developer_settings is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/dialog_0".equals(tag)) {
            return new DialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/hookipa_navigation_widget_big_fragment_0".equals(tag)) {
            return new NavigationWidgetBigBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for hookipa_navigation_widget_big_fragment is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/hookipa_settings_legal_fragment_0".equals(tag)) {
            return new LegalFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hookipa_settings_legal_fragment is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/hookipa_settings_navigation_fragment_0".equals(tag)) {
            return new SettingsNavigationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hookipa_settings_navigation_fragment is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/hookipa_settings_navigation_map_download_fragment_0".equals(tag)) {
            return new SettingsRecyclerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for hookipa_settings_navigation_map_download_fragment is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/hookipa_settings_navigation_map_download_item_0".equals(tag)) {
            return new MapDownloadItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hookipa_settings_navigation_map_download_item is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/hookipa_settings_speed_alert_fragment_0".equals(tag)) {
            return new SettingsEntriesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for hookipa_settings_speed_alert_fragment is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/navigation_privacy_info_dialog_0".equals(tag)) {
            return new WebPopupBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for navigation_privacy_info_dialog is invalid. Received: " + tag);
        }
        case  12: {
          // This layout has two variants. A view inflated from the layout-v26 folder, chosen on
          // API 26 and later, gets DeveloperSettingsRangeBinding, and the default folder gets
          // DeveloperSettingsSeekBarBinding.
          if ("layout-v26/poi_search_developer_menu_options_0".equals(tag)) {
            return new DeveloperSettingsRangeBinding(component, view);
          }
          if ("layout/poi_search_developer_menu_options_0".equals(tag)) {
            return new DeveloperSettingsSeekBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for poi_search_developer_menu_options is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/terms_of_use_dialog_0".equals(tag)) {
            return new PopupBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for terms_of_use_dialog is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/tintable_gradient_bar_horizontal_0".equals(tag)) {
            return new SimpleGradientBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tintable_gradient_bar_horizontal is invalid. Received: " + tag);
        }
      }
    }
    // Null for ids outside the table, so the caller can try other mappers.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns before any table lookup or tag check.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Even with a tag present, this overload ends with null.
    return null;
  }
}
