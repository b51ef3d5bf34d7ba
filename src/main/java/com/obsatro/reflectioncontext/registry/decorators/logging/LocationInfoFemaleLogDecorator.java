/*
 * Logs each outgoing iLocationInfo request and then passes it unchanged to the wrapped peer, so
 * the decorator can sit between a caller and the channel without changing behaviour. Every method
 * takes the same two steps. It first builds a log line from the method name and its arguments,
 * turning table ids, attribute arrays, search areas and reference points into text through
 * LocationInfoConversion. It then makes the identical call on the peer. The constructor hands the
 * peer, the TO_NAVKIT direction, the interface name and the channel name to
 * BaseLogDecoratorReflectionHandler, which supplies the log call used here, and the peer reference
 * is the only state kept.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.LocationInfoConversion;

import java.util.Arrays;

/**
 * Implements iLocationInfoFemale itself, so it can be registered wherever the plain peer would be
 * accepted.
 */
public class LocationInfoFemaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iLocationInfoFemale {
    /**
     * Typed as the interface so that forwarding needs no cast; the same object also goes to the
     * base class as a ReflectionHandler.
     */
    private final iLocationInfoFemale peer;

    public LocationInfoFemaleLogDecorator(final ReflectionFramework framework, final String channelName, final iLocationInfoFemale peer) {
        // The cast requires the peer to also implement ReflectionHandler; a peer that does not
        // throws ClassCastException here, before the field is set. TO_NAVKIT marks these calls as
        // outgoing requests, matching the male decorator's FROM_NAVKIT for replies.
        super(framework, (ReflectionHandler) peer, Direction.TO_NAVKIT, "iLocationInfo", channelName);
        this.peer = peer;
    }

