/*
 * Adds a POI to the last-destinations list through a RecentDestinationJob, resolving a missing
 * location handle first when needed. The job's ResultCallback maps success and failure onto the
 * DestinationResultListener. The job gets its listener registry and task set before any execute
 * call, whether it runs at once or after the lookup.
 */
package vwg.vw.prerelease.app4entry.navigation;

import com.obsatro.reflectioncontext.ReferenceReflectionContext;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import vwg.vw.prerelease.app4entry.gesture.DestinationResultListener;
import vwg.vw.prerelease.app4entry.guidance2.LocationHandleResolver;
import vwg.vw.prerelease.app4entry.route.jobs.AbstractRouteJob;
import vwg.vw.prerelease.app4entry.route.jobs.RecentDestinationJob;
import vwg.vw.prerelease.app4entry.model2.Poi;

public class DestinationResolver {

    private ReferenceReflectionContext reflectionContext;
    private ReflectionListenerRegistry listenerRegistry;

    public DestinationResolver(ReferenceReflectionContext reflectionContext) {
        this.reflectionContext = reflectionContext;
        this.listenerRegistry = reflectionContext.getReflectionListenerRegistry();
    }

    /**
     * The listener gets either onIdReceived with the job's resulting handle or onFail with the
     * error message.
     */
    public void addToLastDestinations(long handle, Poi poi, final DestinationResultListener listener) {

        // The job is built before the branch so that the direct path and the asynchronous lookup
        // callback execute the same configured instance.
        final RecentDestinationJob job
                = new RecentDestinationJob(new AbstractRouteJob.ResultCallback<Long>() {

            @Override
            public void onFailure(Throwable e) {
                listener.onFail(e.getMessage());
            }

            @Override
            public void onSuccess(Long handle) {
                listener.onIdReceived(handle);
            }
        });

        job.setListenerRegistry(reflectionContext.getReflectionListenerRegistry());
        job.setTasks(reflectionContext.getReflectionInteraction().getTaskSet());

        // -1 means no handle is known; any other value is used as given, together with the POI.
        if (handle == -1) {
            // Do lookup
            LocationHandleResolver locationHandleResolver =
                    new LocationHandleResolver(reflectionContext.getReflectionInteraction().getTaskSet());

            locationHandleResolver.fetchLocationHandles(new LocationHandleResolver.Callback() {
                @Override
                public void onLocationsResolved(Poi... pois) {
                    // Only the first resolved POI is used, and its own handle replaces the -1 that
                    // was passed in.
                    job.execute(new RecentDestinationJob.RecentDestinationData(pois[0].getLocationHandle(),
                            pois[0]));
                }

                @Override
                public void onFail(String error) {
                    // A lookup failure never runs the job and reaches the listener as a plain
                    // message.
                    listener.onFail(error);
                }
            }, false, poi);
        } else {
            job.execute(new RecentDestinationJob.RecentDestinationData(handle, poi));
        }
    }

}
