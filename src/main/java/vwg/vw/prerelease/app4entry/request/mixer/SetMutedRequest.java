/*
 * Posts {"muted": true|false} to a url supplied by the caller, with one attempt and isUnique
 * returning true. Unlike AudioSourceStateRequest, it takes the url and flag directly instead of an
 * AudioSource. It calls the no-argument HttpAction constructor, so no custom error handler is
 * passed.
 */
package vwg.vw.prerelease.app4entry.request.mixer;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.core.action.HttpAction;

public class SetMutedRequest extends HttpAction {
    private final String url;
    private boolean muted;

    public SetMutedRequest(String url, boolean muted) {
        super();
        this.url = url;
        this.muted = muted;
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

    public boolean isMuted() {
        return muted;
    }

    @Override
    protected HttpAction.HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected URI getUri() {
        // URI.create throws IllegalArgumentException for a malformed url and NullPointerException
        // for null.
        return URI.create(url);
    }

    @Override
    public boolean isUnique() {
        return true;
    }

}
