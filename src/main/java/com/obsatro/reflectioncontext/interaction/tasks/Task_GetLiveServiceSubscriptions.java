/*
 * Asks the services-authorization peer for the current subscriptions and reports them once to a
 * LiveServiceSubscriptionsListener. The inner ServicesAuthorizationMale is registered with the
 * registry in the constructor and removed in unregister. The registry hands it the peer through
 * onInterfaceActivated and later delivers State callbacks. A state of 2 triggers the
 * GetSubscriptionInfo request, and the reply arrives in SubscriptionInfo. That reply is
 * de-duplicated into the shared subscriptions list before the listener is called and cleanup runs.
 * States 0 and 3 with failureCause 1 end the task with onNoSubscriptions, and other failures go to
 * onFail.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iServicesAuthorization.iServicesAuthorization;
import com.obsatro.reflection2.iServicesAuthorization.iServicesAuthorizationFemale;
import com.obsatro.reflection2.iServicesAuthorization.iServicesAuthorizationMale;
import com.obsatro.reflectioncontext.interaction.datacontainers.LiveServiceSubscription;
import com.obsatro.reflectioncontext.interaction.enums.LiveServiceAuthorizationServiceId;
import com.obsatro.reflectioncontext.interaction.listeners.LiveServiceSubscriptionsListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Task for getting Live Service Subscription information.
 */
@Deprecated
public class Task_GetLiveServiceSubscriptions
        extends BaseTask<LiveServiceSubscriptionsListener>
{
    /**
     * This single instance is both added in the constructor and removed in unregister, so it must
     * stay the same object for removal to match.
     */
    private final ServicesAuthorizationMale servicesAuthorizationMale = new ServicesAuthorizationMale();

    /**
     * Shared between State, which empties it, and SubscriptionInfo, which fills it, so each reply
     * is built from an empty list.
     */
    private final List<LiveServiceSubscription> subscriptions = new ArrayList<>();

    /**
     * Create and start the task
     *
     * @param listener The listener to receive subscription information.
     */
    public Task_GetLiveServiceSubscriptions(final ReflectionListenerRegistry reflectionListenerRegistry,
                                            final LiveServiceSubscriptionsListener listener) {
        super(reflectionListenerRegistry, listener);
        Timber.v("Task_GetLiveServiceSubscriptions");
        // Add listener
        reflectionListenerRegistry.addListener(servicesAuthorizationMale);
    }

    /**
     * Removes the same listener instance that the constructor added to the registry.
     */
    @Override
    protected void unregister() {
        // Remove listener
        reflectionListenerRegistry.removeListener(servicesAuthorizationMale);
    }

    private final class ServicesAuthorizationMale
            implements iServicesAuthorizationMale, ReflectionListener
    {
        /**
         * Null until onInterfaceActivated runs, and reset to null by onInterfaceDeactivated;
         * getSubscriptionInfo checks it before use.
         */
        private iServicesAuthorizationFemale servicesAuthorizationFemale;

        /**
         * Adds a product only if the product hasn't already been processed.
         * Subscriptions are uniquely identified by the productName and endDate.
         * <p>
         * A unique product is added to the member {@code subscriptions}
         * </p>
         *
         * @param product A product in Live services subscriptions.
         */
        private void addUniqueProduct(
                final iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry product) {
            // Linear scan over products already kept; entries match only when both productName and
            // endDate agree, so "A" ending at 100 and "A" ending at 200 are both kept, but a
            // second "A" ending at 100 is dropped.
            for (final LiveServiceSubscription subscription : subscriptions) {
                // If subscription already exists then return
                if (subscription.getProductName().equals(product.productName)
                        && subscription.getEndDate() == product.endDate) {
                    return;
                }
            }
            // serviceId is converted through LiveServiceAuthorizationServiceId.fromShort; the
            // other fields are copied from the entry as they are.
            final LiveServiceSubscription subscription =
                    new LiveServiceSubscription(
                            LiveServiceAuthorizationServiceId.fromShort(product.serviceId),
                            product.productName,
                            product.startDate,
                            product.endDate,
                            product.available);
            subscriptions.add(subscription);
        }

        /**
         * Get subscription information.
         * <p>
         * If successful {@link #SubscriptionInfo(iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry[])}
         * will be called .
         * </p>
         */
        private void getSubscriptionInfo() {
            // Without a peer no request can be sent, so the task fails at once instead of waiting
            // for a reply that cannot come.
            if (servicesAuthorizationFemale != null) {
                try {
                    // Only sends the request; the entries come back later through
                    // SubscriptionInfo.
                    servicesAuthorizationFemale.GetSubscriptionInfo();
                } catch (ReflectionMarshalFailureException e) {
                    Timber.w(e, "ReflectionMarshalFailureException: ");
                    // A marshalling or channel failure ends the task through onFail with the
                    // exception name as the message.
                    onFail("ReflectionMarshalFailureException");
                } catch (ReflectionChannelFailureException e) {
                    Timber.w(e, "ReflectionChannelFailureException: ");
                    onFail("ReflectionChannelFailureException");
                }
            } else {
                final String msg = "iServicesAuthorization female peer is null while trying to get subscription info";
                Timber.w(msg);
                onFail(msg);
            }
        }

        /**
         * Association-specific subscription replies are ignored; only SubscriptionInfo completes
         * this task.
         */
        @Override
        public void AssociationSubscriptionInfo(final int associationID,
                                                final short serviceID,
                                                final iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry[] subscriptionInfo) {
            // Not used
        }

        @Override
        public void State(final short state, final short failureCause, final int errorCode) {
            // Cleared on every state change, before the switch, so any state other than 0, 2 or 3
            // leaves the list empty and reports nothing.
            subscriptions.clear();
            switch (state) {
            case 0:
                listener.onNoSubscriptions();
                cleanup();
                break;

            case 2:
                getSubscriptionInfo();
                break;

            case 3:
                // Only failureCause 1 is treated as a normal empty result; every other cause fails
                // the task with errorCode in the message, for example errorCode 42 gives "Unknown
                // error (code: 42)".
                switch (failureCause) {
                case 1: // Not authenticated
                    Timber.w("NotAuthenticated");
                    listener.onNoSubscriptions();
                    cleanup();
                    break;

                default:
                    final String msg = "Unknown error (code: " + errorCode + ")";
                    Timber.w("Unknown error (code: %d)", errorCode);
                    onFail(msg);
                    break;
                }
            }
        }

        @Override
        public void SubscriptionInfo(
                final iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry[] subscriptionInfo) {
            // Add each product, if it hasn't already been added
            for (final iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry product : subscriptionInfo) {
                addUniqueProduct(product);
            }
            // Call listener
            if (subscriptions.size() == 0) {
                listener.onNoSubscriptions();
            } else {
                // Passes the task's own list instance, not a copy.
                listener.onSubscriptions(subscriptions);
            }
            cleanup();
        }

        @Override
        public void onInterfaceActivated(final ReflectionHandler interfaceFemale) {
            // The cast requires that the registry supplies an iServicesAuthorizationFemale here;
            // any other ReflectionHandler type throws ClassCastException.
            servicesAuthorizationFemale = (iServicesAuthorizationFemale) interfaceFemale;
        }

        @Override
        public void onInterfaceDeactivated() {
            // Clearing the peer first means a later state 2 takes the null branch in
            // getSubscriptionInfo.
            servicesAuthorizationFemale = null;
            onFail("onInterfaceDeactivated");
        }
    }
}
