/*
 * Creates an audio source of a given type by posting {"name": type, "muted": true} to
 * "/mixer/audiosources/". On a 201 reply, the Location header gives the new source's uri and id,
 * and the built source is stored. onAfter then adds that source to the AudioMixerPresenter. A 409
 * reply also counts as success in isSuccess, but it leaves source null, so nothing is added.
 * getSource returns null until a 201 has been handled.
 */
package vwg.vw.prerelease.app4entry.request.mixer;

import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.control.AudioMixerPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.core.action.HttpAction;
import vwg.vw.prerelease.app4entry.model.DefaultValues;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSource;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSourceType;

public class CreateAudioSourceRequest extends HttpAction {
    private AudioSourceType type;
    private AudioSource source;

    public CreateAudioSourceRequest(AudioSourceType type) {
        super();
        this.type = type;
    }

    @Override
    protected int defaultMaxAttempts() {
        return 1;
    }

    @Override
    protected HttpAction.HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected URI getUri() {
        return URI.create("/mixer/audiosources/");
    }

    @Override
    protected String getRequestBody() {
        try {
            JSONObject json = new JSONObject();
            json.put("name", type.getType());
            // New sources are always requested muted, which matches the muted flag set on the
            // local copy in onResponse.
            json.put("muted", true);
            return json.toString();

        } catch (JSONException e) {
            throw new AppException(AppException.ErrorCode.VIWI_REQUEST_CREATE_ERROR);
        }

    }

    /**
     * Takes the last path segment as the id: "/mixer/audiosources/abc" splits to ["", "mixer",
     * "audiosources", "abc"] and gives "abc". String.split drops trailing empty strings, so "/x/"
     * still gives "x". "/" gives an empty array, which falls back to DefaultValues.UNKNOWN_ID.
     */
    private String extractId(URI uri) {
        String url = uri.toString();
        String[] segments = url.split("/");
        if (segments.length > 0) {
            return segments[segments.length - 1];
        } else {
            return DefaultValues.UNKNOWN_ID;
        }
    }

    @Override
    protected void onResponse(HttpResponse response, String body) {
        int statusCode = getResponse().getStatusLine().getStatusCode();
        // Only 201 builds a source; any other code, including a 409 accepted by isSuccess, leaves
        // source null.
        if (statusCode == 201) {
            Header location = response.getFirstHeader("Location");
            URI uri = URI.create(location.getValue());
            // The full Location value becomes the source's uri, and its last segment becomes the
            // id.
            source = new AudioSource(extractId(uri), type, uri.toString());
            source.muted = true;
        } else {
            String.format("Error creating audio source %s - http status:%d", type, statusCode);
        }

    }


    public AudioSource getSource() {
        return source;
    }

    @Override
    public boolean isSuccess() {
        // A 409 conflict is accepted in addition to whatever the parent's isSuccess accepts.
        boolean conflict = getStatusCode() == 409;
        return super.isSuccess() || conflict;
    }

    @Override
    public void onAfter() {
        // Skips the 409 and other non-201 cases, where no source was built.
        if (source != null) {
            String.format("Created audio source: %s", source);
            ServiceLocator.get(AudioMixerPresenter.class).addSource(source);
        }
    }

}
