/*
 * Base class for subscriptions whose responses are JSON objects. Subclasses supply the parser and
 * the path, and may add an offset and limit that go to the base subscription. parseResponse turns
 * the response text into the parser's type.
 */
package vwg.vw.prerelease.app4entry.subscription;

import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.json.BaseJsonParser;

/**
 * Contains generic parsing logic, but doesn't know the data type.
 */
public abstract class JsonParsingRequest<T>
        extends BaseSubscription<T> {
    private final BaseJsonParser<T> parser;

    public JsonParsingRequest(BaseJsonParser<T> parser, String path) {
        super(path);
        this.parser = parser;
    }

    public JsonParsingRequest(BaseJsonParser<T> parser, String path, int offset, int limit) {
        super(path, offset, limit);
        this.parser = parser;
    }

    /**
     * The topic is not used. Text that is not a valid JSON object, or a JSONException thrown by
     * the parser, becomes an AppException with VIWI_INVALID_RESPONSE that carries the original
     * cause.
     */
    @Override
    public T parseResponse(String topic, String response) {
        try {
            JSONObject json = new JSONObject(response);
            T state = parser.parse(json);
            return state;
        } catch (JSONException e) {
            throw new AppException(AppException.ErrorCode.VIWI_INVALID_RESPONSE, e);
        }
    }
}
