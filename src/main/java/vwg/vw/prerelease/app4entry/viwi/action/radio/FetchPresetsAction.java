package vwg.vw.prerelease.app4entry.viwi.action.radio;

import vwg.vw.prerelease.app4entry.core.action.JsonAction;
import vwg.vw.prerelease.app4entry.json.PresetParser;
import vwg.vw.prerelease.app4entry.json.ModelParser;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.PresetManager;
import vwg.vw.prerelease.app4entry.model.Preset;

/**
 * This action will fetch the list of presets.
 * 
 * @see Preset
 */
public class FetchPresetsAction extends JsonAction<Preset> {
    
    private FetchPresetsAction(String uri, ModelParser<Preset> parser) {
        // The third argument is passed as true for every preset fetch made through this class.
        super(uri, parser, true);
    }
    
    /**
     * Create a new instance for fetching the full list of presets.
     * @return the action instance.
     */
    public static FetchPresetsAction createPresetList() {
        // Instances are only built through the factory, so the URI always asks for the expanded
        // preset list.
        return new FetchPresetsAction("/radio/presets?expand=1", new PresetParser());
    }
    
    @Override
    public void onAfter() {
        ServiceLocator.get(PresetManager.class).setPresets(getItems());
    }
}
