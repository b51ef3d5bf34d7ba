/*
 * Immutable identifier pairing an event name with a session id. Two ids are equal when both
 * strings match, and hashCode combines the same two fields so that it agrees with equals.
 */
package app.events;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class EventId {

	private final String name;

	private final String sessionId;


	public EventId(String name, String sessionId) {

		if (name == null)
			throw new IllegalArgumentException("The event name must not be 'null'.");

		if (sessionId == null)
			throw new IllegalArgumentException("The session id must not be 'null'.");

		// Everything from the first "?" on is dropped, so "speed?unit=kmh" and "speed" give equal
		// ids; a name without "?" is kept whole.
		this.name = StringUtils.substringBefore(name, "?");

		this.sessionId = sessionId;
	}


	/**
	 * Gets the event name without sub-channels (fields).
	 *
	 * @return The name.
	 */
	public String getName() {

		return name;
	}


	@Override
	public boolean equals(final Object that) {

		if (this == that)
			return true;

		// Classes are compared exactly, so a subclass instance never equals an EventId.
		if (that == null || EventId.class != that.getClass())
			return false;

		EventId thatId = (EventId) that;

		if (! this.name.equals(thatId.name))
			return false;

		if (! this.sessionId.equals(thatId.sessionId))
			return false;

		return true;
	}


	@Override
	public int hashCode() {

		int hash = name.hashCode();
		hash = hash * 31 + sessionId.hashCode();
		return hash;
	}


	@Override
	public String toString() {

		return ToStringBuilder.reflectionToString(this);
	}
}
