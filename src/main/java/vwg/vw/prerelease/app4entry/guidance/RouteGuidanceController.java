/*
 * Runs turn-by-turn guidance for a map activity by subscribing to the active route, route
 * progress, road info, speech triggers, lane guidance and a polled route summary, and passing each
 * result to the activity. Calling initialize subscribes route progress, and begin subscribes the
 * active route. When a route handle arrives, its success path fetches instructions, restarts the
 * summary poll, subscribes road info and starts traffic and better-route monitoring. Progress
 * offsets are stored in routeOffset and routeState, and used to choose the next instruction and
 * its distance for the UI. Most subscriptions keep their latest provider in a field; stopAll and
 * destroy release them.
 */
package vwg.vw.prerelease.app4entry.guidance;

import android.text.TextUtils;

import com.obsatro.reflectioncontext.ReferenceReflectionContext;
import com.obsatro.reflectioncontext.interaction.datacontainers.ConstructedRouteData;
import com.obsatro.reflectioncontext.interaction.enums.RouteInstructionMessage;
import com.obsatro.reflectioncontext.interaction.providers.Provider;
import com.obsatro.reflectioncontext.interaction.providers.ProviderContainer;
import com.obsatro.reflectioncontext.interaction.providers.ProviderSet;
import com.obsatro.reflectioncontext.interaction.tasks.TaskSet;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observables.BlockingObservable;
import rx.schedulers.Schedulers;

import vwag.vw.prerelease.app4entry.laneview.model.LaneGuidance;

import vwg.vw.prerelease.app4entry.errors.ErrorException;
import vwg.vw.prerelease.app4entry.guidance2.RouteInstructionList;
import vwg.vw.prerelease.app4entry.route.jobs.AbstractProviderJob;
import vwg.vw.prerelease.app4entry.route.jobs.AbstractRouteJob;
import vwg.vw.prerelease.app4entry.route.jobs.RoadInfoJob;
import vwg.vw.prerelease.app4entry.route.jobs.RoadInfoSubscriber;
import vwg.vw.prerelease.app4entry.route.jobs.RouteInstructionsJob;
import vwg.vw.prerelease.app4entry.route.jobs.RouteProgressSubscriber;
import vwg.vw.prerelease.app4entry.route.jobs.RouteSummaryJob;
import vwg.vw.prerelease.app4entry.route.jobs.SpeechTriggerListener;
import vwg.vw.prerelease.app4entry.route.jobs.SubscribeActiveRouteJob;
import vwg.vw.prerelease.app4entry.route.jobs.SubscribeConstructedRoutesJob;
import vwg.vw.prerelease.app4entry.mapview.BaseMapActivity;
import vwg.vw.prerelease.app4entry.model2.RoadInfo;
import vwg.vw.prerelease.app4entry.model2.Instruction;
import vwg.vw.prerelease.app4entry.model2.RouteState;
import vwg.vw.prerelease.app4entry.model2.RouteSummaryParcel;
import vwg.vw.prerelease.app4entry.model2.SpeechTrigger;
import vwg.vw.prerelease.app4entry.progress.RouteProgressTask;
import vwg.vw.prerelease.app4entry.resources.ids.RouteIconIds;

/**
 * Receives route-switch and traffic-delay notifications from the monitor and observer that the
 * constructor creates, and forwards both to the activity.
 */
