/*
 * Base for settings pages that share the legal fragment layout. Subclasses supply the view model
 * through createViewModel, which onCreate calls, and fill the binding in bindContent. onCreateView
 * inflates the binding, gives it the view model and shows the web view on a transparent
 * background. It then hands the binding to bindContent before attaching the close handler, divider
 * colour and lifecycle owner.
 */
package vwg.vw.prerelease.app4entry.settings2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import vwg.vw.prerelease.app4entry.binding.LegalFragmentBinding;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.ui.menu.screens.BaseViewModel;

public abstract class BaseSettingsFragment<T extends BaseViewModel>
    extends BaseFragment
    implements SettingsPage {

  /**
   * Close action for the binding; it pops the back stack of the given fragment manager. The
   * constructor is private, so only the enclosing class creates it.
   */
  public static class CloseHandler {

    private final FragmentManager activity;

    private CloseHandler(FragmentManager activity) {
      this.activity = activity;
    }

    public void close() {
      this.activity.popBackStack();
    }
  }

  protected T viewModel;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // onCreate runs before onCreateView, so the view model exists by the time the binding receives
    // it.
    viewModel = createViewModel();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    LegalFragmentBinding binding = LegalFragmentBinding.inflate(inflater, container, false);
    binding.setLegalViewModel(viewModel);
    binding.webView.setVisibility(View.VISIBLE);
    // Colour int 0 is fully transparent, so the page background shows through the web view.
    binding.webView.setBackgroundColor(0);

    bindContent(binding);

    binding.setLegalHandler(new CloseHandler(this.getFragmentManager()));
    binding.setDividerColor(this.getMainActivity().getSkin().getBaseColor());
    // Uses the fragment itself as lifecycle owner, not its view lifecycle.
    binding.setLifecycleOwner(this);

    return binding.getRoot();
  }

  protected abstract T createViewModel();

  protected abstract void bindContent(LegalFragmentBinding binding);

  @Override
  public void collapseMenu() {
  }
}
