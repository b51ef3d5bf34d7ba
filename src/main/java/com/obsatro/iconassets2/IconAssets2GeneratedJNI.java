/*
 * Declares the native functions behind the iconassets2 wrapper classes and the static Java methods
 * native code calls to reach Java overrides. Instance calls pass the native address followed by
 * the Java object; the director_connect functions bind a Java callback object to its native
 * counterpart, and the change_ownership functions tell native code which side frees it. The
 * SwigDirector_ methods forward straight to the Java object, turning error status integers back
 * into TErrorStatus.
 */
package com.obsatro.iconassets2;

import java.util.List;

class IconAssets2GeneratedJNI 
{
	/**
	 * Static initialization containing the following:
	 *  - library loading for the iconassets2 shared library
	 *  - SWIG static initialization
	 */
	static 
	{
		// Library loading must precede both init calls, since they are native methods of that
		// library; a failure here leaves this class, and every wrapper that calls it,
		// uninitialized.
		System.loadLibrary("IconAssets2");
		custom_module_init();
		swig_module_init();
	}
	
	// Global class initialization
	private static final native void custom_module_init();
	
	// SWIG static initialization
	private static final native void swig_module_init();
	
	// IConnectionObserver
	public static final native long new_IConnectionObserver();
	public static final native void IConnectionObserver_OnIconAssets2ConnectedToNavKit(long cPtr, IConnectionObserver jself);
	public static final native void IConnectionObserver_OnIconAssets2ConnectionToNavKitLost(long cPtr, IConnectionObserver jself);
	/**
	 * The wrapper constructors in this package always pass true for weak_global and their current
	 * ownership flag for mem_own.
	 */
	public static final native void IConnectionObserver_director_connect(IConnectionObserver obj, long cptr, boolean mem_own, boolean weak_global);
	public static final native void IConnectionObserver_change_ownership(IConnectionObserver obj, long cptr, boolean take_or_release);
	public static final native void delete_IConnectionObserver(long jarg1);

	// IIconDataCallback
	public static final native long new_IIconDataCallback();
	public static final native void IIconDataCallback_OnIconData(long cPtr, IIconDataCallback jself, byte[] iconData, IconExtraInfo iconExtraInfo);
	public static final native void IIconDataCallback_OnError(long cPtr, IIconDataCallback jself, int errorStatus);
	public static final native void IIconDataCallback_director_connect(IIconDataCallback obj, long cptr, boolean mem_own, boolean weak_global);
	public static final native void IIconDataCallback_change_ownership(IIconDataCallback obj, long cptr, boolean take_or_release);
	public static final native void delete_IIconDataCallback(long jarg1);
	
	// IIconListCallback
	public static final native long new_IIconListCallback();
	public static final native void IIconListCallback_director_connect(IIconListCallback obj, long cptr, boolean mem_own, boolean weak_global);
	public static final native void IIconListCallback_change_ownership(IIconListCallback obj, long cptr, boolean take_or_release);
	public static final native void IIconListCallback_OnIconList(long cPtr, IIconListCallback jself, List<IconInfo> carlist);
	public static final native void IIconListCallback_OnError(long cPtr, IIconListCallback jself, int errorStatus);
	public static final native void delete_IIconListCallback(long jarg1);

	// CIconAssets2Factory
	public static final native long CIconAssets2Factory_Create__SWIG_0(String jarg2, int portNumber, long observerPtr, IConnectionObserver observer);
	/**
	 * Factory creation variants with and without a separate port number; each takes the observer
	 * as an address plus its Java object.
	 */
	public static final native long CIconAssets2Factory_Create__SWIG_1(String jarg2, long observerPtr, IConnectionObserver observer);
	public static final native long new_CIconAssets2Factory();
	public static final native void delete_CIconAssets2Factory(long jarg1);
	
	// CIconAssets2
	public static final native long new_CIconAssets2(String serverAddress, long observerPtr, IConnectionObserver observer);
	/**
	 * iconSize here receives the svgIconSize value from CIconAssets2.GetIconData.
	 */
	public static final native void CIconAssets2_GetIconData(long cPtr, CIconAssets2 jself, String iconDatasetName, int iconSize, long callbackPtr, IIconDataCallback callback);
	public static final native void CIconAssets2_GetIconList(long cPtr, CIconAssets2 jself, String query,  long callbackPtr, IIconListCallback callback);
	public static final native boolean CIconAssets2_IsActive(long cPtr, CIconAssets2 jself);										  
	public static final native boolean CIconAssets2_IsConnected(long cPtr, CIconAssets2 jself);
	public static final native void CIconAssets2_SetActive(long cPtr, CIconAssets2 jself, boolean setActive);
	public static final native void delete_CIconAssets2(long jarg1);
	
	// IConnectionObserver
	public static void SwigDirector_IConnectionObserver_OnIconAssets2ConnectedToNavKit(IConnectionObserver connectionObserver) 
	{
		// Step 2: call back to Java implementation
		connectionObserver.OnIconAssets2ConnectedToNavKit();
	}

	/**
	 * Like the method above, this forwards to the Java observer, so a subclass override runs in
	 * place of the default that calls back into native code.
	 */
	public static void SwigDirector_IConnectionObserver_OnIconAssets2ConnectionToNavKitLost(IConnectionObserver connectionObserver) 
	{
		// Step 2: call back to Java implementation
		connectionObserver.OnIconAssets2ConnectionToNavKitLost();
	}
	  
    // IIconDataCallback
    public static void SwigDirector_IIconDataCallback_OnIconData(IIconDataCallback iconDataCallback, byte[] iconData, IconExtraInfo iconExtraInfo)
    {
    	// Step 2: call back to Java implementation
    	iconDataCallback.OnIconData(iconData, iconExtraInfo); 
    }
    
    /**
     * The int is an ordinal: getEnumConstants() returns constants in declaration order, so 0 gives
     * the first TErrorStatus, and a value outside the enum's range throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void SwigDirector_IIconDataCallback_OnError(IIconDataCallback iconDataCallback, int errorStatus) 
    {
    	// Step 2: call back to Java implementation
    	iconDataCallback.OnError(TErrorStatus.class.getEnumConstants()[errorStatus]);
  	}
    
    // IIconListCallback
    public static void SwigDirector_IIconListCallback_OnError(IIconListCallback iconListCallback, int errorStatus) 
    {
    	// Step 2: call back to Java implementation
    	iconListCallback.OnError(TErrorStatus.class.getEnumConstants()[errorStatus]);
  	}
  
	/**
	 * The list object goes to the Java callback without any copying or conversion in Java.
	 */
	public static void SwigDirector_IIconListCallback_OnIconList(IIconListCallback iconListCallback, List<IconInfo> iconList) 
	{
		// Step 2: call back to Java implementation
		iconListCallback.OnIconList(iconList);
	}
	
}
