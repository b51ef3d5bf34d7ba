/*
 * Music settings page. onCreateView inflates the layout, caches its views and obtains the traffic
 * announcement view model; onViewCreated then colors the views with the skin and wires them up.
 * The traffic announcements switch takes its start value from the view model and writes every
 * change back to it. The audio balance row opens AudioBalanceFragment, and the back button pops
 * the back stack. setupViews relies on bindViews and the view model lookup having already run in
 * onCreateView.
 */
package vwg.vw.prerelease.app4entry.settings2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProviders;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntryData;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntryGeneric;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntrySwitch;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.ui.menu.screens.TrafficAnnouncementViewModel;

public class MusicSettingsFragment extends BaseFragment implements SettingsPage {
    private View backButton;
    private SettingsEntrySwitch trafficAnnouncementsSwitch;
    private LinearLayout musicOptionsLayout;
    private SettingsEntryData audioBalanceEntry;
    private View divider;
    private TrafficAnnouncementViewModel viewModel;

    /**
     * Every later view access goes through these fields, so these IDs must exist in
     * hookipa_music_settings_fragment.
     */
    private void bindViews(View view) {
        divider = view.findViewById(R.id.divider);
        backButton = view.findViewById(R.id.back);
        trafficAnnouncementsSwitch = view.findViewById(R.id.radio_traffic_announcements);
        audioBalanceEntry = view.findViewById(R.id.audio_balance);
        musicOptionsLayout = view.findViewById(R.id.music_options);
    }

    private void setupViews() {
        int skinColor = getMainActivity().getSkin().getBaseColor();
        divider.setBackgroundColor(skinColor);

        getMainActivity().getUiUtils().tintLayoutDividerSrcAtop(musicOptionsLayout, getMainActivity().getSkin());
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
        trafficAnnouncementsSwitch.setColorSkin(getMainActivity().getSkin().getBaseColor());
        // The stored value is applied before the listener is attached, so loading it cannot echo
        // back into the view model.
        trafficAnnouncementsSwitch.setValue(viewModel.isTrafficAnnouncementEnabled());
        trafficAnnouncementsSwitch.setValueChangeListener(new SettingsEntryGeneric.ValueChangeListener<Boolean>() {
            @Override
            public void onValueChanged(SettingsEntryGeneric<Boolean> entry, Boolean newValue) {
                viewModel.setTrafficAnnouncement(newValue);
            }
        });
        audioBalanceEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the audio balance page in the shared layout_content container through
                // SettingsFragment's replace helper.
                SettingsFragment.replaceFragment(getFragmentManager(), new AudioBalanceFragment(), R.id.layout_content);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.hookipa_music_settings_fragment, container, false);
        bindViews(root);
        viewModel = ViewModelProviders.of(this).get(TrafficAnnouncementViewModel.class);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }
}
