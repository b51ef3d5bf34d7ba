package com.obsatro.reflection2.iItinerary;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Female side of the itinerary interface: requests sent towards storage. Replies come back through
 * iItineraryMale and carry the same requestId.
 */
public interface iItineraryFemale extends iItinerary
{
      /** Interface identifier */
    int __INTERFACE_ID = 0x0099; 

    /** Interface name */
    String __INTERFACE_NAME = "iItinerary"; 

    /** Identifies if the interface is of the male type */
    boolean __IS_MALE = false; 

    /** Identifies if the interface is of the female type */
    boolean __IS_FEMALE = true; 

    /*********/
    /** API **/
    /*********/

    /**
     * Begins storing of new itinerary to storage
     * @param requestId [in] Outgoing identificator of API call, will be returned by reply
     * @param descriptor [in] Itinerary descriptor information
     * @param locations [in] Array of locations of itinerary. Maximum number of locations is defined by KiItineraryMaxLocations constant
     */
    void Store( short requestId, iItinerary.TiItineraryStorageDescriptor descriptor, iItinerary.TiItineraryStorageLocation[] locations ) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * Update of existing itinerary. Fill descriptor and locations with NULL pointers will not change existing storage values
     * @param requestId [in] Outgoing identificator of API call, will be returned by reply
     * @param name [in] Name of itinerary to update
     * @param descriptor [in] Descriptor with new values of itinerary
     * @param locations [in] Array of new locations. If NULL pointer is passed as array, locations of existing itinerary will not be changed. Maximum number of locations is defined by KiItineraryMaxLocations constant
     */
    void Update( short requestId, String name, iItinerary.TiItineraryStorageDescriptor descriptor, iItinerary.TiItineraryStorageLocation[] locations ) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * Begins complete list retrieval of stored itineraries
     * @param requestId [in] Outgoing identificator of API call, will be returned by reply
     */
    void GetItineraries( short requestId ) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * Removes the itinerary
     * @param requestId [in] Outgoing identificator of API call, will be returned by reply
     * @param name [in] Name of itinerary to remove
     */
    void Remove( short requestId, String name ) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * Get locations of itinerary
     * @param requestId [in] Outgoing identificator of API call, will be returned by reply
     * @param name [in] Name of itinerary to get locations of
     */
    void GetLocations( short requestId, String name ) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * Frees location handles
     * @param handles [in] Array of location handles to release. Handle values can be in any order. Maximum handle list count is defined by KiItineraryMaxLocations constant
     */
    void ReleaseLocationHandles( long[] handles ) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * Get list of available labels
     * @param requestId [in] Outgoing identificator of API call, will be returned by reply
     */
    void GetLabels( short requestId ) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * Adds a new label to storage
     * @param requestId [in] Outgoing identificator of API call, will be returned by reply
     * @param label [in] Name of label to add, maximum length is defined by KiItineraryMaxLabelLength constant
     */
    void AddLabel( short requestId, String label ) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * Renames the available label for labels of itineraries
     * @param requestId [in] Outgoing identificator of API call, will be returned by reply
     * @param oldLabel [in] Name of label to be renamed, maximum length is defined by KiItineraryMaxLabelLength constant
     * @param newLabel [in] New name of label, maximum length is defined by KiItineraryMaxLabelLength constant
     */
    void RenameLabel( short requestId, String oldLabel, String newLabel ) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * Removes the available label from labels of itineraries
     * @param requestId [in] Outgoing identificator of API call, will be returned by reply
     * @param label [in] Name of label to be removed, maximum length is defined by KiItineraryMaxLabelLength constant
     */
    void RemoveLabel( short requestId, String label ) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
