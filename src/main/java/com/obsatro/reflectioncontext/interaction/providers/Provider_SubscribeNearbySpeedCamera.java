/*
 * Watches the nearest speed camera ahead through a sorted driving-context query and reports to its
 * listener either a camera type with its start coordinate or that no camera is near. An inner
 * listener is registered in the constructor. On activation it opens the query under the registry's
 * unique id, and the query's replies come back through Result. Result validates the first row,
 * drops a camera already reported at the same coordinate, and holds back cameras still beyond
 * their warning distance. A boolean keeps the no-camera callback from firing on every empty reply.
 * unregister closes the query if the handler is still present and then unregisters the inner
 * listener; each step is logged with Timber.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo.TiDrivingContextInfoAttributeValue;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo.TiDrivingContextInfoWGS84CoordinatePair;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoFemale;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoMale;
import com.obsatro.reflectioncontext.interaction.enums.SafetyCameraType;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.NearbySpeedCameraListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.DrivingContextInfoConversion;

import timber.log.Timber;

public class Provider_SubscribeNearbySpeedCamera extends BaseProvider<NearbySpeedCameraListener> {

    /**
     * Single inner listener instance; its registry id doubles as the query id, and unregister
     * removes this same object.
     */
    private final DrivingContextInfoMale drivingContextInfoMale;
    /**
     * Non-null only between activation and deactivation; it is the only route for opening and
     * closing the query.
     */
    private iDrivingContextInfoFemale drivingContextInfoFemale;
    /**
     * Coordinate of the camera last passed to onNearbySpeedCamera; compared against each new first
     * row to avoid duplicate reports.
     */
    private TiDrivingContextInfoWGS84CoordinatePair wgs84StartCoordinatePair;
    /**
     * True once onNoNearbySpeedCamera has been sent and no camera has been reported since.
     */
    private boolean listenerInformedOnNoNearbySpeedCamera;
    /**
     * Shared by Query on activation and CloseQuery in unregister so both address the same query.
     */
    private int queryId;

    public Provider_SubscribeNearbySpeedCamera(final ReflectionListenerRegistry reflectionListenerRegistry, final NearbySpeedCameraListener listener) {
        super(reflectionListenerRegistry, listener);
        Timber.v("Provider_SubscribeNearbySpeedCameras");
        drivingContextInfoMale = new DrivingContextInfoMale();
        reflectionListenerRegistry.addListener(drivingContextInfoMale);
    }

    private class DrivingContextInfoMale implements iDrivingContextInfoMale, ReflectionListener {

        @Override
        public void onInterfaceActivated(final ReflectionHandler reflectionHandler) {
            // Cast because the registry hands over a general handler; the driving-context
            // interface is needed for Query and CloseQuery.
            drivingContextInfoFemale = (iDrivingContextInfoFemale) reflectionHandler;
            queryId = (int) reflectionListenerRegistry.getUniqueId(DrivingContextInfoMale.this);
            try {
                final String type = "type";
                final String distanceToStart = "distanceToStart";
                final String wgs84StartCoordinatePair = "wgs84StartCoordinatePair";
                final String warningDistance = "warningDistance";
                final String id = "id";
                final String distanceToEnd = "distanceToEnd";
                // Cells arrive in this order: type at index 0, coordinate at 1, distanceToStart at
                // 2, warningDistance at 3, id at 4, distanceToEnd at 5.
                final String selectColumns = type + ", " + wgs84StartCoordinatePair + ", " + distanceToStart + ", " + warningDistance + ", " + id + ", " + distanceToEnd;

                final String filterColumn = "type";

                // Excludes camera types 0, 5, 6, 7 and 8
                final String filter = "distanceToEnd>0" +
                                      " AND " + filterColumn + "<>" + 0 +
                                      " AND " + filterColumn + "<>" + 5 +
                                      " AND " + filterColumn + "<>" + 6 +
                                      " AND " + filterColumn + "<>" + 7 +
                                      " AND " + filterColumn + "<>" + 8;
                // Sorting ascending on distanceToEnd makes row 0, the only row read, the closest
                // camera that passes the filter.
                final String sorter = distanceToEnd + " ASC";
                drivingContextInfoFemale.Query(queryId, (short) 5, selectColumns,
                                               filter, sorter, (short) 1, true, 0L);
            } catch (final ReflectionMarshalFailureException e) {
                // Both exception types are logged and passed to onFail; the activation callback
                // itself returns normally.
                Timber.e(e, "ReflectionMarshalFailureException: ");
                onFail("ReflectionMarshalFailureException");
            } catch (final ReflectionChannelFailureException e) {
                Timber.e(e, "ReflectionChannelFailureException: ");
                onFail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void onInterfaceDeactivated() {
            drivingContextInfoFemale = null;
        }

        @Override
        public void ResultSet(final int uniqueId, final short replyStatus, final TiDrivingContextInfoAttributeValue[][][] results) {
            // Unused
        }

        @Override
        public void Result(final int uniqueId, final short replyStatus, final TiDrivingContextInfoAttributeValue[][] results) {
            // Any non-zero reply status counts as failure and is converted to readable text for
            // onFail.
            if (replyStatus != 0) {
                onFail(DrivingContextInfoConversion.replyStatusToString(replyStatus));
            } else if (results == null) {
                final String errorString = "Invalid result set";
                Timber.e(errorString);
                onFail(errorString);
            } else if (results.length == 0 || results[0] == null || results[0].length == 0) {
                // An empty first row means no camera; the stored coordinate is cleared so a camera
                // seen before counts as new when it returns.
                if (!listenerInformedOnNoNearbySpeedCamera) {
                    wgs84StartCoordinatePair = null;
                    informListenerOnNoNearbySpeedCamera();
                    listenerInformedOnNoNearbySpeedCamera = true;
                }
            } else if (results[0].length != 6 || results[0][0] == null || results[0][0].type != 4 ||
                       results[0][1] == null || results[0][1].type != 11 ||
                       results[0][2] == null || results[0][2].type != 4 ||
                       results[0][3] == null || results[0][3].type != 5 ||
                       results[0][4] == null || results[0][4].type != 5) {
                // Guards the getters below: cells 0 and 2 must carry type code 4, cell 1 code 11,
                // and cells 3 and 4 code 5, else reading them could fail.
                onFail("Incorrect data types");
            } else {
                final SafetyCameraType safetyCameraType;
                try {
                    // The cast to byte drops all but the low 8 bits before the enum lookup.
                    safetyCameraType = SafetyCameraType.fromDrivingContextInfoByte(
                            (byte) results[0][0].getEiDrivingContextInfoAttributeTypeInt32());

                    final TiDrivingContextInfoWGS84CoordinatePair startCoordinate =
                            results[0][1].getEiDrivingContextInfoAttributeTypeCoordinatePair();
                    final int distanceToStart = results[0][2].getEiDrivingContextInfoAttributeTypeInt32();
                    final int warningDistance = (int) results[0][3].getEiDrivingContextInfoAttributeTypeUnsignedInt32();
                    // A duplicate coordinate returns before any flag change, so the listener hears
                    // nothing new.
                    if (isSameCoordinate(startCoordinate)) {
                        Timber.d("This coordinate has already been reported");
                        return;
                    } else if (warningDistance < distanceToStart) {
                        // Used when the camera is farther away than its warning distance, e.g.
                        // distanceToStart 800 against warningDistance 500; the no-camera notice is
                        // sent at most once, and the coordinate is not stored, so the camera is
                        // still reported once it comes within range.
                        if (!listenerInformedOnNoNearbySpeedCamera) {
                            informListenerOnNoNearbySpeedCamera();
                            listenerInformedOnNoNearbySpeedCamera = true;
                        }
                        Timber.d("distanceToStart is to far from the warningDistance to inform the listener");
                        return;
                    } else {
                        // Saved before the callback so a repeat reply for this camera is skipped.
                        wgs84StartCoordinatePair = startCoordinate;
                    }
                } catch (final ReflectionBadParameterException e) {
                    // Reading a cell can throw ReflectionBadParameterException; it is logged,
                    // passed to onFail, and the listener gets no call.
                    Timber.e(e, "ReflectionChannelFailureException: ");
                    onFail("ReflectionChannelFailureException");
                    return;
                }
                // Cleared here so that once this camera drops out, a new no-camera notice can be
                // sent.
                listenerInformedOnNoNearbySpeedCamera = false;
                Timber.d("Informing listener on speedcam");
                final Subscription subscription = listener.onNearbySpeedCamera(safetyCameraType,
                        wgs84StartCoordinatePair.latitudeMicroDegrees, wgs84StartCoordinatePair.longitudeMicroDegrees);
                handleSubscriptionResult(subscription);
            }
        }
    }

    /**
     * Compares a coordinate with the stored one, treating two nulls as equal and one null as
     * different, else requiring exact micro-degree equality on both axes.
     */
    private boolean isSameCoordinate(final TiDrivingContextInfoWGS84CoordinatePair startCoordinate) {
        return wgs84StartCoordinatePair == null ? startCoordinate == null :
                startCoordinate == null ? wgs84StartCoordinatePair == null :
                        (wgs84StartCoordinatePair.latitudeMicroDegrees == startCoordinate.latitudeMicroDegrees) &&
                        (wgs84StartCoordinatePair.longitudeMicroDegrees == startCoordinate.longitudeMicroDegrees);
    }

    /**
     * Both callers set listenerInformedOnNoNearbySpeedCamera themselves after this returns.
     */
    private void informListenerOnNoNearbySpeedCamera() {
        final Subscription subscription = listener.onNoNearbySpeedCamera();
        handleSubscriptionResult(subscription);
    }

    @Override
    protected void unregister() {
        // The query is closed only while the interface is active; the listener is removed below
        // even if closing fails.
        if (drivingContextInfoFemale != null) {
            try {
                drivingContextInfoFemale.CloseQuery(queryId);
            } catch (final ReflectionMarshalFailureException e) {
                Timber.e(e, "ReflectionMarshalFailureException: ");
                onFail("ReflectionMarshalFailureException");
            } catch (final ReflectionChannelFailureException e) {
                Timber.e(e, "ReflectionChannelFailureException: ");
                onFail("ReflectionChannelFailureException");
            }
        }
        reflectionListenerRegistry.removeListener(drivingContextInfoMale);
    }
}
