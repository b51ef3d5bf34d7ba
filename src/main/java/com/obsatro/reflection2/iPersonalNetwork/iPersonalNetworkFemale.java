package com.obsatro.reflection2.iPersonalNetwork;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Commands sent to the Personal Network service. The trailing numbers give each wire function
 * number in decimal; for example, #16 is 0x10.
 */
public interface iPersonalNetworkFemale extends iPersonalNetwork {
    
    /**
     * Must match iPersonalNetworkMale.__INTERFACE_ID.
     */
    public final static int __INTERFACE_ID=0xa7;
    public final static String __INTERFACE_NAME="iPersonalNetwork";
    public final static boolean __IS_FEMALE=true;
    public final static boolean __IS_MALE=false;
    /** Clear the entire Personal Network database, both temporary observations and long-term knowledge. */
    void ClearData() throws ReflectionChannelFailureException, ReflectionMarshalFailureException;  // #4

    /** Stop processing and storing new observations in the Personal Network database; feature is deactivated. */
    void DisableLearning() throws ReflectionChannelFailureException, ReflectionMarshalFailureException;  // #2

    /** Start processing and storing observations in the Personal Network database; feature is activated. */
    void EnableLearning() throws ReflectionChannelFailureException, ReflectionMarshalFailureException;  // #1

    /** Import an existing route from the route database into the Personal Network database. It is imported with a
      high priority. The ID can be found in the Route Planner notification iRoutePlanner#EiRoutePlannerRouteListChanged.
      
      @param aRouteId Route Planner provided ID of an already existing route. */
    void ImportRoute(long aRouteId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;  // #16

    /** Import an existing recorded GPS Track. It is imported with a low priority. 
      
      @param aPlayerID GPS Track PlayerID to import. These IDs can be queried or are known from the
                       GPS Loader and GPS Tools interface. */
    void ImportTrack(int aPlayerID) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;  // #3

    /** Setup the database cleanup to delete voting events of unknown POIs depending on location and time.
      
      @param aCountLimit Limit of confirmations/denials for unknown object that is kept. More will be
       cleaned up.
      @param aTimeLimit Time of validity of an opinion vote on an unknown 3D-object. Older ones will be deleted.
      @param aSizeLimit Limit of memory usage of unknown object confirmations in number of maximum observations
       kept. Beyond this amount some are deleted (in descending importance and old time first). */
    void SetCleanupConfiguration(int aSizeLimit, long aTimeLimit, int aCountLimit) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;  // #6

    /** Activate the detection of departures from the route. Route needs to exist beforehand. 
      
      @param aDestination Place presented to user to name his/her destination of choice (City centre,
       City hotel, etc.) */
    void SetDestination(java.lang.String aDestination) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;  // #5

}
