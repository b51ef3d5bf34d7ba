/*
 * Builds the top-level settings menu, in which each icon and label row opens its own page
 * fragment. buildSections fills two parallel lists in the same order: sectionItems feeds
 * SettingsAdapter, and onSettingClick uses the tapped position to pick the factory at that index,
 * so the two lists must stay aligned. Opening a page replaces the layout_content container and
 * adds a back stack entry. Creation arguments can ask for navigation settings to open at once;
 * that jump happens at most once, and a flag kept in the saved state prevents it from repeating.
 */
package vwg.vw.prerelease.app4entry.settings2;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.concurrent.ConcurrentException;
import org.apache.commons.lang3.concurrent.LazyInitializer;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.charging.settings.ChargingSettingsFragment;
import vwg.vw.prerelease.app4entry.control.NavigationConsentPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaScrollBarRecyclerView;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.SeparatorDecoration;
import vwg.vw.prerelease.app4entry.popup2.BasePopup;
import vwg.vw.prerelease.app4entry.popup2.GracePeriodExpiredPopup;
import vwg.vw.prerelease.app4entry.popup2.GracePeriodNotStartedPopup;
import vwg.vw.prerelease.app4entry.settings.SettingsAdapter;
import vwg.vw.prerelease.app4entry.settings.infocall.TelephoneSettingsFragment;
import vwg.vw.prerelease.app4entry.ui.menu.screens.FeatureToggleViewModel;

public class SettingsFragment extends BaseFragment implements SettingsAdapter.SettingsClickListener, SettingsPage {
	/**
	 * One (drawable, string) resource pair per row, in row order.
	 */
	private final List<Pair<Integer, Integer>> sectionItems = new ArrayList<>();
	/**
	 * LazyInitializer creates the page on the first get and returns that same instance on later
	 * gets, so repeated taps on a row reuse one fragment object.
	 */
	private final List<LazyInitializer<? extends Fragment>> sectionFactories = new ArrayList<>();
	private View divider;
	private HookipaScrollBarRecyclerView recyclerView;
	private FeatureToggleViewModel viewModel;
	/**
	 * Becomes true once the direct jump to navigation settings has happened, and is saved so the
	 * jump does not repeat when the fragment is recreated.
	 */
	private boolean consumedExtras;

