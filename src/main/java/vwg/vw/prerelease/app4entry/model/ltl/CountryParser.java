/*
 * Gson wrapper for a JSON object whose "countryCodes" array becomes a list of CountryCode entries;
 * the list stays null when that field is absent.
 */
package vwg.vw.prerelease.app4entry.model.ltl;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountryParser {
    @SerializedName("countryCodes")
    @Expose
    private List<CountryCode> countryCodes = null;

    public CountryParser() {
    }

    public List<CountryCode> getCountryCodes() {
        return this.countryCodes;
    }
}
