/*
 * Holds the client-side audio mixer state: sources, bindings, the balance/fader positioner and the
 * current sound label. Subscriptions for these stay open only while listeners want them. Incoming
 * data arrives through the setters and dispatchOutput, which replace the stored values and notify
 * the matching listener sets. setPosition turns a local x/y into a queued positioner request, and
 * updatePositioner applies values coming back from the other side. Both share positionX/positionY
 * and lastChangeTime, so remote updates that arrive within 500 ms of a local change do not move
 * the stored position.
 */
package vwg.vw.prerelease.app4entry.control;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import vwg.vw.prerelease.app4entry.model.mixer.AudioBinding;
import vwg.vw.prerelease.app4entry.model.mixer.AudioOutput;
import vwg.vw.prerelease.app4entry.model.mixer.AudioPositioner;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSource;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSourceType;
import vwg.vw.prerelease.app4entry.model.mixer.SoundLabelType;
import vwg.vw.prerelease.app4entry.request.mixer.AudioPositionerRequest;
import vwg.vw.prerelease.app4entry.request.mixer.SetMutedRequest;
import vwg.vw.prerelease.app4entry.json.AudioPositionerParser;
import vwg.vw.prerelease.app4entry.json.AudioSourceParser;
import vwg.vw.prerelease.app4entry.subscription.AudioBindingsSubscription;
import vwg.vw.prerelease.app4entry.subscription.AudioPositionerSubscription;
import vwg.vw.prerelease.app4entry.subscription.AudioSourcesSubscription;

public class AudioMixerPresenter extends BasePresenter {

    private AudioPositionerSubscription positionerSession;
    private AudioSourcesSubscription outputSession;

    private AudioBindingsSubscription bindingSession;
    private PositionListener positionListener;
    /**
     * These hold the raw, unquantized values from the last local or accepted remote change.
     * setPosition and updatePositioner quantize them before comparing.
     */
    private int positionX, positionY;
    private SoundLabelType labelType = SoundLabelType.OTHER;
    private List<AudioSource> sources = new ArrayList<AudioSource>();
    public List<AudioBinding> bindings = new ArrayList<AudioBinding>();
    private List<AudioPositioner> positioners = new ArrayList<>();
    private final Set<SourcesListener> sourcesListeners = new HashSet<SourcesListener>();
    private final Set<BindingsListener> bindingsListeners = new HashSet<BindingsListener>();
    private final Set<OutputListener> outputListeners = new HashSet<OutputListener>();
    private AudioSourceType sourceType;
    /**
     * Set by markChanged and read by isRecentChange to hold off remote position updates.
     */
    private long lastChangeTime = 0;
    private boolean faderEnabled;

    /**
     * Snaps a value to the step grid used for requests. The values 100 and -100 stay as they are.
     * Any other value is rounded to the nearest multiple of 11 and then pushed one further away
     * from zero. Example: 50 → round(4.55)=5 → 55 + 1 = 56; -50 → -55 - 1 = -56; 5 → 0 stays 0; 95
     * → 9 → 99 + 1 = 100. Inputs outside ±100 are not clamped, so 150 gives 155.
     */
    private int quantize(int number) {
        int result = -100;
        if (number == 100) {
            result = 100;
        } else if (number != -100) {
            result = (int) (Math.round(number / 11f) * 11 + Math.signum(Math.round(number / 11f) * 11));
        }
        return result;
    };

    private boolean isRecentChange() {
        return System.currentTimeMillis() - lastChangeTime < 500;
    }

    private void attachPositioner() {
        // Subscribes at most once. With an empty positioner list, the uri comes from
        // AudioPositioner.NULL.
        if (positionerSession == null && positioners != null) {
            AudioPositionerParser parser = new AudioPositionerParser();
            positionerSession = new AudioPositionerSubscription(getPositioner().uri, parser);
            ServiceLocator.get(SubscriptionPresenter.class).requestSubscription(positionerSession);
        }
    }

    private void detachPositioner() {
        ServiceLocator.get(SubscriptionPresenter.class).requestUnsubscription(positionerSession);
        positionerSession = null;
    }

