/*
 * Keeps a local model of route constructions and their planned routes, built from
 * iRouteConstructorMale callbacks. After each change it pushes a copy of the whole list to a
 * ConstructedRoutesListener. Each ConstructedRouteData has a construction handle and holds
 * RouteData entries, matched by planning id and, once known, by route handle. RouteConstruction
 * and PlanningStarted create entries, Route attaches handles, Invalidate drops a whole
 * construction, and InvalidateRouteHandle drops single routes. Duplicates, null handles and
 * unknown enum values are logged and ignored. All lookups are linear scans of the list.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorMale;
import com.obsatro.reflectioncontext.interaction.datacontainers.ConstructedRouteData;
import com.obsatro.reflectioncontext.interaction.datacontainers.RouteData;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningType;
import com.obsatro.reflectioncontext.interaction.enums.RouteUpdateType;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.ConstructedRoutesListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class Provider_SubscribeConstructedRoutes extends BaseProvider<ConstructedRoutesListener> {

    private final RouteConstructorMale routeConstructorMale = new RouteConstructorMale();
    /**
     * Kept in insertion order. The listener gets a new ArrayList copy, so changes to that list
     * leave this one alone, but the ConstructedRouteData objects inside are shared.
     */
    private final List<ConstructedRouteData> constructedRouteDataList = new ArrayList<ConstructedRouteData>();

    public Provider_SubscribeConstructedRoutes(ReflectionListenerRegistry aReflectionListenerRegistry, ConstructedRoutesListener aConstructedRouteListener) {
        super(aReflectionListenerRegistry, aConstructedRouteListener);
        Timber.i("Provider_SubscribeConstructedRoutes");
        aReflectionListenerRegistry.addListener(routeConstructorMale);
    }

    /**
     * Returns the first entry with this construction handle, or null.
     */
    private ConstructedRouteData getConstructedRouteDataByConstructionHandle(long aRouteConstructionHandle) {
        for (ConstructedRouteData _data : constructedRouteDataList) {
            if (_data.getRouteConstructionHandle() == aRouteConstructionHandle) {
                return _data;
            }
        }
        return null;
    }

    /**
     * Skips entries without routes and returns the first construction holding the route handle, or
     * null.
     */
    private ConstructedRouteData getConstructedRouteDataByRouteHandle(long aRouteHandle) {
        for (ConstructedRouteData _data : constructedRouteDataList) {
            if (_data.getRouteDataList() == null || _data.getRouteDataList().size() == 0) {
                continue;
            }
            if (_data.getRouteDataForRouteHandle(aRouteHandle) != null) {
                return _data;
            }
        }
        return null;
    }

    /**
     * Used only by Route, as a fallback when no entry matches the construction handle; returns the
     * first construction containing the planning id.
     */
    private ConstructedRouteData getExistingRouteDataByPlanningId(int aPlanningId) {
        for (ConstructedRouteData _data : constructedRouteDataList) {
            if (_data.getRouteDataList() == null || _data.getRouteDataList().size() == 0) {
                continue;
            }
            if (_data.getRouteDataForPlanningId(aPlanningId) != null) {
                return _data;
            }
        }
        return null;
    }

    /**
     * Called after every change to the list; the listener's Subscription answer goes to
     * handleSubscriptionResult.
     */
    public void informListener() {
        Timber.i("%s.onConstructedRouteListChanged (constructedRouteDataList = %s)", listener.getClass().getName(), constructedRouteDataList);
        Subscription _subscription = listener.onConstructedRouteListChanged(new ArrayList<ConstructedRouteData>(constructedRouteDataList));

        handleSubscriptionResult(_subscription);
    }

    @Override
    protected void unregister() {
        reflectionListenerRegistry.removeListener(routeConstructorMale);
    }

    private class RouteConstructorMale implements ReflectionListener, iRouteConstructorMale {

        @Override
        public void RouteConstruction(int aRequestId, long aRouteConstructionHandle) {
            // A repeated construction handle is logged and leaves the list unchanged, without
            // notifying the listener.
            ConstructedRouteData _data = getConstructedRouteDataByConstructionHandle(aRouteConstructionHandle);
            if (_data != null) {
                Timber.w("Retrieved route construction handle %d, but data was already existing", aRouteConstructionHandle);
                return;
            }
            _data = new ConstructedRouteData(aRouteConstructionHandle);
            constructedRouteDataList.add(_data);

            informListener();
        }

        @Override
        public void PlanningStarted(long aRouteConstructionHandle, int aPlanningId, short aPlanningType) {
            RoutePlanningType _routePlanningType = RoutePlanningType.fromShort(aPlanningType);
            // An unknown planning type drops the event before any entry is created.
            if (_routePlanningType == null) {
                Timber.w("PlanningStarted: Received unexpected RoutePlanningType %d", aPlanningType);
                return;
            }

            // Planning can be reported before RouteConstruction, so a missing construction is
            // created here.
            ConstructedRouteData _data = getConstructedRouteDataByConstructionHandle(aRouteConstructionHandle);
            if (_data == null) {
                Timber.d("PlanningStarted: Could not find ConstructedRouteData for construction handle %d. Creating a new one", aRouteConstructionHandle);
                _data = new ConstructedRouteData(aRouteConstructionHandle);
                constructedRouteDataList.add(_data);
            }

            // A new construction has no routes yet, so this early return only happens for an
            // existing one that already holds the planning id.
            if (_data.getRouteDataForPlanningId(aPlanningId) != null) {
                Timber.w("PlanningStarted: ExistingRouteData already contains planningId %d", aPlanningId);
                return;
            }

            RouteData _routeData = new RouteData();
            _routeData.setPlanningId(aPlanningId);
            _routeData.setRoutePlanningType(_routePlanningType);
            _data.getRouteDataList().add(_routeData);

            informListener();
        }

        @Override
        public void PlanningProgress(long aRouteConstructionHandle, int aPlanningId, short aProgressPercentage) {
        }

        @Override
        public void Route(long aRouteConstructionHandle, int aPlanningId, Long aRouteHandle, short aUpdateType) {
            if (aRouteHandle == null) {
                Timber.w("Route: aRouteHandle is null");
                return;
            }

            RouteUpdateType _routeUpdateType = RouteUpdateType.fromShort(aUpdateType);
            if (_routeUpdateType == null) {
                Timber.w("Route: Received unknown aUpdateType %d", aUpdateType);
                return;
            }

            // Lookup order: first by construction handle, then any construction holding the
            // planning id, then a new entry. Example: Route(7, 3, 900) with no construction 7 but
            // construction 5 holding planning 3 attaches handle 900 to construction 5.
            ConstructedRouteData _data = getConstructedRouteDataByConstructionHandle(aRouteConstructionHandle);
            if (_data == null) {
                _data = getExistingRouteDataByPlanningId(aPlanningId);
            }

            if (_data == null) {
                Timber.d("Route: Could not find existingRouteData for routeConstructionHandle %d and planningId %d. Creating a new one",
                        aRouteConstructionHandle, aPlanningId);
                _data = new ConstructedRouteData(aRouteConstructionHandle);
                constructedRouteDataList.add(_data);
            }

            // A handle already recorded for this construction ends the call, with no update and no
            // notification.
            if (_data.getRouteDataForRouteHandle(aRouteHandle.longValue()) != null) {
                Timber.w("Route: ExistingRouteData already contains routeHandle %d", aRouteHandle);
                return;
            }

            // Reuses the RouteData created by PlanningStarted. Otherwise a fresh RouteData is
            // added without a planning id or planning type set.
            RouteData _routeData = _data.getRouteDataForPlanningId(aPlanningId);
            if (_routeData == null) {
                _routeData = new RouteData();
                _data.getRouteDataList().add(_routeData);
            }

            _routeData.setRouteHandle(aRouteHandle);
            _routeData.setRouteUpdateType(_routeUpdateType);

            informListener();
        }

        @Override
        public void Invalidate(long aRouteConstructionHandle) {
            ConstructedRouteData _data = getConstructedRouteDataByConstructionHandle(aRouteConstructionHandle);
            if (_data == null) {
                Timber.w("InvalidateRouteHandle: Could not find ConstructedRouteData for construction handle %d", aRouteConstructionHandle);
                return;
            }

            // remove succeeds here because the entry was just found, so the listener is notified
            // once for the whole construction.
            if (constructedRouteDataList.remove(_data)) {
                informListener();
            }
        }

        @Override
        public void PlanningFinished(long aRouteConstructionHandle, int aPlanningId) {
        }

        @Override
        public void InvalidateRouteHandle(long[] aRouteHandleList) {
            if (aRouteHandleList == null) {
                Timber.w("InvalidateRouteHandle: aRouteHandleList is null");
                return;
            }

            boolean _routeDataChanged = false;
            // Each handle is searched across all constructions, and unknown handles are logged and
            // skipped. The listener is told once at the end, and only if something was removed.
            // Example: [10, 11] with only 10 known gives one removal and one notification.
            for (long _routeHandle : aRouteHandleList) {
                ConstructedRouteData _data = getConstructedRouteDataByRouteHandle(_routeHandle);
                if (_data == null) {
                    Timber.w("InvalidateRouteHandle: Could not find ConstructedRouteData for route handle %d", _routeHandle);
                    continue;
                }
                RouteData _routeData = _data.getRouteDataForRouteHandle(_routeHandle);
                boolean _removed = _data.getRouteDataList().remove(_routeData);
                _routeDataChanged = _routeDataChanged || _removed;
            }
            if(_routeDataChanged) {
                informListener();
            }
        }

        @Override
        public void onInterfaceActivated(ReflectionHandler aReflectionHandler) {
        }

        @Override
        public void onInterfaceDeactivated() {
        }
    }
}
