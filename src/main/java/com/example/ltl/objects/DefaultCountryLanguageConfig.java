/*
 * Country and language pair with getters only; an instance made with new returns null from both.
 */
package com.example.ltl.objects;

/** One entry of the configuration file's defaultCountryLanguage list.
 *
 */
public class DefaultCountryLanguageConfig {

    private String country;
    private String language;

    public String getCountry() {
        return country;
    }

    public String getLanguage() {
        return language;
    }
}
