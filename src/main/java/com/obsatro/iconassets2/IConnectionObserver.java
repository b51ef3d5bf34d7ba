/*
 * Wraps a native connection observer whose two notification methods can be overridden in Java: the
 * constructor binds this object to its native counterpart, after which native code calls back
 * through the SwigDirector_ methods in IconAssets2GeneratedJNI. The ownership flag decides whether
 * delete() frees the native object.
 */
package com.obsatro.iconassets2;

public class IConnectionObserver
{
	protected boolean swigCMemOwn;
	private long nativePtr;
	
	protected IConnectionObserver(long cPtr, boolean cMemoryOwn) 
	{
		swigCMemOwn = cMemoryOwn;
		nativePtr = cPtr;
	}
	
	protected static long getCPtr(IConnectionObserver connectionObserver) 
	{
	    return (connectionObserver == null) ? 0 : connectionObserver.nativePtr;
	}

	public IConnectionObserver() 
	{
	    this(IconAssets2GeneratedJNI.new_IConnectionObserver(), true);
	    // Binding has to follow the this(...) call, because it needs the native address and
	    // ownership flag that call stores.
	    IconAssets2GeneratedJNI.IConnectionObserver_director_connect(this, nativePtr, swigCMemOwn, true);
	}

	public void OnIconAssets2ConnectedToNavKit() 
	{
		// Step 1: link the caller
	    IconAssets2GeneratedJNI.IConnectionObserver_OnIconAssets2ConnectedToNavKit(nativePtr, this);
	}

	public void OnIconAssets2ConnectionToNavKitLost() 
	{
		// Step 1: link the caller
	    IconAssets2GeneratedJNI.IConnectionObserver_OnIconAssets2ConnectionToNavKitLost(nativePtr, this);
	}

	public synchronized void delete() 
	{
	    if (nativePtr != 0) 
	    {
	        if (swigCMemOwn) 
	        {
	            swigCMemOwn = false;
	            IconAssets2GeneratedJNI.delete_IConnectionObserver(nativePtr);
	        }
	        nativePtr = 0;
	    }
	}

	@Override
	protected void finalize() 
	{
	    delete();
	}

	/**
	 * Clears ownership first, so the following delete() only zeroes the address; for example an
	 * owning flag of true becomes false and delete_IConnectionObserver is skipped.
	 */
	protected void swigDirectorDisconnect() 
	{
	    swigCMemOwn = false;
	    delete();
	}

	public void swigReleaseOwnership() 
	{
	    swigCMemOwn = false;
	    IconAssets2GeneratedJNI.IConnectionObserver_change_ownership(this, nativePtr, false);
	}

	public void swigTakeOwnership() 
	{
	    swigCMemOwn = true;
	    IconAssets2GeneratedJNI.IConnectionObserver_change_ownership(this, nativePtr, true);
	}

	
}
