/*
 * Forwards one native icon data result to a user IconDataCallback and then stops being tracked by
 * its IconAssets2.
 */
package com.obsatro.iconassets2;

class IconDataCallbackWrapper extends IIconDataCallback
{
	private IconDataCallback callback;
	private IconAssets2 owner;
	
	public IconDataCallbackWrapper(IconDataCallback callback, IconAssets2 owner)
	{
		this.callback = callback;
		this.owner = owner;
	}
	
	/**
	 * Does its work once: nulling owner makes later calls a no-op; if the user callback throws,
	 * detach is never reached.
	 */
	private void detach()
	{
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
	public void OnIconData(byte[] iconData, IconExtraInfo iconExtraInfo)
	{
		callback.OnIconData(iconData, iconExtraInfo);
		detach();
	}

	
}
