/*
 * Deletes one charging profile with a single-attempt DELETE to the profile's own URI, then removes
 * that profile from the shared TimerPresenter in onPostExecute.
 */
package vwg.vw.prerelease.app4entry.charging.request;

import java.net.URI;

import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TimerPresenter;
import vwg.vw.prerelease.app4entry.core.action.HttpAction;
import vwg.vw.prerelease.app4entry.model.ETimerProfile;

public class ProfileDeleteRequest extends HttpAction {

    private final static String TAG = ProfileCreateRequest.class.getSimpleName();
    private ETimerProfile profile;

    public ProfileDeleteRequest(ETimerProfile oldProfile) {
        profile = oldProfile;
    }

    @Override protected int defaultMaxAttempts() {
        return 1;
    }

    @Override protected HttpMethod getMethod() {
        return HttpMethod.DELETE;
    }

    @Override protected URI getUri() {
        // profile.uri must be a parseable URI; a null profile fails here with a
        // NullPointerException.
        return URI.create(profile.uri);
    }

    @Override public void onAfter() {
        super.onAfter();
    }

    @Override public void onPostExecute() {
        super.onPostExecute();
        TimerPresenter presenter = ServiceLocator.get(TimerPresenter.class);
        // Removal uses the same profile object given to the constructor; how it is matched is left
        // to removeProfile.
        presenter.removeProfile(profile);
    }
}
