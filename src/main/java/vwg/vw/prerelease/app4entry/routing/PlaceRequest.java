/*
 * Describes a request for a place tied to an AppState subclass, with enabled and cacheable flags
 * fixed at construction.
 */
package vwg.vw.prerelease.app4entry.routing;

import vwg.vw.prerelease.app4entry.state.AppState;

public class PlaceRequest implements Toggleable<Class<? extends AppState>>{
	private String label;
	private Class<? extends AppState> type;
	private boolean enabled;
	private boolean cacheable;

	/**
	 * Cacheable defaults to true.
	 */
	public PlaceRequest(Class<? extends AppState> aType, boolean aEnabled) {
		this(aType, aEnabled, true);
	}
	
	public PlaceRequest(Class<? extends AppState> aType, boolean aEnabled, boolean aCacheable) {
		type = aType;
		enabled = aEnabled;
		cacheable = aCacheable;
	}
	
	@Override
	public boolean isEnabled() {
		return enabled;
	}
	
	public Class<? extends AppState> getType() {
		return type;
	}
	
	/**
	 * Null until setLabel is called.
	 */
	public String getLabel() {
		return label;
	}
	
	public void setLabel(String aLabel) {
		label = aLabel;
	}

	public boolean isCacheable() {
		return cacheable;
	}

}
