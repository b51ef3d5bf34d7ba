/*
 * Wraps the free-text-search Female interface so that Release keeps the shared location-handle
 * list in step: it drops the given handles from the list, then forwards the call. FtsCancel,
 * FtsNextPage, FtsRequest and FtsSetMaxResultCount go straight to the wrapped peer with their
 * arguments unchanged.
 */
package com.obsatro.reflectioncontext.registry.decorators.locationhandles;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchFemale;

import java.util.List;

public class DecoratorLocationHandleFreeTextSearchFemale extends BaseDecoratorLocationHandle<iFreeTextSearchFemale> implements  iFreeTextSearchFemale {

    public DecoratorLocationHandleFreeTextSearchFemale(final ReflectionFramework reflectionFramework, final iFreeTextSearchFemale reflectionHandler, List<Long> locationHandleList) {
        super(reflectionFramework, reflectionHandler, locationHandleList);
    }

    @Override
    public void FtsCancel() throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.FtsCancel();
    }

    @Override
    public void FtsNextPage(final int requestId, final long maxResultCount) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.FtsNextPage(requestId,maxResultCount);
    }

    @Override
    public void FtsRequest(final int requestId, final String seachString, final iFreeTextSearch.TFTSWGS84Coordinate nearCoordinate, final iFreeTextSearch.TFTSShape[] searchAreas, final int maxNrOfResults, final long maxDurationMsec, final String searchLanguage, final short preferredApi) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // None of the search arguments are checked or changed here, and no handle is recorded.
        peer.FtsRequest(requestId, seachString, nearCoordinate, searchAreas, maxNrOfResults, maxDurationMsec, searchLanguage, preferredApi);
    }

    @Override
    public void FtsSetMaxResultCount(final int maxResultCount, final int maxAdditionalResultCount) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.FtsSetMaxResultCount(maxResultCount, maxAdditionalResultCount);
    }

    @Override
    public void Release(final long[] locationHandles) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Removal comes first, so the handles leave the list even if the forwarded call then
        // throws. A null array is ignored by remove but is still forwarded to the peer.
        remove(locationHandles);
        peer.Release(locationHandles);
    }
}
