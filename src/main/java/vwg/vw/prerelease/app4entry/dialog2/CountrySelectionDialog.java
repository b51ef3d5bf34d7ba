/*
 * A country picker popup. It lists countries from ServiceInfoRepository behind a placeholder entry
 * and keeps the confirm button disabled until a real country is chosen. On confirm it saves the
 * choice in AppSettings as both the residence country and the default service-info country, then
 * calls the confirm listener. Because of the placeholder, picker positions are one ahead of
 * indices into the countries array. Besides bindTheme it uses none of the base dialog's view
 * setup.
 */
package vwg.vw.prerelease.app4entry.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.binding.TextPickerBaseBinding;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ServiceInfoRepository;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.ExtTextView;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.TextPicker;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.TextPickerView;
import vwg.vw.prerelease.app4entry.model.settings.ServiceInfoCountry;

public class CountrySelectionDialog extends BaseDialogFragment {

    private ExtTextView confirmButton;
    private DialogClickListener confirmListener;
    /**
     * Index into countries, equal to the picker value minus one; it is -1 while the placeholder is
     * selected.
     */
    private int selectedIndex;
    private ServiceInfoCountry[] countries;

    /**
     * The state is checked first, so the colour changes only on a real transition: C02 when
     * disabled, C03 when enabled.
     */
    private void disableConfirm() {
        if (confirmButton.isEnabled()) {
            confirmButton.setEnabled(false);
            confirmButton.setTextColor(getResources().getColor(R.color.C02));
        }
    }

    private void enableConfirm() {
        if (!confirmButton.isEnabled()) {
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(getResources().getColor(R.color.C03));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        TextPickerBaseBinding dataBinding = (TextPickerBaseBinding) DataBindingUtil.inflate(inflater, R.layout.country_selection_dialog, container, false);

        setTitle(dataBinding.getRoot(), getString(R.string.POPUP_APP_START_COUNTRY_HL));

        // Picker position 0 is the placeholder, so picker position p shows countries[p-1].
        countries = ServiceLocator.get(ServiceInfoRepository.class).getCountries();
        ArrayList<String> countryNames = new ArrayList<>();
        countryNames.add(getString(R.string.POPUP_APP_START_COUNTRY)); // Placeholder for first tuple

        for (int i = 0; i < countries.length; i++) {
            countryNames.add(countries[i].countryName);
        }

        setupCountryPicker(dataBinding.getRoot(), countryNames);
        setupConfirmButton(dataBinding.getRoot());

        bindTheme(dataBinding);

        return dataBinding.getRoot();
    }

    /**
     * The button is disabled before its listener is set, so the dialog opens with confirm
     * inactive. A disabled view delivers no clicks, so countries[selectedIndex] is read only once
     * a real country is selected.
     */
    protected void setupConfirmButton(final View root) {
        confirmButton = (ExtTextView) root.findViewById(R.id.POPUP_ACCEPT_BUTTON);
        confirmButton.setText(getString(R.string.POPUP_APP_START_COUNTRY_VALIDATE));
        disableConfirm();
        confirmButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The residence setting and the service-info default both get the same index
                    // into countries (not the picker position) and the same name.
                    ServiceLocator.get(AppSettings.class).setResidenceCountryPosition(selectedIndex);
                    ServiceLocator.get(AppSettings.class).setResidenceCountryName(countries[selectedIndex].countryName);
                    ServiceLocator.get(AppSettings.class).setServiceInfoCallDefaultCountryPosition(selectedIndex);
                    ServiceLocator.get(AppSettings.class).setServiceInfoCallDefaultCountryName(countries[selectedIndex].countryName);

                    if (CountrySelectionDialog.this.confirmListener != null) {
                        confirmListener.onClick(root);
                    }
                }
            }
        );
    }

    public void setConfirmListener(BaseDialogFragment.DialogClickListener listener) {
        confirmListener = listener;
    }

    protected void setupCountryPicker(View view, ArrayList<String> pickerValues) {
        TextPickerView picker = (TextPickerView) view.findViewById(R.id.country_selection_picker);
        picker.setPickerArrayList(pickerValues);

        // pickerValues[0] is not selectable, therefore disable confirmButton at POS 0
        picker.setTextPickerInterface(new TextPicker.OnValueChangeListener() {
            @Override
            public void onValueChanged(int value) {
                // Example: picker value 3 gives selectedIndex 2, meaning countries[2], and enables
                // confirm; value 0 gives -1 and disables it.
                selectedIndex = value-1;
                if (selectedIndex < 0) {
                    disableConfirm();
                } else {
                    enableConfirm();
                }
            }
        });
    }

    /**
     * The title is written into the layout's POPUP_TEXT view.
     */
    protected void setTitle(View root, String title) {
        ExtTextView tv = (ExtTextView) root.findViewById(R.id.POPUP_TEXT);
        tv.setText(title);
    }
}
