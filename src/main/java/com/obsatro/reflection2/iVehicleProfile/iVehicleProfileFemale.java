package com.obsatro.reflection2.iVehicleProfile;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Requests go from this side to the male side. Each call only posts a message, and the answer
 * comes back later through a male notification that carries the same requestIdentifier.
 */
public interface iVehicleProfileFemale extends iVehicleProfile
{
	/** The unique interface ID of this interface */
	int __INTERFACE_ID = 202;

	/** The unique interface name of this interface */
	String __INTERFACE_NAME = "iVehicleProfile";
	
	/** This Interface is a Female */
	boolean __IS_FEMALE = true;

	/** This Interface is not a Male */
	boolean __IS_MALE = false;
	
	// Create a new profile with the given content.  The supplied profile can contain
	// 0 or more key-value pairs. This supports the base requirement by defining a standard profile that cannot
	// be edited.
	//
	// An error might be returned if the content of the profile does not satisfy some non-
	// technical business requirement.
	//
	// If for some reason, the profile is not identified as new, the old profile id is returned
	// along with an error.
	//
	// In cases of technical errors, the iVehicleProfileMale.VehicleProfile() notification
	// receives the body of the reply as a string.
	void CreateProfile(long requestIdentifier, TiVehicleProfileKeyValuePair[] keyValuePairs) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
	
	// Delete a non-standard profile.
	// If the profile does not exist, that is a state that is acceptable and an according response
	// is returned as success. The profile id of the non existing profile is always returned, and the actually
	// existing deleted profile id is returned as 0.
	// If the specified profile id is of a standard profile, the response will return that profile id
	// as the deleted one.
	// In any other return case, the actually deleted profile id is the same as the demanded one.
	void DeleteProfile(long requestIdentifier, long profileIdentifier) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	// Get the complete data of the profile with the given id
	// If requested a non-existing profile, the returned body is empty.	
	void GetProfileData(long requestIdentifier, long profileIdentifier) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
	
	// Update a profile. The supplied profile must have an existing identifier to be updated, otherwise it is an error. Empty list of key-value pairs are acceptable - the profile will be created with just the new identifier. If a key is provided twice in the list the behavior is undefined.
	// 
	// Passing a standard profile handle to this function results in an error.
	void UpdateProfile(long requestIdentifier, long profileIdentifier, TiVehicleProfileKeyValuePair[] keyValuePairs) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
	
	// Activate a profile.
	// In cases of technical errors, the iVehicleProfileMale.VehicleProfile() notification
	// receives the body of the reply as a string.
	// Activating a non existing profile results in an OK. All future profile identifier set
	// results will be extended with the newly introduced identifier.
	void ActivateProfile(long requestIdentifier, long profileIdentifier) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	// Get the set of returned identifiers for all stored profiles
	// In all cases, a list of 0 up to KiVehicleProfileMaxNumberInListingBlock identifiers are returned
	void GetProfileList(long requestIdentifier) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

	// Request the maintain of the active profile id.
	// If the same Identifier is put into the extension, the iVehicleProfileMale
	// will only emit the notification when a new identifier goes active.
	// If a profile is already active at the time the GetActiveProfile is issued, the Identifier
	// of this profile will be unicasted to the sender of the imposed message.
	void GetActiveProfile(long requestIdentifier) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
