package com.obsatro.reflection2.iRoutePlanning;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes;

/** iRoutePlanning allows applications to: - Request the routing servers to calculate a route between departure,
 * (multiple via points), and arrival location. - Inform the routing servers about updated route preferences and criteria,
 * in order have the route recalculated. A maximum of 3 alternative routes describing the journey is returned by the
 * server (the first of which might be used as current route). The route is stored within the routing servers, and this
 * interface allows to inspect the route data. Routes are referenced by their route handle, which is an identifier
 * returned by the server. Although routes are always available, not all attributes of routes are directly available as
 * array matrices in this interface. Such attributes are available in other interfaces (e.g. Navigation). The most
 * important route attributesin this interface are:
 * - the basic route: list of roads, road lengths, densified point list with optional elevation information.
 * - the alternative routes: up to 3 routes describing the journey.
 * - route instructions: turn-by-turn description of the route.
 * - preferences and criteria: especially what is taken into account for calculation (e.g. toll roads or shortest route).
 **/
public interface iRouteConstructorFemale extends iRoutePlanning {
  /**
   * The interface name and id identify this interface to the reflection channel. Both ends must
   * use the same values, so changing either one breaks matching with the peer.
   */
  public static final String __INTERFACE_NAME = "iRoutePlanning";
  /**
   * The numeric id of iRoutePlanning is 78. It must stay unique among the interfaces on the
   * channel.
   */
  public static final int __INTERFACE_ID = 78;
  /**
   * This is the female side, which both overloads of ConstructRoute here serve. The two flags are
   * exclusive: exactly one of them is true.
   */
  public static final boolean __IS_FEMALE = true;
  /**
   * Always the negation of __IS_FEMALE. Keep the pair consistent if the role changes.
   */
  public static final boolean __IS_MALE = false;

  /** Destroys the route corresponding to the given handle.

Route handles can be obtained by * using ConstructRoute */
  void DestructRoute(long uiRouteHandle) 
      throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

  /** Transitional method to remap a generated route handle from a file back to a computed handle. */
  void RemoveRouteHandle(long uiRouteHandle) 
      throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

  /** Request the routing server to create a route consisting of a departure point,
 * (multiple) via points and an arrival point.

Requesting a route means: performing
 * a route calculation and subsequently make the navigation engine follow the new route
 * (preview mode excluded).
 * The plausibility check of the request is done by the server.
 * This means that if grid uncertainty range is overlapped by different locations from the provided location list, the request is dropped even if it may be a valid and intended request.

@param uiRoutePlanningType Route planning type enumeration
@param puiRouteHandle Returns the newly generated route handle; If invalid - no route handle will be returned
@param pauiLocationHandles Array of four locations handles. These handles can be acquired using iGeocode or iInput. In case a parameter is not requested the handle should have iCoreConstants::C_termInvalidHandle value
@param uiDepartureTime Departure time
@param puiRouteParameters Array of pefinement route arguments.
Four entries are expected. For not used parameters enter 0xffffffff.
**/
  void ConstructRoute(int uiRoutePlanningType, Long puiRouteHandle, long[] pauiLocationHandles, long uiDepartureTime, iRouteCommonTypes.TiRoutePlanningCriterion[] puiRouteParameters) 
      throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

  /** Request the routing server to create a route consisting of a departure point,
 * (multiple) via points and an arrival point.

Requesting a route means: performing
 * a route calculation and subsequently make the navigation engine follow the new route
 * (preview mode excluded).
 * The plausibility check of the request is done by the server.
 * This means that if grid uncertainty range is overlapped by different locations from the provided location list, the request is dropped even if it may be a valid and intended request.

@param uiRoutePlanningType Route planning type enumeration
@param puiRouteHandle Returns the newly generated route handle; If invalid - no route handle will be returned
@param pauiLocationHandles Array of four locations handles. These handles can be acquired using iGeocode or iInput. In case a parameter is not requested the handle should have iCoreConstants::C_termInvalidHandle value
@param uiDepartureTime Departure time
@param puiRouteParameters Array of pefinement route arguments.
Four entries are expected. For not used parameters enter 0xffffffff.
@param uiParameters Special purpose parameters, which may vary with release. For special use only.
**/
  void ConstructRoute(int uiRoutePlanningType, Long puiRouteHandle, long[] pauiLocationHandles, long uiDepartureTime, iRouteCommonTypes.TiRoutePlanningCriterion[] puiRouteParameters, short uiParameters) 
      throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

}