    @Override
    public void AddLabel(final long aRequestId, final int aTable, final String aLabel) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Logging happens before forwarding, so the request is recorded even when the peer then
        // throws. Nothing is caught, so channel and marshal failures reach the caller unchanged.
        // The table id is shown as text rather than as the raw int, and the label is wrapped in
        // quotes so that leading or trailing spaces stay visible.
        log("AddLabel(aRequestId=", aRequestId, ", aTable=", LocationInfoConversion.tableIdToString(aTable), ", aLabel=\"", aLabel, "\")");
        peer.AddLabel(aRequestId, aTable, aLabel);
    }

    @Override
    public void AddLocation(final long aRequestId, final int aTable, final iLocationInfo.TiLocationInfoAttribute[] aAttributes) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The attribute array is turned into text by LocationInfoConversion only for the log line;
        // the peer receives the array object exactly as it was passed in.
        log("AddLocation(aRequestId=", aRequestId, ", aTable=", LocationInfoConversion.tableIdToString(aTable), ", aAttributes=", LocationInfoConversion.attributesToString(aAttributes), ")");
        peer.AddLocation(aRequestId, aTable, aAttributes);
    }

    @Override
    public void CloseQuery(final long aRequestId, final long aQueryHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("CloseQuery(aRequestId=", aRequestId, ", aQueryHandle=", aQueryHandle, ")");
        peer.CloseQuery(aRequestId, aQueryHandle);
    }

    @Override
    public void GetClone(final long aRequestId, final long aLocationHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("GetClone(aRequestId=", aRequestId, ", aLocationHandle=", aLocationHandle, ")");
        peer.GetClone(aRequestId, aLocationHandle);
    }

    @Override
    public void GetLabels(final long aRequestId, final int aTable) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("GetLabels(aRequestId=", aRequestId, ", aTable=", LocationInfoConversion.tableIdToString(aTable), ")");
        peer.GetLabels(aRequestId, aTable);
    }

    @Override
    public void NextPage(final long aRequestId, final long aQueryHandle, final short aPageSize) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("NextPage(aRequestId=", aRequestId, ", aQueryHandle=", aQueryHandle, ", aPageSize=", aPageSize, ")");
        peer.NextPage(aRequestId, aQueryHandle, aPageSize);
    }

    @Override
    public void Query(final long aRequestId, final int aTable, final String aSelect, final String aWhere, final String aOrderBy, final iLocationInfo.TiLocationInfoSearchArea aSearchArea, final iLocationInfo.TiLocationInfoReferencePoint aReferencePoint, final long aMaxResults, final short aPageSize, final boolean aSubscribe) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The select, where and order-by clauses are quoted so that an empty clause still shows as
        // a pair of quotes. The search area and reference point are converted for the log only,
        // and all ten arguments then reach the peer in their original order.
        log("Query(aRequestId=", aRequestId, ", aTable=", LocationInfoConversion.tableIdToString(aTable), ", aSelect=\"", aSelect, "\", aWhere=\"", aWhere, "\", aOrderBy=\"", aOrderBy, "\", aSearchArea=", LocationInfoConversion.searchAreaToString(aSearchArea), ", aReferencePoint=", LocationInfoConversion.referencePointToString(aReferencePoint), ", aMaxResults=", aMaxResults, ", aPageSize=", aPageSize,", aSubscribe=", aSubscribe, ")");
        peer.Query(aRequestId, aTable, aSelect, aWhere, aOrderBy, aSearchArea, aReferencePoint, aMaxResults, aPageSize, aSubscribe);
    }

    @Override
    public void ReleaseLocationHandles(final long[] aLocationHandles) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Arrays.toString prints handles 5 and 7 as "[5, 7]", an empty array as "[]" and a null
        // array as "null", so building the log line does not fail on null; whether the peer
        // accepts that input is up to the peer.
        log("ReleaseLocationHandles(aLocationHandles=", Arrays.toString(aLocationHandles), ")");
        peer.ReleaseLocationHandles(aLocationHandles);
    }

    @Override
    public void RemoveAndReleaseLocations(final long[] aLocationHandles) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Uses the same rendering as ReleaseLocationHandles, so the log lines for the two calls
        // can be compared handle by handle.
        log("RemoveAndReleaseLocations(aLocationHandles=", Arrays.toString(aLocationHandles), ")");
        peer.RemoveAndReleaseLocations(aLocationHandles);
    }

    @Override
    public void RemoveLabel(final long aRequestId, final int aTable, final String aLabel) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("RemoveLabel(aRequestId=", aRequestId, ", aTable=", LocationInfoConversion.tableIdToString(aTable), ", aLabel=\"", aLabel, "\")");
        peer.RemoveLabel(aRequestId, aTable, aLabel);
    }

    @Override
    public void RenameLabel(final long aRequestId, final int aTable, final String aCurrentName, final String aNewName) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("RenameLabel(aRequestId=", aRequestId, ", aTable=", LocationInfoConversion.tableIdToString(aTable), ", aCurrentName=\"", aCurrentName + "\", aNewName=\"", aNewName, "\")");
        peer.RenameLabel(aRequestId, aTable, aCurrentName, aNewName);
    }

    @Override
    public void Requery(final long aRequestId, final long aQueryHandle, final short aMaxResults) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("Requery(aRequestId=", aRequestId, ", aQueryHandle=", aQueryHandle, ", aPageSize=", aMaxResults, ")");
        peer.Requery(aRequestId, aQueryHandle, aMaxResults);
    }

    @Override
    public void Subscribe(final long aRequestId, final int aTable) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("Subscribe(aRequestId=", aRequestId, ", aTable=", LocationInfoConversion.tableIdToString(aTable), ")");
        peer.Subscribe(aRequestId, aTable);
    }

    @Override
    public void Unsubscribe(final int aTable) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Unlike Subscribe, this call carries no request id, so its log line can only be matched
        // to a subscription by its table.
        log("Unsubscribe(aTable=", LocationInfoConversion.tableIdToString(aTable), ")");
        peer.Unsubscribe(aTable);
    }

    @Override
    public void UpdateLocation(final long aRequestId, final String aUuid, final iLocationInfo.TiLocationInfoAttribute[] aAttributes) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The uuid is logged as passed, beside the converted attributes; the peer receives the
        // original array, not its text form.
        log("UpdateLocation(aRequestId=", aRequestId, ", aUuid=", aUuid, ", aAttributes=", LocationInfoConversion.attributesToString(aAttributes), ")");
        peer.UpdateLocation(aRequestId, aUuid, aAttributes);
    }
}