public class RouteGuidanceController implements BetterRouteMonitor.RouteSwitchListener, TrafficIncidentsObserver.TrafficDelayListener {
    private static final String TAG = "a";
    private BaseMapActivity activity;
    /**
     * Shared provider callback that adds every reported provider to providerContainer, so stopAll
     * can release all of them with one unsubscribeAll; lane guidance and destructConstructedRoutes
     * use it.
     */
    private AbstractProviderJob.ProviderCallback providerCallback;
    private ProviderContainer providerContainer;
    private ProviderSet providerSet;
    private ReflectionListenerRegistry listenerRegistry;
    private TaskSet taskSet;
    private RouteInstructionList instructions;
    private ActiveChecker activeChecker;
    /**
     * Each of these fields holds the latest provider of one subscription; the speech, road-info,
     * progress and active-route callbacks unsubscribe the old provider before storing the new one,
     * so only the latest is kept per field.
     */
    private Provider speechTriggerProvider;
    private Provider roadInfoProvider;
    private Provider routeProgressProvider;
    private Provider activeRouteProvider;
    private Provider constructedRoutesProvider;
    private Subscription routeSummarySubscription;
    private Subscription laneGuidanceSubscription;
    private final TrafficIncidentsObserver trafficObserver;
    private final BetterRouteMonitor routeMonitor;
    /**
     * When false, startBetterRouteMonitoring does nothing; only setBetterRouteMonitoring changes
     * it.
     */
    private boolean betterRouteMonitoring;
    /**
     * Last offset from route progress; it is stamped onto every SpeechTrigger and reset to 0 when
     * a recalculated route arrives.
     */
    private long routeOffset;
    /**
     * Polling clock for the route summary: one request per 450 ms tick, and since interval is
     * cold, each subscription in restartRouteSummary starts its own timer.
     */
    private final Observable<Long> summaryTicker = Observable.interval(450l, TimeUnit
            .MILLISECONDS);
    /**
     * Holds the route handle and offset read by the jobs; a handle of -1 means no active route, as
     * hasActiveRoute checks.
     */
    private RouteState routeState = new RouteState();
    /**
     * Passed by begin as the update flag of subscribeActiveRoute, which decides whether the view
     * is reset or traffic hidden on success.
     */
    private boolean resumed;
    private RouteCallback finishCallback;

    /**
     * Queried by isInactive from job callbacks; it must be set through setActiveChecker before any
     * callback runs, because isInactive calls it without a null check.
     */
    public interface ActiveChecker {
        boolean isActive(RouteGuidanceController rg);
    }

    /**
     * Takes the listener registry, task set and provider set from the context; the monitor and
     * observer are only built here and are started later by subscribeActiveRoute.
     */
    public RouteGuidanceController(BaseMapActivity activity, RouteInstructionList instructions, ReferenceReflectionContext context) {
        this.activity = activity;
        this.listenerRegistry = context.getReflectionListenerRegistry();
        this.taskSet = context.getReflectionInteraction().getTaskSet();
        this.providerSet = context.getReflectionInteraction().getProviderSet();
        this.instructions = instructions;
        if (providerContainer != null) {
            providerContainer.unsubscribeAll();
        }
        providerContainer = new ProviderContainer();
        providerCallback = new AbstractProviderJob.ProviderCallback() {
            @Override
            public void onProvider(Provider provider) {
                String message = "Current providers: " + providerContainer.getProviders();
                String message2 = "Adding provider: " + provider;
                providerContainer.addProvider(provider);
            }
        };
        // Passing this as listener lets route switches and traffic delays come back through
        // onRouteSwitched and onTrafficDelay.
        routeMonitor = new BetterRouteMonitor(context.getReflectionInteraction(), context.getReflectionListenerRegistry());
        trafficObserver = new TrafficIncidentsObserver(context.getReflectionInteraction());
    }

