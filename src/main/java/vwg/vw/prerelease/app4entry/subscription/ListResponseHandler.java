/*
 * Base for handlers whose resource returns a JSON array. The constructors pass the uri, timing and
 * optional query to BaseSubscription and keep one element parser. parseResponse maps every array
 * element through that parser, in order, into the list that subclasses receive in onEvent.
 */
package vwg.vw.prerelease.app4entry.subscription;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.json.BaseJsonParser;

public abstract class ListResponseHandler<T> extends BaseSubscription<List<T>> {
    /**
     * Set once at construction and applied to each array element in turn.
     */
    private final BaseJsonParser<T> mapper;

    public ListResponseHandler(BaseJsonParser<T> mapper, String uri, int initialDelay, int interval) {
        super(uri, initialDelay, interval);
        this.mapper = mapper;
    }

    public ListResponseHandler(BaseJsonParser<T> mapper, String uri, int initialDelay, int interval, String query) {
        super(uri, initialDelay, interval, query);
        this.mapper = mapper;
    }

    @Override
    public List<T> parseResponse(String queryId, String json) {
        try {
            List<T> results = new ArrayList<>();
            // An empty array yields an empty list, not null. A body that is not a JSON array
            // throws JSONException, which is rewrapped below as AppException with
            // VIWI_INVALID_RESPONSE. Example: a two-object array gives a two-element list in array
            // order.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                results.add(this.mapper.parse((JSONObject) array.get(i)));
            }
            return results;
        } catch (JSONException e) {
            throw new AppException(AppException.ErrorCode.VIWI_INVALID_RESPONSE, e);
        }
    }
}
