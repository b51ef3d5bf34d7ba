/*
 * Turns a trim colour index into a Skin by reading the entry at that index from several colour
 * arrays in the app resources. The index comes either from the GTI or default integer resource via
 * getSkin, or from the value saved under the TrimColor setting via loadSkin. When that setting is
 * empty, loadSkin first stores the default index there. Every path ends in buildSkin, so all of
 * them share its indexing rules.
 */
package vwg.vw.prerelease.app4entry.image;

import android.content.Context;

import de.volkswagen.mapsandmore.R;

import org.apache.commons.lang3.StringUtils;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.Skin;

public class SkinResolver {
    private final Context context;

    public SkinResolver(Context context) {
        this.context = context;
    }

    public Skin getSkin(boolean isGti) {
        return buildSkin(isGti ? getGtiTrimColorIndex() : getDefaultTrimColorIndex());
    }

    public Skin buildSkin(int trimcolorIndex) {
        // Each array is read at the same trimcolorIndex, so the index must lie within every array
        // used here; an index outside any of them throws ArrayIndexOutOfBoundsException.
        int trimcolor = context.getResources().getIntArray(R.array.trimcolors)[trimcolorIndex];
        int gradientStart = context.getResources().getIntArray(R.array.trimcolors_gradient_start)[trimcolorIndex];
        int gradientEnd = context.getResources().getIntArray(R.array.trimcolors_gradient_end)[trimcolorIndex];
        // A single colour resource rather than an array entry, so the content button colour is the
        // same for every trim index.
        int contentButton = context.getResources().getColor(R.color.C05);
        int heroButton = context.getResources().getIntArray(R.array.trimcolors_hero_button)[trimcolorIndex];
        int defaultButton = context.getResources().getIntArray(R.array.trimcolors_default_button)[trimcolorIndex];
        int defaultButtonUnSelect = context.getResources().getIntArray(R.array.trimcolors_default_button_unselected)[trimcolorIndex];
        int defaultSearch = context.getResources().getIntArray(R.array.trimcolors_default_search_search)[trimcolorIndex];
        int defaultSearchInput = context.getResources().getIntArray(R.array.trimcolors_default_search_input_search)[trimcolorIndex];

        return new Skin(trimcolor, gradientStart, gradientEnd, contentButton, heroButton, defaultButton, defaultButtonUnSelect, defaultSearch, defaultSearchInput);
    }

    public int getDefaultTrimColorIndex() {
        return context.getResources().getInteger(R.integer.default_trimcolor_num);
    }

    public int getGtiTrimColorIndex() {
        return context.getResources().getInteger(R.integer.gti_trimcolor_num);
    }

    public Skin loadSkin() {
        AppSettings settings = ServiceLocator.get(AppSettings.class);
        String trimColor = settings.getStringValue("TrimColor");
        int trimcolorIndex;
        // StringUtils.isEmpty treats both null and an empty string as missing. If the default
        // resource holds 3, the first call stores "3" under TrimColor, and later calls parse that
        // back to 3.
        if (StringUtils.isEmpty(trimColor)) {
            trimcolorIndex = context.getResources().getInteger(R.integer.default_trimcolor_num);
            settings.store("TrimColor", Integer.toString(trimcolorIndex));
        } else {
            // Integer.parseInt throws NumberFormatException if the stored text is not a decimal
            // integer; a number that parses is only range-checked later, when buildSkin reads the
            // arrays.
            trimcolorIndex = Integer.parseInt(trimColor);
        }
        return buildSkin(trimcolorIndex);
    }
}
