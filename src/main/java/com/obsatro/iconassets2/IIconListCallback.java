/*
 * Base for receiving one icon list result from native code, built like IIconDataCallback: a native
 * callback is created and bound in the constructor, OnIconList must be overridden since the base
 * throws, and OnError by default forwards the status to native code as an ordinal.
 */
package com.obsatro.iconassets2;

import java.util.List;

class IIconListCallback 
{
	protected boolean swigCMemOwn;
	private long nativePtr;

	protected IIconListCallback(long cPtr, boolean cMemoryOwn) 
	{
		swigCMemOwn = cMemoryOwn;
		nativePtr = cPtr;
	}
	
	protected static long getCPtr(IIconListCallback iconListCallback) 
	{
	    return (iconListCallback == null) ? 0 : iconListCallback.nativePtr;
	}

	public IIconListCallback() 
	{
	    this(IconAssets2GeneratedJNI.new_IIconListCallback(), true);
	    IconAssets2GeneratedJNI.IIconListCallback_director_connect(this, nativePtr, swigCMemOwn, true);
	}

	public void OnIconList(List<IconInfo> iconList) 
	{
	    throw new RuntimeException("Method must be overridden");
	}

	public void OnError(TErrorStatus errorStatus) 
	{
		// Step 1: link the caller
	    IconAssets2GeneratedJNI.IIconListCallback_OnError(nativePtr, this, errorStatus.ordinal());
	}

	public synchronized void delete() 
	{
	    if (nativePtr != 0) 
	    {
	        if (swigCMemOwn) 
	        {
	            swigCMemOwn = false;
	            IconAssets2GeneratedJNI.delete_IIconListCallback(nativePtr);
	        }
	        // delete() frees the native callback only while owned; swigDirectorDisconnect clears
	        // ownership first, so through that path it only drops the address.
	        nativePtr = 0;
	    }
	}

	@Override
	protected void finalize() 
	{
	    delete();
	}

	protected void swigDirectorDisconnect() 
	{
	    swigCMemOwn = false;
	    delete();
	}

	public void swigReleaseOwnership() 
	{
	    swigCMemOwn = false;
	    IconAssets2GeneratedJNI.IIconListCallback_change_ownership(this, nativePtr, false);
	}

	public void swigTakeOwnership() 
	{
	    swigCMemOwn = true;
	    IconAssets2GeneratedJNI.IIconListCallback_change_ownership(this, nativePtr, true);
	}

	

}
