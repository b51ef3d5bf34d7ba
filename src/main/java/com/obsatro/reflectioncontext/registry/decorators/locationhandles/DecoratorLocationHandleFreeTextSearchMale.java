/*
 * Wraps the free-text-search Male interface and records each location handle carried in search
 * results before passing the result on to the wrapped peer. Address matches, address suggestions
 * nested in POI categories, and POI matches all feed the shared list. FtsDone is forwarded as is.
 */
package com.obsatro.reflectioncontext.registry.decorators.locationhandles;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchMale;

import java.util.List;

public class DecoratorLocationHandleFreeTextSearchMale extends BaseDecoratorLocationHandle<iFreeTextSearchMale> implements  iFreeTextSearchMale{

    public DecoratorLocationHandleFreeTextSearchMale(final ReflectionFramework reflectionFramework, final iFreeTextSearchMale reflectionHandler, List<Long> locationHandleList) {
        super(reflectionFramework, reflectionHandler, locationHandleList);
    }

    @Override
    public void FtsDone(final int requestId, final byte resultCode) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.FtsDone(requestId, resultCode);
    }

    /**
     * A null matchAddresses adds nothing. Otherwise its addresses array must not be null, and each
     * record's locationHandle is added, duplicates included.
     */
    private void addAddresses(iFreeTextSearch.TFTSMatchAddresses matchAddresses) {
        if (matchAddresses != null)
            for (final iFreeTextSearch.TFTSMatchAddressRecord matchRecord : matchAddresses.addresses) {
                add(matchRecord.locationHandle);
            }
    }

    @Override
    public void FtsResultAddresses(final int requestId, final iFreeTextSearch.TFTSMatchAddresses matchAddresses) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Handles are recorded before forwarding, so they stay listed even if the peer call
        // throws.
        addAddresses(matchAddresses);

        peer.FtsResultAddresses(requestId, matchAddresses);
    }

    @Override
    public void FtsResultPoiSuggestions(int requestId, iFreeTextSearch.TFTSMatchPoiCategory[] poiCategoryData) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {

        // A null category array adds nothing but is still forwarded. A category with no
        // nearAddressSuggestions contributes nothing.
        if (poiCategoryData != null)
            for (final iFreeTextSearch.TFTSMatchPoiCategory category : poiCategoryData) {
                if (category.nearAddressSuggestions != null)
                    addAddresses(category.nearAddressSuggestions);
            }

        peer.FtsResultPoiSuggestions(requestId, poiCategoryData);
    }

    @Override
    public void FtsResultPois(final int requestId, final iFreeTextSearch.TFTSMatchPois matchPois) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {

        // For example, two POI records with handles 7 and 9 add 7 and 9 to the list before the
        // peer sees matchPois.
        if (matchPois != null)
            for (final iFreeTextSearch.TFTSMatchPoiRecord poiRecord : matchPois.pois) {

                add(poiRecord.locationHandle);
            }
        peer.FtsResultPois(requestId, matchPois);
    }
}
