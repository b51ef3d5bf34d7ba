/*
 * Callback for a search with separate outcomes: an address list, a POI list, an abort, and
 * rejections for too-short input, an invalid page size or invalid search coordinates.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.datacontainers.FtsAddress;
import com.obsatro.reflectioncontext.interaction.datacontainers.FtsPoi;

import java.util.List;

public interface FtsGetAddressesPOIsListener extends BaseListener {
    void onAddressesReceived(List<FtsAddress> ftsAddressList);
    void onPOIsReceived(List<FtsPoi> ftsPoiList);
    void onSearchRequestAborted();
    void onInputTooShort();
    void onInvalidPageSize();
    void onInvalidSearchCoordinates();
}
