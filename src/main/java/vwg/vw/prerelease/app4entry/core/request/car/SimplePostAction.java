/*
 * One-shot POST that sends a single key and value as a JSON object to the URL it was given.
 */
package vwg.vw.prerelease.app4entry.core.request.car;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.core.action.HttpAction;

public class SimplePostAction extends HttpAction {
	protected final String value;
	protected final String key;
	protected final String url;

	/**
	 * The arguments are stored in url, jsonValue, key order, which differs from the field order.
	 */
	public SimplePostAction(String url, String jsonValue, String key) {
		this.url = url;
		this.value = jsonValue;
		this.key = key;
	}

	@Override
	protected HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	protected URI getUri() {
		return URI.create(url);
	}

	@Override
	protected String getRequestBody() {
		JSONObject request = new JSONObject();
		try {
			// Example: key "mode" and value "eco" give {"mode":"eco"}. The value is put as a Java
			// string, so text holding JSON is sent as a quoted string, not as nested JSON.
			request.put(key, value);
		} catch (JSONException e) {
			throw new AppException(AppException.ErrorCode.VIWI_REQUEST_CREATE_ERROR, e);
		}
		return request.toString();
	}

	@Override
	protected int defaultMaxAttempts() {
		return 1;
	}

	@Override
	public boolean isUnique() {
		return false;
	}

}