    @Override
    protected void resetState() {
        outputSession = null;
        bindingSession = null;
        labelType = SoundLabelType.OTHER;
    }

    public void addSource(AudioSource source) {
        String.format("Adding audio source %s", source);
        // At most one source is kept per type: a source whose type equals an existing one is
        // ignored.
        for (AudioSource existingSource : this.sources) {
            if (existingSource.type.equals(source.type)) {
                String.format("Adding audio source skipped. Audio source with that type already exists: %s",
                        existingSource);
                return;
            }
        }
        this.sources.add(source);
    }

    public void addBindingsListener(BindingsListener l) {
        bindingsListeners.add(l);
        // The first listener of either kind opens the binding subscription lazily, and
        // addSourcesListener shares it.
        if (bindingSession == null) {
            bindingSession = new AudioBindingsSubscription();
            ServiceLocator.get(SubscriptionPresenter.class).requestSubscription(bindingSession);
        }
    }

    public void addSourcesListener(SourcesListener l) {
        sourcesListeners.add(l);
        if (outputSession == null) {
            outputSession = new AudioSourcesSubscription(new AudioSourceParser());
            ServiceLocator.get(SubscriptionPresenter.class).requestSubscription(outputSession);
        }
        if (bindingSession == null) {
            bindingSession = new AudioBindingsSubscription();
            ServiceLocator.get(SubscriptionPresenter.class).requestSubscription(bindingSession);
        }
    }

    public boolean requestSourcePlayback(AudioSourceType sourceType, boolean play) {
        // Returns false and sends nothing when no binding has that source type. Otherwise it
        // queues a mute request for the binding's uri that carries the play flag.
        AudioBinding binding = findBindingByType(sourceType);
        if (binding != null) {
            ActionExecutor dispatcher = ServiceLocator.get(ActionExecutor.class);
            SetMutedRequest action = new SetMutedRequest(binding.uri, play);
            dispatcher.submitQueued(action);
            return true;
        }
        return false;
    }

    public void dispatchOutput(AudioOutput output) {
        // The label from the last output drives isBeatsActive.
        setLabelType(output.soundLabel);
        for (OutputListener l : outputListeners) {
            l.onOutput(output);
        }
    }

    public AudioSourceType getSourceType() {
        return sourceType;
    }

    public AudioBinding findBindingByName(String name) {
        for (AudioBinding pos : bindings) {
            if (pos.name.equals(name)) {
                return pos;
            }
        }
        return null;
    }

    public AudioBinding findBindingByType(AudioSourceType sound) {
        for (AudioBinding pos : bindings) {
            // The first match wins. Types are compared by reference here, while findSourceByType
            // uses equals.
            if (pos.audioSource.type == sound) {
                return pos;
            }
        }
        return null;
    }

    public List<AudioBinding> getBindings() {
        return bindings;
    }

    public AudioSource findSourceByType(AudioSourceType sound) {
        for (AudioSource source : sources) {
            if (source.type.equals(sound)) {
                return source;
            }
        }
        return null;
    }

