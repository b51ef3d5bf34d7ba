/*
 * Backs the trim colour picker: it loads the colour choices from resources on a background thread,
 * applies a selection to SkinHolder and AppSettings, and signals skin changes through skinApplied.
 * The instance registers itself as a SkinListener in the constructor. It removes itself in
 * onCleared, where the executor is also shut down.
 */
package vwg.vw.prerelease.app4entry.ui.menu.screens.settings.pages.skin;

import android.content.res.Resources;
import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import de.volkswagen.mapsandmore.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.SkinHolder;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.data.IndexedEntries;

public class TrimColorViewModel
        extends ViewModel implements SkinHolder.SkinListener {
    private MutableLiveData<Boolean> skinApplied = new MutableLiveData<>();
    private final SkinHolder skinManager;
    private AppSettings preferences;
    private ExecutorService executor;


    public TrimColorViewModel() {
        skinManager = ServiceLocator.get(SkinHolder.class);
        preferences = ServiceLocator.get(AppSettings.class);
        executor = Executors.newSingleThreadExecutor();
        skinManager.addListener(this);
    }


    @Override
    public void onSkinChanged(Skin skin) {
        // postValue lets the callback arrive on any thread. The value is always true, so observers
        // treat it as an event, not a state.
        skinApplied.postValue(true);
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        skinManager.removeListener(this);
        executor.shutdown();
    }


    public LiveData<IndexedEntries> loadColorOptions(final Resources resources, final int selectedColor) {
        // Each call returns a fresh LiveData, filled once when the task finishes.
        MutableLiveData<IndexedEntries> result = new MutableLiveData<>();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                int index = -1;
                int[] colorValues = resources.getIntArray(R.array.trimcolors);
                String[] colorNames = resources.getStringArray(R.array.trimcolor_names);
                // Pairs only as many entries as both arrays have: 8 values and 7 names give 7
                // entries.
                int min = colorValues.length < colorNames.length ? colorValues.length : colorNames.length;

                List<Pair<String, Integer>> entries = new ArrayList<>();
                for (int i = 0; i < min; i++) {
                    // There is no break, so if selectedColor occurs at positions 1 and 3 the index
                    // is 3; with no match it stays -1.
                    if (selectedColor == colorValues[i]) {
                        index = i;
                    }
                    entries.add(new Pair<String, Integer>(colorNames[i], colorValues[i]));
                }
                result.postValue(new IndexedEntries(index, entries));
            }
        });
        return result;
    }


    public LiveData<Boolean> getSkinApplied() {
        return skinApplied;
    }


    /**
     * The pair's first element is stored as the trim colour and its second as the skin.
     */
    public void applySkin(Pair<Integer, Skin> selection) {
        // The skin is set before the trim colour is stored.
        skinManager.setSkin(selection.second);
        preferences.setTrimColor(selection.first);
    }


}
