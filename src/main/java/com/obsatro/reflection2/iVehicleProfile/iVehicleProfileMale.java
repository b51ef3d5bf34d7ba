package com.obsatro.reflection2.iVehicleProfile;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Notifications from the service back to the female side. Each one echoes the requestIdentifier of
 * the call that caused it, and an id read as uint32 is always in 0 to 4294967295.
 */
public interface iVehicleProfileMale extends iVehicleProfile
{
	/** The unique interface ID of this interface */
	int __INTERFACE_ID = 202;

	/** The unique interface name of this interface */
	String __INTERFACE_NAME = "iVehicleProfile";
	
	/** This Interface is not a Female */
	boolean __IS_FEMALE = false;

	/** This Interface is a Male */
	boolean __IS_MALE = true;

	// Notify about the currently active profile
	void ActiveProfile(long requestIdentifier, TiVehicleProfileResult result, long profileIdentifier)
		throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

	// A profile has been updated or created
	void ProfileUpdated(long requestIdentifier, long profileIdentifier, TiVehicleProfileResult result, TiVehicleProfileKeyValuePair[] keyValuePairs)
			throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
	// Delivers all data for the profile identifier
	void ProfileData(long requestIdentifier, TiVehicleProfileResult result, long profileIdentifier, TiVehicleProfileKeyValuePair[] keyValuePairs)
			throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

	// Delivers the list of profile identifiers
	void ProfileList(long requestIdentifier, TiVehicleProfileResult result, long[] profileIdentifiers)
			throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

	// Confirm that the profile identifier has been deleted
	void ProfileDeleted(long requestIdentifier, TiVehicleProfileResult result, long profileIdentifier)
			throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

	// Confirm that the profile identifier has been activated
	void ProfileActivated(long requestIdentifier, TiVehicleProfileResult result, long profileIdentifier)
			throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

	// Notify the result of a vehicle profile request
	void VehicleProfile(long requestIdentifier, TiVehicleProfileResult result, long profileIdentifier)
			throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
