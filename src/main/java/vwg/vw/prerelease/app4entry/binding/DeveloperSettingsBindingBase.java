package vwg.vw.prerelease.app4entry.binding;

import android.view.View;
import android.widget.SeekBar;

import androidx.databinding.ViewDataBinding;

import vwg.vw.prerelease.app4entry.model.settings.DeveloperSettingsModel;

/**
 * Base binding for the developer settings screen, exposing only the start-offset seek bar
 * and the settings model.
 */
public abstract class DeveloperSettingsBindingBase extends ViewDataBinding {
    protected DeveloperSettingsModel mSettingsModel;
    public final SeekBar seekBar;

    protected DeveloperSettingsBindingBase(Object _bindingComponent, View _root, int _localFieldCount, SeekBar seekBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.seekBar = seekBar;
    }

    /**
     * Subclasses store the model and schedule a rebind.
     */
    public abstract void setSettingsModel(DeveloperSettingsModel settingsModel);
}
