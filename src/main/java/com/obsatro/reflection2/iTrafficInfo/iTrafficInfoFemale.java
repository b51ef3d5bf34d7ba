/*
 * Declares four traffic-incident request methods, each taking a channel handle first, and reuses
 * the search-area types and constants inherited from iTrafficInfo.
 */
package com.obsatro.reflection2.iTrafficInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iTrafficInfoFemale extends iTrafficInfo
{
    static final String __INTERFACE_NAME = "iTrafficInfo";
    static final int __INTERFACE_ID = 117;
    static final boolean __IS_FEMALE = true;
    static final boolean __IS_MALE = false;

    /**
     * searchParameter comes from the TiTrafficInfoSearchArea factories; only the rectangle variant
     * returns a rectangle, while the near-position variant throws ReflectionBadParameterException
     * when asked for one.
     */
    void GetTrafficIncidents(int ChannelHandle, TiTrafficInfoSearchArea searchParameter ) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
	/**
	 * Only this method and GetTrafficIncidents declare ReflectionBadParameterException; the two
	 * single-identifier requests below do not.
	 */
	void GetTrafficIncidentsInfo(int ChannelHandle, int[] identifiers ) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
	void GetTrafficIncidentDetails(int ChannelHandle, int identifier ) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
	void GetTrafficIncidentDetail(int ChannelHandle, int identifier ) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
