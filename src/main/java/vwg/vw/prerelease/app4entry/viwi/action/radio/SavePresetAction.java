package vwg.vw.prerelease.app4entry.viwi.action.radio;

import static vwg.vw.prerelease.app4entry.core.AppException.ErrorCode.VIWI_REQUEST_CREATE_ERROR;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.core.action.HttpAction;
import vwg.vw.prerelease.app4entry.json.PresetParser;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.PresetManager;
import vwg.vw.prerelease.app4entry.model.DefaultValues;
import vwg.vw.prerelease.app4entry.model.Preset;
import vwg.vw.prerelease.app4entry.model.Station;

/**
 * This action will store or update a preset.
 * 
 * @see Preset
 */
public class SavePresetAction extends HttpAction {
    
    private final Station station;
    private final int presetIndex;
    /**
     * Static, so every construction replaces the parser used by all instances, including ones
     * still pending.
     */
    private static PresetParser presetStore;
    private JSONObject presetJson;
    private Preset preset;
    
    /**
     * Create an action instance.
     * @param station     the station to save as preset.
     * @param index      the preset index.
     * @param parser    the preset parser.
     * @param existingPresetJson the existing preset as a json object.
     * @param existingPreset     the existing preset model instance.
     */
    public SavePresetAction(Station station, int index, PresetParser parser, JSONObject existingPresetJson,
            Preset existingPreset) {
        this.station = station;
        presetIndex = index;
        presetStore = parser;
        presetJson = existingPresetJson;
        preset = existingPreset;
    }
    
    private boolean isNewPreset() {
        // A preset with the unknown id has not been stored yet, which selects the collection URI
        // instead of its own URI.
        return DefaultValues.UNKNOWN_ID.equals(preset.id);
    }

    @Override
    protected String getRequestBody() {
        try {
            return presetStore.toJsonString(preset, presetJson);
        }
        catch (JSONException e) {
            throw new AppException(VIWI_REQUEST_CREATE_ERROR, e);
        }
    }

    /**
     * Creates the preset to save from the station and the preset index.
     */
    @Override
    public void onStart() {
        // Replaces the preset passed to the constructor before the request is built, so the id and
        // URI checks use the preset from the manager.
        preset = ServiceLocator.get(PresetManager.class).createPreset(presetIndex, station);
    }

    @Override
    protected int defaultMaxAttempts() {
        // Only one attempt, so a failed save is never sent again automatically.
        return 1;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected URI getUri() {
        // New presets are posted to the collection; existing ones are posted to their own URI.
        return URI.create(isNewPreset() ? "/radio/presets/" : preset.uri);
    }

    @Override
    public String toString() {
        return String.format("%s[preset:%s]", SavePresetAction.class.getSimpleName(), preset);
    }

    @Override
    public void onAfter() {
        // Queues a full preset reload afterwards so the manager reflects what was stored.
        ServiceLocator.get(ActionExecutor.class).submitQueued(FetchPresetsAction.createPresetList());
    }

}
