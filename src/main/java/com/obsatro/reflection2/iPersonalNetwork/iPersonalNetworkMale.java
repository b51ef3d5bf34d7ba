package com.obsatro.reflection2.iPersonalNetwork;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Notifications from the Personal Network service. The trailing numbers are the function numbers
 * that iPersonalNetworkFemaleProxy decodes, for example #17 is 0x11.
 */
public interface iPersonalNetworkMale extends iPersonalNetwork {
    public final static int __INTERFACE_ID=0xa7;
    public final static String __INTERFACE_NAME="iPersonalNetwork";
    public final static boolean __IS_FEMALE=false;
    public final static boolean __IS_MALE=true;
    /** Information on the state of the Personal Network database; fired automatically to tell activation status. 
      
      @param aActive Status when enabling or disabling Personal Network database: True = Activated / False =
       Deactivated. */
    void LearningActive(boolean aActive) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;  // #7

    /** Information on the result of deleting all the data; fired automatically to tell completion status. */
    void DataCleared(short aResult) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;  // #8

    /** Information on the result of importing a recorded GPS track. 
      
      @param aWasSuccessful True = message-route successfully imported into the Personal Network database / False =
       import into the database failed. 
      @param aPlayerID PlayerID used to identify the imported track. */
    void TrackImportResult(int aPlayerID, short aWasSuccessful) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;  // #9

    /** Information on the result of start tracking a GPS track. 
      
      @param aResult True = an environment was successfully available to record the user activity, which
       the Personal Network uses to build up its knowledge base / False = track could not be added,
       
                        e.g., to few user vertices.
      @param aPlayerId PlayerID used to identify the tracked driving activity. The Player produces
                       iGpsTools#EiGpsToolsRTPlayTyped notifications. */
    void TrackAddedResult(int aPlayerId, short aResult) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;  // #10

    /** Notification to tell when the Personal Network intelligence operation is running. During maintenance some
       Personal Network functions produce less or no output */
    void MaintenanceStarted() throws ReflectionChannelFailureException, ReflectionMarshalFailureException;  // #11

    /** Notification to tell when the Personal Network intelligence is performing intelligence operations. During
       maintenance some Personal Network functions produce less or no output. 
      
      @param aDonePercentageEstimate Percentage of maintenance done. */
    void MaintenanceProgress(short aDonePercentageEstimate) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;  // #12

    /** Notification to tell when the Personal Network intelligence operation has finished. During maintenance some
       Personal Network functions produce less or no output. */
    void MaintenanceFinished() throws ReflectionChannelFailureException, ReflectionMarshalFailureException;  // #13

    /** Notification to give information on the result of importing an existing road network route. 
      
      @param aRouteId Route Planner provided ID of an already existing route. 
      @param aResult Enumeration-encoded result of ID Import operation. */
    void RouteImportResult(long aRouteId, short aResult) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;  // #17

}
