/*
 * Both the list method and the error method must be implemented; nothing is shared with
 * IconDataCallback.
 */
package com.obsatro.iconassets2;

import java.util.List;

/**
 * Receives the result of {@link IconAssets2#GetIconList}: the icons matching the query or an error, once.
 */
public interface IconListCallback
{
	void OnIconList(List<IconInfo> iconList);

	void OnError(TErrorStatus errorStatus);
}
