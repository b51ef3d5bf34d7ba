package com.obsatro.extension.services.aomc;

import com.obsatro.extension.services.aomc.internals.ApiType;

/**
 * Utility commands needed for Offboard Map Content (AOMC).
 */
public interface Utils {

    /**
     * Getting the list of all the purchased add-ons.
     *
     * @param requestId  ID of the request.
     * @param callback   Callback implementation which handles the result.
     */
    @ApiType(ApiType.Type.ONESHOT)
    void getAddOns(int requestId, AddOns.Listener callback);

    /**
     * This is the key method for client application to call in order to start receiving
     * results for various API methods. The application must invoke this method
     * before making any request to AOMC service.
     *
     * @param requestId  ID of the request.
     * @param applicationName  name of the requesting application.
     * @param callback   Callback implementation which handles the result.
     */
    @ApiType(ApiType.Type.ONESHOT)
    void init(int requestId, String applicationName, Init.Listener callback);


    /**
     * Set the global user consent for AOMC operations.
     *
     * @param requestId ID of the request.
     * @param consent   Consent value, true if user allows
     * @param callback  Callback to receive the result.
     */
    @ApiType(ApiType.Type.ONESHOT)
    void setConsent(int requestId, boolean consent, SetConsent.Listener callback);

    /**
     * Provides a URL to download the actual content.
     *
     * @param requestId  ID of the request.
     * @param addonId  Value of the AddOnId for a content-type.
     * @param callback   Callback implementation which handles the result.
     */
    @ApiType(ApiType.Type.ONESHOT)
    void getContent(int requestId, String addonId, Content.Listener callback);

    /**
     * Register an implementation of the {@link Status.Listener} interface to receive status
     * updates for a specified content and region during download.
     *
     * @param requestId The request identifier.
     * @param listener  The callback implementation that will handle status updates.
     */
    @ApiType(ApiType.Type.REGISTER)
    void registerToStatusUpdates(int requestId, Status.Listener listener);

    /**
     * Unregister this handler from receiving status updates for a specified content and region during download.
     *
     * @param requestId The request identifier.
     * @param listener  The callback implementation that will handle status updates.
     */
    @ApiType(ApiType.Type.UNREGISTER)
    void unregisterFromStatusUpdates(int requestId, Status.Listener listener);

}
