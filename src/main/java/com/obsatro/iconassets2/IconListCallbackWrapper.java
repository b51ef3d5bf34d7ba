/*
 * Forwards one native icon list result, or an error, to a user IconListCallback, then removes
 * itself from its IconAssets2's pending list.
 */
package com.obsatro.iconassets2;

import java.util.List;

class IconListCallbackWrapper extends IIconListCallback 
{
	private IconListCallback callback;
	private IconAssets2 owner;

	public IconListCallbackWrapper(IconListCallback callback, IconAssets2 owner)
	{
		this.callback = callback;
		this.owner = owner;
	}

	private void detach()
	{
		// owner is nulled after the first untrack, so repeated results untrack only once.
		if (owner != null) {
			owner.untrackCallback(this);
			this.owner = null;
		}		
	}

	@Override
	public void OnError(TErrorStatus errorStatus)
	{
		callback.OnError(errorStatus);
		detach();
	}

	@Override
	public void OnIconList(List<IconInfo> iconList)
	{
		callback.OnIconList(iconList);
		detach();
	}
}
