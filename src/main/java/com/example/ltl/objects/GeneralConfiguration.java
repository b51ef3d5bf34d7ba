package com.example.ltl.objects;

import java.util.Objects;

/**GeneralConfiguration
 *
 */

public class GeneralConfiguration {

    private String appName;
    private String defaultCountry;
    private String defaultLanguage;
    /**
     * Hours between update checks; no range is enforced, so zero or negative values are kept as
     * they are.
     */
    private int updateInterval;

    public GeneralConfiguration() {
    }

    public GeneralConfiguration(String appName, String defaultCountry, String defaultLanguage, int updateInterval) {
        this.appName = appName;
        this.defaultCountry = defaultCountry;
        this.defaultLanguage = defaultLanguage;
        this.updateInterval = updateInterval;
    }

    /**Get App name Id
     *
     * @return String value
     */
    public String getAppName() {
        return appName;
    }

    /**Get default country Id
     *
     * @return String value
     */
    public String getDefaultCountry() {
        return defaultCountry;
    }

    /**Get default language Id
     *
     * @return String value
     */
    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    /**Get update interval period in hours
     *
     * @return Integer value
     */
    public int getUpdateInterval() {
        return updateInterval;
    }

    /** Set App name Id
     *
     * @param appName Id
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**Set default country Id
     *
     * @param defaultCountry String Id
     */
    public void setDefaultCountry(String defaultCountry) {
        this.defaultCountry = defaultCountry;
    }

    /**Set default language Id
     *
     * @param defaultLanguage String value
     */
    public void setDefaultLanguage(String defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }

    /**Set updateInterval Period
     *
     * @param updateInterval Value in hours
     */
    public void setUpdateInterval(int updateInterval) {
        this.updateInterval = updateInterval;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass () != o.getClass ()) return false;
        GeneralConfiguration that = (GeneralConfiguration) o;
        // String fields may be null, for example after the no-argument constructor.
        return (Objects.equals ( appName, that.getAppName () )
                && Objects.equals ( defaultCountry, that.getDefaultCountry () )
                && Objects.equals ( defaultLanguage, that.defaultLanguage )) &&
                updateInterval == that.updateInterval;
    }

    @Override
    public int hashCode() {
        // Identity hashCode does not agree with equals.
        return super.hashCode ();
    }
}
