/*
 * Declares the callbacks an iTrack client receives: one result method per request, plus the
 * StateChanged and MetaDataChanged notifications. Each is invoked by a case in
 * iTrackFemaleProxy.__handleMessage after it decodes the reply. The constants identify the
 * interface and mark this side as the receiving end.
 */
package com.obsatro.reflection2.iTrack;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Receiving side of the iTrack interface.
 * 
 * Receives the results of iTrack requests and the track and metadata change notifications.
 */
public interface iTrackMale
                    extends iTrack  {

    /**
     * Must equal the interface id 162 that iTrackFemaleProxy writes at the start of every request.
     */
    final static int __INTERFACE_ID = 162;

    final static String __INTERFACE_NAME = "iTrack";

    /**
     * __IS_FEMALE false together with __IS_MALE true marks this interface as the receiving side.
     */
    final static boolean __IS_FEMALE = false;

    final static boolean __IS_MALE = true;

    /**
     * Called from case 26 of the proxy. trackID is null when the reply's presence flag is false.
     */
    public void CreateTrackAlongRouteResult (
            final short createTrackResultReference,
            final short status,
            final Integer trackID)
    throws 	ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    public void DeleteResult (
            final short deleteResultReference,
            final short status,
            final int[] result)
    throws 	ReflectionBadParameterException,
            ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    /**
     * coordinates comes from readTrackPoints, so it is never null and holds at most 4096 points.
     */
    public void ExportResult (
            final short exportResultReference,
            final short status,
            final TiTrackPoint[] coordinates)
    throws 	ReflectionBadParameterException,
            ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    /**
     * metaData is null when the reply omits the list and empty when it sends a zero count. The key
     * arrays of RemoveMetaDataResult and SetMetaDataResult behave the same way.
     */
    public void GetMetaDataResult (
            final short getMetaDataResultReference,
            final short status,
            final TiTrackMetaDataKeyValuePair[] metaData)
    throws 	ReflectionBadParameterException,
            ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    /**
     * trackId may be null, while result is always an array of at most 4096 points.
     */
    public void ImportResult (
            final short importResultReference,
            final short status,
            final Integer trackId,
            final TiTrackPoint[] result)
    throws 	ReflectionBadParameterException,
            ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    public void MetaDataChanged (
            final int trackId,
            final String[] metaDataKeys)
    throws 	ReflectionBadParameterException,
            ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    public void RemoveMetaDataResult (
            final short removeMetaDataResultReference,
            final short status,
            final String[] metaDataKeys)
    throws 	ReflectionBadParameterException,
            ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    public void SetMetaDataResult (
            final short setMetaDataResultReference,
            final short status,
            final String[] metaDataKeys)
    throws 	ReflectionBadParameterException,
            ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    public void StartRecordingResult (
            final short startResultReference,
            final short result,
            final Integer trackId)
    throws 	ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    /**
     * Unlike the result methods, this receives no request reference and no status, only a track id
     * and a state byte.
     */
    public void StateChanged (
            final int trackID,
            final short state)
    throws 	ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    public void StopRecordingResult (
            final short stopResultReference,
            final short status)
    throws 	ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    public void TrackDetails (
            final short tracksResultReference,
            final short status,
            final TiTrackDetails[] tracks)
    throws 	ReflectionBadParameterException,
            ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    /**
     * trackId is always present here, because the proxy reads it without a presence flag.
     */
    public void TrackIdFromUuid (
            final short getTrackIdFromUuidResultReference,
            final short status,
            final int trackId)
    throws 	ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    /**
     * trackIds comes from readIntArray, so it is an array, possibly empty, never null.
     */
    public void Tracks (
            final short tracksResultReference,
            final short status,
            final int[] trackIds)
    throws 	ReflectionBadParameterException,
            ReflectionChannelFailureException,
            ReflectionMarshalFailureException;
}
