/*
 * Watches /radio/presets with the expand=1 query. For each non-null preset event it queues a fresh
 * fetch of the full preset list on the ActionExecutor instead of using the parsed presets
 * directly.
 */
package vwg.vw.prerelease.app4entry.subscription;

import java.util.List;

import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.json.PresetParser;
import vwg.vw.prerelease.app4entry.viwi.action.radio.FetchPresetsAction;
import vwg.vw.prerelease.app4entry.model.Preset;

public class PresetsSubscription extends ListResponseHandler<Preset> {

	public PresetsSubscription() {
		this(new PresetParser());
	}
	
	public PresetsSubscription(PresetParser parser) {
		// Pages hold up to 1000 presets from offset 0, and the expand=1 query is handed to the
		// parent along with the path.
		super(parser, "/radio/presets", 0, 1000, "expand=1");
	}

	@Override
	public void publishCurrentState() {
		ActionExecutor executor = ServiceLocator.get(ActionExecutor.class);
		executor.submitQueued(FetchPresetsAction.createPresetList());
	}

	@Override
	public void onEvent(String subpath, List<Preset> presets) {
		// The presets in the event are not read; only the fact that a non-null list arrived
		// triggers the new fetch.
		if (presets != null) {
            ActionExecutor executor = ServiceLocator.get(ActionExecutor.class);
            executor.submitQueued(FetchPresetsAction.createPresetList());
		}
	}
}
