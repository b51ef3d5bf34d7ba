/*
 * Exposes the icon asset native library as static calls: each method turns enum arguments into
 * their int values with swigValue(), hands a caller-supplied result struct to native code as its
 * address together with the Java object, and turns the returned int back into a TErrorCode.
 * Overloads that drop trailing arguments go to separate native entry points instead of filling in
 * defaults in Java. Structs filled by CreateIconDataForDPI, CreateIconDataForSize and
 * GetRoadShieldInfo are handed back to native code through DeleteIconData and FreeRoadShieldInfo.
 */
package com.obsatro.iconassets;

public class iconassets
{
	public static void InitializeLibrary()
	{
		// Forwards directly; any setup it performs lives in the native library, which is loaded
		// when iconassetsJNI is first touched.
		iconassetsJNI.InitializeLibrary();
	}

	public static TErrorCode CreateIconDataForDPI(String szIconId, TDeviceDpi deviceDpi, TIconData iconData, String szIconSet, TIconWidth iconWidth)
	{
		// The struct's address tells native code where to write, while the iconData reference
		// itself travels along so the Java wrapper stays reachable for the whole native call.
		return TErrorCode.swigToEnum(iconassetsJNI.CreateIconDataForDPI__SWIG_0(szIconId, deviceDpi.swigValue(), TIconData.getCPtr(iconData), iconData, szIconSet, iconWidth.swigValue()));
	}

	public static TErrorCode CreateIconDataForDPI(String szIconId, TDeviceDpi deviceDpi, TIconData iconData, String szIconSet)
	{
		return TErrorCode.swigToEnum(iconassetsJNI.CreateIconDataForDPI__SWIG_1(szIconId, deviceDpi.swigValue(), TIconData.getCPtr(iconData), iconData, szIconSet));
	}

	public static TErrorCode CreateIconDataForDPI(String szIconId, TDeviceDpi deviceDpi, TIconData iconData)
	{
		return TErrorCode.swigToEnum(iconassetsJNI.CreateIconDataForDPI__SWIG_2(szIconId, deviceDpi.swigValue(), TIconData.getCPtr(iconData), iconData));
	}

	public static TErrorCode CreateIconDataForDPI(String szIconId, TDeviceDpi deviceDpi, TUsageType usageType, TIconData iconData, String szIconSet, TIconWidth iconWidth)
	{
		// Same as the DPI overloads above with a usage type inserted before the result struct;
		// usageType.swigValue() supplies its native int.
		return TErrorCode.swigToEnum(iconassetsJNI.CreateIconDataForDPI__SWIG_3(szIconId, deviceDpi.swigValue(), usageType.swigValue(), TIconData.getCPtr(iconData), iconData, szIconSet, iconWidth.swigValue()));
	}

	public static TErrorCode CreateIconDataForDPI(String szIconId, TDeviceDpi deviceDpi, TUsageType usageType, TIconData iconData, String szIconSet)
	{
		return TErrorCode.swigToEnum(iconassetsJNI.CreateIconDataForDPI__SWIG_4(szIconId, deviceDpi.swigValue(), usageType.swigValue(), TIconData.getCPtr(iconData), iconData, szIconSet));
	}

	public static TErrorCode CreateIconDataForDPI(String szIconId, TDeviceDpi deviceDpi, TUsageType usageType, TIconData iconData)
	{
		return TErrorCode.swigToEnum(iconassetsJNI.CreateIconDataForDPI__SWIG_5(szIconId, deviceDpi.swigValue(), usageType.swigValue(), TIconData.getCPtr(iconData), iconData));
	}

	public static TErrorCode CreateIconDataForSize(String szIconId, TIconSize iconSize, TIconData iconData, String szIconSet)
	{
		return TErrorCode.swigToEnum(iconassetsJNI.CreateIconDataForSize__SWIG_0(szIconId, iconSize.swigValue(), TIconData.getCPtr(iconData), iconData, szIconSet));
	}

	public static TErrorCode CreateIconDataForSize(String szIconId, TIconSize iconSize, TIconData iconData)
	{
		return TErrorCode.swigToEnum(iconassetsJNI.CreateIconDataForSize__SWIG_1(szIconId, iconSize.swigValue(), TIconData.getCPtr(iconData), iconData));
	}

	public static void DeleteIconData(TIconData iconData)
	{
		// Takes the same pointer-plus-object pair the create calls used, so the struct filled
		// there is the one that reaches native code here.
		iconassetsJNI.DeleteIconData(TIconData.getCPtr(iconData), iconData);
	}

	public static TIconMetaData GetIconInfo(String szIconId, String szIconSet)
	{
		// The native call returns an address, which is wrapped in a new TIconMetaData with true as
		// the ownership flag, matching the (pointer, owns-memory) constructor form of the wrappers
		// in this document.
		return new TIconMetaData(iconassetsJNI.GetIconInfo__SWIG_0(szIconId, szIconSet), true);
	}

	public static TIconMetaData GetIconInfo(String szIconId)
	{
		return new TIconMetaData(iconassetsJNI.GetIconInfo__SWIG_1(szIconId), true);
	}

	public static TErrorCode GetRoadShieldInfo(String szGuideSignInfo, TDeviceDpi deviceDpi, TRoadShieldMetaData metaData, String szIconSet, TIconWidth iconWidth)
	{
		return TErrorCode.swigToEnum(iconassetsJNI.GetRoadShieldInfo__SWIG_0(szGuideSignInfo, deviceDpi.swigValue(), TRoadShieldMetaData.getCPtr(metaData), metaData, szIconSet, iconWidth.swigValue()));
	}

	public static TErrorCode GetRoadShieldInfo(String szGuideSignInfo, TDeviceDpi deviceDpi, TRoadShieldMetaData metaData, String szIconSet)
	{
		return TErrorCode.swigToEnum(iconassetsJNI.GetRoadShieldInfo__SWIG_1(szGuideSignInfo, deviceDpi.swigValue(), TRoadShieldMetaData.getCPtr(metaData), metaData, szIconSet));
	}

	public static TErrorCode GetRoadShieldInfo(String szGuideSignInfo, TDeviceDpi deviceDpi, TRoadShieldMetaData metaData)
	{
		return TErrorCode.swigToEnum(iconassetsJNI.GetRoadShieldInfo__SWIG_2(szGuideSignInfo, deviceDpi.swigValue(), TRoadShieldMetaData.getCPtr(metaData), metaData));
	}

	public static void FreeRoadShieldInfo(TRoadShieldMetaData metaData)
	{
		iconassetsJNI.FreeRoadShieldInfo(TRoadShieldMetaData.getCPtr(metaData), metaData);
	}

}
