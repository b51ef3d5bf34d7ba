/*
 * Declares the six callbacks an iTrafficInfo endpoint receives, plus constants that identify the
 * interface. iTrafficInfoFemaleProxy decodes incoming messages and calls these methods on the
 * handler bound through __bindPeer.
 */
package com.obsatro.reflection2.iTrafficInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Implementations receive decoded values. Optional fields arrive as null, arrays may be empty, and
 * incident arrays may contain null entries.
 */
public interface iTrafficInfoMale extends iTrafficInfo {

    // constants for interface name/ID
    public static final boolean __IS_FEMALE = false;
    /**
     * This flag pair marks the interface as the male side; the proxy casts its bound handler to
     * this type.
     */
    public static final boolean __IS_MALE = true;
    public static final String __INTERFACE_NAME = "iTrafficInfo";
    /**
     * 0x75 is 117, the id the proxy writes as the leading uint16 of every outgoing message.
     */
    public static final int __INTERFACE_ID = 0x75;

    /*************************************************************************************
     * male methods
     ************************************************************************************/

    // male method traffic_incidents
    void TrafficIncidents(int status_key, int[] ids) throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionMarshalFailureException;

    // male method traffic_incidents_info
    void TrafficIncidentsInfo(int status_key,
            iTrafficInfo.TiTrafficInfoIncidentInfo[] incidents)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    // male method traffic_status_updated
    void TrafficStatusUpdated(short tmc_area_id, short extent_of_service, short[] tmc_matrix)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    // male method traffic_updated
    void TrafficUpdated() throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

    // male method traffic_incident_detail
    void TrafficIncidentDetail(int id,
            iTrafficInfo.TiTrafficInfoIncidentDetailInfo detail_info)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    // male method traffic_incident_details
    void TrafficIncidentDetails(int id, iTrafficInfo.TiTrafficInfoIncidentDetails details)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException;

}
