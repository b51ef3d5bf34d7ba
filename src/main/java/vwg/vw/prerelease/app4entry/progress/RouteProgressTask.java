/*
 * Base for route-progress subscriptions that deliver SpeechTrigger values; each subclass must also
 * supply cancel.
 */
package vwg.vw.prerelease.app4entry.progress;

import subscription.ProviderSubscription;

import vwg.vw.prerelease.app4entry.model2.SpeechTrigger;

public abstract class RouteProgressTask extends ProviderSubscription<SpeechTrigger> {
    public abstract void cancel();

}
