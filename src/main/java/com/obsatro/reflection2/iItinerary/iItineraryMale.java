package com.obsatro.reflection2.iItinerary;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Male side of the itinerary interface, receiving replies. Each reply echoes the requestId of the
 * call that caused it.
 */
public interface iItineraryMale extends iItinerary
{
      /** Interface identifier */
    int __INTERFACE_ID = 0x0099; 

    /** Interface name */
    String __INTERFACE_NAME = "iItinerary"; 

    /** Identifies if the interface is of the male type */
    boolean __IS_MALE = true; 

    /** Identifies if the interface is of the female type */
    boolean __IS_FEMALE = false; 

    /*********/
    /** API **/
    /*********/

    /**
     * Result of Store(), Update() or Remove() command called
     * @param requestId [in] Incoming identificator of API call, returned by call
     * @param status [in] Status of command, valid values are defined by iItinerary::TiItineraryReplyStatus type
     */
    void Result( short requestId, short status ) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * Itineraries command
     * @param requestId [in] Incoming identificator of API call, returned by call
     * @param descriptors [in] Result of available itineraries in storage
     */
    void Itineraries( short requestId, iItinerary.TiItineraryDescriptor[] descriptors ) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * Locations command
     * @param requestId [in] Incoming identificator of API call, returned by call
     * @param status [in] Status of command, valid values are defined by iItinerary::TiItineraryReplyStatus type
     * @param locations [in] Array of locations associated with itinerary. Could be set to NULL pointer if status is different to EiItineraryReplyStatusSuccess
     */
    void Locations( short requestId, short status, iItinerary.TiItineraryLocation[] locations ) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * Lists labels command
     * @param requestId [in] Incoming identificator of API call, returned by call
     * @param status [in] Status of command, valid values are defined by iItinerary::TiItineraryReplyStatus type
     * @param labels [in] Array of labels. Could be set to NULL pointer if status is different to EiItineraryReplyStatusSuccess
     */
    void Labels( short requestId, short status, String[] labels ) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * Result of AddLabel(), RenameLabel() or RemoveLabel() command called
     * @param requestId [in] Incoming identificator of API call, returned by call
     * @param status [in] Status of command, valid values are defined by iItinerary::TiItineraryReplyStatus type
     */
    void LabelResult( short requestId, short status ) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
