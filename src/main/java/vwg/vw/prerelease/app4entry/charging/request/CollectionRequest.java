/*
 * A generic JSON collection fetch that tolerates non-OK responses: a status-not-OK error from the
 * base response handling is swallowed, and a 404 status is reported as success, so subclasses see
 * neither as a failure.
 */
package vwg.vw.prerelease.app4entry.charging.request;

import org.apache.http.HttpResponse;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.core.action.JsonAction;
import vwg.vw.prerelease.app4entry.json.ModelParser;

public class CollectionRequest<T> extends JsonAction<T> {

    public CollectionRequest(String path, ModelParser<T> parser) {
        this(path, parser, false);
    }

    public CollectionRequest(String path, ModelParser<T> parser, boolean includeDetails) {
        super(path, parser, includeDetails);
    }

    @Override public void onResponse(HttpResponse response, String body) {
        try {
            super.onResponse(response, body);
        } catch (AppException e) {
            // Only VIWI_RESPONSE_STATUS_NOT_OK is absorbed; any other AppException code propagates
            // unchanged.
            if (AppException.ErrorCode.VIWI_RESPONSE_STATUS_NOT_OK != e.getCode()) {
                throw e; 
            }
        }
    }

    @Override public boolean isSuccess() {
        // Widens the base check, so a 404 status counts as success in addition to whatever the
        // base class accepts.
        return super.isSuccess() || getStatusCode() == 404; 
    }

}
