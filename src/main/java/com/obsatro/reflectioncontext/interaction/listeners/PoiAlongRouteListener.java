package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.datacontainers.PoiAlongRouteDetails;

import java.util.List;

/** The POIs along the route. */
public interface PoiAlongRouteListener extends BaseListener {
  /** Receiving the first N POIs along the route only once when starting the route.
   * @param poisAlongRoute list of PoiAlongRouteDetails. */
  void onPoisAlongRoute(List<PoiAlongRouteDetails> poisAlongRoute);
}
