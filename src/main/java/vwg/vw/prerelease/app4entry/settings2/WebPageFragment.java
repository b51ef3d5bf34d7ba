/*
 * Settings page that observes a URL from the view model with the view's lifecycle and loads each
 * emitted value into the web view with loadUrl.
 */
package vwg.vw.prerelease.app4entry.settings2;

import androidx.lifecycle.ViewModelProviders;

import vwg.vw.prerelease.app4entry.binding.LegalFragmentBinding;
import vwg.vw.prerelease.app4entry.ui.menu.screens.LicensesViewModel;

public class WebPageFragment extends BaseSettingsFragment<LicensesViewModel>
        implements SettingsPage {
    @Override
    protected void bindContent(LegalFragmentBinding binding) {
        // Each new URL replaces the page shown.
        viewModel.getUrl().observe(getViewLifecycleOwner(), binding.webView::loadUrl);
    }

    @Override
    protected LicensesViewModel createViewModel() {
        return ViewModelProviders.of(this).get(LicensesViewModel.class);
    }
}
