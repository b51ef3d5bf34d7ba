/*
 * Gson model of one country entry, mapping the JSON "key" and "name" fields to properties that can
 * only be read through getters.
 */
package vwg.vw.prerelease.app4entry.model.ltl;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountryCode {

    @SerializedName("key")
    @Expose
    private String key;

    @SerializedName("name")
    @Expose
    private String name;

    public String getKey() {
        return this.key;
    }

    public String getName() {
        return this.name;
    }
}
