/*
 * Holds the current skin and pushes every new value to all registered listeners; getSkin returns
 * null until setSkin is first called.
 */
package vwg.vw.prerelease.app4entry.control;

import java.util.HashSet;
import java.util.Iterator;

import vwg.vw.prerelease.app4entry.model.Skin;

public class SkinHolder {
    private Skin skin;
    private HashSet<SkinListener> listeners = new HashSet<>();

    public void addListener(SkinListener skinListener) {
        listeners.add(skinListener);
    }

    public Skin getSkin() {
        return skin;
    }

    public void removeListener(SkinListener skinListener) {
        listeners.remove(skinListener);
    }

    /**
     * There is no comparison with the old skin, so setting the same one notifies again. Listeners
     * must not add or remove listeners inside onSkinChanged, because the HashSet iterator can then
     * throw ConcurrentModificationException.
     */
    public void setSkin(Skin skin2) {
        skin = skin2;
        Iterator<SkinListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onSkinChanged(skin);
        }
    }

    public interface SkinListener {
        void onSkinChanged(Skin skin);
    }
}
