/*
 * Logs each incoming iLocationInfo reply or notification and then delivers it unchanged to the
 * wrapped peer, mirroring the request-side decorator with Direction.FROM_NAVKIT. Each method first
 * calls the inherited log with the method name and its arguments. Reply status shorts and table
 * ids are turned into text through LocationInfoConversion, and row results go through its
 * attribute-value converter. The method then makes the identical call on the peer. Nothing is
 * filtered or reordered, so the peer sees exactly the sequence of calls the decorator receives,
 * and the peer reference is the only state kept.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.LocationInfoConversion;

import java.util.Arrays;

public class LocationInfoMaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iLocationInfoMale {
    private final iLocationInfoMale peer;

    public LocationInfoMaleLogDecorator(final ReflectionFramework framework, final String channelName, final iLocationInfoMale peer) {
        // The peer is cast to ReflectionHandler for the base class; a peer that is not a
        // ReflectionHandler throws ClassCastException here.
        super(framework, (ReflectionHandler) peer, Direction.FROM_NAVKIT, "iLocationInfo", channelName);
        this.peer = peer;
    }

    @Override
    public void AddLocationResult(final long aRequestId, final short aReplyStatus, final Long aLocationHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The location handle is a boxed Long and may be null; it is logged and forwarded without
        // being unboxed, so a null handle does not throw inside the decorator.
        log("AddLocationResult(aRequestId=", aRequestId, ", aReplyStatus=", LocationInfoConversion.replyStatusToString(aReplyStatus), ", aLocationHandle=", aLocationHandle, ")");
        peer.AddLocationResult(aRequestId, aReplyStatus, aLocationHandle);
    }

    @Override
    public void Changed(final long aQueryHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("Changed(aQueryHandle=", aQueryHandle, ")");
        peer.Changed(aQueryHandle);
    }

    @Override
    public void Clone(final long aRequestId, final Long aLocationHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The nullable Long handle is handled the same way as in AddLocationResult: it is logged
        // and forwarded without being unboxed.
        log("Clone(aRequestId=", aRequestId, ", aLocationHandle=", aLocationHandle, ")");
        peer.Clone(aRequestId, aLocationHandle);
    }

    @Override
    public void LabelResult(final long aRequestId, final short aResult) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The result code goes through the same reply status conversion as the aReplyStatus
        // parameters, so both kinds of code appear in the same readable form.
        log("LabelResult(aRequestId=", aRequestId, ", aResult=", LocationInfoConversion.replyStatusToString(aResult), ")");
        peer.LabelResult(aRequestId, aResult);
    }

    @Override
    public void Labels(final long aRequestId, final short aReplyStatus, final String[] aLabels) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Arrays.toString renders the labels "home" and "work" as "[home, work]", without quotes,
        // and renders a null array as "null".
        log("Labels(aRequestId=", aRequestId, ", aReplyStatus=", LocationInfoConversion.replyStatusToString(aReplyStatus), ", aLabels=", Arrays.toString(aLabels), ")");
        peer.Labels(aRequestId, aReplyStatus, aLabels);
    }

    @Override
    public void LocationAdded(final String aUuid, final int aTable) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The added, removed and updated notifications carry only a uuid and a table and no
        // request id; only the table is converted to text.
        log("LocationAdded(aUuid=", aUuid, ", aTable=", LocationInfoConversion.tableIdToString(aTable), ")");
        peer.LocationAdded(aUuid, aTable);
    }

    @Override
    public void LocationRemoved(final String aUuid, final int aTable) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("LocationRemoved(aUuid=", aUuid, ", aTable=", LocationInfoConversion.tableIdToString(aTable), ")");
        peer.LocationRemoved(aUuid, aTable);
    }

    @Override
    public void LocationUpdated(final String aUuid, final int aTable) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("LocationUpdated(aUuid=", aUuid, ", aTable=", LocationInfoConversion.tableIdToString(aTable), ")");
        peer.LocationUpdated(aUuid, aTable);
    }

    @Override
    public void QueryHandle(final long aRequestId, final long aQueryHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("QueryHandle(aRequestId=", aRequestId, ", aQueryHandle=", aQueryHandle, ")");
        peer.QueryHandle(aRequestId, aQueryHandle);
    }

    @Override
    public void Result(final long aRequestId, final long aQueryHandle, final short aReplyStatus, final iLocationInfo.TiLocationInfoAttributeValue[] aRowResult) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The row result is converted by LocationInfoConversion only for the log line; the peer
        // still receives the original array object.
        log("Result(aRequestId=", aRequestId, ", aQueryHandle=", aQueryHandle, ", aReplyStatus=", LocationInfoConversion.replyStatusToString(aReplyStatus), ", aRowResult=", LocationInfoConversion.attributeValuesToString(aRowResult), ")");
        peer.Result(aRequestId, aQueryHandle, aReplyStatus, aRowResult);
    }

    @Override
    public void SubscribeResult(final long aRequestId, final short aResult) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("SubscribeResult(aRequestId=", aRequestId, ", aResult=", LocationInfoConversion.replyStatusToString(aResult), ")");
        peer.SubscribeResult(aRequestId, aResult);
    }

    @Override
    public void UpdateLocationResult(final long aRequestId, final short aResult) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("UpdateLocationResult(aRequestId=", aRequestId, ", aResult=", LocationInfoConversion.replyStatusToString(aResult), ")");
        peer.UpdateLocationResult(aRequestId, aResult);
    }
}
