/*
 * Gson wrapper whose JSON "defaultCountryLanguage" array (singular key, plural field) becomes a
 * list of DefaultCountryLanguage entries; getDefaultCountryLanguages returns null when that key is
 * missing.
 */
package vwg.vw.prerelease.app4entry.model.ltl;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DefaultCountryLanguageParser {
    @SerializedName("defaultCountryLanguage")
    @Expose
    private List<DefaultCountryLanguage> defaultCountryLanguages = null;

    public DefaultCountryLanguageParser() {
    }

    public List<DefaultCountryLanguage> getDefaultCountryLanguages() {
        return this.defaultCountryLanguages;
    }

}
