/*
 * Switches the GTI trim flag stored in AppSettings and tells TrimListener objects about the
 * change. The current state is read back from AppSettings on each call rather than kept in this
 * class.
 */
package vwg.vw.prerelease.app4entry.control;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import vwg.vw.prerelease.app4entry.image.LocalSource;
import vwg.vw.prerelease.app4entry.model.Skin;

public class TrimToggle {
    List<TrimListener> listeners = new ArrayList();
    private final LocalSource source;
    public static boolean isTrimEnabled() {
        return ServiceLocator.get(AppSettings.class).isVersionGti();
    }
    public interface TrimListener {
        void onTrimChanged(boolean trimEnabled);
    }
    public TrimToggle(LocalSource source) {
        this.source = source;
    }
    public void setTrimEnabled(boolean trimEnabled) {
        // Nothing happens when the requested state equals the stored one. Given that check, the
        // inner branch runs exactly when enabling: it applies the skin from getSkin(true) and
        // stores the trim colour index under TrimColor before the flag is saved.
        if (trimEnabled != isTrimEnabled()) {
            if (trimEnabled && !isTrimEnabled()) {
                Skin skin = this.source.getSkin(true);
                ServiceLocator.get(SkinHolder.class).setSkin(skin);
                ServiceLocator.get(AppSettings.class).store("TrimColor", String.valueOf(this.source.getGtiTrimColorIndex()));
            }
            ServiceLocator.get(AppSettings.class).setVersionGti(trimEnabled);
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((TrimListener) it.next()).onTrimChanged(trimEnabled);
            }
        }
    }
}
