/*
 * Checks that layouts inflated through the data-binding runtime come back as the app's generated
 * binding classes and stay in step with their models. The first test binds a settings slider to a
 * view model scoped to a test activity and watches a speed change reach the slider. The second
 * binds a developer seek bar two ways, through a directly constructed binding and through the
 * runtime, and expects the same progress from each.
 */
package vwg.vw.prerelease.app4entry.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.model.settings.DeveloperSettingsModel;
import vwg.vw.prerelease.app4entry.popups.MainScreen;
import vwg.vw.prerelease.app4entry.ui.menu.screens.UnitViewModel;

/** A bound layout inflated through the data-binding runtime gets the app's generated binding, which follows its view model. */
@RunWith(RobolectricTestRunner.class)
public class GeneratedBindingTest {

    @Test
    public void speedAlertBindingFollowsItsViewModel() throws Exception {
        MainScreen screen = new MainScreen();
        UnitViewModel viewModel = ViewModelProviders.of(screen.activity).get(UnitViewModel.class);
        // Inflating through DataBindingUtil lets the runtime choose the binding class, which the
        // next assertion checks against the settings-entries type.
        SpeedAlertFragmentBinding binding = DataBindingUtil.inflate(screen.activity.getLayoutInflater(),
                R.layout.hookipa_settings_speed_alert_fragment, null, false);
        assertTrue(binding instanceof SettingsEntriesBinding);
        // The range is set before the view model is bound, so the first bound value lands inside
        // it.
        binding.slider.setRange(viewModel.defaultIndex, viewModel.maxSpeed, 1);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(screen.activity);
        // Live data bound with a lifecycle owner is delivered on the main looper, so the looper
        // must idle before the slider shows a value.
        MainScreen.idle(0);
        assertEquals(Integer.valueOf(5), binding.slider.getValue());

        viewModel.setSpeed(8);
        MainScreen.idle(0);
        assertEquals(Integer.valueOf(8), binding.slider.getValue());
    }

    @Test
    public void developerSeekBarShowsAStartOffsetAboveOneHundredOnItsFirstBind() throws Exception {
        LayoutInflater inflater = new MainScreen().activity.getLayoutInflater();
        DeveloperSettingsModel model = new DeveloperSettingsModel();
        model.startOffset.set(500);
        // Both ways of getting a binding must show the same progress, so each is checked in turn.
        for (DeveloperSettingsBindingBase binding : List.of(
                new DeveloperSettingsSeekBarBinding(null, inflater.inflate(R.layout.poi_search_developer_menu_options, null)),
                (DeveloperSettingsBindingBase) DataBindingUtil.inflate(inflater, R.layout.poi_search_developer_menu_options, null, false))) {
            binding.setSettingsModel(model);
            // Forces the pending bind to run now. The value 500 survives only if the bar's maximum
            // already allows it when the progress is set, since a progress bar limits progress to
            // its maximum.
            binding.executePendingBindings();
            assertEquals(500, binding.seekBar.getProgress());
        }
    }
}
