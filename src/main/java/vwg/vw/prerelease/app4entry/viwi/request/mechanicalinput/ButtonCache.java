/*
 * Fetches buttons from "/mechanicalinput/buttons/" and, after the base onAfter has run, hands the
 * parsed list to ButtonService.
 */
package vwg.vw.prerelease.app4entry.viwi.request.mechanicalinput;

import vwg.vw.prerelease.app4entry.control.ButtonService;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.core.action.JsonAction;
import vwg.vw.prerelease.app4entry.json.ButtonParser;
import vwg.vw.prerelease.app4entry.json.ModelParser;
import vwg.vw.prerelease.app4entry.model.mechanicalinput.Button;

/**
 * Requests a {@link Button}s.
 */
public class ButtonCache extends JsonAction<Button> {

    private ButtonCache(final String uri, final ModelParser<Button> parser) {
        super(uri, parser, true);
    }

    public static ButtonCache create() {
        return new ButtonCache("/mechanicalinput/buttons/", new ButtonParser());
    }

    @Override
    public void onAfter() {
        // The base class's after-action step runs before the buttons are stored.
        super.onAfter();

        // The list goes over unchecked, null or empty included.
        ServiceLocator.get(ButtonService.class).setButtons(getItems());
    }
}
