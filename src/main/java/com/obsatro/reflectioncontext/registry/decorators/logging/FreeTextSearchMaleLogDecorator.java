/*
 * Logs each free-text search callback coming from NavKit and then forwards it to the wrapped
 * iFreeTextSearchMale. Every method writes its call name and arguments through the inherited log
 * method before it delegates, so the trace shows results in the order they arrive. The status byte
 * and the match structures are rendered by FreeTextSearchConversion.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchMale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.FreeTextSearchConversion;

public class FreeTextSearchMaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iFreeTextSearchMale {
    private final      iFreeTextSearchMale peer;

    public FreeTextSearchMaleLogDecorator (ReflectionFramework framework,
            String instanceName, iFreeTextSearchMale peer) {
        // FROM_NAVKIT marks these calls as incoming results, the mirror of the Female decorator's
        // TO_NAVKIT under the same "iFreeTextSearch" name.
        super(framework, (ReflectionHandler) peer, Direction.FROM_NAVKIT, "iFreeTextSearch", instanceName);
        this.peer = peer;
    }

    @Override
    public void FtsDone(
            int aRequestID,
            byte aFtsStatus)
            throws ReflectionChannelFailureException,
                ReflectionMarshalFailureException {
        // The status byte is logged as converted text, while the peer receives the raw byte.
        log("FtsDone(aRequestId=", aRequestID, ", aFtsStatus=", FreeTextSearchConversion.ftsStatusToString(aFtsStatus), ")");
        peer.FtsDone(aRequestID, aFtsStatus);
    }

    @Override
    public void FtsResultAddresses(
            int aRequestID,
            iFreeTextSearch.TFTSMatchAddresses aAddresses)
            throws ReflectionBadParameterException,
                ReflectionChannelFailureException,
                ReflectionMarshalFailureException {
        // The address, POI and POI-suggestion results each have their own conversion helper. The
        // logged text therefore depends on FreeTextSearchConversion, but the delegated object is
        // never altered.
        log("FtsResultAddresses(aRequestId=", aRequestID, ", aAddresses=",
                FreeTextSearchConversion.matchAddressesToString(aAddresses), ")");
        peer.FtsResultAddresses(aRequestID, aAddresses);
    }

    @Override
    public void FtsResultPoiSuggestions(
            int aRequestID,
            iFreeTextSearch.TFTSMatchPoiCategory[] aPoiCategories)
            throws ReflectionBadParameterException,
                ReflectionChannelFailureException,
                ReflectionMarshalFailureException {
        log("FtsResultPoiSuggestions(aRequestId=", aRequestID, ", aPoiCategories=",
                FreeTextSearchConversion.matchPoiCategoryToString(aPoiCategories), ")");
        peer.FtsResultPoiSuggestions(aRequestID, aPoiCategories);
    }

    @Override
    public void FtsResultPois(
            int aRequestID,
            iFreeTextSearch.TFTSMatchPois aPois)
            throws ReflectionBadParameterException,
                ReflectionChannelFailureException,
                ReflectionMarshalFailureException {
        log("FtsResultPois(aRequestId=", aRequestID, ", aPois=",
                FreeTextSearchConversion.matchPoisToString(aPois), ")");
        peer.FtsResultPois(aRequestID, aPois);
    }
}
