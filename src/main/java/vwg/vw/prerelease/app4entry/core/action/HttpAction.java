/*
 * Base class for requests run by ActionRunner. Subclasses supply the method, URI and optional
 * body; execute builds an Apache HttpClient request with timeouts, sends it through the given
 * Client, reads the body as text and records MIB-off and phone-call flags from it. Response, body
 * and attempt count stay on the instance, so the retry decisions (needsRetry, getRetryDelay) and
 * status checks (isSuccess, getStatusCode) read the last attempt's result. Outcomes reach an
 * optional ActionListener and the ActionHandler through onSuccess and onError, and both of these
 * first mark the TaskQueue inactive.
 */
package vwg.vw.prerelease.app4entry.core.action;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHeaders;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import app.registration.Client;
import app.registration.ClientException;
import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.core.action.conflict.ConflictExemptAction;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TaskQueue;
import vwg.vw.prerelease.app4entry.model.DefaultValues;
import vwg.vw.prerelease.app4entry.popup2.ActivityPopup;

/**
 * Base action: builds an http request, executes it and parses the response.
 */
public abstract class HttpAction {

    /**
     * Each constant builds its own request type; only PUT and POST attach a body, while GET and
     * DELETE drop it. setBody casts, so it needs a request made by the same constant.
     */
    public enum HttpMethod {

        GET {
            @Override
            public HttpRequestBase createRequest() {
                return new HttpGet();
            }

            @Override
            public void setBody(HttpRequestBase requestBase, String body, String charset) {
            }
        },
        PUT {
            @Override
            public HttpRequestBase createRequest() {
                return new HttpPut();
            }

            @Override
            public void setBody(HttpRequestBase requestBase, String body, String charset) throws IOException {
                ((HttpPut) requestBase).setEntity(new StringEntity(body, charset));
            }
        },
        POST {
            @Override
            public HttpRequestBase createRequest() {
                return new HttpPost();
            }

            @Override
            public void setBody(HttpRequestBase requestBase, String body, String charset) throws IOException {
                ((HttpPost) requestBase).setEntity(new StringEntity(body, charset));
            }
        },
        DELETE {
            @Override
            public HttpRequestBase createRequest() {
                return new HttpDelete();
            }

            @Override
            public void setBody(HttpRequestBase requestBase, String body, String charset) {
            }
        },;

        public abstract HttpRequestBase createRequest();
        public abstract void setBody(HttpRequestBase requestBase, String body, String charset) throws IOException;
    }

    /**
     * Shared by every action built without a handler; the constructor also substitutes it for
     * null.
     */
    static final ActionHandler DEFAULT_LISTENER = new ActionErrorHandler();

    ActionHandler handler;

    /**
     * Number of execution attempts.
     */
    protected int attempts;

    private CloseableHttpResponse response;
    private long startTime;
    private String responseBody;
    /**
     * Set from the overridable defaultMaxAttempts during this class's field initialization, before
     * subclass fields are assigned, so overrides must return constants.
     */
    private int maxAttempts = defaultMaxAttempts();
    private ActionListener listener;
    /**
     * Recomputed from the response body on every attempt by parseMibState; both flags suppress
     * retries in needsRetry.
     */
    private boolean mibOff;
    private boolean phoneCall;
    private boolean keepAlive;

    public HttpAction() {
        this(DEFAULT_LISTENER);
    }

    public HttpAction(ActionHandler listener) {
        if (listener == null) {
            listener = DEFAULT_LISTENER;
        }
        this.handler = listener;
    }

    /**
     * Timeouts are in milliseconds, by default 3000 to connect and 20000 for socket reads. They
     * are applied to the request's params, which are created when the request has none.
     */
    private void applyTimeouts(HttpRequestBase httpMethod) {
        HttpParams params = httpMethod.getParams();
        if (params == null) {
            params = new BasicHttpParams();
        }
        HttpConnectionParams.setConnectionTimeout(params, getConnectTimeout());
        HttpConnectionParams.setSoTimeout(params, getSocketTimeout());
        httpMethod.setParams(params);
    }

    /**
     * No entity gives a null body; otherwise EntityUtils decodes it with the response's charset,
     * falling back to UTF-8.
     */
    private String readBody(CloseableHttpResponse response) throws IOException {
        String body = null;
        HttpEntity entity = response.getEntity();
        if(entity != null) {
            body = EntityUtils.toString(entity, "UTF-8");
        }
        return body;
    }

