/*
 * Reports whether subscribing to or unsubscribing from an event succeeded, and passes the
 * exception when it failed.
 */
package app.events;

public interface SubscriptionCallback {

	public void onSubscribed(EventId eventId);

	public void onUnsubscribed(EventId eventId);

	public void onSubscribeError(EventId eventId, Exception e);

	public void onUnsubscribeError(EventId eventId, Exception e);

}
