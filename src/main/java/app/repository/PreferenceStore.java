package app.repository;

import java.util.Date;

/**
 * Provides access to storage for values that are saved across application restarts.
 * <p>
 * - user consent is stored in preferences using the key aomcConsentKey
 * - timestamp of user consent is saved like last refresh date
 * - json representation of current download list
 */
public interface PreferenceStore {

    /**
     * @return true if user gave consent; false otherwise
     */
    boolean isConsentGiven();

    /**
     * Save new json representation of download list
     *
     * @param json the json that contains the full list of maps handled by this app
     */
    void saveDownloadJson(String json);

    /**
     * Retrieves json representing the list of all maps.
     *
     * @return current json or null if not set
     */
    String getDownloadJson();

    /**
     * Sets the consent the user gave or revoked. false = no consent
     */
    void setConsentGiven(boolean consentGiven);

    /**
     * Persists the time at which the last refresh was performed
     */
    void setLastRefreshDate(Date lastRefreshDate);

    /**
     * Retrieves the last time a refresh was performed.
     *
     * @return the last time a refresh was performed
     */
    long getLastRefreshDate();
}
