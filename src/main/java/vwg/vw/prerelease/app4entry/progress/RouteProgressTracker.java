/*
 * Tracks guidance on the active route and forwards it to a single GuidanceCallback. start()
 * subscribes to the active route; once a handle arrives it subscribes to offset updates, starts
 * the BetterRouteMonitor for route switches and fetches the instructions, and only after
 * instructions succeed does it subscribe to speech triggers. Providers from the route and offset
 * subscriptions collect in providers, the speech provider is held apart, and stop() unsubscribes
 * them all, stops the monitor and drops the callback. The inner listeners share currentOffset,
 * activeRoute and callback.
 */
package vwg.vw.prerelease.app4entry.progress;

import android.content.Context;

import com.obsatro.reflectioncontext.ReferenceReflectionContext;
import com.obsatro.reflectioncontext.interaction.providers.Provider;
import com.obsatro.reflectioncontext.interaction.providers.ProviderSet;
import com.obsatro.reflectioncontext.interaction.tasks.TaskSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import vwg.vw.prerelease.app4entry.guidance.BetterRouteMonitor;
import vwg.vw.prerelease.app4entry.guidance2.RouteDestructor;
import vwg.vw.prerelease.app4entry.route.jobs.AbstractProviderJob;
import vwg.vw.prerelease.app4entry.route.jobs.AbstractRouteJob;
import vwg.vw.prerelease.app4entry.route.jobs.RouteInstructionsJob;
import vwg.vw.prerelease.app4entry.route.jobs.RouteProgressSubscriber;
import vwg.vw.prerelease.app4entry.route.jobs.SpeechTriggerListener;
import vwg.vw.prerelease.app4entry.route.jobs.SubscribeActiveRouteJob;
import vwg.vw.prerelease.app4entry.model2.Instruction;
import vwg.vw.prerelease.app4entry.model2.RouteState;
import vwg.vw.prerelease.app4entry.model2.SpeechTrigger;

public class RouteProgressTracker implements AbstractProviderJob.ProviderCallback {
    private static final String logTag = RouteProgressTracker.class.getSimpleName();

    /**
     * Cleared by stop(); an active-route result that arrives while this is false is ignored.
     */
    private boolean active;
    private BetterRouteMonitor progressSource;
    /**
     * Provider of the speech-trigger subscription; a newly arriving one unsubscribes and replaces
     * it, so at most one is held.
     */
    private Provider subscription;

    protected final AbstractRouteJob.ResultCallback<Long> activeRouteListener;
    protected final AbstractRouteJob.ResultCallback<List<Instruction>> routeInstructionsListener;
    protected final AbstractRouteJob.ResultCallback<Long> routeOffsetListener;
    protected final SpeechTriggerListener.TriggerCallback speechInstructionListener;
    protected final TrackerProgressListener progressListener;

    protected final Context context;
    protected final ReferenceReflectionContext reflectionContext;
    /**
     * Null when no one listens; results arriving then are dropped, and stop() sets it back to
     * null.
     */
    protected GuidanceCallback callback;

    /**
     * Providers handed back through onProvider by the active-route and offset subscriptions, kept
     * so stop() can unsubscribe and remove them.
     */
    final List<Provider> providers = new ArrayList<Provider>();

    /**
     * Null until the first offset update, which keeps isReady false and withholds speech triggers
     * until then.
     */
    protected Long currentOffset = null;
    protected RouteState activeRoute = new RouteState();

    public RouteProgressTracker(Context context,
                                ReferenceReflectionContext reflectionContext) {
        // Each listener is created once here and reused by every job and subscription this tracker
        // starts.
        this.activeRouteListener = new ActiveRouteListener();
        this.routeInstructionsListener = new RouteInstructionsListener();
        this.routeOffsetListener = new RouteOffsetListener();
        this.speechInstructionListener = new SpeechInstructionHandler();
        this.progressListener = new TrackerProgressListener();

        this.context = context;
        this.reflectionContext = reflectionContext;

        this.progressSource = new BetterRouteMonitor(reflectionContext.getReflectionInteraction(),
                reflectionContext.getReflectionListenerRegistry());
    }

    /**
     * Forwards route switches reported by the BetterRouteMonitor to the callback as onStateChanged
     * with the new route offset.
     */
    class TrackerProgressListener implements BetterRouteMonitor.RouteSwitchListener {
        @Override
        public void onRouteSwitched(int routeOffset) {
            // Reading the field once into a local keeps the null check and the call on the same
            // reference.
            GuidanceCallback cb = callback;
            if (cb != null) {
                cb.onStateChanged(routeOffset);
            }
        }
    }

