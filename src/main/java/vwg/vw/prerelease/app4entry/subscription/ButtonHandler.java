/*
 * Reports pushes of one button by polling that button's own uri. parseResponse maps a JSON object
 * whose "state" is "pushed" to the stored Button and anything else to null. onEvent then passes
 * non-null results to ButtonService.
 */
package vwg.vw.prerelease.app4entry.subscription;

import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.mechanicalinput.Button;
import vwg.vw.prerelease.app4entry.control.ButtonService;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;

public class ButtonHandler extends JsonParsingRequest<Button> {
    private static final String[] fieldNames = {"state"};
    private final Button button;

    public ButtonHandler(Button button) {
        // The parser argument is null, and parsing is done by the parseResponse override below.
        super(null, button.uri, 0, 100);
        this.button = button;
    }

    @Override
    public String[] getFieldNames() {
        return fieldNames;
    }

    @Override
    public void publishCurrentState() {
    }

    @Override
    public void onEvent(String eventMessage, Button event) {
        if (event != null) {
            ServiceLocator.get(ButtonService.class).onButtonPressed(event);
        }
    }

    @Override
    public Button parseResponse(String queryId, String json) {
        try {
            // The JSONObject constructor throws on text that is not a JSON object, and getString
            // throws when "state" is missing. The catch then falls through to return null, so
            // malformed input counts as no push.
            if (new JSONObject(json).getString("state").equals("pushed")) {
                return this.button;
            }
        } catch (JSONException e) {
            String message = "onProcessEvent: " + e;
        }
        return null;
    }
}
