/*
 * Sends one timer to its own URI as a single-attempt POST. The body is the timer serialised by
 * ETimerParser, with or without details as the caller chooses. The presenter receives the updated
 * timer in onStart, and no sample data is touched afterwards.
 */
package vwg.vw.prerelease.app4entry.charging.request;

import java.net.URI;

import org.json.JSONException;

import app.registration.Client;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TimerPresenter;
import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.core.action.HttpAction;
import vwg.vw.prerelease.app4entry.json.ETimerParser;
import vwg.vw.prerelease.app4entry.model.ETimer;

public class TimerPostRequest extends HttpAction {

    private final ETimer timer;
    /**
     * Passed straight to ETimerParser.toJsonObject to choose how much of the timer is serialised.
     */
    private final boolean includeDetails;

    public TimerPostRequest(ETimer updatedTimer, boolean includeDetails) {
        timer = updatedTimer;
        this.includeDetails = includeDetails;
    }

    @Override public long getBackoff() {
        return 2000;
    }
    
    @Override protected int defaultMaxAttempts() {
        return 1;
    }

    @Override protected HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override protected URI getUri() {
        return URI.create(timer.uri);
    }

    @Override protected String getRequestBody() {
        try {
            return ETimerParser.toJsonObject(timer, includeDetails).toString();
        } catch (JSONException e) {
            // Serialisation failures become an AppException with VIWI_REQUEST_CREATE_ERROR.
            throw new AppException(AppException.ErrorCode.VIWI_REQUEST_CREATE_ERROR);
        }
    }

    @Override public void onStart() {
        ServiceLocator.get(TimerPresenter.class).updateTimer(timer);
    }

    /**
     * Only forwards to the base execute with the same client.
     */
    @Override public void execute(Client client) {
        super.execute(client);
    }

    /**
     * Left empty, so the base onPostExecute does not run for timer posts, unlike the profile and
     * provider post requests.
     */
    @Override public void onPostExecute() {
    }
}
