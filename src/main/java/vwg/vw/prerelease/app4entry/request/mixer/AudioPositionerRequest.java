/*
 * Posts a balance value, plus a fader value when enabled, as JSON to the uri of one audio
 * positioner. The values are fixed at construction. The positioner object supplies only the target
 * address, not the numbers that are sent. Each instance allows one attempt and returns true from
 * isUnique.
 */
package vwg.vw.prerelease.app4entry.request.mixer;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.core.action.HttpAction;
import vwg.vw.prerelease.app4entry.model.mixer.AudioPositioner;

public class AudioPositionerRequest extends HttpAction {
    /**
     * Read only in getUri; the positioner's own balance field is never sent.
     */
    private final AudioPositioner positioner;
    private final int balance;
    private final int fader;
    private final boolean faderEnabled;

    public AudioPositionerRequest(AudioPositioner positioner, int balance, int fader, boolean faderEnabled) {
        super();
        this.positioner = positioner;
        this.balance = balance;
        this.fader = fader;
        this.faderEnabled = faderEnabled;
    }

    @Override
    protected String getRequestBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("balance", balance);
            // The fader key appears only when faderEnabled is set. With balance 70 and fader 30,
            // faderEnabled false gives {"balance":70} and true gives both keys.
            if (faderEnabled) {
                json.put("fader", fader);
            }
            return json.toString();

        } catch (JSONException e) {
            // A JSON failure is rethrown as an AppException with VIWI_REQUEST_CREATE_ERROR, and
            // the cause is kept.
            throw new AppException(AppException.ErrorCode.VIWI_REQUEST_CREATE_ERROR, e);
        }

    }

    @Override
    protected int defaultMaxAttempts() {
        return 1;
    }

    @Override
    protected HttpAction.HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected URI getUri() {
        // URI.create throws IllegalArgumentException if positioner.uri is not a valid URI.
        return URI.create(positioner.uri);


    }

    @Override
    public boolean isUnique() {
        return true;
    }

}
