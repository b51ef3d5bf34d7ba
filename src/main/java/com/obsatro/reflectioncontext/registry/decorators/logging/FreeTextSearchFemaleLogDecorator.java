/*
 * Logs each free-text search request on its way to NavKit and then forwards it to the wrapped
 * iFreeTextSearchFemale. Every method records its call name and arguments through the inherited
 * log method before it delegates. Structured arguments are turned into text by
 * FreeTextSearchConversion, and handle arrays by Arrays.toString.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchFemale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.FreeTextSearchConversion;

import java.util.Arrays;

public class FreeTextSearchFemaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iFreeTextSearchFemale {
    /**
     * The same object that is handed to super as a ReflectionHandler, kept here with its interface
     * type so the forwarding calls need no cast.
     */
    private final      iFreeTextSearchFemale peer;

    public FreeTextSearchFemaleLogDecorator (ReflectionFramework framework,
            String instanceName, iFreeTextSearchFemale peer) {
        // TO_NAVKIT marks the calls on this side as outgoing requests. The Male counterpart passes
        // FROM_NAVKIT for the same interface name.
        super(framework, (ReflectionHandler) peer, Direction.TO_NAVKIT, "iFreeTextSearch", instanceName);
        this.peer = peer;
    }

    @Override
    public void FtsCancel()
            throws ReflectionChannelFailureException,
                ReflectionMarshalFailureException {
        // The log entry comes before the delegation, so a call that the peer then fails with a
        // channel or marshal exception still shows up in the trace.
        log("FtsCancel()");
        peer.FtsCancel();
    }

    @Override
    public void FtsNextPage(
            int aRequestID,
            long aSearchOptions)
            throws ReflectionChannelFailureException,
                ReflectionMarshalFailureException {
        // The long search-option value is logged in converted form, not as a raw number, and then
        // forwarded to the peer unchanged.
        log("FtsNextPage(aRequestId=", aRequestID, ", aSearchOptions=", FreeTextSearchConversion.searchOptionsToString(aSearchOptions), ")");
        peer.FtsNextPage(aRequestID, aSearchOptions);
    }

    @Override
    public void FtsRequest(
            int aRequestID,
            String aInputString,
            iFreeTextSearch.TFTSWGS84Coordinate aSearchLocation,
            iFreeTextSearch.TFTSShape[] aSearchShapes,
            int aPageSize,
            long aSearchOptions,
            String aSearchConditions,
            short aFuzzyLevel)
            throws ReflectionBadParameterException,
                ReflectionChannelFailureException,
                ReflectionMarshalFailureException {
        // Only the location, the shapes and the options go through conversion helpers. The input
        // string, the page size, the conditions and the fuzzy level are passed to log as they are.
        log("FtsRequest(aRequestId=", aRequestID, ", aInputString=", aInputString, ", aSearchLocation=",
                FreeTextSearchConversion.searchLocationToString(aSearchLocation), ", aSearchShapes=",
                FreeTextSearchConversion.searchShapesToString(aSearchShapes), ", aPageSize=", aPageSize, ", aSearchOptions=",
                FreeTextSearchConversion.searchOptionsToString(aSearchOptions), ", aSearchConditions=", aSearchConditions, ", aFuzzyLevel=", aFuzzyLevel,
                ")");
        peer.FtsRequest(aRequestID, aInputString, aSearchLocation, aSearchShapes, aPageSize, aSearchOptions, aSearchConditions, aFuzzyLevel);
    }

    @Override
    public void FtsSetMaxResultCount(
            int aRequestID,
            int aCount)
            throws ReflectionChannelFailureException,
                ReflectionMarshalFailureException {
        log("FtsSetMaxResultCount(aRequestId=", aRequestID, ", aCount=", aCount, ")");
        peer.FtsSetMaxResultCount(aRequestID, aCount);
    }

    @Override
    public void Release(
            long[] aLocationHandleList)
            throws ReflectionBadParameterException,
                ReflectionChannelFailureException,
                ReflectionMarshalFailureException {
        // Arrays.toString lists the handles by value: {3, 7} logs as "[3, 7]", an empty array logs
        // as "[]" and a null array logs as "null".
        log("Release(aLocationHandleList=", Arrays.toString(aLocationHandleList), ")");
        peer.Release(aLocationHandleList);
    }


}
