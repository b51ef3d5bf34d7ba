/*
 * Receives raw JSON per event: messages with their subscription id, and the subscribe
 * confirmation.
 */
package app.events;

public interface SubscriptionListener {

	public void onMessage(EventId eventId, String subscriptionId, String messageJson);

	public void onSubscribed(EventId eventId, String confirmJson);
	
}
