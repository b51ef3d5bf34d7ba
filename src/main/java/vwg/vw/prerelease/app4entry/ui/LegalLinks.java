/*
 * Static lookup from legal document keys to the string resource id of each document's title; get
 * returns null for a key not in the map.
 */
package vwg.vw.prerelease.app4entry.ui;

import de.volkswagen.mapsandmore.R;

import java.util.HashMap;
import java.util.Map;

public class LegalLinks {

    public static final Map<String, Integer> TITLE_RES_IDS;

    static {
        TITLE_RES_IDS = new HashMap<>();
        TITLE_RES_IDS.put("disclaimer", R.string.CONTEXT_SETTINGS_TEXT_WARNINGS);
        TITLE_RES_IDS.put("termsOfUse", R.string.APP_SETTINGS_TEXT_INFO_TERMS_HL);
        TITLE_RES_IDS.put("privacyPolicy", R.string.CONTEXT_SETTINGS_TEXT_PRIVACYPOLICY);
        TITLE_RES_IDS.put("imprint", R.string.APP_SETTINGS_TEXT_INFO_IMPRINT_HL);

    }
}