    /**
     * Releases the registry listeners tied to the active route's state; called on active-route
     * failure, just before stop().
     */
    private void unregisterRouteListeners() {
        RouteDestructor.destruct(reflectionContext.getReflectionListenerRegistry(),
                RouteProgressTracker.this.activeRoute);

    }

    private ProviderSet getProviderSet() {
        return reflectionContext.getReflectionInteraction().getProviderSet();
    }

    private TaskSet getTaskSet() {
        return reflectionContext.getReflectionInteraction().getTaskSet();
    }


    class ActiveRouteListener implements AbstractRouteJob.ResultCallback<Long> {
        @Override
        public void onFailure(Throwable error) {
            String logMsg = "ActiveRouteListener#onFailure() called with: "
                    + "message = [" + error.getMessage() + "]";

            // A stored handle above zero means a route was being followed, so the failure is
            // reported as the route ending; with no such handle it is passed on as an error.
            if (activeRoute.getRouteHandle() > 0) {
                if (callback != null) {
                    callback.onRouteCleared();
                    activeRoute = new RouteState();
                }
            } else{
                if (callback != null) {
                    callback.onError(error);
                }
            }

            // Either way the tracker tears itself down, so start() must be called again to resume
            // tracking.
            unregisterRouteListeners();
            stop();
        }

        @Override
        public void onSuccess(Long handle) {
            String logMsg = "ActiveRouteListener#onSuccess() called with: "
                    + "handle = [" + handle + "]";

            // Keeps a result that comes back after stop() from resubscribing on a stopped tracker.
            if (!active) {
                return;
            }

            // The handle is stored before the three steps below because the monitor receives this
            // same RouteState and the instructions fetch reads the handle from it.
            activeRoute.setRouteHandle(handle);

            subscribeRouteProgress();
            startProgressTracking();
            startInstructionsTask(activeRoute);
        }

    }

    /**
     * Speech triggers need both a receiver and a known offset, since every SpeechTrigger carries
     * currentOffset.
     */
    private boolean isReady() {
        return callback != null && currentOffset != null;

    }

    class RouteOffsetListener implements AbstractRouteJob.ResultCallback<Long> {
        @Override
        public void onFailure(Throwable error) {
            final GuidanceCallback cb = callback;
            if (cb != null) {
                cb.onError(error);
            }
            String logMsg = "Cannot subscribe for " +
                    "route progress: " + error.getMessage();
        }

        @Override
        public void onSuccess(Long offset) {
            String logMsg = "current route offset: " + offset;
            // Stored even with no callback set, so later speech triggers and instruction results
            // can use it.
            currentOffset = offset;
            final GuidanceCallback cb = callback;
            if (cb != null) {
                cb.onRouteOffset(offset);
            }
        }
    }

    class RouteInstructionsListener implements AbstractRouteJob.ResultCallback<List<Instruction>> {
        @Override
        public void onFailure(Throwable error) {
            String logMsg = "Cannot get route " +
                    "instructions: " + error.getMessage();
            GuidanceCallback cb = callback;
            if (cb != null) {
                cb.onError(error);
            }
        }

        /**
         * Speech triggers are subscribed only here, after instructions succeed and whether or not
         * a callback is set; a failed fetch never subscribes them.
         */
        @Override
        public void onSuccess(List<Instruction> instructions) {
            GuidanceCallback cb = callback;
            if (cb != null) {
                cb.onInstructions(instructions);
                // Until the first offset update arrives, 0 is reported as the offset.
                Long offset = currentOffset;
                callback.onRouteOffset(offset != null ? offset.longValue() : 0);
            }
            subscribeSpeechInstructions();
        }
    }

    class SpeechInstructionHandler implements SpeechTriggerListener.TriggerCallback {
        @Override
        public void onEarlyMessage(long offset) {
            if (isReady()) {
                // The first argument is 0 here, 1 for the main message and 2 for the confirmation,
                // which tells the three trigger kinds apart.
                SpeechTrigger trigger = new SpeechTrigger(0,
                        offset, currentOffset);

                callback.onProgressUpdate(trigger);
            }
        }

        @Override
        public void onMainMessage(long offset) {
            if (isReady()) {
                SpeechTrigger trigger = new SpeechTrigger(1,
                        offset, currentOffset);

                callback.onProgressUpdate(trigger);
            }
        }

