/*
 * Holds the request data for one event subscription, its listener and callback, and a three-value
 * state that the connection sets as answers arrive. toSubscribeJson builds the subscribe message
 * from name, fields, session, interval and update limit on each call, so setters only affect
 * messages built after them.
 */
package app.events;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One subscription request for an event in a session, with optional fields, interval and update
 * limit.
 */
public class EventSubscription {
	
	/**
	 * Name and session are fixed at construction and together form the key the connection stores
	 * the subscription under.
	 */
	private final String name;
	
	private final String sessionId;
	
	/**
	 * Null until setFields; null and an empty array both mean no field filter.
	 */
	private String[] fields;
	
	private int interval = 0;
	
	private int updateLimit = 0;
	
	/**
	 * Starts UNSUBSCRIBED and changes only through the three mark methods.
	 */
	private SubscriptionState state;

	/**
	 * WAITING_FOR_RESUBSCRIBE marks a subscription to be sent again later.
	 */
	public enum SubscriptionState {UNSUBSCRIBED, SUBSCRIBED, WAITING_FOR_RESUBSCRIBE};
	
	/**
	 * Listener and callback may both stay null; the connection checks each before calling it.
	 */
	private SubscriptionListener listener;
	
	private SubscriptionCallback callback;
	

	public EventSubscription(String name, String sessionId) {
		
		this.name = name;
		this.sessionId = sessionId;
		
		state = SubscriptionState.UNSUBSCRIBED;
	}
	
	
	/**
	 * Builds e.g. {"type":"subscribe","event":"speed?fields=a,b#s1","interval":500} for name
	 * "speed", fields a and b, session s1.
	 */
	public String toSubscribeJson() throws JSONException {
		
		JSONObject allJson = new JSONObject();
		
		allJson.put("type", "subscribe");
		
		StringBuilder eventBuilder = new StringBuilder();
		eventBuilder.append(name);
		
		// Null or empty fields leave out the query part entirely.
		if (fields != null && fields.length > 0) {
			
			eventBuilder.append("?fields=");
			
			// Fields a and b give "a,b"; a null element is joined as an empty string.
			String commaSepFields = StringUtils.join(fields, ",");
			eventBuilder.append(commaSepFields);
		}
		
		// The session id always follows "#", even when null, which then appends "null".
		eventBuilder.append("#");
		eventBuilder.append(sessionId);
		
		allJson.put("event", eventBuilder.toString());
		
		// Zero or negative values mean unset and are omitted from the JSON.
		if (interval > 0)
			allJson.put("interval", interval);
		
		// The JSON key is written all lower case, unlike the field name.
		if (updateLimit > 0)
			allJson.put("updatelimit", updateLimit);
		
		
		String json = allJson.toString();

		return json;
	}
	
	
	public SubscriptionListener getListener() {
		
		return listener;
	}
	
	
	public String getName() {
		
		return name;
	}
	
	
	/**
	 * Gets the subscription callback.
	 *
	 * @return The callback, {@code null} if none.
	 */
	public SubscriptionCallback getCallback() {

		return callback;
	}

	
	public String getSessionId() {
		
		return sessionId;
	}
	
	
	/**
	 * Only WAITING_FOR_RESUBSCRIBE counts; SUBSCRIBED and UNSUBSCRIBED both return false.
	 */
	public boolean isWaitingForResubscribe() {
		
		if (state == SubscriptionState.WAITING_FOR_RESUBSCRIBE)
			return true;
		else 
			return false;
	}
	
	
	public void markSubscribed() {
		
		state = SubscriptionState.SUBSCRIBED;
	}
	
	
	public void markUnsubscribed() {
		
		state = SubscriptionState.UNSUBSCRIBED;
	}
	
	
	public void markWaitingForResubscribe() {
		
		state = SubscriptionState.WAITING_FOR_RESUBSCRIBE;
	}
	
	
	public void setListener(SubscriptionListener listener) {
		
		this.listener = listener;
	}
	
	
	public void setCallback(SubscriptionCallback callback) {

		this.callback = callback;
	}

	
	/**
	 * The array is kept by reference, so later changes by the caller show up in the JSON.
	 */
	public void setFields(String[] fields) {
		
		this.fields = fields;
	}
	
	
	public void setInterval(int interval) {
		
		this.interval = interval;
	}
	
	
	public void setUpdateLimit(int updateLimit) {
		
		this.updateLimit = updateLimit;
	}

	
}
