/*
 * Mirrors the skin held by SkinHolder into LiveData for views. The listener is added at
 * construction and removed in onCleared. Changes that arrive before the first getSkin are dropped.
 * Nothing is lost, because getSkin seeds the LiveData with the provider's current skin when it
 * creates it.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.activities.dictation;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.SkinHolder;
import vwg.vw.prerelease.app4entry.model.Skin;

public class SkinViewModel extends ViewModel implements SkinHolder.SkinListener {
    protected SkinHolder skinProvider;
    private MutableLiveData<Skin> skinData;

    public SkinViewModel() {
        this.skinProvider = ServiceLocator.get(SkinHolder.class);
        registerSkinListener();
    }

    private void registerSkinListener() {
        skinProvider.addListener(this);
    }

    private void unregisterSkinListener() {
        skinProvider.removeListener(this);
    }

    @Override
    public void onSkinChanged(Skin skin) {
        // Null until getSkin runs, so no observer can exist before that.
        if (skinData != null) {
            skinData.setValue(skin);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        unregisterSkinListener();
    }

    public LiveData<Skin> getSkin() {
        if (skinData == null) {
            skinData = new MutableLiveData<>();
            skinData.setValue(skinProvider.getSkin());
        }
        return skinData;
    }
}
