/*
 * Delivers rotary-push input events, parsed at a given subpath, to ButtonService.onRotaryPush. It
 * names state, type and ticks as fields and skips null values.
 */
package vwg.vw.prerelease.app4entry.subscription;

import vwg.vw.prerelease.app4entry.control.ButtonService;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.json.RotaryPushParser;
import vwg.vw.prerelease.app4entry.model.mechanicalinput.RotaryPush;

public class RotaryPushSubscription extends JsonParsingRequest<RotaryPush> {

	private static final int PAGE_SIZE = 100;
	private static final String[] FIELD_NAMES = new String[] { "state", "type",
			"ticks" };

	public RotaryPushSubscription(String subpath) {
		super(new RotaryPushParser(), subpath, 0, PAGE_SIZE);
	}

	@Override
	public String[] getFieldNames() {
		return FIELD_NAMES;
	}

	/**
	 * No current state is requested, because input arrives only as events.
	 */
	@Override
	public void publishCurrentState() {
	}

	@Override
	public void onEvent(String subpath, RotaryPush value) {
		if (value != null) {
			ServiceLocator.get(ButtonService.class).onRotaryPush(value);
		}
	}
}
