/*
 * Both methods are abstract, so every implementer must handle both the data path and the error
 * path.
 */
package com.obsatro.iconassets2;

/**
 * Receives the result of {@link IconAssets2#GetIconData}: the icon data or an error, once.
 */
public interface IconDataCallback
{
	void OnIconData(byte[] iconData, IconExtraInfo iconExtraInfo);

	void OnError(TErrorStatus errorStatus);
}