    /**
     * Fallback delay in seconds when there is no numeric Retry-After: 5 for 503 or 500, and 0 for
     * anything else, including status 0 when there is no response.
     */
    private long retryDelay() {
        int statusCode = getStatusCode();
        if (statusCode == HttpStatus.SC_SERVICE_UNAVAILABLE) {
            return 5;
        } else if (statusCode == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
            return 5;
        }
        return 0;
    }

    protected String getRequestBody() {
        return null;
    }

    /**
     * Called after the request was executed, when a response is available
     *
     * @param response response
     * @param body response body
     */
    protected void onResponse(HttpResponse response, String body) {}

    /**
     * Marks the task queue active again; onError and onSuccess clear that flag.
     */
    public void markBusy() {
        ServiceLocator.get(TaskQueue.class).setActive(true);
    }

    protected void onPrepare(HttpRequestBase requestBase) {
    }

    public void onStart() {
    }

    public void markStarted() {
        startTime = SystemClock.uptimeMillis();
    }

    /**
     * ActionRunner also uses this to decide whether to connect a client; false means execute gets
     * null.
     */
    public boolean allowsRetry() {
        return true;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * The runner's loop is do-while, so any value up to 1 still means exactly one execute.
     */
    public void setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

    /**
     * Asks the car to keep the connection open after this request (Connection: keep-alive).
     */
    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public long getBackoff() {
        return 0;
    }


    /**
     * Reads the top-level message: {"message":"MIB OFF"} sets only mibOff, and "PHONE CALL" sets
     * only phoneCall. A null, non-JSON or message-less body falls back to
     * DefaultValues.NOT_AVAILABLE, and parsing exceptions are ignored.
     */
    protected void parseMibState(String body) {
        String message = DefaultValues.NOT_AVAILABLE;
        try {
            JSONObject json = new JSONObject(body);
            if (json.has("message")) {
                message = json.getString("message");
            }
        } catch (Exception e) {/* ignore*/}
        mibOff = "MIB OFF".equals(message);
        phoneCall = "PHONE CALL".equals(message);
    }

    protected int getConnectTimeout() {
        return 3000;
    }

    protected int defaultMaxAttempts() {
        return 10;
    }

    /**
     * Seconds. An integer Retry-After wins, so "Retry-After: 3" on a 503 waits 3 s rather than 5;
     * an HTTP-date or any other non-integer value fails parsing and falls back to retryDelay.
     */
    public long getRetryDelay() {
        //considering Retry-After header
        if (response != null) {
            Header header = response.getFirstHeader(HttpHeaders.RETRY_AFTER);
            if (header != null) {
                try {
                    return Integer.parseInt(header.getValue());
                } catch (NumberFormatException nfe) {
                    String message = "Error parsing header " + HttpHeaders.RETRY_AFTER + " header value " + header.getValue();
                }
            }
        }
        return retryDelay();
    }

    public int getAttempts() {
        return attempts;
    }

    protected HttpMethod getMethod() {
        return null;
    }

    public final int getMaxAttempts() {
        return maxAttempts;
    }

    public HttpResponse getResponse() {
        return response;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public int getStatusCode() {
        return response != null ? (response.getStatusLine().getStatusCode()) : 0;
    }

    protected int getSocketTimeout() {
        return 20000;
    }

    public long getStartTime() {
        return startTime;
    }

    protected URI getUri() {
        return null;
    }

    /**
     * A 409 from any action whose simple class name differs from ConflictExemptAction's enqueues
     * an ActivityPopup. The enqueue is posted to the main looper, so TaskQueue is touched on the
     * main thread rather than the executing one. Subclasses of ConflictExemptAction have other
     * names and are not exempt.
     */
    protected void notifyConflict(final CloseableHttpResponse response, final String actionName) {
        if (response != null && response.getStatusLine() != null &&
                response.getStatusLine().getStatusCode() == HttpStatus.SC_CONFLICT &&
                !actionName.equals(ConflictExemptAction.class.getSimpleName())) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ActivityPopup activityPopup = new ActivityPopup();
                    ServiceLocator.get(TaskQueue.class).enqueue(activityPopup);
                }
            });
        }
    }

    /**
     * 200, 201 and 202 pass; 204, any other 2xx, and 0 for no response fail.
     */
    public boolean isSuccess() {
        int code = getStatusCode();
        return code >= HttpStatus.SC_OK && code <= HttpStatus.SC_ACCEPTED;
    }

    public boolean isMibOff() {
        return mibOff;
    }

    public boolean isPhoneCall() {
        return phoneCall;
    }

    /**
     * True makes ActionRunner.submit drop queued actions of the same class first.
     */
    public boolean isUnique() {
        return false;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }

    /**
     * A 500 or 503 asks for another attempt unless the body reported MIB OFF or PHONE CALL; with
     * no response the answer is false.
     */
    public boolean needsRetry() {
        boolean needsReexecution = false;
        if(response != null && !isMibOff() && !isPhoneCall()) {
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_SERVICE_UNAVAILABLE
                    || statusCode == HttpStatus.SC_INTERNAL_SERVER_ERROR
                    || statusCode == 2) {
                needsReexecution = true;
            }
        }
        return needsReexecution;
    }


    /**
     * Executes the http request of this action with the given client.
     *
     * @param client http client
     */
    public void execute(Client client) {
        URI uri;
        try {
            attempts++;
            String.format("onExecute %s attempt:%d", this, attempts);
            HttpMethod method = getMethod();
            uri = getUri();
            // With no method or URI nothing is sent and response keeps its earlier value, yet the
            // attempt still counts.
            if (method != null && uri != null) {
                {
                    String body;
                    String info;
                    HttpRequestBase requestBase = method.createRequest();
                    requestBase.setURI(uri);
                    info = String.format("%s %s (action:%s)", method.toString().toUpperCase(), uri.toString(),
                            getClass().getSimpleName());
                    if ((body = getRequestBody()) != null) {
                        method.setBody(requestBase, body, "UTF-8");
                        String.format("REQUEST %s%n%s", info, body);
                    } else
                        String.format("REQUEST %s", info);
                    applyTimeouts(requestBase);
                    if (keepAlive) {
                        requestBase.setHeader(HttpHeaders.CONNECTION, "keep-alive");
                    }
                    // Last hook before sending, so subclasses can override the timeouts and
                    // headers set above.
                    onPrepare(requestBase);
                    // Replaces the response of the previous attempt, which that attempt's finally
                    // block already closed; this attempt's body is read before the close below.
                    response = client.execute(requestBase);
                    responseBody = readBody(response);
                    parseMibState(responseBody);
                    notifyConflict(response, getClass().getSimpleName());

                    String.format("RESPONSE %s%n%s", info, responseBody);
                }
            } else {
                String.format("Can't execute method:%s uri:%s action:%s", method, uri, this);
            }
        }catch (ClientException ce){
            // Client and IO failures both map to VIWI_CLIENT_ERROR, so callers cannot tell them
            // apart by code; so does a client closed under the request by a reconnect.
            throw new AppException(AppException.ErrorCode.VIWI_CLIENT_ERROR,ce);
        } catch (IOException | IllegalStateException e) {
            throw new AppException(AppException.ErrorCode.VIWI_CLIENT_ERROR,e);
        } finally {
            // Closing happens on success and on failure alike; the body was already copied to
            // responseBody for later readers.
            if (response!=null) {
                try {
                    response.close();
                } catch (IOException ignore) {}

            }
        }
    }

    /**
     * Clears the task queue's active flag, then tells the listener, then the handler, which is
     * DEFAULT_LISTENER unless another was given. It runs on whatever thread calls it: ActionRunner
     * posts it, except in cancelAll.
     */
    public void onError(AppException e) {
        ServiceLocator.get(TaskQueue.class).setActive(false);
        ActionListener listener = this.listener;
        if (listener != null) {
            listener.onError(this, e);
        }
        if (handler != null) {
            handler.handle(this);
        }
    }

    /**
     * Unlike onError, the handler is not called on success.
     */
    public void onSuccess() {
        ServiceLocator.get(TaskQueue.class).setActive(false);
        ActionListener listener = this.listener;
        if (listener != null) {
            listener.onSuccess(this);
        }
    }

    /**
     * Mock mode's result hook: runs in place of the request when the app runs without a car. A
     * live response is handled in onResponse and onAfter.
     */
    public void onPostExecute() {}

    public void onAfter() {
    }

    public interface ActionListener {

        public void onSuccess(HttpAction action);

        public void onError(HttpAction action, AppException exception);

    }
}
