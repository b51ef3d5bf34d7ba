package vwg.vw.prerelease.app4entry.routing;

/**
 * Nothing in this interface uses T; it only records what the toggle applies to.
 */
public interface Toggleable<T> {
	/** Returns enabled state */
	public boolean isEnabled();
}
