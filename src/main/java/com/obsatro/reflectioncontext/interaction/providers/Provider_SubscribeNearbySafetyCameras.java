/*
 * Tracks the nearest safety camera ahead through a driving-context query and turns each query
 * result into at most one listener call: either a camera with its start coordinate or a no-camera
 * notice. The constructor registers an inner listener with the registry. When the registry
 * activates the interface, the inner listener keeps the handler and opens a query keyed by the
 * registry's unique id, and results then arrive through Result. Result reads only the first row
 * and skips repeats by comparing its start coordinate with the last one reported. A flag makes
 * sure the no-camera notice goes out once per stretch without a camera in range.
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
import com.obsatro.reflectioncontext.interaction.listeners.NearbySafetyCameraListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.DrivingContextInfoConversion;

@Deprecated
public class Provider_SubscribeNearbySafetyCameras extends BaseProvider<NearbySafetyCameraListener> {

    private static final String TAG = "Provider_SubscribeNearbySafetyCameras";

    /**
     * Created once in the constructor; the same instance is added to and removed from the
     * registry, and its identity supplies the query id.
     */
    private final DrivingContextInfoMale drivingContextInfoMale;
    /**
     * Handler from the last activation, or null before activation and after deactivation;
     * unregister closes the query only while this is non-null.
     */
    private iDrivingContextInfoFemale drivingContextInfoFemale;
    /**
     * Start coordinate of the last camera reported, used to skip repeated results for the same
     * camera; cleared when an empty result is reported.
     */
    private TiDrivingContextInfoWGS84CoordinatePair wgs84StartCoordinatePair;
    /**
     * Set after a no-camera notice and reset when a camera is reported, so a run of empty or
     * out-of-range results notifies the listener once.
     */
    private boolean listenerInformedOnNoNearbySafetyCamera;
    /**
     * Same id goes to Query and later to CloseQuery, so both refer to one query.
     */
    private int queryId;

    public Provider_SubscribeNearbySafetyCameras(ReflectionListenerRegistry reflectionListenerRegistry,
                                          NearbySafetyCameraListener listener) {
        super(reflectionListenerRegistry, listener);
        drivingContextInfoMale = new DrivingContextInfoMale();
        reflectionListenerRegistry.addListener(drivingContextInfoMale);
    }

    private class DrivingContextInfoMale implements iDrivingContextInfoMale, ReflectionListener {

        @Override
        public void onInterfaceActivated(final ReflectionHandler reflectionHandler) {
            drivingContextInfoFemale = (iDrivingContextInfoFemale) reflectionHandler;
            queryId = (int) reflectionListenerRegistry.getUniqueId(DrivingContextInfoMale.this);
            try {
                final String type = "type";
                final String distanceToStart = "distanceToStart";
                final String wgs84StartCoordinatePair = "wgs84StartCoordinatePair";
                final String warningDistance = "warningDistance";
                final String id = "id";
                final String distanceToEnd = "distanceToEnd";
                // This column order fixes the cell order in every result row, which Result checks
                // by index 0 to 4.
                final String selectColumns = type + ", " + wgs84StartCoordinatePair + ", " + distanceToStart + ", " + warningDistance + ", " + id + ", " + distanceToEnd;

                final String filterColumn = "type";

                // Excludes camera types 0, 5, 6, 7 and 8
                final String filter = "distanceToEnd>0" +
                                      " AND " + filterColumn + "<>" + 0 +
                                      " AND " + filterColumn + "<>" + 5 +
                                      " AND " + filterColumn + "<>" + 6 +
                                      " AND " + filterColumn + "<>" + 7 +
                                      " AND " + filterColumn + "<>" + 8;
                // Ascending distanceToEnd puts the camera with the smallest remaining distance
                // first, and Result reads only that first row.
                final String sorter = distanceToEnd + " ASC";
                drivingContextInfoFemale.Query(queryId, (short) 5, selectColumns,
                                               filter, sorter, (short) 1, true, 0L);
            } catch (final ReflectionMarshalFailureException e) {
                // Send failures are reported through onFail rather than thrown back into the
                // registry callback.
                onFail("ReflectionMarshalFailureException");
            } catch (final ReflectionChannelFailureException e) {
                onFail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void onInterfaceDeactivated() {
            // With the handler cleared, unregister skips CloseQuery on an interface that is gone.
            drivingContextInfoFemale = null;
        }

        @Override
        public void ResultSet(final int uniqueId, final short replyStatus, final TiDrivingContextInfoAttributeValue[][][] results) {
            // Unused
        }

        @Override
        public void Result(final int uniqueId, final short replyStatus, final TiDrivingContextInfoAttributeValue[][] results) {
            if (replyStatus != 0) {
                onFail(DrivingContextInfoConversion.replyStatusToString(replyStatus));
            } else if (results == null) {
                final String errorString = "Invalid result set";
                onFail(errorString);
            } else if (results.length == 0 || results[0] == null || results[0].length == 0) {
                // Forgetting the stored coordinate lets the same camera be reported again if it
                // reappears later.
                if (!listenerInformedOnNoNearbySafetyCamera) {
                    wgs84StartCoordinatePair = null;
                    informListenerOnNoNearbySafetyCamera();
                    listenerInformedOnNoNearbySafetyCamera = true;
                }
            } else if (results[0].length != 6 || results[0][0] == null || results[0][0].type != 4 ||
                       results[0][1] == null || results[0][1].type != 11 ||
                       results[0][2] == null || results[0][2].type != 4 ||
                       results[0][3] == null || results[0][3].type != 5 ||
                       results[0][4] == null || results[0][4].type != 5) {
                // Reached when the first row lacks six cells or cells 0 to 4 lack the expected
                // type codes; cell 5 is never read, so it is not checked.
                onFail("Incorrect data types");
            } else {
                final SafetyCameraType safetyCameraType;
                try {
                    // The cast keeps only the low 8 bits of the Int32 value for the enum lookup.
                    safetyCameraType = SafetyCameraType.fromDrivingContextInfoByte(
                            (byte) results[0][0].getEiDrivingContextInfoAttributeTypeInt32());

                    final TiDrivingContextInfoWGS84CoordinatePair startCoordinate =
                            results[0][1].getEiDrivingContextInfoAttributeTypeCoordinatePair();
                    final int distanceToStart = results[0][2].getEiDrivingContextInfoAttributeTypeInt32();
                    final int warningDistance = (int) results[0][3].getEiDrivingContextInfoAttributeTypeUnsignedInt32();
                    // An unchanged start coordinate means this camera was already announced; two
                    // null coordinates also count as the same.
                    if (isSameCoordinate(startCoordinate)) {
                        return;
                    } else if (warningDistance < distanceToStart) {
                        // Camera still outside its warning range, e.g. warningDistance 300 and
                        // distanceToStart 500: only a no-camera notice is sent, and the stored
                        // coordinate is left as it was.
                        if (!listenerInformedOnNoNearbySafetyCamera) {
                            informListenerOnNoNearbySafetyCamera();
                            listenerInformedOnNoNearbySafetyCamera = true;
                        }
                        return;
                    } else {
                        // Stored before notifying, so later results with this coordinate are
                        // skipped.
                        wgs84StartCoordinatePair = startCoordinate;
                    }
                } catch (final ReflectionBadParameterException e) {
                    onFail("ReflectionChannelFailureException");
                    return;
                }
                // Reset so the next empty or out-of-range result sends a fresh no-camera notice.
                listenerInformedOnNoNearbySafetyCamera = false;
                final Subscription subscription = listener.onNearbySafetyCamera(safetyCameraType,
                        wgs84StartCoordinatePair.latitudeMicroDegrees, wgs84StartCoordinatePair.longitudeMicroDegrees);
                handleSubscriptionResult(subscription);
            }
        }
    }

    /**
     * Null-safe exact match on micro-degree latitude and longitude; stored (52000000, 4000000)
     * against new (52000000, 4000001) differs, so the camera is reported.
     */
    private boolean isSameCoordinate(final TiDrivingContextInfoWGS84CoordinatePair startCoordinate) {
        return wgs84StartCoordinatePair == null ? startCoordinate == null :
                startCoordinate == null ? wgs84StartCoordinatePair == null :
                        (wgs84StartCoordinatePair.latitudeMicroDegrees == startCoordinate.latitudeMicroDegrees) &&
                        (wgs84StartCoordinatePair.longitudeMicroDegrees == startCoordinate.longitudeMicroDegrees);
    }

    private void informListenerOnNoNearbySafetyCamera() {
        final Subscription subscription = listener.onNoNearbySafetyCamera();
        handleSubscriptionResult(subscription);
    }

    @Override
    protected void unregister() {
        // CloseQuery failures go to onFail and do not stop the listener from being removed below.
        if (drivingContextInfoFemale != null) {
            try {
                drivingContextInfoFemale.CloseQuery(queryId);
            } catch (final ReflectionMarshalFailureException e) {
                onFail("ReflectionMarshalFailureException");
            } catch (final ReflectionChannelFailureException e) {
                onFail("ReflectionChannelFailureException");
            }
        }
        reflectionListenerRegistry.removeListener(drivingContextInfoMale);
    }
}
