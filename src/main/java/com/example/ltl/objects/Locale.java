/*
 * Two Locales are equal exactly when both country and language match, nulls included, and the hash
 * comes from the same two fields, so instances work as map or set keys as long as neither field
 * changes after insertion.
 */
package com.example.ltl.objects;

import java.util.Objects;

/** A country and language pair under which a text is stored, e.g. "de" and "en".
 *
 */
public class Locale {

    private String country;
    private String language;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass instead of instanceof, so a subclass instance never equals a plain Locale.
        if (o == null || getClass() != o.getClass()) return false;
        Locale locale = (Locale) o;
        return Objects.equals(country, locale.country) && Objects.equals(language, locale.language);
    }

    @Override
    public int hashCode() {
        return Objects.hash(country, language);
    }
}
