/*
 * Turns one JSON object into a Button; id, name and uri are required and throw JSONException when
 * missing, while the flags default to false and meaning to "".
 */
package vwg.vw.prerelease.app4entry.json;

import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.mechanicalinput.Button;

public class ButtonParser extends BaseJsonParser<Button> {

    @Override
    public Button parse(JSONObject jsonObject) throws JSONException {
        Button button = new Button();
        button.id = jsonObject.getString("id");
        button.name = jsonObject.getString("name");
        button.type = Button.Type.UNKNOWN;
        // Scans every Type for one whose name equals the button name; without a match the type
        // stays UNKNOWN, and with several matches the last one wins because the loop does not stop
        // early.
        for (Button.Type t : Button.Type.values()) {
            if (t.getName().equals(button.name)) {
                button.type = t;
            }
        }
        button.uri = jsonObject.getString("uri");
        button.locked = jsonObject.optBoolean("locked");
        button.togglable = jsonObject.optBoolean("togglable");
        button.meaning = jsonObject.optString("meaning");
        button.isSoftKey = jsonObject.optBoolean("softkey");
        return button;
    }

}
