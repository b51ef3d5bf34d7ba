/*
 * Shows a legal text chosen by an id. newInstance stores the id under "legal.textId" in the
 * arguments, and onCreate passes it to the view model's setQuery. bindContent loads each string
 * the view model emits into the web view as UTF-8 HTML.
 */
package vwg.vw.prerelease.app4entry.settings2;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import vwg.vw.prerelease.app4entry.binding.LegalFragmentBinding;
import vwg.vw.prerelease.app4entry.ui.menu.screens.AddressSearchViewModel;

public class LegalTextFragment extends BaseSettingsFragment<AddressSearchViewModel>
        implements SettingsPage {
    public static LegalTextFragment newInstance(String legalTextId) {
        LegalTextFragment fgt = new LegalTextFragment();
        Bundle args = new Bundle();

        args.putString("legal.textId", legalTextId);

        fgt.setArguments(args);

        return fgt;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments or no stored id, no query is set.
        if (getArguments() != null) {
            String query = getArguments().getString("legal.textId");

            if (query != null) {
                viewModel.setQuery(query);
            }
        }
    }

    @Override
    protected void bindContent(LegalFragmentBinding binding) {
        // Each emitted string replaces the whole page. The observer stops when the view is
        // destroyed.
        viewModel.getAddresses()
            .observe(getViewLifecycleOwner(), addresses -> binding.webView.loadData(
                addresses,
                "text/html; charset=utf-8",
                "utf-8"));

    }

    @Override
    protected AddressSearchViewModel createViewModel() {
        return ViewModelProviders.of(this).get(AddressSearchViewModel.class);
    }
}
