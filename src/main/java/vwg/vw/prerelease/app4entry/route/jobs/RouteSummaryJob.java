/*
 * Fetches the summary of a route and converts it to a RouteSummaryParcel. createRouteSummary wraps
 * this in an RxJava 1 Observable: each subscription builds a fresh job, gives it the task set and
 * starts the fetch. The job's callback sends failures to onError and a success to onNext followed
 * by onCompleted. fetchRouteSummary can also be used directly, with the callback given at
 * construction.
 */
package vwg.vw.prerelease.app4entry.route.jobs;

import com.obsatro.reflectioncontext.interaction.datacontainers.RouteSummary;
import com.obsatro.reflectioncontext.interaction.listeners.RouteSummaryListener;
import com.obsatro.reflectioncontext.interaction.tasks.TaskSet;

import rx.Observable;
import rx.Subscriber;

import vwg.vw.prerelease.app4entry.model2.RouteSummaryParcel;

public class RouteSummaryJob extends AbstractRouteJob<Long> {

    public RouteSummaryJob(ResultCallback callback) {
        super(callback);
    }

    /* *************************************************************************
     * Create Route Summary
     * *************************************************************************/

    /**
     * Create an observable emitting the route summary of the given route handle
     @return route summary
     */
    public static Observable<RouteSummaryParcel> createRouteSummary(final long routeHandle, final TaskSet tasks){
        // Observable.create is lazy: nothing runs until subscribe is called, and each subscriber
        // triggers its own getRouteSummary call.
        return Observable.create(new Observable.OnSubscribe<RouteSummaryParcel>() {
            @Override
            public void call(final Subscriber<? super RouteSummaryParcel> subscription) {
                // create a small java binding around asynchronous call
                RouteSummaryJob job = new RouteSummaryJob(new ResultCallback<RouteSummaryParcel>() {
                    @Override
                    public void onFailure(Throwable t) {
                        // Failures go to onError without checking isUnsubscribed, unlike the
                        // success path.
                        subscription.onError(t);
                    }

                    @Override
                    public void onSuccess(RouteSummaryParcel item) {
                        // A summary that arrives after the subscriber has unsubscribed is dropped
                        // here.
                        if (subscription.isUnsubscribed()) {
                            return;
                        }
                        subscription.onNext(item);
                        // Completing right after the single onNext makes the Observable emit
                        // exactly one item, or none on error.
                        subscription.onCompleted();
                    }
                });
                // Only tasks are injected, because fetchRouteSummary reads only getTasks;
                // providers and registry stay null on this job.
                job.setTasks(tasks);

                // on subscription!
                job.fetchRouteSummary(routeHandle);
            }
        });
    }

    public void fetchRouteSummary(Long routeHandle) {
        // routeHandle must be non-null. -1 marks an invalid handle; it is reported through
        // onFailure and the method returns, so under createRouteSummary it becomes onError rather
        // than a thrown exception.
        if (routeHandle.longValue() == -1l) {
            resultCallback.onFailure(new IllegalStateException("invalid route Handle"));
            return;
        }
        // Get route summary, will call onSummary() if successful
        getTasks().getRouteSummary(routeHandle.longValue(), new RouteSummaryListener() {
            @Override
            public void onFail(String s) {
                resultCallback.onFailure(new IllegalStateException("getRouteSummary: " + s));
            }

            @Override
            public void onNoRoute() {
                // The no-route case uses a plain Throwable, while the other failures use
                // IllegalStateException.
                resultCallback.onFailure(new Throwable("getRouteSummary: No route"));
            }

            @Override
            public void onNoSummary() {
                resultCallback.onFailure(new IllegalStateException("getRouteSummary: no summary"));
            }

            @Override
            public void onSummary(RouteSummary routeSummary) {
                // The summary is converted to a parcel before delivery, so callers receive a
                // RouteSummaryParcel rather than a RouteSummary.
                resultCallback.onSuccess(RouteSummaryParcel.fromRouteSummary(routeSummary));
            }
        });
    }

}
