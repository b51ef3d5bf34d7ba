/*
 * Logs each incoming iMapSelection reply or notification and then delivers it unchanged to the
 * wrapped peer, with the base class set up for FROM_NAVKIT. Map records and arrays of them are
 * turned into text through MapSelectionConversion. Handle lists use Arrays.toString, while error
 * codes, results and percentages are logged as raw numbers. The peer reference is the only state
 * kept, and each call is logged before the peer sees it.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iMapSelection.iMapSelection;
import com.obsatro.reflection2.iMapSelection.iMapSelectionMale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.MapSelectionConversion;

import java.util.Arrays;

public class MapSelectionMaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iMapSelectionMale {
    private final iMapSelectionMale peer;

    public MapSelectionMaleLogDecorator(final ReflectionFramework framework, final String channelName, final iMapSelectionMale peer) {
        super(framework, (ReflectionHandler) peer, Direction.FROM_NAVKIT, "iMapSelection", channelName);
        this.peer = peer;
    }

    @Override
    public void ActiveMap(final int aRequestId, final iMapSelection.TiMapSelectionMap aMap) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The single map is converted by the helper for the log only; the peer receives the
        // original object.
        log("ActiveMap(aRequestId=", aRequestId, ", aMap=", MapSelectionConversion.mapSelectionMapToString(aMap), ")");
        peer.ActiveMap(aRequestId, aMap);
    }

    @Override
    public void MapShareInvalidServerPatchFile(final short aErrorCode) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The error code is logged as its raw short value, with no conversion.
        log("MapShareInvalidServerPatchFile(aErrorCode=", aErrorCode, ")");
        peer.MapShareInvalidServerPatchFile(aErrorCode);
    }

    @Override
    public void MapShareInventory(final int aRequestId, final int[] aMapHandlesList) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Arrays.toString prints handles 3 and 9 as "[3, 9]" and a null list as "null", so the log
        // line is built even without a list.
        log("MapShareInventory(aRequestId=", aRequestId, ", aMapHandlesList=", Arrays.toString(aMapHandlesList), ")");
        peer.MapShareInventory(aRequestId, aMapHandlesList);
    }

    @Override
    public void MapSharePatchesApplied(final int aRequestId, final short aResult) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The result is logged as a plain number, unlike the location decorators, which convert
        // their status codes to text.
        log("MapSharePatchesApplied(aRequestId=", aRequestId, ", aResult=", aResult, ")");
        peer.MapSharePatchesApplied(aRequestId, aResult);
    }

    @Override
    public void MapSharePatchesAvailable(final int aMapHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("MapSharePatchesAvailable(aMapHandle=", aMapHandle, ")");
        peer.MapSharePatchesAvailable(aMapHandle);
    }

    @Override
    public void MapShareProgressIndication(final int aRequestId, final int aMapHandle, final short aPercentage) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Request id, map handle and percentage are all logged as the raw values received.
        log("MapShareProgressIndication(aRequestId=", aRequestId, ", aMapHandle=", aMapHandle, ", aPercentage=", aPercentage, ")");
        peer.MapShareProgressIndication(aRequestId, aMapHandle, aPercentage);
    }

    @Override
    public void Maps(final iMapSelection.TiMapSelectionMap[] aMaps) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The whole array goes through MapSelectionConversion's array converter, the counterpart
        // of the single-map converter used by ActiveMap.
        log("Maps(aMaps=", MapSelectionConversion.mapSelectionMapArrayToString(aMaps), ")");
        peer.Maps(aMaps);
    }

    @Override
    public void MapsUpdated() throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // This notification has no parameters, so the log line is just the method name with empty
        // brackets.
        log("MapsUpdated()");
        peer.MapsUpdated();
    }
}