    /**
     * Emits the lane guidance of the instructions announced by main speech triggers.
     */
    private Observable<LaneGuidance> createLaneGuidanceObservable() {
        // Each subscription creates its own SpeechTriggerListener; only main messages emit, as
        // type 1, while confirmation and early messages are ignored. The trigger's
        // instructionOffset, narrowed to int, indexes the instruction list, and instructions
        // without lane guidance are dropped by the filter. Work runs on the computation scheduler
        // and results arrive on the main thread.
        return Observable
                .create(
                        new Observable.OnSubscribe<SpeechTrigger>() {
                            @Override
                            public void call(Subscriber<? super SpeechTrigger> subscriber) {
                                SpeechTriggerListener updater = new SpeechTriggerListener(new SpeechTriggerListener.TriggerCallback() {
                                    @Override
                                    public void onConfirmationMessage(long timeThresholdMS) {

                                    }

                                    @Override
                                    public void onMainMessage(long timeThresholdMS) {
                                        // Triggers are dropped after unsubscription or while the
                                        // checker reports the controller inactive.
                                        if (!subscriber.isUnsubscribed() && !isInactive()) {
                                            subscriber.onNext(new SpeechTrigger(1, timeThresholdMS, routeOffset));
                                        }
                                    }

                                    @Override
                                    public void onEarlyMessage(long timeThresholdMS) {

                                    }

                                    @Override
                                    public void onFail(String message) {
                                        if (!subscriber.isUnsubscribed() && !isInactive()) {
                                            subscriber.onError(new ErrorException(message));
                                        }
                                    }
                                }, providerCallback);
                                updater.setProviders(providerSet);
                                updater.subscribe(null);
                            }
                        }).map(new Func1<SpeechTrigger, LaneGuidance>() {
                    @Override
                    public LaneGuidance call(SpeechTrigger speechTrigger) {
                        String message = "Getting lane guidance from speech trigger: " + speechTrigger;
                        Instruction instruction = instructions.get((int) speechTrigger.instructionOffset);
                        String message2 = "Instruction for lane guidance: " + instruction;
                        return instruction.getLaneGuidance();
                    }
                }).filter(new Func1<LaneGuidance, Boolean>() {
                    @Override
                    public Boolean call(LaneGuidance laneGuidance) {
                        String message = "Filtering lane guindace for null: " + laneGuidance;
                        return laneGuidance != null;
                    }
                }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Maps each instruction synchronously through Observable.just, so the blocking iterator yields
     * descriptions in input order; an empty input gives an empty list.
     */
    private List<String> describeInstructions(List<Instruction> instructions) {
        BlockingObservable<String> descriptions = Observable.from(instructions).flatMap(new Func1<Instruction, Observable<String>>() {
            @Override
            public Observable<String> call(final Instruction instruction) {
                return Observable.just(describeInstruction(instruction));
            }
        }).toBlocking();
        List<String> result = new ArrayList<>(instructions.size());
        Iterator<String> iterator = descriptions.getIterator();
        while (iterator.hasNext()) {
            result.add(iterator.next());
        }
        return result;
    }

    /**
     * Formats an instruction as "[offset, message, icon entry name]", for example "[1200,
     * <message>, <entry name>]" for offset 1200; getResourceEntryName throws
     * Resources.NotFoundException for an icon id that is not a resource.
     */
    private String describeInstruction(Instruction instruction) {
        return "[" + instruction.getOffset()
                + ", " + instruction.getMessage()
                + ", " + activity.getContext().getResources().getResourceEntryName(instruction.getIconId())
                + "]";
    }

    private boolean isInactive() {
        return !activeChecker.isActive(this);
    }

    /**
     * Finds the first instruction after the offset and stops if indexAfter returns a negative
     * index. The next actionable instruction from that index and its remaining distance go to
     * activity.updateEvent; the nearest instruction's distance appears only in debug strings.
     */
    private void pushRouteUpdate(Long routeOffset) {
        int nextInstructionIndex = instructions.indexAfter(routeOffset);
        if (nextInstructionIndex < 0) {
            return;
        }
        String message = "Current offset: " + routeOffset + ", nextInstructionIndex: " + nextInstructionIndex + ", nextInstruction: " + describeInstruction(instructions.get(nextInstructionIndex));
        String message2 = "Current instructions: " + TextUtils.join(" -> ", describeInstructions(instructions.getInstructions()));
        Instruction nextRouteInstruction = new Instruction(instructions.nextActionableFrom(nextInstructionIndex));
        long nextInstructionDistance = instructions.remainingDistance(nextRouteInstruction, routeOffset);

        Instruction nearestRouteInstruction = new Instruction(instructions.get(nextInstructionIndex));
        long nearestInstructionDistance = instructions.remainingDistance(nearestRouteInstruction, routeOffset);

        String message3 = "Next relevant instruction: " + nextRouteInstruction.toDebugString(activity.getContext()) + ", distance: " + nextInstructionDistance;
        String message4 = "Closest instruction: " + nearestRouteInstruction.toDebugString(activity.getContext()) + ", distance: " + nearestInstructionDistance;
        // A far instruction is shown as FOLLOW with the straight icon while the real distance is
        // still passed: at 3500 the turn is replaced, but at exactly 2000 it is kept.
        if (nextInstructionDistance > 2000l) {
            nextRouteInstruction.setMessage(RouteInstructionMessage.FOLLOW);
            nextRouteInstruction.setIconId(RouteIconIds.straight);
        }

        String message5 = "update ui: " + nextInstructionIndex + ", " + nextRouteInstruction.toDebugString(activity.getContext()) + ", " +nextInstructionDistance;
        activity.updateEvent(nextInstructionIndex, nextRouteInstruction, nextInstructionDistance);
    }

    /**
     * Streams confirmation, main and early speech triggers as types 0, 1 and 2 into the activity's
     * RouteProgressTask, which acts as the subscriber.
     */
    private void subscribeSpeechInstructions() {
        final RouteProgressTask progressTask = activity.getMapState();

        String message = "subscribing for speech instructions: " + progressTask;

        // Speech triggers are only subscribed while the map is resumed; otherwise
        // nothing is started.
        if (!activity.isMapResumed()) {
            return;
        }
        // The returned Subscription is not kept; this stream is ended through mapState.cancel and
        // speechTriggerProvider.unsubscribe in unsubscribeRouteSubscriptions.
        Observable
                .create(
                        new Observable.OnSubscribe<SpeechTrigger>() {
                            @Override
                            public void call(Subscriber<? super SpeechTrigger> subscriber) {
                                SpeechTriggerListener updater = new SpeechTriggerListener(new SpeechTriggerListener.TriggerCallback() {
                                    @Override
                                    public void onConfirmationMessage(long timeThresholdMS) {
                                        if (!subscriber.isUnsubscribed() && !isInactive()) {
                                            subscriber.onNext(new SpeechTrigger(0, timeThresholdMS, routeOffset));
                                        }
                                    }

                                    @Override
                                    public void onMainMessage(long timeThresholdMS) {
                                        if (!subscriber.isUnsubscribed() && !isInactive()) {
                                            subscriber.onNext(new SpeechTrigger(1, timeThresholdMS, routeOffset));
                                        }
                                    }

                                    @Override
                                    public void onEarlyMessage(long timeThresholdMS) {
                                        if (!subscriber.isUnsubscribed() && !isInactive()) {
                                            // an index past the known instructions is ignored
                                            if (timeThresholdMS >= instructions.getInstructions().size()) {
                                                return;
                                            }
                                            subscriber.onNext(new SpeechTrigger(2, timeThresholdMS, routeOffset));
                                        }
                                    }

                                    @Override
                                    public void onFail(String message) {
                                        if (!subscriber.isUnsubscribed() && !isInactive()) {
                                            subscriber.onError(new ErrorException(message));
                                        }
                                    }
                                }, new AbstractProviderJob.ProviderCallback() {
                                    // Keeps only the latest speech provider by releasing the
                                    // previous one first.
                                    @Override
                                    public void onProvider(Provider provider) {
                                        if (speechTriggerProvider != null)
                                            speechTriggerProvider.unsubscribe();
                                        speechTriggerProvider = provider;
                                    }
                                });

                                updater.setProviders(providerSet);
                                updater.subscribe(null);
                            }
                        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(progressTask);
    }

    /**
     * Starts the monitor on the current routeState only when monitoring was enabled through
     * setBetterRouteMonitoring.
     */
    private void startBetterRouteMonitoring() {
        if (betterRouteMonitoring) {
            routeMonitor.start(routeState, this);
        }
    }

    /**
     * Started unconditionally on each active-route success; delays come back through
     * onTrafficDelay.
     */
    private void startTrafficObserving() {
        trafficObserver.startObserving(routeState, this);
    }

    /**
     * Looks up all constructed routes and destructs each handle through the task set.
     * routeCallback, when given, gets onComplete after success and also after failure, so a caller
     * can continue either way.
     */
    public void destructConstructedRoutes(final RouteCallback routeCallback) {
        SubscribeConstructedRoutesJob updater = new SubscribeConstructedRoutesJob(new AbstractRouteJob.ResultCallback<List<ConstructedRouteData>>() {
            @Override
            public void onFailure(Throwable t) {
                if (routeCallback != null)
                    routeCallback.onComplete();
            }

            @Override
            public void onSuccess(List<ConstructedRouteData> routeConstructionHandles) {
                for (ConstructedRouteData data : routeConstructionHandles) {
                    taskSet.destructRoute(data.getRouteConstructionHandle());
                }
                if (routeCallback != null)
                    routeCallback.onComplete();
            }
        }, providerCallback);
        // The provider goes to providerContainer through providerCallback, so stopAll releases it.
        updater.setProviders(providerSet);
        updater.subscribe(null);
    }

    public RouteState getRouteState() {
        return routeState;
    }

    public long getRouteOffset() {
        return routeOffset;
    }

    /**
     * Relies on the -1 sentinel that subscribeActiveRoute writes when the active-route
     * subscription fails.
     */
    public boolean hasActiveRoute() {
        return routeState.getRouteHandle() != -1;
    }

    /**
     * Stores the offset first, so the road-info fetch and the instruction update both use the new
     * value.
     */
    public void onRouteProgress(Long routeOffset) {
        this.routeOffset = routeOffset;
        String message = "onRouteProgress: " + this.routeOffset;
        updateRoadInfo(this.routeOffset);
        updateRouteOffsetUi(this.routeOffset);
    }

    /**
     * The offset is written into routeState before fetchRoadInfo because the job reads it from
     * there; a successful result removes that place from the activity, and failures are ignored.
     */
    public void updateRoadInfo(Long routeOffset) {
        RoadInfoJob roadInfoUpdater = new RoadInfoJob(new AbstractRouteJob.ResultCallback<RoadInfo>() {
            @Override
            public void onFailure(Throwable t) {
                String message = "cannot get next road info: " + t.getMessage();
            }

            @Override
            public void onSuccess(RoadInfo roadInfo) {
                activity.removePlace(roadInfo);
            }
        }, listenerRegistry);
        routeState.setRouteOffset(routeOffset);
        roadInfoUpdater.fetchRoadInfo(routeState);
    }

    /**
     * On success the new instructions replace the list and are registered as the activity's
     * listener before speech and lane guidance are resubscribed, so new triggers index the new
     * list. Results arriving while inactive are discarded. The request uses routeState's current
     * handle.
     */
    protected void fetchInstructions(RouteState rs, final boolean routeFromScratch) {
        String message = "getting instructions on route: " + rs;
        RouteInstructionsJob updater = new RouteInstructionsJob(activity.getContext(), new AbstractRouteJob.ResultCallback<ArrayList<Instruction>>() {
            @Override
            public void onFailure(Throwable t) {
                String message = "cannot get instructions: " + t.getMessage();
            }

            @Override
            public void onSuccess(ArrayList<Instruction> result) {
                String message = "requested instructions: " + String.valueOf(describeInstructions(result));

                if (isInactive()) {
                    return;
                }

                instructions.setInstructions(result);
                activity.setListener(instructions);

                // After a recalculation the UI is redrawn at once with the current offset instead
                // of waiting for the next progress event.
                if (routeFromScratch) {
                    String message2 = "route recalculated, updating ui with current route offset" + routeOffset;

                    updateRouteOffsetUi(routeOffset);
                }

                subscribeSpeechInstructions();
                subscribeLaneGuidance();

                // Lane guidance is hidden when anyFlagged reports a flagged instruction in the new
                // list.
                if (RouteInstructionList.anyFlagged(result)) {
                    activity.hideLaneGuidance();
                }
            }
        });
        updater.setListenerRegistry(listenerRegistry);
        updater.setTasks(taskSet);
        updater.fetchRouteInstructions(routeState.getRouteHandle());
    }

    /**
     * Turns better route monitoring on or off.
     */
    public void setBetterRouteMonitoring(boolean enable) {
        // Repeated calls with the same value do nothing, so the monitor is never started or
        // stopped twice in a row.
        if (enable == betterRouteMonitoring) {
            return;
        }
        betterRouteMonitoring = enable;
        if (enable) {
            routeMonitor.start(routeState, this);
        } else {
            routeMonitor.stop();
        }
    }

    public void setActiveChecker(ActiveChecker ac) {
        activeChecker = ac;
    }

    public void setRouteHandle(Long routeHandle) {
        routeState.setRouteHandle(routeHandle);
    }

    /**
     * Cancels any earlier lane guidance subscription so only one is live; each guidance is shown
     * on the main thread.
     */
    public void subscribeLaneGuidance() {
        unsubscribeQuietly(laneGuidanceSubscription);
        laneGuidanceSubscription = null;
        laneGuidanceSubscription = createLaneGuidanceObservable()
                .subscribe(new Action1<LaneGuidance>() {
                    @Override
                    public void call(LaneGuidance laneGuidance) {
                        String message = "Lane Guidance triggered: " + laneGuidance;
                        activity.showLaneGuidance(laneGuidance);
                    }
                }, new Action1<Throwable>() {
                    // On error the subscription ends itself, and no lane guidance is shown until
                    // the next subscribeLaneGuidance call, made when instructions are fetched
                    // again.
                    @Override
                    public void call(Throwable throwable) {
                        unsubscribeQuietly(laneGuidanceSubscription);
                    }
                });
    }

    /**
     * Accepts null so callers need not check whether a subscription was ever made.
     */
    private void unsubscribeQuietly(Subscription sub) {
        if (sub != null) {
            sub.unsubscribe();
        }
    }

    /**
     * On every tick a new summary request is made with rs's handle as read at that tick, so handle
     * changes apply from the next tick; flatMap merges the requests, so responses from overlapping
     * requests can arrive out of tick order.
     */
    public Observable<RouteSummaryParcel> subscribeRouteSummary(Observable<Long> ticker, final RouteState rs) {
        String message = "Subscribing for route summary on route: " + rs + " with ticker: " + ticker;
        return ticker.flatMap(new Func1<Long, Observable<RouteSummaryParcel>>() {
            @Override
            public Observable<RouteSummaryParcel> call(Long tick) {
                return RouteSummaryJob.createRouteSummary(rs.getRouteHandle(), taskSet);
            }
        });
    }

    /**
     * On failure, places are cleared if a positive handle was set, everything stops, and the
     * handle becomes -1. On success the route counts as recalculated only when a positive handle
     * was set and differs: old 7 and new 9 is a recalculation, while old -1 and new 9 is a first
     * route. The handle is then stored and all per-route work is restarted for it.
     */
    public void subscribeActiveRoute(final boolean update) {
        SubscribeActiveRouteJob updater = new SubscribeActiveRouteJob(new AbstractRouteJob.ResultCallback<Long>() {
            @Override
            public void onFailure(Throwable t) {
                String message = "cannot subscribe to active route: " + t.getMessage();
                if (routeState.getRouteHandle() > 0l) {
                    activity.clearPlaces();
                }

                stopAll();

                routeState.setRouteHandle(-1l);
            }

            @Override
            public void onSuccess(Long handle) {
                String message = "subscribeToActiveRoute#onSuccess(" + handle + ")";
                String message2 = "current route handle: " + String.valueOf(routeState);
                boolean hasRecalculatedRoute = routeState.getRouteHandle() > 0l && handle.longValue() != routeState.getRouteHandle();
                String message3 = "hasRecalculated road? " + hasRecalculatedRoute;

                if (hasRecalculatedRoute) {
                    // Offset and instructions are cleared so that the old list is not used with
                    // the new route's offsets until new instructions arrive.
                    routeOffset = 0l;
                    instructions.setInstructions(Collections.<Instruction>emptyList());
                    unsubscribeRouteSubscriptions();
                    // Progress must be subscribed again because unsubscribeRouteSubscriptions
                    // released its provider; monitor and traffic observation, also stopped there,
                    // restart below.
                    subscribeRouteProgress();
                }
                // The handle is stored before fetchInstructions and restartRouteSummary, which
                // read it from routeState.
                setRouteHandle(handle);

                fetchInstructions(routeState, hasRecalculatedRoute);
                restartRouteSummary(routeState);
                subscribeRoadInfo();
                startTrafficObserving();
                startBetterRouteMonitoring();

                activity.showAlternative(routeState);

                // Only when update is true does the view change: a recalculation resets it,
                // otherwise traffic is hidden.
                if (!update) {
                    return;
                }

                if (hasRecalculatedRoute) {
                    activity.resetView();
                } else {
                    activity.setTrafficVisible(false);
                }
            }
        }, new AbstractProviderJob.ProviderCallback() {
            // Keeps a single active-route provider; stopAll releases it too.
            @Override
            public void onProvider(Provider provider) {
                if (activeRouteProvider != null)
                    activeRouteProvider.unsubscribe();
                activeRouteProvider = provider;
            }
        });
        updater.setProviders(providerSet);
        updater.subscribe(null);
    }

    /**
     * Each road info delivered is added to the activity as a place; updateRoadInfo removes the one
     * it fetches.
     */
    public void subscribeRoadInfo() {
        RoadInfoSubscriber updater = new RoadInfoSubscriber(new AbstractRouteJob.ResultCallback<RoadInfo>() {
            @Override
            public void onFailure(Throwable t) {
                String message = "Cannot subscribe to current road info" + t.getMessage();
            }

            @Override
            public void onSuccess(RoadInfo roadInfo) {
                activity.addPlace(roadInfo);
            }
        }, new AbstractProviderJob.ProviderCallback() {
            @Override
            public void onProvider(Provider provider) {
                if (roadInfoProvider != null)
                    roadInfoProvider.unsubscribe();
                roadInfoProvider = provider;
            }
        });
        updater.subscribe(listenerRegistry);
    }

    /**
     * Forwards every delivered offset to onRouteProgress, which drives road info and the
     * instruction UI.
     */
    public void subscribeRouteProgress() {
        RouteProgressSubscriber updater = new RouteProgressSubscriber(new AbstractRouteJob.ResultCallback<Long>() {
            @Override
            public void onFailure(Throwable t) {
                String message = "Cannot subscribe to route progress: " + t.getMessage();
            }

            @Override
            public void onSuccess(Long routeOffset) {
                onRouteProgress(routeOffset);
            }
        }, new AbstractProviderJob.ProviderCallback() {
            @Override
            public void onProvider(Provider provider) {
                if (routeProgressProvider != null)
                    routeProgressProvider.unsubscribe();
                routeProgressProvider = provider;
            }
        });
        updater.setProviders(providerSet);
        updater.subscribe(listenerRegistry);
    }

    /**
     * Builds the new polling stream, cancels the old one, then stores the new subscription, so
     * only one poll is live; each summary reaches activity.setRequest on the main thread.
     */
    public void restartRouteSummary(RouteState rs) {
        Observable<RouteSummaryParcel> requestObservable = subscribeRouteSummary(summaryTicker, rs)
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());

        unsubscribeQuietly(routeSummarySubscription);
        routeSummarySubscription = null;
        routeSummarySubscription = requestObservable.subscribe(new Action1<RouteSummaryParcel>() {
            @Override
            public void call(RouteSummaryParcel requestObj) {
                String message = "onRouteSummaryUpdated: " + requestObj;
                activity.setRequest(requestObj);
            }
        }, new Action1<Throwable>() {
            // After an error the poll stays stopped until restartRouteSummary is called again by
            // refresh or an active-route success.
            @Override
            public void call(Throwable throwable) {
                String message = "Error getting summary: " + throwable.getMessage();
                unsubscribeQuietly(routeSummarySubscription);
            }
        });
    }

    @Override
    public void onRouteSwitched(int index) {
        activity.setLanguage(index);
    }

    @Override
    public void onTrafficDelay(int delay) {
        activity.setTrafficDelay(delay);
    }

    /**
     * Stops everything before replacing routeState, so no running job keeps writing into the old
     * state.
     */
    public void resetRouteState() {
        stopAll();

        routeState = new RouteState();
    }

    /**
     * Releases the providers in providerContainer, the summary poll, the per-route subscriptions
     * and the active-route provider.
     */
    public void stopAll() {
        providerContainer.unsubscribeAll();
        unsubscribeQuietly(routeSummarySubscription);

        unsubscribeRouteSubscriptions();

        if (activeRouteProvider != null) {
            activeRouteProvider.unsubscribe();
            activeRouteProvider = null;
        }
    }

    /**
     * When a speech provider exists, the map's progress task is cancelled before the provider is
     * released, ending the stream that subscribeSpeechInstructions feeds into it. Each field is
     * nulled so a later call skips it, and the monitor and traffic observer are stopped as well.
     */
    protected void unsubscribeRouteSubscriptions() {
        if (speechTriggerProvider != null) {
            RouteProgressTask mapState = activity.getMapState();
            if (mapState != null) {
                mapState.cancel();
            }
            speechTriggerProvider.unsubscribe();
            speechTriggerProvider = null;
        }
        if (routeProgressProvider != null) {
            routeProgressProvider.unsubscribe();
            routeProgressProvider = null;
        }
        if (roadInfoProvider != null) {
            roadInfoProvider.unsubscribe();
            roadInfoProvider = null;
        }
        if (constructedRoutesProvider != null) {
            constructedRoutesProvider.unsubscribe();
            constructedRoutesProvider = null;
        }
        if (routeMonitor != null) {
            routeMonitor.stop();
        }
        if (trafficObserver != null) {
            trafficObserver.stopObserving();
        }
    }

    /**
     * Does nothing until instructions exist, so progress that arrives before the first instruction
     * fetch leaves the UI unchanged.
     */
    public void updateRouteOffsetUi(Long routeOffset) {
        if (!instructions.hasInstructions()) {
            return;
        }
        pushRouteUpdate(routeOffset);
    }

    /**
     * Read by begin: a resumed guidance updates the view when the active route arrives.
     */
    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    public void setFinishCallback(RouteCallback finishCallback) {
        this.finishCallback = finishCallback;
    }

    /**
     * Progress is subscribed here because subscribeActiveRoute only resubscribes it after a
     * recalculation; without this call a first route gets no offsets.
     */
    public void initialize() {
        subscribeRouteProgress();
    }

    /**
     * Uses the flag set by setResumed to decide whether the view is updated when the active route
     * arrives.
     */
    public void begin() {
        subscribeActiveRoute(resumed);
    }

    /**
     * Fetches the instructions again and restarts the summary polling for the current route.
     */
    public void refresh() {
        // Passing true redraws the UI with the current offset as soon as the new instructions
        // arrive.
        fetchInstructions(routeState, true);
        restartRouteSummary(routeState);
    }

    /**
     * Ends every subscription, then reports to the finish callback, if one is set.
     */
    public void destroy() {
        stopAll();
        if (finishCallback != null) {
            finishCallback.onComplete();
        }
    }

    /**
     * Completion signal used by destructConstructedRoutes and by destroy through the finish
     * callback.
     */
    public interface RouteCallback {
        void onComplete();
    }


}
