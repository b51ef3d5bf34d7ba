/*
 * Shows a two-axis balance and fader control tied to a view model's position, plus a back button.
 * onCreateView binds the views and obtains the view model, then onViewCreated wires the listeners
 * and observes the position LiveData. Position flows both ways: dragging calls setPosition, while
 * LiveData updates and the view's dimensions callback push the stored values back into the view.
 */
package vwg.vw.prerelease.app4entry.settings2;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.BalanceFaderView;
import vwg.vw.prerelease.app4entry.ui.menu.screens.LapTimerViewModel;

public class AudioBalanceFragment extends BaseFragment
  implements SettingsPage {

  private LapTimerViewModel viewModel;
  private BalanceFaderView balanceFader;
  private View backButton;
  private View divider;

  private void bindViews(View view) {
    backButton = view.findViewById(R.id.back);
    balanceFader = view.findViewById(R.id.balance_fader);
    divider = view.findViewById(R.id.divider);
  }

  /**
   * Applies the view model's current X and Y. It runs from the dimensions-calculated callback, so
   * the stored position is set once the view has computed its dimensions.
   */
  private void refreshFader() {
    balanceFader.setValues(viewModel.getPositionX(), viewModel.getPositionY());
  }

  /**
   * Passes both axis values to the view model without any change.
   */
  private void onBalanceChanged(int lr, int ft) {
    viewModel.setPosition(lr, ft);
  }

  private void setupListeners() {
    int objColor = getMainActivity().getSkin().getBaseColor();

    divider.setBackgroundColor(objColor);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Pops the back stack of the fragment manager that holds this fragment.
        getFragmentManager().popBackStack();
      }
    });

    // The vertical axis is enabled only while hasFader() is true at setup time; it is not updated
    // later.
    balanceFader.setYAxisEnabled(viewModel.hasFader());

    balanceFader.setOnDimentionsCalculatedListener(
        () -> refreshFader());

    balanceFader.setOnPositionChangedListener(
        (lr, ft) -> onBalanceChanged(lr, ft)
    );
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.hookipa_audio_balance_settings_fragment, container, false);

    bindViews(view);

    // Assigned here so that setupListeners, called from onViewCreated, can use it. The view model
    // is scoped to this fragment.
    viewModel = ViewModelProviders.of(this).get(LapTimerViewModel.class);
    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupListeners();
    viewModel.getPositionLiveData().observe(getViewLifecycleOwner(), new Observer<Pair<Integer, Integer>>() {
      @Override
      public void onChanged(Pair<Integer, Integer> integerIntegerPair) {
        balanceFader.setValues(integerIntegerPair.first, integerIntegerPair.second);
      }
    });
  }
}
