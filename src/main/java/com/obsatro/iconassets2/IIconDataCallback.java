/*
 * Base for receiving one icon data result from native code: the constructor creates and binds a
 * native callback, native code then calls OnIconData or OnError on this Java object, and
 * subclasses must override OnIconData because the base version throws.
 */
package com.obsatro.iconassets2;

class IIconDataCallback
{
	protected boolean swigCMemOwn;
	private long nativePtr;
	protected IIconDataCallback(long cPtr, boolean cMemoryOwn) 
	{
		swigCMemOwn = cMemoryOwn;
		nativePtr = cPtr;
	}
	
	protected static long getCPtr(IIconDataCallback iconData) 
	{
	    return (iconData == null) ? 0 : iconData.nativePtr;
	}

	public IIconDataCallback() 
	{
	    this(IconAssets2GeneratedJNI.new_IIconDataCallback(), true);
	    IconAssets2GeneratedJNI.IIconDataCallback_director_connect(this, nativePtr, swigCMemOwn, true);
	}

	public void OnIconData(byte[] iconData, IconExtraInfo iconExtraInfo) 
	{
	    throw new RuntimeException("Method must be overridden");
	}

	/**
	 * The default passes the status as its ordinal; the receiving side converts back with
	 * TErrorStatus.class.getEnumConstants()[n], so ordinal 2 maps to the third constant and both
	 * sides depend on TErrorStatus keeping its order.
	 */
	public void OnError(TErrorStatus errorStatus) 
	{
		// Step 1: link the caller
	    IconAssets2GeneratedJNI.IIconDataCallback_OnError(nativePtr, this, errorStatus.ordinal());
	}

	public synchronized void delete() 
	{
	    if (nativePtr != 0) 
	    {
	        if (swigCMemOwn) 
	        {
	            swigCMemOwn = false;
	            IconAssets2GeneratedJNI.delete_IIconDataCallback(nativePtr);
	        }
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
	    IconAssets2GeneratedJNI.IIconDataCallback_change_ownership(this, nativePtr, false);
	}

	public void swigTakeOwnership() 
	{
	    swigCMemOwn = true;
	    IconAssets2GeneratedJNI.IIconDataCallback_change_ownership(this, nativePtr, true);
	}

	

}
