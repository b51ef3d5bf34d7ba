/*
 * Holds the address of a native icon-assets client created from a server address and a connection
 * observer, and forwards requests, activity and connection queries to it. delete() releases the
 * native object once and zeroes the address, and finalize calls it as a fallback.
 */
package com.obsatro.iconassets2;

class CIconAssets2
{
	/**
	 * True while this wrapper must free the native object; delete() clears it before freeing, so a
	 * second delete() frees nothing.
	 */
	protected boolean swigCMemOwn;
	private long nativePtr;
	
	protected CIconAssets2(long cPtr, boolean cMemoryOwn) 
	{
		swigCMemOwn = cMemoryOwn;
		nativePtr = cPtr;
	}
	
	protected static long getCPtr(CIconAssets2 iconAssets) 
	{
	    return (iconAssets == null) ? 0 : iconAssets.nativePtr;
	}
	
	public CIconAssets2(String serverAddress, IConnectionObserver observer) 
	{
	    this(IconAssets2GeneratedJNI.new_CIconAssets2(serverAddress, IConnectionObserver.getCPtr(observer), observer), true);
	}
	
	protected void GetIconData(String iconDatasetName, int svgIconSize, IIconDataCallback callback)
	{
		IconAssets2GeneratedJNI.CIconAssets2_GetIconData(nativePtr, this, iconDatasetName, svgIconSize, IIconDataCallback.getCPtr(callback), callback);
	}
	
	protected void GetIconList(String query, IIconListCallback callback)
	{
		IconAssets2GeneratedJNI.CIconAssets2_GetIconList(nativePtr, this, query, IIconListCallback.getCPtr(callback), callback);
	}

	public boolean IsActive() 
	{
	    return IconAssets2GeneratedJNI.CIconAssets2_IsActive(nativePtr, this);
	}

	public boolean IsConnected() 
	{
	    return IconAssets2GeneratedJNI.CIconAssets2_IsConnected(nativePtr, this);
	}

	public void SetActive(boolean setActive) 
	{
	    IconAssets2GeneratedJNI.CIconAssets2_SetActive(nativePtr, this, setActive);
	}

	public synchronized void delete() 
	{
	    if (nativePtr != 0) 
	    {
	        if (swigCMemOwn) 
	        {
	            swigCMemOwn = false;
	            IconAssets2GeneratedJNI.delete_CIconAssets2(nativePtr);
	        }
	        // Zeroed even when not owning, so later calls pass 0 to native code rather than a
	        // stale address.
	        nativePtr = 0;
	    }
	}

	@Override
	protected void finalize() 
	{
	    delete();
	}

}
