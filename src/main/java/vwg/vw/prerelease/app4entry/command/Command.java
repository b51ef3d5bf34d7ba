/*
 * Base class for every map command. A subclass implements execute, which maps a CommandType and a
 * typed parameter object to a result of type U. The map viewer and the reflection context are not
 * passed in the constructor. They are injected through setters and shared with subclasses through
 * protected fields and getters, so they must be set before execute. unsupported lets a subclass
 * reject a type it does not handle, and clearMapViewer drops the viewer when the registry is
 * cleared.
 */
package vwg.vw.prerelease.app4entry.command;

import com.obsatro.mapviewer2.mapviewer.CMapViewer2;
import com.obsatro.reflectioncontext.ReferenceReflectionContext;

public abstract class Command<T extends CommandParams, U> {
    protected Command() {

    }

    /**
     * The registry uses these values as keys, and they are passed to execute so that one command
     * class can serve or reject several types.
     */
    public enum CommandType {
        SET_CAMERA_BEHAVIOR,
        CHANGE_COLOR_SCHEME,
        SET_ZOOM_LEVEL,
        GET_ZOOM_LEVEL,
        GET_CAMERA_HEADING,
        SET_CAMERA_HEADING,
        INCREASE_CAMERA_HEADING,
        CENTER_ON_CURRENT_POSITION,
        SEARCH,
        CENTER,
        TOGGLE_LAYER_VISIBILITY,
        SHOW_CUSTOM_POI,
        HIDE_CUSTOM_POI,
        SHOW_WE_CHARGE_LOCATIONS,
        UPDATE_WE_CHARGE_LOCATIONS,
        GET_CENTER,
        GET_USER_POSITION,
        SELECT_ELEMENT,
        GET_WORLD_COORDS,
        TOGGLE_FAVOURITES,
        REMOVE_POI_PIN,
        GET_COORD_INFO,
        RESET_SAFE_AREA,
        SET_HOME_LOCATION,
        GET_HOME_LOCATION,
        GET_RECENT_DESTINATIONS,
        GET_FAVOURITE_DESTINATIONS,
        SET_SAFE_AREA,
        SEARCH_POI_ALONG_ROUTE,
        SHOW_POI_ALONG_ROUTE,
        HIDE_POI_ALONG_ROUTE,
        FIT_LOCATIONS_COMMAND,
        TOGGLE_JUNCTION_VIEW_COMMAND,
        SHOW_POI_SELECTOR,
        HIDE_POI_SELECTOR
    }

    protected CMapViewer2 mapViewer;
    protected ReferenceReflectionContext reflectionContext;

    /**
     * The result type varies: some subclasses return a handle, others return an Observable or
     * CommandResult.EMPTY, which is null.
     */
    public abstract U execute(CommandType type, T data);

    protected CMapViewer2 getMapViewer() {
        return mapViewer;
    }

    protected ReferenceReflectionContext getReflectionContext() {
        return reflectionContext;
    }

    /**
     * Always throws. Code after a call to it in a subclass therefore runs only for supported
     * types. The message names the concrete subclass.
     */
    public void unsupported(CommandType commandType) {
        throw new UnsupportedOperationException(
                String.format("Type %s is not supported by %s", commandType, getClass().getCanonicalName()));
    }

    /**
     * Called by CommandRegistry.clear so that a removed command no longer holds the viewer.
     */
    public void clearMapViewer() {
        mapViewer = null;
    }

    public void setMapViewer(CMapViewer2 mapViewer) {
        this.mapViewer = mapViewer;
    }
    public void setReflectionContext(ReferenceReflectionContext reflectionContext){
        this.reflectionContext = reflectionContext;
    }

}
