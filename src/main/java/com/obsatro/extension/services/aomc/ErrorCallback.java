package com.obsatro.extension.services.aomc;

import com.obsatro.extension.services.aomc.internals.Callback;

/**
 * Callback interface for errors. An instance of the {@link com.obsatro.extension.services.aomc.ErrorCallback}-interface can be provided upon construction of a AOMC Client.
 * The errors will be delivered via the callback method of this interface.
 */
public interface ErrorCallback extends Callback {

	/**
	 * Callback method called by the server on delivery of errors.
	 *
	 * @param error contains the details of the error
	 */
	void onError(Error error);
}
