/*
 * Holds an event name and a session id and renders them as an unsubscribe request in JSON.
 */
package app.events;

import org.json.JSONException;
import org.json.JSONObject;

public class Unsubscription {
	
	private final String name;
	
	private final String sessionId;


	public Unsubscription(String name, String sessionId) {
		
		this.name = name;
		this.sessionId = sessionId;
	}
	
	
	public String toUnsubscribeJson() throws JSONException {

		JSONObject allJson = new JSONObject();

		allJson.put("type", "unsubscribe");

		StringBuilder eventBuilder = new StringBuilder();
		eventBuilder.append(name);
		// The event field joins name and session id with "#". For example, name "speed" and
		// session "s1" give type "unsubscribe" and event "speed#s1".
		eventBuilder.append("#");
		eventBuilder.append(sessionId);

		allJson.put("event", eventBuilder.toString());

		String json = allJson.toString();

		return json;
	}
	
	
	public String getName() {
		
		return name;
	}


	public String getSessionId() {
		
		return sessionId;
	}
}
