package vwg.vw.prerelease.app4entry.binding;

import android.view.View;
import android.widget.SeekBar;

import androidx.databinding.ViewDataBinding;

import vwg.vw.prerelease.app4entry.model.settings.DeveloperSettingsModel;

/**
 * Base binding for the developer settings screen, exposing only the simulated time scale seek bar
 * and the settings model.
 */
public abstract class DeveloperSettingsBindingBase extends ViewDataBinding {
    protected DeveloperSettingsModel settingsModel;
    public final SeekBar simulatedTimeScale;

    protected DeveloperSettingsBindingBase(Object _bindingComponent, View _root, int _localFieldCount, SeekBar simulatedTimeScale) {
        super(_bindingComponent, _root, _localFieldCount);
        this.simulatedTimeScale = simulatedTimeScale;
    }

    /**
     * Subclasses store the model and schedule a rebind.
     */
    public abstract void setSettingsModel(DeveloperSettingsModel settingsModel);
}
