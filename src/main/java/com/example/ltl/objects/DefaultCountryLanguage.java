package com.example.ltl.objects;

/** Class to define DefaultCountryLanguage Table
 *
 */
public class DefaultCountryLanguage {

    private String countryId = "";
    private String defaultLanguage;

    /** Get Country Id
     *
     * @return String value
     */
    public String getCountryId() {
        return countryId;
    }

    /** Get Country Default Language
     *
     * @return String value
     */
    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    /**Set country Id
     *
     * @param countryId String
     */
    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    /**Set Country Default Language
     *
     * @param defaultLanguage String value
     */
    public void setDefaultLanguage(String defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass () != o.getClass ()) return false;
        DefaultCountryLanguage that = (DefaultCountryLanguage) o;
        // defaultLanguage has no initial value, so equals throws a NullPointerException until it
        // is set.
        return countryId.equals ( that.countryId ) &&
                defaultLanguage.equals ( that.defaultLanguage );
    }

    @Override
    public int hashCode() {
        // Identity hashCode does not agree with equals.
        return super.hashCode ();
    }
}
