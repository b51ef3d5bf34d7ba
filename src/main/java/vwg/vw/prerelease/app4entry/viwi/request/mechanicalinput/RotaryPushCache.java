/*
 * Fetches rotary pushes from "/mechanicalinput/rotarypushes/" and, after the base onAfter has run,
 * hands the parsed list to ButtonService.
 */
package vwg.vw.prerelease.app4entry.viwi.request.mechanicalinput;

import vwg.vw.prerelease.app4entry.control.ButtonService;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.core.action.JsonAction;
import vwg.vw.prerelease.app4entry.json.ModelParser;
import vwg.vw.prerelease.app4entry.json.RotaryPushParser;
import vwg.vw.prerelease.app4entry.model.mechanicalinput.RotaryPush;

/**
 * Requests a {@link RotaryPush}s.
 */
public class RotaryPushCache extends JsonAction<RotaryPush> {

    private RotaryPushCache(String uri, ModelParser<RotaryPush> parser) {
        super(uri, parser, true);
    }

    public static RotaryPushCache create() {
        return new RotaryPushCache("/mechanicalinput/rotarypushes/", new RotaryPushParser());
    }

    @Override
    public void onAfter() {
        // The base class's after-action step runs before the rotary pushes are stored.
        super.onAfter();

        // The list goes over unchecked, null or empty included, into the same service that holds
        // the buttons.
        ServiceLocator.get(ButtonService.class).setRotaryPushes(getItems());
    }
}
