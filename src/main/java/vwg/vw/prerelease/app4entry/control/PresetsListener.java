/*
 * Callback interface notified when PresetManager replaces its presets.
 */
package vwg.vw.prerelease.app4entry.control;

/**
 * Preset listener
 */
public interface PresetsListener {
    void onPresetsChanged(PresetManager presetManager);
}
