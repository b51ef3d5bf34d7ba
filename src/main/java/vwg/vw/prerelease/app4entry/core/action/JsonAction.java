/*
 * GET action for a fixed endpoint whose JSON envelope must carry status "ok". During onResponse,
 * on the runner's worker thread, the value under "data" goes through the ModelParser into a list
 * that subclasses read via getItems.
 */
package vwg.vw.prerelease.app4entry.core.action;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.json.ModelParser;

/**
 * JsonAction - a generified wrapper around json responses
 */
public class JsonAction<T> extends HttpAction {

    protected final ModelParser<T> converter;
    protected JSONObject json;
    private final String url;
    /**
     * When true, an ok envelope without data is an error; when false, items stay the empty list
     * from the constructor.
     */
    private final boolean strict;

    private List<T> items;

    private final String dataKey = "data";
    private final String okValue = "ok";
    private final String statusKey = "status";

    public JsonAction(String endpoint, ModelParser<T> c) {
        this(endpoint, c,false);
    }

    public JsonAction(String endpoint, ModelParser<T> c,boolean errorOnNoData) {
        converter = c;
        url = endpoint;
        items = new ArrayList<T>();
        strict = errorOnNoData;
    }

    /**
     * Every failure becomes an AppException. {"status":"error"} gives VIWI_RESPONSE_STATUS_NOT_OK,
     * while malformed JSON or a missing status gives VIWI_INVALID_RESPONSE, as does
     * {"status":"ok"} without data in strict mode.
     */
    private void parseBody(String body) {
        try {
            json = new JSONObject(body);

            String status = json.getString(statusKey);

            if(!okValue.equals(status)) {
                throw new AppException(AppException.ErrorCode.VIWI_RESPONSE_STATUS_NOT_OK);
            }

            if(json.has(dataKey)) {
                Object data = json.get(dataKey);
                items = converter.parseList(data);
            } else if(strict) {
                throw new AppException(AppException.ErrorCode.VIWI_INVALID_RESPONSE,null);
            }

        } catch (JSONException e) {
            throw new AppException(AppException.ErrorCode.VIWI_INVALID_RESPONSE, e);
        }
    }

    @Override
    public void onResponse(HttpResponse response, String body) {
        super.onResponse(response, body);
        parseBody(body);
    }

    protected List<T> getItems() {
        return items;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public URI getUri() {
        // A null endpoint makes execute skip the request; otherwise the URI is parsed anew on
        // every call.
        return url == null ? null : URI.create(url);
    }
}
