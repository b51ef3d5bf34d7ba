/*
 * Public client that adapts user callbacks to native ones: each request wraps the caller's
 * callback, records the wrapper in pendingCallbacks, then issues the native request, and the
 * wrapper removes itself after its first result.
 */
package com.obsatro.iconassets2;

import java.util.ArrayList;
import java.util.List;

public class IconAssets2 extends CIconAssets2
{
	private IConnectionObserver connectionObserver = null;
	/**
	 * Holding wrappers here keeps them reachable, so their finalizers cannot free the native
	 * callback while a request is outstanding.
	 */
	private List<Object> pendingCallbacks = new ArrayList<Object>();
	
	public IconAssets2(String serverAddress, int port, IConnectionObserver connectionObserver)
	{
		// Builds the address string; a host and port 5000 give "IP4:host:5000".
		this ("IP4:" + serverAddress + ":" + Integer.toString(port), connectionObserver);
	}
	
	public IconAssets2(String serverAddress, IConnectionObserver connectionObserver)
	{
		super(serverAddress, connectionObserver);
    	this.connectionObserver = connectionObserver;		
	}
	
	private synchronized void trackCallback(Object object)
	{
		pendingCallbacks.add(object);
	}
	
	public void GetIconData(String iconDatasetName, int svgIconSize, IconDataCallback callback)
	{
		// Wrap the callback and keep the wrapper in pendingCallbacks until it has been invoked.
		IconDataCallbackWrapper iconDataCallbackWrapper = new IconDataCallbackWrapper(callback, this);
		// Tracking must come first: if the result arrived before the add, untrack would find
		// nothing and the later add would leave the wrapper stranded. The wrapper is an
		// IIconDataCallback, so the next call resolves to the protected superclass method.
		trackCallback(iconDataCallbackWrapper);
		
		GetIconData(iconDatasetName, svgIconSize, iconDataCallbackWrapper);
	}
	
	public void GetIconList(String query, IconListCallback callback)
	{
		// Wrap the callback and keep the wrapper in pendingCallbacks until it has been invoked.
		IconListCallbackWrapper iconListCallbackWrapper = new IconListCallbackWrapper(callback, this);
		trackCallback(iconListCallbackWrapper);

		GetIconList(query, iconListCallbackWrapper);
	}
	
	synchronized void untrackCallback(Object object)
	{
		pendingCallbacks.remove(object);
	}
	
}
