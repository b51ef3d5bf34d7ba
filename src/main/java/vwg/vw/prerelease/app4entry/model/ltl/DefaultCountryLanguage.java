/*
 * Gson model pairing a country with its default language, read from the JSON "country" and
 * "language" fields and exposed only through getters, since there are no setters.
 */
package vwg.vw.prerelease.app4entry.model.ltl;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DefaultCountryLanguage {
    @SerializedName("country")
    @Expose
    private String country;

    @SerializedName("language")
    @Expose
    private String language;

    public DefaultCountryLanguage() {
    }

    public String getCountry(){
        return this.country;
    }

    public String getLanguage(){
        return this.language;
    }
}
