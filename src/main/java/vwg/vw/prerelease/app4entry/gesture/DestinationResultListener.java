package vwg.vw.prerelease.app4entry.gesture;

import com.obsatro.reflectioncontext.interaction.listeners.BaseListener;

/**
 * Destination id result callback.
 */
public interface DestinationResultListener extends BaseListener {

    /**
     * Method will be called when id of new destination is received.
     *
     * @param destinationId requested destination id
     */
    void onIdReceived(long destinationId);
}
