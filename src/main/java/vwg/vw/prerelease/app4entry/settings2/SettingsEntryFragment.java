/*
 * Speed alert settings page. A switch turns the alert on or off and a slider picks the speed, and
 * both write to UnitViewModel. onCreate gets the view model and the skin colours. onCreateView
 * binds them and keeps the root container, switch and slider. onViewCreated adds listeners, sets
 * the slider range and label, and enables the slider only while the alert state is true.
 */
package vwg.vw.prerelease.app4entry.settings2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import vwg.vw.prerelease.app4entry.binding.SpeedAlertFragmentBinding;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntryGeneric;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntrySlider;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntrySwitch;
import vwg.vw.prerelease.app4entry.ui.menu.screens.UnitViewModel;

public class SettingsEntryFragment
    extends BaseFragment
    implements SettingsPage {

  private UnitViewModel viewModel;
  private LinearLayout container;
  private SettingsEntrySwitch switchEntry;
  private SettingsEntrySlider sliderEntry;
  private int primaryColor;
  private int secondaryColor;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The colours are read in onCreate, once the fragment is attached, so onCreateView can use
    // them.
    viewModel = ViewModelProviders.of(this).get(UnitViewModel.class);

    primaryColor = getMainActivity().getSkin().getBaseColor();
    secondaryColor = getMainActivity().getSkin().getDefaultButtonColor();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    SpeedAlertFragmentBinding binding = SpeedAlertFragmentBinding.inflate(inflater, container, false);
    binding.setViewModel(viewModel);
    binding.setEntry(new NavigationHandler(getFragmentManager()));

    binding.setDividerColor(primaryColor);
    binding.setPosition(secondaryColor);
    binding.switchView.setColorSkin(getMainActivity().getSkin().getBaseColor());
    // The view lifecycle owner is used here, unlike BaseSettingsFragment, which passes the
    // fragment itself.
    binding.setLifecycleOwner(this.getViewLifecycleOwner());

    // Kept in fields because onViewCreated, which runs after this method returns, configures them.
    this.container = binding.root;
    this.switchEntry = binding.switchView;
    this.sliderEntry = binding.slider;

    return binding.getRoot();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    getMainActivity().getUiUtils().tintLayoutDividerSrcAtop(container, getMainActivity().getSkin());

    switchEntry.setValueChangeListener(new SettingsEntryGeneric.ValueChangeListener<Boolean>() {
      @Override
      public void onValueChanged(SettingsEntryGeneric<Boolean> source, Boolean newValue) {
        viewModel.setShowSpeedAlert(newValue);
      }
    });
    // The slider runs from viewModel.defaultIndex to viewModel.maxSpeed in steps of 1.
    sliderEntry.setRange(viewModel.defaultIndex, viewModel.maxSpeed, 1);
    sliderEntry.setRenderFunction(new SettingsEntryGeneric.RenderFunction<Integer>() {

      // Resolved once, when the renderer is created, from the unit model's string id. Example:
      // value 50 with label L renders as "50" directly followed by L, with no separator added.
      private final String label = getString(viewModel.unitModel.getStringId());

      @Override
      public String render(Integer value) {
        return value.toString() + this.label;
      }
    });
    sliderEntry.setValueChangeListener(new SettingsEntryGeneric.ValueChangeListener<Integer>() {
      @Override
      public void onValueChanged(SettingsEntryGeneric<Integer> source, Integer newValue) {
        viewModel.setSpeed(newValue);
      }
    });
    viewModel.showSpeedAlertState.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
      @Override
      public void onChanged(Boolean value) {
        // Null counts as false, so the slider stays disabled until the state holds true.
        sliderEntry.setEnabled(value != null ? value : false);
      }
    });
  }

  @Override
  public void collapseMenu() {

  }

  /**
   * Close action that the binding receives through setEntry; it pops the given fragment manager's
   * back stack. It is an inner class, so each instance holds a reference to the fragment.
   */
  public class NavigationHandler {

    private FragmentManager activity;

    private NavigationHandler(FragmentManager activity) {
      this.activity = activity;
    }

    public void close() {
      activity.popBackStack();
    }
  }

}
