/*
 * Sends a POST to one announcement URI with a JSON body carrying the enabled flag, then checks
 * that the reply reports success. getRequestBody builds the body, getUri turns the stored string
 * into the target, and onResponse validates the reply. Failures on either side surface as
 * AppException with a request-side or a response-side error code.
 */
package vwg.vw.prerelease.app4entry.viwi.action.announcement;

import static vwg.vw.prerelease.app4entry.core.AppException.ErrorCode.VIWI_INVALID_RESPONSE;
import static vwg.vw.prerelease.app4entry.core.AppException.ErrorCode.VIWI_REQUEST_CREATE_ERROR;
import static vwg.vw.prerelease.app4entry.core.AppException.ErrorCode.VIWI_RESPONSE_STATUS_NOT_OK;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.core.action.HttpAction;

/**
 * This action will toggle whether an announcement type is enabled or disabled.
 */
public class ToggleAnnouncementAction extends HttpAction {
    
    private final String uri;
    private final boolean enabled;
    
    /**
     * Create an action instance.
     * @param uri      the announcement to toggle.
     * @param isEnabled whether to enable or disable the specified announcement.
     */
    public ToggleAnnouncementAction(String uri, boolean isEnabled) {
        this.uri = uri;
        enabled = isEnabled;
    }

    /**
     * For isEnabled true the body is {"enabled":true}. A JSONException while building it is
     * rethrown as VIWI_REQUEST_CREATE_ERROR.
     */
    @Override
    protected String getRequestBody() {
        try {
            JSONObject json = new JSONObject();
            json.put("enabled", enabled);
            return json.toString();
        }
        catch (JSONException e) {
            throw new AppException(VIWI_REQUEST_CREATE_ERROR, e);
        }
    }

    /**
     * Only a status of exactly "ok" passes. A body that is not JSON, or that has no "status" key,
     * maps to VIWI_INVALID_RESPONSE.
     */
    @Override
    protected void onResponse(HttpResponse response, String responseBody) {
        try {
            JSONObject json = new JSONObject(responseBody);
            String status = json.getString("status");
            if (!"ok".equals(status)) {
                throw new AppException(VIWI_RESPONSE_STATUS_NOT_OK);
            }
        }
        catch (JSONException e) {
            throw new AppException(VIWI_INVALID_RESPONSE, e);
        }
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    /**
     * URI.create throws IllegalArgumentException when the stored string is not a valid URI.
     */
    @Override
    protected URI getUri() {
        return URI.create(uri);
    }

    @Override
    public String toString() {
        return "ToggleAnnouncementAction{" +
                "uri='" + uri + '\'' +
                ", isEnabled=" + enabled +
                '}';
    }
}
