/*
 * Holds the road-class routing options for a settings screen. The constructor reads the enabled
 * classes from AppSettings into a list and a set of per-class flags, and stores the current
 * routing parameters in the route guidance. Each toggle rewrites the whole list to AppSettings.
 * When the view model is cleared, the stored parameters are compared with the settings to decide
 * whether the route must be recalculated.
 */
package vwg.vw.prerelease.app4entry.ui.menu.screens;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.MapControls;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.settings.RoadClass;
import vwg.vw.prerelease.app4entry.precondition.ParamsChangeDetector;

public class RoadClassViewModel extends ViewModel {
    /**
     * Working copy of the enabled classes, written back in full on every change.
     */
    private List<RoadClass> roadClasses = new ArrayList<>();
    /**
     * These flags are set only while loading, so they reflect the classes enabled when the screen
     * opened. setRoadClassEnabled changes the list, not these flags.
     */
    private boolean ferry = false;
    private boolean carTrains = false;
    private boolean highway = false;
    private boolean tollRoad = false;
    private boolean dirtRoad = false;
    private boolean tunnel = false;

    /**
     * Copies the list in order into an array of the same size, the form setRoadClasses takes.
     */
    private RoadClass[] toArray(List<RoadClass> list) {
        RoadClass[] rcs = new RoadClass[list.size()];
        for (int index = 0; index < list.size(); index++) {
            rcs[index] = list.get(index);
        }
        return rcs;
    }

    /**
     * Called when the screen closes. It compares the routing parameters stored at open time
     * against the current settings and marks the route for recalculation if they changed.
     */
    private void applyRoutingOptions() {
        ParamsChangeDetector obs2 = ServiceLocator.get(MapControls.class).getRouteGuidance();
        AppSettings obs1 = ServiceLocator.get(AppSettings.class);
        boolean changed = obs2.paramsChanged(obs1);
        obs1.setShouldRecalculateRoute(changed);
    }

    private void loadRoadClasses() {
        // AppSettings filters DEFAULT_VALUES, and each class it returns is listed and has its flag
        // raised.
        RoadClass[] rcs = ServiceLocator.get(AppSettings.class).filterRoadClasses(RoadClass.DEFAULT_VALUES);
        roadClasses = new ArrayList<>();
        for(RoadClass value : rcs) {
            roadClasses.add(value);
            markRoadClass(value);
        }
    }

    private void saveRoadClasses() {
        RoadClass[] rcs = toArray(roadClasses);
        ServiceLocator.get(AppSettings.class).setRoadClasses(rcs);
    }

    private void bindRoutingOptions() {
        // This must run at construction so the parameters stored here are what applyRoutingOptions
        // later compares against.
        ServiceLocator.get(MapControls.class).getRouteGuidance().storeParams(ServiceLocator.get(AppSettings.class));
    }

    private void markRoadClass(RoadClass roadClass) {
        switch (roadClass) {
            case DIRT_ROAD:
                dirtRoad = true;
                break;
            case FERRY:
                ferry = true;
                break;
            case HIGHWAY:
                highway = true;
                break;
            case TOLL_ROAD:
                tollRoad = true;
                break;
            case CAR_TRAINS:
                carTrains = true;
                break;
            case TUNNEL:
                tunnel = true;
                break;
            // Classes without a flag of their own stay in the list but leave every flag unchanged.
            default:
                return;
        }
    }

    public RoadClassViewModel() {
        loadRoadClasses();
        bindRoutingOptions();
    }

    @Override
    protected void onCleared() {
        applyRoutingOptions();
    }

    public boolean isTollRoad() {
        return tollRoad;
    }
    public boolean isHighway() {
        return highway;
    }
    public boolean isCarTrains() {
        return carTrains;
    }
    public boolean isDirtRoad() {
        return dirtRoad;
    }
    public boolean isFerry() {
        return ferry;
    }
    public boolean isTunnel() {
        return tunnel;
    }
    public void setRoadClassEnabled(boolean enabled, RoadClass roadClass) {
        if (enabled) {
            // The contains check keeps the list free of duplicates. remove drops the first match
            // and does nothing if the class is absent.
            if (!roadClasses.contains(roadClass)) {
                roadClasses.add(roadClass);
            }
        } else {
            roadClasses.remove(roadClass);
        }
        saveRoadClasses();
    }
}
