/*
 * Shows six on/off switches, each bound to one RoadClass, and forwards every change to the view
 * model as an enable or disable for that class. onCreateView finds the switches and attaches their
 * listeners, then obtains the view model. onViewCreated colours each switch with the skin and sets
 * its starting value from the matching view model getter. The switch that is read and the class
 * that is written must match for each row.
 */
package vwg.vw.prerelease.app4entry.settings2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProviders;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntryGeneric;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntrySwitch;
import vwg.vw.prerelease.app4entry.model.settings.RoadClass;
import vwg.vw.prerelease.app4entry.ui.menu.screens.RoadClassViewModel;

public class RouteSettingsFragment extends BaseFragment implements SettingsPage {
	private View backButton;
	private View divider;
	private LinearLayout settingsContainer;
	private SettingsEntrySwitch ferrySwitch;
	private SettingsEntrySwitch trainSwitch;
	private SettingsEntrySwitch motorwaySwitch;
	private SettingsEntrySwitch tollSwitch;
	private SettingsEntrySwitch dirtRoadSwitch;
	private SettingsEntrySwitch tunnelSwitch;
	private RoadClassViewModel viewModel;

	/**
	 * The ids and classes pair up one to one: ferry with FERRY, train with CAR_TRAINS, motorway
	 * with HIGHWAY, toll with TOLL_ROAD, dirt road with DIRT_ROAD, and tunnel with TUNNEL.
	 */
	private void bindViews(View rootView) {
		backButton = rootView.findViewById(R.id.back);
		divider = rootView.findViewById(R.id.divider);
		settingsContainer = rootView.findViewById(R.id.settings_options);
		ferrySwitch = bindSwitch(rootView, R.id.navigation_route_settings_ferry, RoadClass.FERRY);
		trainSwitch = bindSwitch(rootView, R.id.navigation_route_settings_train, RoadClass.CAR_TRAINS);
		motorwaySwitch = bindSwitch(rootView, R.id.navigation_route_settings_motorway, RoadClass.HIGHWAY);
		tollSwitch = bindSwitch(rootView, R.id.navigation_route_settings_car_toll, RoadClass.TOLL_ROAD);
		dirtRoadSwitch = bindSwitch(rootView, R.id.navigation_route_settings_dirt_road, RoadClass.DIRT_ROAD);
		tunnelSwitch = bindSwitch(rootView, R.id.navigation_route_settings_class_tunnel, RoadClass.TUNNEL);
	}

	/**
	 * The listener captures roadClass and reads the viewModel field only when it fires, so it can
	 * be attached before onCreateView assigns the view model.
	 */
	private SettingsEntrySwitch bindSwitch(View parent, int id, RoadClass roadClass) {
		SettingsEntrySwitch entrySwitch = parent.findViewById(id);
		entrySwitch.setValueChangeListener(new SettingsEntryGeneric.ValueChangeListener<Boolean>() {
			@Override
			public void onValueChanged(SettingsEntryGeneric<Boolean> source, Boolean newValue) {
				viewModel.setRoadClassEnabled(newValue, roadClass);
			}
		});
		return entrySwitch;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.hookipa_navigation_route_settings_fragment, container, false);
		bindViews(rootView);
		// This is assigned after bindViews; that order only works because the listeners read the
		// field when they fire, not when they are created.
		viewModel = ViewModelProviders.of(this).get(RoadClassViewModel.class);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Starting values are set here, after onCreateView has supplied the view model the getters
		// rely on.
		setupSwitches();
	}

	private void setupSwitches() {
		int color = getMainActivity().getSkin().getBaseColor();
		divider.setBackgroundColor(color);
		// Tints the dividers inside the settings container with the current skin.
		getMainActivity().getUiUtils().tintLayoutDividerSrcAtop(settingsContainer, getMainActivity().getSkin());
		backButton.setOnClickListener(view -> getFragmentManager().popBackStack());
		// Each switch is read from the getter that matches its bound class; for example,
		// tunnelSwitch shows isTunnel and writes TUNNEL.
		ferrySwitch.setColorSkin(getMainActivity().getSkin().getBaseColor());
		ferrySwitch.setValue(viewModel.isFerry());
		trainSwitch.setColorSkin(getMainActivity().getSkin().getBaseColor());
		trainSwitch.setValue(viewModel.isCarTrains());
		motorwaySwitch.setColorSkin(getMainActivity().getSkin().getBaseColor());
		motorwaySwitch.setValue(viewModel.isHighway());
		tollSwitch.setColorSkin(getMainActivity().getSkin().getBaseColor());
		tollSwitch.setValue(viewModel.isTollRoad());
		dirtRoadSwitch.setColorSkin(getMainActivity().getSkin().getBaseColor());
		dirtRoadSwitch.setValue(viewModel.isDirtRoad());
		tunnelSwitch.setColorSkin(getMainActivity().getSkin().getBaseColor());
		tunnelSwitch.setValue(viewModel.isTunnel());
	}
}
