/*
 * Base for route jobs: each one holds a ResultCallback fixed at construction, plus a provider set,
 * listener registry and task set injected through setters. A subclass starts one asynchronous
 * navigation call through one of these and reports the outcome through the callback. Every
 * injected field starts null, so the matching setter must be called before the subclass method
 * that reads it runs.
 */
package vwg.vw.prerelease.app4entry.route.jobs;

import com.obsatro.reflectioncontext.interaction.providers.ProviderSet;
import com.obsatro.reflectioncontext.interaction.tasks.TaskSet;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

/**
 * Base class for wrapping asynchronous navigation calls into jobs reporting to a {@link ResultCallback}
 */
public abstract class AbstractRouteJob<Param> {

    /**
     * Receives a job's outcome; depending on the job, onSuccess may be called more than once, for
     * example once per active-route update.
     */
    public interface ResultCallback<Result> {
        void onSuccess(Result result);
        void onFailure(Throwable t);
    }

    /**
     * Raw type, so each subclass can pass whatever result type it produces to onSuccess without
     * compile-time checking.
     */
    protected final ResultCallback resultCallback;

    private ProviderSet providers;

    private ReflectionListenerRegistry listenerRegistry;

    private TaskSet tasks;

    /**
     * Only the callback is set here; providers, registry and tasks stay null until their setters
     * run.
     */
    public AbstractRouteJob(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    protected ProviderSet getProviders() {
        return providers;
    }

    public ReflectionListenerRegistry getListenerRegistry() {
        return listenerRegistry;
    }

    protected TaskSet getTasks() {
        return tasks;
    }

// *****************************************************************************
//
// Setter's
//
// *****************************************************************************
    public void setProviders(ProviderSet providers) {
        // Used by jobs that open subscriptions through getProviders.
        this.providers = providers;
    }

    public void setListenerRegistry(ReflectionListenerRegistry listenerRegistry) {
        // Used by jobs that construct task objects against the registry.
        this.listenerRegistry = listenerRegistry;
    }

    public void setTasks(TaskSet tasks) {
        // Used by jobs that call getTasks, such as ActivateRouteJob and RouteSummaryJob.
        this.tasks = tasks;
    }
}
