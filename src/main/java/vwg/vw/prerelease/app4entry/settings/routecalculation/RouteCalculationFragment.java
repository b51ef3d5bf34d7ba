/*
 * Lets the user pick a preferred route calculation type from a radio group and stores the choice
 * through RouteTypeViewModel. All the setup happens in onCreateView: it binds the back button,
 * divider and radio group, gets the view model, sets the listeners and applies the skin colors.
 * onResume then sets the radio group to the route type held by the view model, so the selection is
 * refreshed each time the page comes back into view.
 */
package vwg.vw.prerelease.app4entry.settings.routecalculation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntryGeneric;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntryRadioGroup;
import vwg.vw.prerelease.app4entry.settings2.SettingsPage;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.ui.menu.screens.settings.pages.navigation.RouteTypeViewModel;

public class RouteCalculationFragment extends BaseFragment implements SettingsPage {
    private RouteTypeViewModel routeViewModel;
    private SettingsEntryRadioGroup routeRadioGroup;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View selectionView =  inflater.inflate(R.layout.hookipa_preferred_route_calculation_fragment, container, false);
        ImageView backButton = selectionView.findViewById(R.id.back_button);
        View divider = selectionView.findViewById(R.id.divider);
        routeRadioGroup = selectionView.findViewById(R.id.route_calculation_options);
        routeViewModel = ViewModelProviders.of(this).get(RouteTypeViewModel.class);
        int color = getMainActivity().getSkin().getBaseColor();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // getFragmentManager returns null once the fragment is detached, so in that case
                // the pop is skipped instead of throwing.
                FragmentManager parent = getFragmentManager();
                if (parent != null) {
                    parent.popBackStack();
                }
            }
        });

        routeRadioGroup.setValueChangeListener(new SettingsEntryGeneric.ValueChangeListener<Integer>() {
            @Override public void onValueChanged(SettingsEntryGeneric<Integer> entry, Integer newValue) {
                // The selected radio index is passed on as the route type without any mapping, so
                // the option order in the layout decides which value is stored.
                routeViewModel.setRouteType(newValue);
            }
        });

        divider.setBackgroundColor(color);
        routeRadioGroup.setColorSkin(getMainActivity().getSkin().getBaseColor());
        getMainActivity().getUiUtils().tintRadioGroupDivider(routeRadioGroup, getMainActivity().getSkin());
        return selectionView;
    }

    @Override public void onResume() {
        super.onResume();
        // This runs after onCreateView, so the value change listener is already in place when the
        // stored route type is applied.
        routeRadioGroup.setValue(routeViewModel.getRouteType());
    }
}
