/*
 * Keeps RadioTunerController's tuner current. publishCurrentState queues a TunerStore action on
 * the ActionExecutor, and each non-null Tuner parsed at the given path is passed to setTuner.
 */
package vwg.vw.prerelease.app4entry.subscription;

import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.RadioTunerController;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.json.TunerParser;
import vwg.vw.prerelease.app4entry.tuner.TunerStore;
import vwg.vw.prerelease.app4entry.model.Tuner;

public class TunerSubscription extends JsonParsingRequest<Tuner> {

	public TunerSubscription(String path) {
		this(new TunerParser(), path);
	}

	public TunerSubscription(TunerParser tunerParser, String path) {
		// Reads from offset 0 with pages of up to 500 entries. The one-argument constructor
		// supplies a new TunerParser.
		super(tunerParser, path, 0, 500);
	}

	@Override
	public void publishCurrentState() {
		TunerStore action = TunerStore.create();
		ActionExecutor executor = ServiceLocator.get(ActionExecutor.class);
		executor.submitQueued(action);
	}

	@Override
	public void onEvent(String subpath, Tuner tuner) {
		if (tuner != null) {
			final RadioTunerController controller = ServiceLocator.get(RadioTunerController.class);
			controller.setTuner(tuner);
		}
	}
}
