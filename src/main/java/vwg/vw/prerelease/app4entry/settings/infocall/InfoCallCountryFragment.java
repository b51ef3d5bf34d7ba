/*
 * Shows a settings page that lists service info call countries as radio rows and saves the country
 * the user picks. onCreateView inflates the layout, binds the back button, divider and list, and
 * gets the ServiceCountryViewModel. onViewCreated then styles the header, builds an empty adapter
 * and starts observing the view model's country list. Each time a list arrives, the adapter is
 * filled, the stored default position is marked as selected and the list scrolls to it. A tap on a
 * row sends its position and country name back to the view model through saveSetting.
 */
package vwg.vw.prerelease.app4entry.settings.infocall;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;

import java.util.List;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaScrollBarRecyclerView;
import vwg.vw.prerelease.app4entry.settings.CountryRadioAdapter;
import vwg.vw.prerelease.app4entry.settings2.SettingsPage;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.model.settings.ServiceInfoCountry;
import vwg.vw.prerelease.app4entry.settings.viewmodel.ServiceCountryViewModel;

public class InfoCallCountryFragment extends BaseFragment implements SettingsPage {
	private View divider;
	private View backButton;
	private HookipaScrollBarRecyclerView countryList;
	private ServiceCountryViewModel infoCountryViewModel;



	/**
	 * Looks up the three views in the inflated layout; setupHeader and setupList use these fields
	 * without null checks, so this must run first.
	 */
	private void bindViews(View parent) {
		backButton = parent.findViewById(R.id.back);
		divider = parent.findViewById(R.id.divider);
		countryList = (HookipaScrollBarRecyclerView) parent.findViewById(R.id.recycler_view);


	}

	/**
	 * Tints the divider with the skin's base color and makes the back button pop the fragment back
	 * stack. It then builds the list, so the list setup also depends on the views being bound.
	 */
	private void setupHeader() {

		int colour = getMainActivity().getSkin().getBaseColor();
		divider.setBackgroundColor(colour);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});
		setupList();
	}


	/**
	 * The listener reads infoCountryViewModel only when a row is tapped, so it depends on
	 * onCreateView having set the view model before any tap.
	 */
	private CountryRadioAdapter.CountrySelectListener countrySelectListener = new CountryRadioAdapter.CountrySelectListener() {
		@Override public void onCountrySelected(int position, ServiceInfoCountry country) {
			infoCountryViewModel.saveSetting(position, country.countryName);
		}
	};

	/**
	 * Creates the adapter with no rows; the observer in onViewCreated fills it later.
	 */
	private void setupList() {
		int baseColor = getMainActivity().getSkin().getBaseColor();
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
		Drawable dividerDrawable = getResources().getDrawable(R.drawable.custom_divider_item_decoration);
		int margin = (int) getResources().getDimension(R.dimen.hookipa_settings_content_end_margin);
		// The inset shortens the divider line by the content end margin, on the right side only.
		InsetDrawable d = new InsetDrawable(dividerDrawable, 0, 0, margin, 0);
		getMainActivity().getUiUtils().tintDrawableAdd(d, getMainActivity().getSkin());
		dividerItemDecoration.setDrawable(d);

		CountryRadioAdapter mAdapter = new CountryRadioAdapter(baseColor, Color.GRAY, countrySelectListener);
		countryList.addItemDecoration(dividerItemDecoration);
		countryList.setAdapter(mAdapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View parent = inflater.inflate(R.layout.hookipa_info_call_country_settings_fragment, container, false);
		bindViews(parent);
		// ViewModelProviders.of(this) scopes the view model to this fragment, so the same instance
		// is kept across configuration changes.
		infoCountryViewModel = ViewModelProviders.of(this).get(ServiceCountryViewModel.class);
		return parent;
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupHeader();
		// The observer is tied to the view lifecycle, so it is removed when the view is destroyed
		// and added again when the view is recreated.
		infoCountryViewModel.getCountries().observe(getViewLifecycleOwner(), new Observer<List<ServiceInfoCountry>>() {
			@Override public void onChanged(List<ServiceInfoCountry> serviceInfoCountries) {
				// The default position is read again on each change, so the selection follows
				// whatever the view model holds when the new list arrives.
				int index = infoCountryViewModel.getServiceInfoCallDefaultCountryPosition();
				// The cast holds because setupList, called earlier from setupHeader, set a
				// CountryRadioAdapter on this list.
				CountryRadioAdapter adapter = (CountryRadioAdapter) countryList.getAdapter();
				adapter.setCountries(serviceInfoCountries);
				adapter.setSelectedIndex(index);
				countryList.scrollToPosition(index);
			}
		});
	}
}