	/**
	 * Both flags go into the arguments and are read in onViewCreated; the second flag only matters
	 * when the first one is true.
	 */
	public static SettingsFragment newInstance(boolean scrollToMapUpdates,
	                                           boolean scrollToUpdateableMap) {
		SettingsFragment fragment = new SettingsFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("navigate_to_map_download_extras", scrollToMapUpdates);
		bundle.putBoolean("should_scroll_to_first_updateable_map", scrollToUpdateableMap);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Clears both lists first so that rebuilding for a new view does not duplicate rows; the
	 * result has 10 rows, or 11 when the feature toggle is on.
	 */
	private void buildSections() {
		sectionItems.clear();
		sectionFactories.clear();
		sectionItems.add(new Pair<>(R.drawable.hkp_context_settings_general, R.string.CONTEXT_SETTINGS_TEXT_GENERAL));
		sectionFactories.add(new LazyInitializer<GeneralSettingsFragment>() {
			@Override
			protected GeneralSettingsFragment initialize() {
				return new GeneralSettingsFragment();
			}
		});
		sectionItems.add(new Pair<>(R.drawable.hkp_context_settings_navigation, R.string.CONTEXT_SETTINGS_TEXT_NAVIGATION));
		sectionFactories.add(new LazyInitializer<NavigationSettingsFragment>() {
			@Override
			protected NavigationSettingsFragment initialize() {
				return NavigationSettingsFragment.newInstance(false, false);
			}
		});
		sectionItems.add(new Pair<>(R.drawable.hkp_context_settings_speed, R.string.CONTEXT_SETTINGS_TEXT_SPEED_ALERT));
		sectionFactories.add(new LazyInitializer<SettingsEntryFragment>() {
			@Override
			protected SettingsEntryFragment initialize() {
				return new SettingsEntryFragment();
			}
		});
		sectionItems.add(new Pair<>(R.drawable.hkp_context_settings_phone, R.string.CONTEXT_SETTINGS_TEXT_TELEPHONE));
		sectionFactories.add(new LazyInitializer<TelephoneSettingsFragment>() {
			@Override
			protected TelephoneSettingsFragment initialize() {
				return new TelephoneSettingsFragment();
			}
		});
		sectionItems.add(new Pair<>(R.drawable.hkp_context_settings_music, R.string.CONTEXT_SETTINGS_TEXT_MUSIC));
		sectionFactories.add(new LazyInitializer<MusicSettingsFragment>() {
			@Override
			protected MusicSettingsFragment initialize() {
				return new MusicSettingsFragment();
			}
		});
		// When this row is left out, every later row moves up one position in both lists together;
		// for example, the warnings row is at index 6 with the feature on and at index 5 with it
		// off.
		if (viewModel.isFeatureEnabled()) {
			sectionItems.add(new Pair<>(R.drawable.hkp_context_settings_emanager, R.string.CONTEXT_SETTINGS_TEXT_EMANAGER));
			sectionFactories.add(new LazyInitializer<ChargingSettingsFragment>() {
				@Override
				protected ChargingSettingsFragment initialize() {
					return new ChargingSettingsFragment();
				}
			});
		}
		sectionItems.add(new Pair<>(R.drawable.hkp_context_settings_disclaimer, R.string.CONTEXT_SETTINGS_TEXT_WARNINGS));
		// Four rows use LegalTextFragment and differ only in the key string they pass: disclaimer,
		// termsOfUse, imprint, and privacyPolicy.
		sectionFactories.add(new LazyInitializer<LegalTextFragment>() {
			@Override
			protected LegalTextFragment initialize() {
				return LegalTextFragment.newInstance("disclaimer");
			}
		});
		sectionItems.add(new Pair<>(R.drawable.hkp_context_settings_list, R.string.CONTEXT_SETTINGS_TEXT_TERMSOFUSE));
		sectionFactories.add(new LazyInitializer<LegalTextFragment>() {
			@Override
			protected LegalTextFragment initialize() {
				return LegalTextFragment.newInstance("termsOfUse");
			}
		});
		sectionItems.add(new Pair<>(R.drawable.hkp_context_settings_list, R.string.CONTEXT_SETTINGS_TEXT_LICENSES));
		sectionFactories.add(new LazyInitializer<WebPageFragment>() {
			@Override
			protected WebPageFragment initialize() {
				return new WebPageFragment();
			}
		});
		sectionItems.add(new Pair<>(R.drawable.hkp_context_settings_i_icon, R.string.CONTEXT_SETTINGS_TEXT_COMPANYDETAILS));
		sectionFactories.add(new LazyInitializer<LegalTextFragment>() {
			@Override
			protected LegalTextFragment initialize() {
				return LegalTextFragment.newInstance("imprint");
			}
		});
		sectionItems.add(new Pair<>(R.drawable.hkp_context_settings_list, R.string.CONTEXT_SETTINGS_TEXT_PRIVACYPOLICY));
		sectionFactories.add(new LazyInitializer<LegalTextFragment>() {
			@Override
			protected LegalTextFragment initialize() {
				return LegalTextFragment.newInstance("privacyPolicy");
			}
		});
	}

	/**
	 * Uses the same fragment manager that holds this fragment, so the page goes into that
	 * manager's layout_content container.
	 */
	private void showSection(Fragment fragment) {
		replaceFragment(getFragmentManager(), fragment, R.id.layout_content);
	}

	/**
	 * The back stack entry is named after the page's simple class name; commitAllowingStateLoss
	 * lets the commit proceed even after the state has been saved.
	 */
	public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int target) {
		fragmentManager.beginTransaction().replace(target, fragment).addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.hookipa_settings_fragment, container, false);
		recyclerView = rootView.findViewById(R.id.recycler_view);
		divider = rootView.findViewById(R.id.divider);
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("navigate_to_map_download_extras_consumed", consumedExtras);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onSettingClick(int position) {
		try {
			// The adapter position is also the factory index, because both lists were filled in
			// the same order.
			LazyInitializer<? extends Fragment> section = sectionFactories.get(position);
			if (section == null) {
				return;
			}
			// The first tap creates the page and later taps return the same instance; a
			// ConcurrentException from the initializer is only printed.
			Fragment fragment = section.get();
			// Map updates need navigation consent; otherwise the matching popup is shown instead.
			if (fragment instanceof MapUpdatesFragment) {
				MainActivity activity = getMainActivity();
				NavigationConsentPresenter consentPresenter = ServiceLocator.get(NavigationConsentPresenter.class);
				// The checks run in order: not enabled shows the not-started popup, enabled but
				// not active shows the expired popup, and the page opens only when both checks
				// pass.
				if (!consentPresenter.isNavigationEnabled()) {
					BasePopup.showCreated(builder -> GracePeriodNotStartedPopup.create(activity));
					return;
				}
				if (!consentPresenter.isNavigationActive()) {
					BasePopup.showCreated(builder -> GracePeriodExpiredPopup.create(activity));
					return;
				}
			}
			showSection(fragment);
		} catch (ConcurrentException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The view model must exist before buildSections, which reads the feature toggle from it.
		viewModel = ViewModelProviders.of(this).get(FeatureToggleViewModel.class);
		buildSections();
		int color = getMainActivity().getSkin().getBaseColor();
		divider.setBackgroundColor(color);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
		recyclerView.setLayoutManager(linearLayoutManager);
		Drawable verticalDivider = ResourcesCompat.getDrawable(getResources(), R.drawable.custom_divider_item_decoration, null);
		InsetDrawable inset = new InsetDrawable(verticalDivider, 0, 0, 0, 0);
		SeparatorDecoration divider = new SeparatorDecoration(view.getContext(), linearLayoutManager.getOrientation(), 0.15f, 0.05f, inset);
		recyclerView.addItemDecoration(divider);
		getMainActivity().getUiUtils().tintDrawableAdd(inset, getMainActivity().getSkin());
		// The adapter reads the same sectionItems list, and this fragment receives the taps as
		// their positions.
		recyclerView.setAdapter(new SettingsAdapter(sectionItems, this));

		// The saved flag is restored before the arguments are checked, so a recreated fragment
		// skips a jump it has already made.
		if (savedInstanceState != null) {
			consumedExtras = savedInstanceState.getBoolean("navigate_to_map_download_extras_consumed", false);
		}
		Bundle args = getArguments();
		// For example, newInstance(true, true) opens NavigationSettingsFragment.newInstance(true,
		// true) on the first view creation. With a false first flag, nothing opens and the flag
		// stays false.
		if (args != null && !consumedExtras) {
			boolean scrollToMapUpdates = args.getBoolean("navigate_to_map_download_extras", false);
			boolean scrollToUpdateableMaps = args.getBoolean("should_scroll_to_first_updateable_map", false);
			if (scrollToMapUpdates) {
				consumedExtras = true;
				showSection(NavigationSettingsFragment.newInstance(true, scrollToUpdateableMaps));
			}
		}
	}
}
