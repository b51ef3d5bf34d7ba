/*
 * Follows an active route and passes progress to registered listeners. attachContextProvider
 * creates a RouteProgressTracker wired to routeCallback, together with an empty
 * RouteInstructionList, and starts it. The tracker then drives everything else through the
 * callback. onInstructions fills the list and builds the speech formatter. onRouteOffset sends the
 * next maneuver and its distance to listeners. onProgressUpdate queues spoken announcements.
 * onRouteCleared and onError tear down through clearState. The callback and the public methods
 * share the observing flag and the nullable helper fields.
 */
package vwg.vw.prerelease.app4entry.platformglue.map;

import android.os.Handler;

import de.volkswagen.mapsandmore.R;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import vwg.vw.prerelease.app4entry.BaseApplication;
import vwg.vw.prerelease.app4entry.popup.LongToast;
import vwg.vw.prerelease.app4entry.control.AnnouncementPlayer;
import vwg.vw.prerelease.app4entry.control.PoiNavigator;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TaskQueue;
import vwg.vw.prerelease.app4entry.guidance2.RouteInstructionList;
import vwg.vw.prerelease.app4entry.map.view.AnnouncementBuilder;
import vwg.vw.prerelease.app4entry.model2.Instruction;
import vwg.vw.prerelease.app4entry.model2.SpeechTrigger;
import vwg.vw.prerelease.app4entry.model.navigation.NavigationAnnouncement;
import vwg.vw.prerelease.app4entry.model.navigation.NavigationContextProvider;
import vwg.vw.prerelease.app4entry.platformglue.NavigationTextProvider;
import vwg.vw.prerelease.app4entry.speech.InstructionTextFormatter;
import vwg.vw.prerelease.app4entry.speech.SpeechInstructionFormatter;
import vwg.vw.prerelease.app4entry.progress.RouteProgressTracker;

public class RouteGuidanceManager implements PoiNavigator {

    private static final String LOG_TAG = "b";

    /**
     * How long the reroute warning toast stays visible, ten seconds.
     */
    private static final long ROUTE_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(10);

    /**
     * Keeps listeners in registration order, and registering the same listener twice has no
     * effect.
     */
    protected Set<PoiNavigator.NavigationListener> listeners = new LinkedHashSet<>();

    protected RouteProgressTracker router;
    protected RouteInstructionList instructionHelper;
    protected AnnouncementBuilder announcementFormatter;
    private AppNavigationContext contextProvider;

    protected boolean observing = false;


    private void clearState() {
        // Stops the tracker before dropping it. Resetting observing makes isNavigating false,
        // which lets attachContextProvider start a new session.
        if (router != null) router.stop();

        announcementFormatter = null;
        instructionHelper = null;
        contextProvider = null;
        router = null;
        observing = false;
    }

    protected final RouteProgressTracker.GuidanceCallback routeCallback = new RouteProgressTracker.GuidanceCallback() {

        @Override
        public void onStateChanged(int remainingHoldOffSeconds) {
            // Converts to whole minutes and truncates, so 90 seconds shows "1" and anything under
            // 60 seconds shows "0".
            long remainingTime = TimeUnit.SECONDS.toMinutes(remainingHoldOffSeconds);
            String remainingTimeText = Long.toString(remainingTime);

            String warningMsg = BaseApplication.getInstance().getString(R.string.POPUP_NAVIGATION_TRAFFIC_REROUTE_TRAFFIC, remainingTimeText);
            LongToast toast = new LongToast(warningMsg, ROUTE_TIMEOUT_MS);
            ServiceLocator.get(TaskQueue.class).enqueue(toast);
        }

        @Override
        public void onError(Throwable e) {
            clearState();

            // Listeners are told onNoRoute only for this message; any other error just clears
            // state.
            if (e.getMessage().contains("SubscribeActiveRouteJob.noActiveRoute")) {
                for (PoiNavigator.NavigationListener listener : listeners)
                    listener.onNoRoute();
            }
        }

        @Override
        public void onRouteOffset(long currentRouteOffset) {
            // Drops offsets that arrive before a session starts or after clearState.
            if (!observing || instructionHelper == null) {
                return;
            }

            int nextInstructionOffset = instructionHelper.indexAfter(currentRouteOffset);
            // A negative index means no instruction lies ahead, so listeners get nothing.
            if (nextInstructionOffset < 0) return;

            Instruction nextAction = new Instruction(instructionHelper.nextActionableFrom(nextInstructionOffset));

            long distanceToGo = instructionHelper.remainingDistance(nextAction, currentRouteOffset);
            // Far from the next maneuver: show a straight-ahead icon instead
            if (distanceToGo > 2000) {
                nextAction.setIconId(R.drawable.instruction_straight_w);
                nextAction.setAltIconId(R.drawable.maintile_instruction_straight_w);
            }

            // Each listener receives the next maneuver, possibly with the straight-ahead icons,
            // and the distance left to it.
            for (PoiNavigator.NavigationListener listener : listeners)
                listener.onPoiRouteFound(nextAction, distanceToGo);

        }

        @Override
        public void onProgressUpdate(SpeechTrigger route) {
            // Until onInstructions has built the formatter, speech triggers are dropped.
            if (announcementFormatter == null) {
                return;
            }

            String msg = announcementFormatter.format(route);
            ServiceLocator.get(AnnouncementPlayer.class).enqueueAnnouncement(new NavigationAnnouncement(msg));
        }

        @Override
        public void onRouteCleared() {
            // Stop speech output a few seconds after the route has ended
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ServiceLocator.get(AnnouncementPlayer.class).stopTts();
                }
            }, TimeUnit.SECONDS.toMillis(3));
            // State is cleared before listeners hear onDestinationReached, so isNavigating is
            // already false inside their handlers.
            stopNavigation();

            for (PoiNavigator.NavigationListener listener : listeners)
                listener.onDestinationReached();
        }

        @Override
        public void onInstructions(List<Instruction> instructions) {
            // Relies on attachContextProvider having created instructionHelper and set
            // contextProvider. It chains the resource-based text provider into the instruction
            // text formatter and then the speech formatter.
            instructionHelper.setInstructions(instructions);

            NavigationTextProvider textProvider = new NavigationTextProvider(contextProvider.getContext().getResources());
            InstructionTextFormatter textFormatter = new InstructionTextFormatter(textProvider);
            announcementFormatter = new SpeechInstructionFormatter(instructionHelper, textFormatter);
        }
    };

    @Override
    public void setListener(PoiNavigator.NavigationListener listener) {
        // Adds a listener instead of replacing one; removeListener is the only way to detach it.
        listeners.add(listener);
    }

    @Override
    public void attachContextProvider(NavigationContextProvider provider) {
        // A second attach while navigating is ignored. The provider must be an
        // AppNavigationContext, otherwise the cast throws ClassCastException.
        if (isNavigating()) return;

        this.observing = true;
        this.contextProvider = (AppNavigationContext) provider;

        router = new RouteProgressTracker(contextProvider.getContext(), contextProvider.getReflectionContext());
        // The callback is set before start so that events from the tracker are not missed.
        router.setCallback(routeCallback);

        instructionHelper = new RouteInstructionList();

        router.start();
    }

    @Override
    public void stopNavigation() {
        clearState();
    }

    @Override
    public boolean isNavigating() {
        return observing;
    }

    @Override
    public void removeListener(PoiNavigator.NavigationListener listener) {
        listeners.remove(listener);
    }
}
