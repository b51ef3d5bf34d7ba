package vwg.vw.prerelease.app4entry.subscription;

/**
 * Describes one subscribed resource: where to request it, how to page it, and how to parse its
 * responses and deliver them.
 */
public interface Subscription<T> {

	/**
	 * Returns the path of the subscription
	 * 
	 * @return Path
	 */
	public String getPath();

	/**
	 * Returns the fieldnames.
	 * 
	 * @return Fieldnames
	 */
	String[] getFieldNames();

	/**
	 * Publishes the current state described by the subscription.
	 */
	void publishCurrentState();

	/**
	 * Notifies the subscribers about an event.
	 * 
	 * @param data
	 *            Data of the event
	 */
	void onEvent(String subpath, T data);

	/**
	 * Returns the page size.
	 * 
	 * @return Page size
	 */
	int getPageSize();

	/**
	 * Returns the offset.
	 * 
	 * @return Offset
	 */
	int getOffset();

	/**
	 * Parses a response into a specific structure which is returned
	 * 
	 * @param jsonString
	 *            The json response string
	 * @return The specific structure
	 */
	T parseResponse(String subpath, String jsonString);

	/**
	 * Returns relative url for requests on this path with query parameters
	 * included.
	 */
	String getRequestUrl();
}
