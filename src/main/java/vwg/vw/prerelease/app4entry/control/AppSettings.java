/*
 * Declares the app's persisted settings surface: typed getters and setters for individual
 * preferences such as terms-of-use flags, speed offsets, country selections, media state and
 * timestamps, plus generic key-based accessors. Instances are obtained through
 * ServiceLocator.get(AppSettings.class), which is how ActionSubmitter and ProviderManager reach
 * isMockMode. The interface holds no logic, so defaults, storage and validation are all up to the
 * implementing class.
 */
package vwg.vw.prerelease.app4entry.control;

import android.os.Parcelable;

import androidx.lifecycle.LiveData;

import java.util.List;

import vwg.vw.prerelease.app4entry.model.settings.RoadClass;
import vwg.vw.prerelease.app4entry.data.LabelledTime;

public interface AppSettings {
    void setAppUsageDayCounter(int dayCounter);

    void setShouldShowTermsOfUse(boolean show);

    void setExcessSpeedOffsetMph(int offset);

    boolean isDetectBootCompletedOrBtDisconnected();

    String getIp();

    boolean shouldShowTermsOfUse();

    boolean shouldShowPrivacyPolicy();

    void setDetectBootCompletedOrBtDisconnected(boolean detect);

    boolean isMicrophonePermissionFirstTime();

    boolean isSppProxyEnabled();

    int getMediaWidgetState();

    void setCurrentVin(String verifiedVIN);

    boolean isHighContrast();

    /**
     * Key-based reads take a caller default; writes come through store, setIntValue, setIntPref,
     * setFloatValue and setLongPref, and the interface does not say which write pairs with which
     * read.
     */
    boolean getFlag(String key, boolean defaultValue);

    String getLastNightMode();

    boolean isConsentGiven();

    void setServiceInfoCallDefaultCountryName(String countryName);

    void setEnergyStats(String energyStats);

    /**
     * The interface has no getter for the array passed to setRoadClasses; this is its only other
     * method typed on RoadClass arrays, taking one and returning one.
     */
    RoadClass[] filterRoadClasses(RoadClass[] roadClasses);

    void setRepeatMode(String repeatMode);

    void setAppRatingPoints(int points);

    int getAppRatingPoints();

    void setFloatValue(String key, float value);

    void setIntValue(String key, int value);

    boolean isTemperatureSelected();

    void setMapUpdatePopupShowTime(long timestamp);

    String getResidenceCountryName();

    void setDetectBootCompletedAndBtConnected(boolean detect);

    void setIntPref(String key, int value);

    boolean isShowSpeedAlert();

    void setLongPref(String key, long value);

    /**
     * ActionSubmitter checks this on every submission, while ProviderManager reads it once in its
     * constructor, so a later change alters action handling but not an already built provider
     * list.
     */
    boolean isMockMode();

    long getMapUpdatePopupShowTime();

    /**
     * The only setter here that returns a value; what true or false means is left to the
     * implementation.
     */
    boolean setGracePeriodValue(String value);

    void setShouldShowDisclaimerPopup(boolean show);

    void setResidenceCountryPosition(int position);

    boolean isElectricUp300();

    int getLastDayAppWasUsed();

    void setTemperatureSelected(boolean selected);

    long getCacheSize();

    void setShuffleModeOn(boolean shuffleModeOn);

    void setShowSpeedAlert(boolean showSpeedAlert);

    void setMicrophonePermissionFirstTime(boolean firstTime);

    void setLastNightMode(String nightMode);

    void setLastETimerActivationTimestamp(long timestamp);

    String getStringValue(String key);

    String getEnergyStats();

    boolean isSimulateElectricalCar();

    void setServiceInfoCallDefaultCountryPosition(int position);

    long getLastAppRatingPopupShownTimestamp();

    boolean isMapMoved();

    void setMediaRadioContext(String radioContext);

    String getRepeatMode();

    boolean isPresent(String key);

    /**
     * Offsets in mph and kph have separate getters and setters, and nothing in the interface keeps
     * the two in step.
     */
    int getExcessSpeedOffsetMph();

    boolean isSimulateEUp300();

    boolean isVersionGti();

    void setRoadClasses(RoadClass[] roadClasses);

    void setTrimColor(int trimColor);

    boolean isWeChargeEnabled();

    /**
     * Stores an arbitrary Parcelable, which is read back through getSavedState.
     */
    void setSavedState(Parcelable savedState);

    boolean shouldRecalculateRoute();

    void setShouldShowPrivacyPolicy(boolean show);

    int getExcessSpeedOffsetKph();

    void setLastAppRatingPopupShownTimestamp(long timestamp);

    Parcelable getSavedState();

    int getPreferredRouteOption();

    boolean isDetectBootCompletedAndBtConnected();

    List<LabelledTime> getFavorites();

    long getLastETimerActivationTimestamp();

    int getAppUsageDayCounter();

    void setTimestamp(long timestamp);

    void setMediaWidgetState(int mediaWidgetState);

    void setFavorites(List<LabelledTime> favorites);

    int getServiceInfoNumbersVersion();

    void setServiceInfoNumbersVersion(int version);

    void setShouldRecalculateRoute(boolean shouldRecalculate);

    void setPreferredRouteOption(int routeOption);

    void setMapMoved(boolean isMoved);

    int getIndexOf(String key);

    boolean isShuffleModeOn();

    String getCurrentVin();

    void setMainMenuPage(int page);

    float getFloatValue(String key, float defaultValue);

    /**
     * Observable LiveData counterpart to getFavorites, typed on the same List<LabelledTime>.
     */
    LiveData<List<LabelledTime>> observeFavorites();

    int getMapModeUiType();

    void setMaxBytes(long maxBytes);

    void setLastDayAppWasUsed(int dayOfYear);

    void store(String key, String value);

    void store(String key, boolean value);

    boolean isBluescoreLoggingEnabled();

    int getIntValue(String key, int defaultValue);

    void setVersionGti(boolean versionGti);

    void setMapModeUiType(int mapModeUiType);

    String getDeviceId();

    long getLongValue(String key, long defaultValue);

    void setExcessSpeedOffsetKph(int offset);

    int getResidenceCountryPosition();

    boolean shouldShowDisclaimerPopup();

    int getServiceInfoCallDefaultCountryPosition();

    void setResidenceCountryName(String countryName);

    String getServiceInfoCallDefaultCountryName();

    String getStringPref(String key, String defaultValue);

    long getExpiryTime();
}
