/*
 * Binds an audio source to a binding by posting {"source": id} to the binding's uri. The source id
 * is read in onStart, not at construction, so it reflects binding.audioSource as it stands when
 * the action starts. The body relies on that order: getRequestBody reads sourceId, which stays
 * null until onStart has run.
 */
package vwg.vw.prerelease.app4entry.request.mixer;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.core.action.HttpAction;
import vwg.vw.prerelease.app4entry.model.mixer.AudioBinding;

public class BindAudioSourceRequest extends HttpAction {
    /**
     * Supplies both the target uri and, through audioSource, the id to bind.
     */
    private final AudioBinding binding;
    private String sourceId;

    public BindAudioSourceRequest(AudioBinding binding) {
        super();
        this.binding = binding;
    }

    @Override
    protected int defaultMaxAttempts() {
        return 1;
    }

    @Override
    protected String getRequestBody() {
        try {
            JSONObject json = new JSONObject();
            json.put("source", sourceId);
            return json.toString();

        } catch (JSONException e) {
            throw new AppException(AppException.ErrorCode.VIWI_REQUEST_CREATE_ERROR, e);
        }

    }

    @Override
    protected HttpAction.HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected URI getUri() {
        return URI.create(binding.uri);
    }

    @Override
    public void onStart() {
        // binding.audioSource must be non-null by now, or this line throws NullPointerException.
        sourceId = binding.audioSource.id;

    }
}
