package vwg.vw.prerelease.app4entry.gesture;

import com.obsatro.reflectioncontext.interaction.datacontainers.FtsAddress;
import com.obsatro.reflectioncontext.interaction.datacontainers.FtsPoi;
import com.obsatro.reflectioncontext.interaction.listeners.BaseListener;

import java.util.List;

/**
 * Search result receiver.
 */
public interface SearchListener extends BaseListener {
    /**
     * Method that will be called when search request returns successfully.
     *
     * @param addresses       found addresses
     * @param pois            found pois
     * @param hasMoreAdresses result set has more addresses
     * @param hasMorePois     result set has more pois
     */
    void onSearchResults(List<FtsAddress> addresses, List<FtsPoi> pois, boolean hasMoreAdresses,
                         boolean hasMorePois);

    /**
     * Method called when the input search string is too short.
     */
    void onInputTooShort();

    /**
     * Method called when the requested page size is invalid.
     */
    void onInvalidPageSize();

    /**
     * Method called when the search coordinates are invalid.
     */
    void onInvalidSearchCoordinates();

    /**
     * Method called when the search request was aborted.
     */
    void onSearchRequestAborted();
}
