/*
 * Keeps the current list of bands and tells interested parties when a new list arrives. Each
 * band's listener is looked up by the band's id, and every registered completion callback runs
 * once per update. resetState empties all collections and clears the view and the loaded flag.
 */
package vwg.vw.prerelease.app4entry.control;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vwg.vw.prerelease.app4entry.model.Band;

public class BandPresenter extends BasePresenter {

    public interface BandView {

    }

    public interface BandListener {

        public void onBandUpdated(Band band);

    }

    public interface UpdateCallback {

        public void onComplete();
    }

    private BandView view;
    private Boolean loaded = null;
    private List<Band> bands = new ArrayList<Band>();
    private List<UpdateCallback> callbacks = new ArrayList<UpdateCallback>();
    private HashMap<String, BandListener> bandListeners = new HashMap<String, BandListener>();
    private HashMap<String, ?> cache = new HashMap<String, Object>();

    public BandPresenter() {
        super();
    }

    private void notifyBandListener(Band band) {
        BandListener bandListener = bandListeners.get(band.id);
        if(bandListener != null) {
            bandListener.onBandUpdated(band);
        }
    }

    private void notifyCallbacks() {
        for(UpdateCallback callback : callbacks) {
            callback.onComplete();
        }
    }

    @Override
    protected void resetState() {
        callbacks.clear();
        cache.clear();
        bands.clear();
        bandListeners.clear();
        loaded = null;
        view = null;
    }

    public List<Band> getBands() { return bands; }

    public Band findBandById(String id) {
        for(Band band : bands) {
            if(band.id.equals(id)) {
                return band;
            }
        }
        return null;
    }

    public void setBands(List<Band> bands) {
        // The presenter keeps its own list instance, so callers holding the result of getBands see
        // the new contents. Passing that same list skips the copy, which would otherwise clear the
        // list before copying from it.
        if(bands != this.bands) {
            this.bands.clear();
            this.bands.addAll(bands);
        }
        // Only one listener is held per id, so duplicate ids notify that listener once per
        // occurrence.
        for(Band b : bands) {
            notifyBandListener(b);
        }
        notifyCallbacks();

    }

}
