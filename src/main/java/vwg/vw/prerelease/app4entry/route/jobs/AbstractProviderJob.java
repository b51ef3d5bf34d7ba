package vwg.vw.prerelease.app4entry.route.jobs;

import com.obsatro.reflectioncontext.interaction.providers.Provider;

/**
 * Route job that hands the provider of its subscription to a {@link ProviderCallback}
 */
public abstract class AbstractProviderJob<Param> extends AbstractRouteJob<Param> {

    /**
     * Receives the subscription provider so the caller can unsubscribe it later.
     */
    public interface ProviderCallback {
        void onProvider(Provider provider);
    }

    protected final ProviderCallback providerCallback;

    public AbstractProviderJob(ResultCallback resultCallback, ProviderCallback providerCallback) {
        super(resultCallback);
        this.providerCallback = providerCallback;
    }

}