        @Override
        public void onConfirmationMessage(long offset) {
            if (isReady()) {
                SpeechTrigger trigger = new SpeechTrigger(2,
                        offset, currentOffset);

                callback.onProgressUpdate(trigger);
            }
        }

        @Override
        public void onFail(String error) {
            String logMsg = "Error getting speech instruction: " + error;

            GuidanceCallback cb = callback;
            if (cb != null) {
                // The message is wrapped in an Exception so that GuidanceCallback keeps one
                // Throwable-based error path.
                cb.onError(new Exception(error));
            }
        }
    }

    /**
     * Builds a new job for each call, wired with the current provider set, task set and registry
     * before fetching the instructions for the route's handle.
     */
    private void startInstructionsTask(RouteState routeState) {
        final RouteInstructionsJob instructionsJob =
                new RouteInstructionsJob(context, routeInstructionsListener);

        instructionsJob.setProviders(getProviderSet());
        instructionsJob.setTasks(getTaskSet());
        instructionsJob.setListenerRegistry(reflectionContext.getReflectionListenerRegistry());

        instructionsJob.fetchRouteInstructions(routeState.getRouteHandle());
    }

    private void startProgressTracking() {
        progressSource.start(activeRoute, progressListener);
    }

    /**
     * Offset updates go to routeOffsetListener, and passing this as ProviderCallback hands the
     * subscription's provider back through onProvider, so stop() can release it.
     */
    private void subscribeRouteProgress() {

        RouteProgressSubscriber progressSubscriber =
                new RouteProgressSubscriber(routeOffsetListener, this);

        progressSubscriber.setProviders(getProviderSet());
        progressSubscriber.setTasks(getTaskSet());

        progressSubscriber.subscribe(reflectionContext.getReflectionListenerRegistry());
    }

    private void subscribeSpeechInstructions() {
        // Any earlier speech provider is unsubscribed and replaced, so repeated instruction
        // results leave a single speech subscription.
        SpeechTriggerListener listener = new SpeechTriggerListener(speechInstructionListener, new AbstractProviderJob.ProviderCallback() {
            @Override
            public void onProvider(Provider provider) {
                if (subscription != null) {
                    subscription.unsubscribe();
                    subscription = null;
                }
                subscription = provider;

            }
        });

        listener.setProviders(getProviderSet());
        listener.setTasks(getTaskSet());

        listener.subscribe(null);
    }

    /**
     * Accepts null, since no speech subscription may exist yet when stop() runs.
     */
    private void unsubscribeProvider(Provider provider) {
        String s = "unsubscribing: " + provider;
        if (provider != null) {
            provider.unsubscribe();
        }
    }

    @Override
    public void onProvider(Provider provider) {
        // Null providers are not stored, so the list holds only providers that can be
        // unsubscribed.
        if (provider != null) {
            providers.add(provider);
        }
        String s = "onSubscribed: " + provider + ", providers size: " + providers.size();
    }

    /**
     * Can be set before or after start(); offsets arriving while it is null are still recorded in
     * currentOffset.
     */
    public void setCallback(GuidanceCallback callback) {
        this.callback = callback;
    }

    public void start() {
        // Set before subscribing because ActiveRouteListener drops results while the tracker is
        // inactive.
        active = true;
        SubscribeActiveRouteJob subscribeActiveRouteJob = new SubscribeActiveRouteJob(activeRouteListener, this);

        subscribeActiveRouteJob.setProviders(getProviderSet());
        subscribeActiveRouteJob.setTasks(getTaskSet());
        subscribeActiveRouteJob.subscribe(null);
    }

    /**
     * The flag and callback are cleared first so that results still in flight are ignored or
     * dropped, and the iterator removes each provider as it is unsubscribed, leaving the list
     * empty for a later start().
     */
    public void stop() {
        active = false;
        setCallback(null);

        for (Iterator<Provider> iterator = providers.iterator(); iterator.hasNext();) {
            Provider next = iterator.next();
            unsubscribeProvider(next);
            iterator.remove();
        }

        unsubscribeProvider(subscription);
        subscription = null;

        progressSource.stop();
    }

    /**
     * onRouteOffset can come both from offset updates and right after instructions arrive, then
     * with 0 if no offset is known yet.
     */
    public interface GuidanceCallback {
        void onInstructions(List<Instruction> instructions);

        void onRouteCleared();

        void onProgressUpdate(SpeechTrigger trigger);

        void onRouteOffset(long offset);

        void onError(Throwable error);

        void onStateChanged(int routeOffset);
    }
}
