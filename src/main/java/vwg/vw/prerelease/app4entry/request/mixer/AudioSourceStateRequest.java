/*
 * Posts the mute state of one audio source to that source's uri as {"muted": true|false}. The uri,
 * type and muted flag are copied from the AudioSource when the request is built, so later changes
 * to the source do not reach this request. Errors go through one shared static handler. It filters
 * navigation-audio failures before passing the rest to the inherited ActionErrorHandler handling.
 */
package vwg.vw.prerelease.app4entry.request.mixer;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.core.action.ActionErrorHandler;
import vwg.vw.prerelease.app4entry.core.action.ActionHandler;
import vwg.vw.prerelease.app4entry.core.action.HttpAction;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSource;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSourceType;

public class AudioSourceStateRequest extends HttpAction {
    private final String uri;
    private final AudioSourceType type;
    /**
     * A single instance serves every AudioSourceStateRequest. It casts the action back to this
     * class to read the private type field. The cast holds because this private handler is passed
     * only from this class's constructor.
     */
    private static final ActionHandler stateHandler = new ActionErrorHandler() {

        @Override
        public void handle(HttpAction action) {
            AudioSourceStateRequest state = (AudioSourceStateRequest) action;

            // Example: a NAVIGATION source whose action reports isMibOff() false skips
            // super.handle. Any other type, and any type while isMibOff() is true, goes to the
            // parent handler.
            boolean isNavigationAudio = AudioSourceType.NAVIGATION == state.type;
            boolean canLogError = !action.isMibOff();
            // navigation audio is only handed on while isMibOff() holds
            if (!isNavigationAudio || !canLogError) {
                super.handle(action);
            }
        }
    };
    private static String tag = "c";
    private boolean muted;

    public AudioSourceStateRequest(AudioSource source) {
        super(stateHandler);
        uri = source.uri;
        type = source.type;
        // The flag is copied here, so the desired state must be set on the source before the
        // request is constructed.
        muted = source.muted;
    }

    @Override
    protected int defaultMaxAttempts() {
        return 1;
    }

    @Override
    protected String getRequestBody() {
        try {
            JSONObject json = new JSONObject();
            json.put("muted", muted);
            return json.toString();

        } catch (JSONException e) {
            throw new AppException(AppException.ErrorCode.VIWI_REQUEST_CREATE_ERROR, e);
        }

    }

    /**
     * Reports the state this request sends in its body.
     */
    public boolean isMuted() {
        return muted;
    }

    @Override
    protected HttpAction.HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected URI getUri() {
        return URI.create(uri);
    }
}
