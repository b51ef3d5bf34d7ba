/*
 * Shows the countries as a radio list and changes the stored residence country only after the user
 * confirms two dialogs in turn. Tapping a different row records a pending index and name and asks
 * the view model for the legal texts for that country. When the texts arrive, the first text goes
 * into a dialog that is shown at once, and the second into a validation dialog. Confirming the
 * first dialog opens the validation dialog, and confirming that one saves the pending choice.
 * Cancelling either dialog restores the last saved index. The adapter and both dialogs are built
 * in setupViews, which runs before the observers are registered.
 */
package vwg.vw.prerelease.app4entry.settings2;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;

import java.util.List;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.dialog.SimpleDialogFragment;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaScrollBarRecyclerView;
import vwg.vw.prerelease.app4entry.model.settings.ServiceInfoCountry;
import vwg.vw.prerelease.app4entry.settings.CountryRadioAdapter;
import vwg.vw.prerelease.app4entry.ui.menu.screens.LegalInfoViewModel;

public class ResidentCountryFragment extends BaseFragment implements SettingsPage {
	private HookipaScrollBarRecyclerView recyclerView;
	private View backButton;
	private View divider;
	private CountryRadioAdapter adapter;
	/**
	 * The pending row from the user's last tap; it differs from savedCountryIndex only while the
	 * dialogs are open.
	 */
	private int selectedCountryIndex;
	/**
	 * The last confirmed index, or the one loaded from the view model; cancelling always falls
	 * back to it.
	 */
	private int savedCountryIndex;
	/**
	 * Set only when a row is tapped, so applyAction saves the name of the last tapped country.
	 */
	private String selectedCountryName;
	private LegalInfoViewModel viewModel;
	private SimpleDialogFragment.Builder countryDialog;
	private SimpleDialogFragment.Builder validationDialog;
	/**
	 * Both dialogs use this action. For example, with saved 3 and tapped 7, cancelling sets the
	 * pending index and the radio selection back to 3.
	 */
	private SimpleDialogFragment.ButtonClickListener cancelAction = dialog -> {
		selectedCountryIndex = savedCountryIndex;
		adapter.setSelectedIndex(savedCountryIndex);
		dialog.dismiss();
	};
	/**
	 * Hero action of the first dialog; the validation dialog's message was already set in the same
	 * observer call that showed this dialog.
	 */
	private SimpleDialogFragment.ButtonClickListener showValidationAction = dialog -> {
		dialog.dismiss();
		validationDialog.getFragment().show();
	};
	/**
	 * Hero action of the validation dialog; this is the only place the pending choice becomes the
	 * saved one.
	 */
	private SimpleDialogFragment.ButtonClickListener applyAction = dialog -> {
		savedCountryIndex = selectedCountryIndex;
		viewModel.saveResidenceCountry(savedCountryIndex, selectedCountryName);
		dialog.dismiss();
	};
	private CountryRadioAdapter.CountrySelectListener countrySelectListener = new CountryRadioAdapter.CountrySelectListener() {
		@Override
		public void onCountrySelected(int position, ServiceInfoCountry country) {
			// A tap on the row that is already selected loads nothing and opens no dialog; after a
			// cancel, this includes the saved row.
			if (position != selectedCountryIndex) {
				selectedCountryIndex = position;
				selectedCountryName = country.countryName;
				// No dialog is shown here; the getTermsAndPrivacy observer shows it once the texts
				// are loaded.
				viewModel.loadLegalTexts(selectedCountryName);
			}
		}
	};

	private void bindViews(View rootView) {
		backButton = rootView.findViewById(R.id.back_button);
		divider = rootView.findViewById(R.id.divider);
		recyclerView = rootView.findViewById(R.id.recycler_view);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.hookipa_resident_country_fragment, container, false);
		bindViews(rootView);
		viewModel = ViewModelProviders.of(this).get(LegalInfoViewModel.class);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupViews();
		viewModel.getCountries().observe(getViewLifecycleOwner(), new Observer<List<ServiceInfoCountry>>() {
			@Override
			public void onChanged(List<ServiceInfoCountry> countries) {
				// Every new country list resets both indices to the stored position, which drops
				// any pending choice.
				savedCountryIndex = selectedCountryIndex = viewModel.getResidenceCountryPosition();
				adapter.setCountries(countries);
				adapter.setSelectedIndex(selectedCountryIndex);
				recyclerView.scrollToPosition(selectedCountryIndex);
			}
		});
		viewModel.getTermsAndPrivacy().observe(getViewLifecycleOwner(), new Observer<Pair<String, String>>() {
			@Override
			public void onChanged(Pair<String, String> termsPrivacy) {
				// The pair's second text goes to the validation dialog, which is not shown yet,
				// and its first text goes to the country dialog, which is shown at once.
				validationDialog.setMessageScrollable(termsPrivacy.second, true);
				countryDialog.setMessageScrollable(termsPrivacy.first, true).getFragment().show();
			}
		});
	}

	private void setupViews() {
		int color = getMainActivity().getSkin().getBaseColor();
		divider.setBackgroundColor(color);
		backButton.setOnClickListener(view -> getFragmentManager().popBackStack());
		setupRecyclerView();
		// The builders are kept and reused; each show call takes its fragment from the builder
		// again.
		countryDialog = createDialog(showValidationAction, cancelAction);
		validationDialog = createDialog(applyAction, cancelAction);
	}

	/**
	 * Both dialogs share this layout: a cancel button first, a validate hero button, and HTML
	 * rendering for the legal texts.
	 */
	private SimpleDialogFragment.Builder createDialog(SimpleDialogFragment.ButtonClickListener validateAction, SimpleDialogFragment.ButtonClickListener cancel) {
		return new SimpleDialogFragment.Builder(getMainActivity())
			.setFirstButtonRes(R.string.POPUP_NAVIGATION_DISCLAIMER_CANCEL_BUTTON, cancel)
			.setHeroButtonRes(R.string.POPUP_APP_START_COUNTRY_VALIDATE, validateAction)
			.setHtmlEnabled(true);
	}

	private void setupRecyclerView() {
		int color = getMainActivity().getSkin().getBaseColor();

		DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
		Drawable verticalDivider = getResources().getDrawable(R.drawable.custom_divider_item_decoration);
		int endMargin = (int) getResources().getDimension(R.dimen.hookipa_settings_content_end_margin);
		// Insets only the end edge by the settings end margin, so each divider stops short of the
		// content's end.
		InsetDrawable inset = new InsetDrawable(verticalDivider, 0, 0, endMargin, 0);
		getMainActivity().getUiUtils().tintDrawableAdd(inset, getMainActivity().getSkin());
		divider.setDrawable(inset);
		// The adapter receives the skin base color, gray, and the tap listener that drives the
		// dialog flow.
		adapter = new CountryRadioAdapter(color, Color.GRAY, countrySelectListener);
		recyclerView.addItemDecoration(divider);
		recyclerView.setAdapter(adapter);
	}
}
