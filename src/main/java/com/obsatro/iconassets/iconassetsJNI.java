/*
 * Declares the native entry points behind the iconassets facade and loads the library that
 * implements them. Each call on a native struct takes its address as a long followed by the Java
 * object it belongs to; struct lifetimes go through new_ and delete_ pairs, and field reads
 * through one getter per field. The functions starting with E and ending in _get expose the
 * numeric values of named native constants.
 */
package com.obsatro.iconassets;

public class iconassetsJNI
{

	/**
	 * Runs once, when the class is first initialized; if the IconAssets library cannot be found,
	 * loadLibrary throws, class initialization fails and every native method here becomes
	 * unusable.
	 */
	static
	{
		System.loadLibrary("IconAssets");
	}

	public static final native void InitializeLibrary();

	/**
	 * Parameter layout: icon id, DPI as int, result struct address, the struct's Java object, icon
	 * set, icon width as int; the numbered suffixes tell the overloads apart at the native level.
	 */
	public static final native int CreateIconDataForDPI__SWIG_0(String jarg1, int jarg2, long jarg3, TIconData jarg3_, String jarg4, int jarg5);

	public static final native int CreateIconDataForDPI__SWIG_1(String jarg1, int jarg2, long jarg3, TIconData jarg3_, String jarg4);

	public static final native int CreateIconDataForDPI__SWIG_2(String jarg1, int jarg2, long jarg3, TIconData jarg3_);

	public static final native int CreateIconDataForDPI__SWIG_3(String jarg1, int jarg2, int jarg3, long jarg4, TIconData jarg4_, String jarg5, int jarg6);

	public static final native int CreateIconDataForDPI__SWIG_4(String jarg1, int jarg2, int jarg3, long jarg4, TIconData jarg4_, String jarg5);

	public static final native int CreateIconDataForDPI__SWIG_5(String jarg1, int jarg2, int jarg3, long jarg4, TIconData jarg4_);

	public static final native int CreateIconDataForSize__SWIG_0(String jarg1, int jarg2, long jarg3, TIconData jarg3_, String jarg4);

	public static final native int CreateIconDataForSize__SWIG_1(String jarg1, int jarg2, long jarg3, TIconData jarg3_);

	public static final native void DeleteIconData(long jarg1, TIconData jarg1_);

	/**
	 * Returns the native metadata address, which iconassets.GetIconInfo wraps in a TIconMetaData.
	 */
	public static final native long GetIconInfo__SWIG_0(String jarg1, String jarg2);

	public static final native long GetIconInfo__SWIG_1(String jarg1);

	public static final native int GetRoadShieldInfo__SWIG_0(String jarg1, int jarg2, long jarg3, TRoadShieldMetaData jarg3_, String jarg4, int jarg5);

	public static final native int GetRoadShieldInfo__SWIG_1(String jarg1, int jarg2, long jarg3, TRoadShieldMetaData jarg3_, String jarg4);

	public static final native int GetRoadShieldInfo__SWIG_2(String jarg1, int jarg2, long jarg3, TRoadShieldMetaData jarg3_);

	public static final native void FreeRoadShieldInfo(long jarg1, TRoadShieldMetaData jarg1_);

	/**
	 * Allocates a native TIconData and returns its address; delete_TIconData releases one and
	 * takes only the address.
	 */
	public static final native long new_TIconData();

	/**
	 * Reads the struct's data field as a Java byte array.
	 */
	public static final native byte[] TIconData_iData_get(long jarg1, TIconData jarg1_);

	public static final native void delete_TIconData(long jarg1);

	public static final native long new_TIconMetaData();

	/**
	 * Each flag getter reads one boolean field of the native TIconMetaData at the given address.
	 */
	public static final native boolean TIconMetaData_HaveIcon_get(long jarg1, TIconMetaData jarg1_);

	public static final native boolean TIconMetaData_HaveSmallSize_get(long jarg1, TIconMetaData jarg1_);

	public static final native boolean TIconMetaData_HaveNormalSize_get(long jarg1, TIconMetaData jarg1_);

	public static final native boolean TIconMetaData_HaveLDPI_get(long jarg1, TIconMetaData jarg1_);

	public static final native boolean TIconMetaData_HaveMDPI_get(long jarg1, TIconMetaData jarg1_);

	public static final native boolean TIconMetaData_HaveHDPI_get(long jarg1, TIconMetaData jarg1_);

	public static final native boolean TIconMetaData_HaveXHDPI_get(long jarg1, TIconMetaData jarg1_);

	public static final native boolean TIconMetaData_HaveTypeMapLDPI_get(long jarg1, TIconMetaData jarg1_);

	public static final native boolean TIconMetaData_HaveTypeMapMDPI_get(long jarg1, TIconMetaData jarg1_);

	public static final native boolean TIconMetaData_HaveTypeMapHDPI_get(long jarg1, TIconMetaData jarg1_);

	public static final native boolean TIconMetaData_HaveTypeMapXHDPI_get(long jarg1, TIconMetaData jarg1_);

	public static final native boolean TIconMetaData_HaveTypeListLDPI_get(long jarg1, TIconMetaData jarg1_);

	public static final native boolean TIconMetaData_HaveTypeListMDPI_get(long jarg1, TIconMetaData jarg1_);

	public static final native boolean TIconMetaData_HaveTypeListHDPI_get(long jarg1, TIconMetaData jarg1_);

	public static final native boolean TIconMetaData_HaveTypeListXHDPI_get(long jarg1, TIconMetaData jarg1_);

	public static final native boolean TIconMetaData_IsValidIconSetId_get(long jarg1, TIconMetaData jarg1_);

	public static final native void delete_TIconMetaData(long jarg1);

	public static final native long new_TRoadShieldMetaData();

	/**
	 * Road shield fields come back as Java Strings for background and text colour, and as an int
	 * for the small text limit.
	 */
	public static final native String TRoadShieldMetaData_RoadShieldBackground_get(long jarg1, TRoadShieldMetaData jarg1_);

	public static final native String TRoadShieldMetaData_RoadShieldTextColor_get(long jarg1, TRoadShieldMetaData jarg1_);

	public static final native int TRoadShieldMetaData_RoadShieldTextLimitSmall_get(long jarg1, TRoadShieldMetaData jarg1_);

	public static final native void delete_TRoadShieldMetaData(long jarg1);

	/**
	 * Constant values are fetched from native code at run time, so the Java side stays in step
	 * with the native definitions without hard-coding numbers.
	 */
	public static final native int EOk_get();

	public static final native int EUsageType_Map_get();

	public static final native int EIconWidth_Narrow_get();

	public static final native int EDeviceDpi_undefined_get();

	public static final native int EIconSize_Small_get();

	public static final native int EIconNotFound_get();

	public static final native int EIconMetaDataNotFound_get();
}
