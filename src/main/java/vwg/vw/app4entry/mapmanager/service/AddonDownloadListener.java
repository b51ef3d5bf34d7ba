package vwg.vw.app4entry.mapmanager.service;

import vwg.vw.app4entry.mapmanager.model.AddonDetails;

/**
 * Interface that gives map download notifications status
 */
public interface AddonDownloadListener {

	/**
	 * Called when the status of an addon changes.
	 * 
	 * @param addon
	 *            the map details.
	 * @param isSavedAddon
	 *            true if it is a saved addon, false otherwise.
	 */
	void onStatusChanged(AddonDetails addon, boolean isSavedAddon);

	/**
	 * Called when addon gets saved.
	 * 
	 * @param addon
	 *            the map details.
	 */
	void onAddonSaved(AddonDetails addon);

	/**
	 * Called when an addon error occurs.
	 * 
	 * @param addon
	 *            the map details
	 * @param error
	 *            the error exception
	 */
	void onAddonError(AddonDetails addon, Exception error);

}
