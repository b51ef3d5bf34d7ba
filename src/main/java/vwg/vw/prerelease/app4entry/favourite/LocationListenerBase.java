/*
 * Gives default bodies for the iLocationInfoMale callbacks, so each location listener overrides
 * only the replies it handles. Most of the defaults only build a description string in a local
 * variable and do nothing else. The three table notifications and Changed have empty bodies.
 * onInterfaceActivated and onInterfaceDeactivated from ReflectionListener are left to subclasses,
 * and each listener in this package implements them.
 */
package vwg.vw.prerelease.app4entry.favourite;

import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMale;
import com.obsatro.reflectioncontext.registry.ReflectionListener;

/**
 * Used as base class for location info listeners.
 */
public abstract class LocationListenerBase implements ReflectionListener, iLocationInfoMale {
    @Override
    public void AddLocationResult(long l, short i, Long aLong) {
        String s = "AddLocationResult() called with: l = " +
                "[" + l + "], i = [" + i + "], aLong = [" + aLong + "]";
    }

    @Override
    public void Changed(long aQueryHandle) {
    }

    @Override
    public void Clone(long aRequestId, Long aLocationHandle) {
        String s = "Clone() called with aRequestId = " +
                "[" + aRequestId + "], aLocationHandle = [" + aLocationHandle + "]";
    }

    @Override
    public void LabelResult(long aRequestId, short aResult) {
        String s = "LabelResult() called with aRequestId = " +
                "[" + aRequestId + "], aResult = [" + aResult + "]";
    }

    @Override
    public void Labels(long aRequestId, short aReplyStatus, String[] aLabels) {
        String s = "Labels() called with aRequestId = [" + aRequestId + "], " +
                "aReplyStatus = [" + aReplyStatus + "], aLabels = [" + aLabels + "]";
    }

    @Override
    public void LocationAdded(String aUuid, int aTable) {
    }

    @Override
    public void LocationRemoved(String aUuid, int aTable) {
    }

    @Override
    public void LocationUpdated(String aUuid, int aTable) {
    }

    @Override
    public void QueryHandle(long aRequestId, long aQueryHandle) {
        String s = "QueryHandle() called with aRequestId = [" + aRequestId + "], " +
                "aQueryHandle = [" + aQueryHandle + "]";
    }

    @Override
    public void Result(long aRequestId, long aQueryHandle, short aReplyStatus,
                       iLocationInfo.TiLocationInfoAttributeValue[] aRowResult) {
        String s = "Result() called with aRequestId = [" + aRequestId + "], " +
                "aQueryHandle = [" + aQueryHandle + "], aReplyStatus = [" + aReplyStatus + "], " +
                "aRowResult = [" + aRowResult + "]";
    }

    @Override
    public void SubscribeResult(long aRequestId, short aResult) {
        String s = "SubscribeResult() called with aRequestId = [" + aRequestId + "], " +
                "aResult = [" + aResult + "]";
    }

    @Override
    public void UpdateLocationResult(long aRequestId, short aResult) {
        String s = "UpdateLocationResult() called with aRequestId = [" + aRequestId + "], " +
                "aResult = [" + aResult + "]";
    }
}
