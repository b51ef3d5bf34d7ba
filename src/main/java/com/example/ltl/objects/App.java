package com.example.ltl.objects;

import java.util.Objects;

/** Version of App and last endpoints update
 *
 */
public class App {

    private String appId = "";
    private String defaultMasterCountry;
    private String defaultMasterLanguage;
    private int checkContentInterval;
    private Long lastEndpointsUpdate;

    /** Get App Id
     *
     * @return String with id
     */
    public String getAppId() {
        return appId;
    }

    /** Get Interval for check and download and refresh contents
     *
     * @return integer with value for Hours before next update
     */
    public int getCheckContentInterval() {
        return checkContentInterval;
    }

    /** Get Default Master Country to use
     *
     * @return string with the country id
     */
    public String getDefaultMasterCountry() {
        return defaultMasterCountry;
    }

    /** Get Default Master Language to use
     *
     * @return string with language id
     */
    public String getDefaultMasterLanguage() {
        return defaultMasterLanguage;
    }

    /** Get Long value for the last update timestamp
     *
     * @return long value
     */
    public Long getLastEndpointsUpdate() {
        return lastEndpointsUpdate;
    }


    /** Set the App Id to identify
     * @param appId String
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /** Set Interval for check and download and refresh contents
     *
     * @param checkContentInterval integer value
     */
    public void setCheckContentInterval(int checkContentInterval) {
        this.checkContentInterval = checkContentInterval;
    }

    /** Set Default Master Country to use
     *
     * @param defaultMasterCountry String
     */
    public void setDefaultMasterCountry(String defaultMasterCountry) {
        this.defaultMasterCountry = defaultMasterCountry;
    }

    /** Set Default Master Language to use
     *
     * @param defaultMasterLanguage String
     */
    public void setDefaultMasterLanguage(String defaultMasterLanguage) {
        this.defaultMasterLanguage = defaultMasterLanguage;
    }

    /** Set the Last Update date, in long
     *
     * @param lastEndpointsUpdate long value
     */
    public void setLastEndpointsUpdate(Long lastEndpointsUpdate) {
        this.lastEndpointsUpdate = lastEndpointsUpdate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        App app = (App) o;
        // Any String field or lastEndpointsUpdate may be null on either object;
        // appId starts as "" but can be set to null.
        return (Objects.equals ( appId, app.appId )
               && Objects.equals ( defaultMasterCountry, app.defaultMasterCountry )
               && Objects.equals ( defaultMasterLanguage, app.defaultMasterLanguage )) &&
                checkContentInterval == app.checkContentInterval &&
                Objects.equals ( lastEndpointsUpdate, app.lastEndpointsUpdate );
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares.
        return Objects.hash ( appId, defaultMasterCountry, defaultMasterLanguage,
                checkContentInterval, lastEndpointsUpdate );
    }
}