    public int getPositionX() {
        return positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    public AudioPositioner getPositioner() {
        // Only the first positioner is used, and an empty list yields AudioPositioner.NULL instead
        // of null.
        return positioners.isEmpty()?AudioPositioner.NULL:positioners.get(0);
    }

    public boolean isBeatsActive() {
        // in mock mode Beats is always reported as active
        if(ServiceLocator.get(AppSettings.class).isMockMode()) {
            return true;
        }
        return labelType.equals(SoundLabelType.BEATS);
    }

    public boolean hasFader() {
        return faderEnabled;
    }

    public void notifyBindingsChanged() {
        for (BindingsListener l : bindingsListeners) {
            l.onBindingsChanged(bindings);
        }
    }

    public void notifySourcesChanged() {
        for (SourcesListener l : sourcesListeners) {
            l.onSourcesChanged(sources);
        }
    }

    public void setPosition(int x, int y) {
        String.format("Change position manualy x:%s y:%s", x, y);
        // A null positioner list turns local moves into no-ops; see setPositioners.
        if (positioners == null) return;
        int quantizedX = quantize(x);
        int quantizedY = quantize(y);
        // A request is sent only when the new point falls on a different grid step. Example: with
        // positionX 50 (step 56), x = 52 also gives 56 and nothing is sent, while x = 45 gives 44
        // + 1 = 45 and is sent.
        if (quantizedX != quantize(positionX) || quantizedY != quantize(positionY)) {
            positionX = x;
            positionY = y;
            ActionExecutor executor = ServiceLocator.get(ActionExecutor.class);
            // The request carries the quantized values rather than the raw ones, plus the fader
            // flag from the last remote update.
            AudioPositionerRequest action = new AudioPositionerRequest(getPositioner(), quantizedX, quantizedY, faderEnabled) {
                @Override
                public void onAfter() {
                    super.onAfter();
                    // Refreshes the suppression window when the request's onAfter runs. This is in
                    // addition to the markChanged call made right after submitting.
                    AudioMixerPresenter.this.markChanged();
                }

                ;
            };
            executor.submitQueued(action);
            markChanged();
        }
    }

    public void updatePositioner(AudioPositioner positioner) {
        String.format("Change position from MIB x:%s y:%s", positioner.balance, positioner.fader);
        // The fader flag is taken from every remote update, even one whose position is ignored.
        faderEnabled = positioner.hasFader;
        if(!isRecentChange()) {
            // Remote values are compared with the quantized local ones. An update that repeats the
            // values last sent by setPosition therefore causes no listener call.
            if(positioner.balance != quantize(positionX) || positioner.fader != quantize(positionY)) {
                positionX = positioner.balance;
                positionY = positioner.fader;
                if (positionListener != null) {
                    positionListener.onPositionChanged(positionX, positionY);
                }
            }
        }
        // The list must hold at least one element here, because set(0) replaces an element rather
        // than adding one. setPositioners checks this before calling.
        positioners.set(0, positioner);
    }

    public void markChanged() {
        lastChangeTime = System.currentTimeMillis();
    }

    public void removeBindingsListener(BindingsListener l) {
        bindingsListeners.remove(l);
    }

    public void removeSourcesListener(SourcesListener l) {
        sourcesListeners.remove(l);
        // Removing the last sources listener also unsubscribes the binding session, even if
        // binding listeners are still registered. removeBindingsListener itself never
        // unsubscribes.
        if (sourcesListeners.size() == 0) {
            if (outputSession != null) {
                ServiceLocator.get(SubscriptionPresenter.class).requestUnsubscription(outputSession);
                outputSession = null;
            }
            if (bindingSession != null) {
                ServiceLocator.get(SubscriptionPresenter.class).requestUnsubscription(bindingSession);
                bindingSession = null;
            }
        }
    }

    public void setSourceType(AudioSourceType sourceType) {
        this.sourceType = sourceType;
    }

    public void setBindings(List<AudioBinding> bindings) {
        // Stores the caller's list reference as is and notifies binding listeners on every call.
        this.bindings = bindings;
        notifyBindingsChanged();
    }

    /**
     * Null is stored as is and disables setPosition and attachPositioner; a non-empty list goes
     * through updatePositioner.
     */
    public void setPositioners(List<AudioPositioner> positioners) {
        this.positioners = positioners;
        if (positioners == null || positioners.isEmpty()) return;
        updatePositioner(getPositioner());
    }

    public void setSources(List<AudioSource> sources) {
        this.sources = sources;
        notifySourcesChanged();
    }

    public void setPositionListener(PositionListener l) {
        // A non-null listener opens the positioner subscription if needed. A null listener closes
        // it before the listener field is cleared.
        if (l != null) {
            attachPositioner();
        } else {
            detachPositioner();
        }

        positionListener = l;
    }

    public void setLabelType(SoundLabelType labelType) {
        this.labelType = labelType;
    }

    public interface OutputListener {
        public void onOutput(AudioOutput output);
    }

    public interface SourcesListener {
        public void onSourcesChanged(List<AudioSource> sources);
    }

    public interface BindingsListener {
        public void onBindingsChanged(List<AudioBinding> positions);
    }

    public interface PositionListener {
        public abstract void onPositionChanged(int x, int y);
    }

}
