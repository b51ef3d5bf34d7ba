/*
 * Shows the telephone settings page, with an entry for the current info call country and a radio
 * group for contact sorting. onCreateView inflates and binds the views and gets the
 * ContactSortingViewModel. onViewCreated applies the skin coloring and the back action once for
 * each view. onResume then fills both entries from the view model and sets their listeners.
 * Tapping the country entry replaces the content with InfoCallCountryFragment, and a sorting
 * choice is mapped back to a ContactSorting value and stored through the view model.
 */
package vwg.vw.prerelease.app4entry.settings.infocall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProviders;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntryData;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntryGeneric;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntryRadioGroup;
import vwg.vw.prerelease.app4entry.settings2.SettingsFragment;
import vwg.vw.prerelease.app4entry.settings2.SettingsPage;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.model.settings.ContactSorting;
import vwg.vw.prerelease.app4entry.settings.viewmodel.ContactSortingViewModel;

public class TelephoneSettingsFragment extends BaseFragment implements SettingsPage {
    private View divider;
    private View backButton;
    private SettingsEntryData infoCountryData;
    private SettingsEntryRadioGroup sortingRadioGroup;
    private LinearLayout settingsOptions;
    private ContactSortingViewModel telephoneViewModel;


    /**
     * Binds all five views; the other methods use these fields without null checks, so this must
     * run before them.
     */
    private void bindViews(View parent) {
        backButton = parent.findViewById(R.id.back);
        divider = parent.findViewById(R.id.divider);
        settingsOptions = parent.findViewById(R.id.settings_options);
        infoCountryData = parent.findViewById(R.id.info_call_country);
        sortingRadioGroup = parent.findViewById(R.id.contact_sorting);
    }

    /**
     * Colors the header divider with the skin's base color, tints the dividers inside the options
     * layout and makes the back button pop the back stack.
     */
    private void applyStyling() {
        int baseColor = getMainActivity().getSkin().getBaseColor();
        divider.setBackgroundColor(baseColor);

        getMainActivity().getUiUtils().tintLayoutDividerSrcAtop(settingsOptions, getMainActivity().getSkin());
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.hookipa_telephone_settings_fragment, container, false);
        bindViews(parent);
        telephoneViewModel = ViewModelProviders.of(this).get(ContactSortingViewModel.class);
        return parent;
    }

    @Override public void onResume() {
        super.onResume();
        // The country entry shows the info call country from the view model.
        infoCountryData.setValue(telephoneViewModel.getServiceInfoCallDefaultCountryName());
        // Values are filled in during onResume rather than onViewCreated. After the user returns
        // from InfoCallCountryFragment, the country name is read again from the view model and so
        // shows the new choice.
        infoCountryData.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                SettingsFragment.replaceFragment(getFragmentManager(), new InfoCallCountryFragment(), R.id.layout_content);
            }
        });
        sortingRadioGroup.setColorSkin(getMainActivity().getSkin().getBaseColor());
        // The radio group is set from the enum ordinal, so the order of the radio options has to
        // match the order in which ContactSorting is declared.
        sortingRadioGroup.setValue(telephoneViewModel.getSorting().ordinal());
        sortingRadioGroup.setValueChangeListener(new SettingsEntryGeneric.ValueChangeListener<Integer>() {
            @Override public void onValueChanged(SettingsEntryGeneric<Integer> entry, Integer newValue) {
                // Only FIRST_NAME is matched explicitly, and every other index maps to SURNAME.
                // For example, if FIRST_NAME has ordinal 0, a newValue of 1 gives SURNAME.
                ContactSorting sorting = newValue == ContactSorting.FIRST_NAME.ordinal() ? ContactSorting.FIRST_NAME : ContactSorting.SURNAME;
                telephoneViewModel.setSorting(sorting);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Styling runs once for each created view, while the values shown are refreshed on every
        // resume.
        applyStyling();
    }
}
