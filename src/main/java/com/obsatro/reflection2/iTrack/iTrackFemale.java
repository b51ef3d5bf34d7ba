/*
 * Declares the twelve requests a female-role endpoint of interface iTrack (id 162) accepts. Every
 * request takes a short clientId first. Each of the six requests with an array argument also
 * declares ReflectionBadParameterException, while the others declare only channel and marshal
 * failures. Boxed parameters (Short, Integer) admit null where a primitive could not.
 */
package com.obsatro.reflection2.iTrack;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iTrackFemale extends iTrack
{
    void Delete (short clientId, final int[] trackIds) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
    void Export (short clientId, int trackId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
    void GetTrackDetails (short clientId, final int[] trackIds) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
    /**
     * state is a boxed Short, so null can be passed as well as a TiTrackState value (0 deleted, 1
     * recording, 2 stored).
     */
    void GetTracks (short clientId, Short state) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
    /**
     * iTrack defines KiTrackRouteOffsetStart (0) and KiTrackRouteOffsetCurrentPosition for route
     * offsets. TiTrackStorageClass gives short constants (0 persistent, 1 transient) of the same
     * type as storageClass.
     */
    void CreateTrackAlongRoute (short clientId, long time1, long time2, int routeOffset1, int routeOffset2, short storageClass) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
    /**
     * sampleInterval is a nullable Integer, and each TiTrackPoint may also carry a null altitude.
     * iTrack defines KiTrackMaxPoints as 4096.
     */
    void Import (short clientId, final TiTrackPoint[] input, Integer sampleInterval, final String filename) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
    /**
     * sampleInterval is a nullable Integer here, whereas TiTrackDetails reports sampleInterval as
     * a nullable Short.
     */
    void StartRecording (short clientId, short storageClass, Integer sampleInterval) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
    void StopRecording (short clientId, int startDateTime) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
    void GetMetaData (short clientId, int trackId, final String[] requestedKeys) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
    /**
     * iTrack defines at most 255 pairs per track (KiTrackMetaDataMaxKeyValuePairs) and 65535 as
     * the limit for each key or value.
     */
    void SetMetaData (short clientId, int trackId, TiTrackMetaDataKeyValuePair[] keyValuePairs) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
    void RemoveMetaData (short clientId, int trackId, final String[] requestedKeys) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
    /**
     * The uuid is a string, which iTrack sizes at KiTrackUuidLength (36 characters).
     */
    void GetTrackIdFromUuid (short clientId, final String uuid) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    // Auto-generated per-interface values - do not modify

    /// Identifier of this interface, which is unique throughout the system
    public final static int __INTERFACE_ID = 162;

    /// Interface name of this interface
    public final static String __INTERFACE_NAME = "iTrack";

    /// Whether this interface is used in the female role
    public final static boolean __IS_FEMALE = true;

    /// Whether this interface is used in the male role
    public final static boolean __IS_MALE = false;
};
