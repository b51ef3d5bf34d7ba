package vwg.vw.prerelease.app4entry.gesture;

import com.obsatro.reflectioncontext.interaction.listeners.BaseListener;

import java.util.ArrayList;

import vwg.vw.prerelease.app4entry.model2.Poi;

/**
 * Callback base class that receives the list of selectable points of interest.
 */
public abstract class ItemsListener implements BaseListener {

    /**
     * Called with the current items.
     *
     * @param items              Items that can be selected
     */
    public abstract void onItemsChanged(ArrayList<Poi> items);
}
