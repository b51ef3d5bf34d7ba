package com.obsatro.reflection2.iNavKitSetting;

/**
 * Setting keys and their allowed values. Keys are shorts; enumerated values are bytes.
 */
public interface iNavKitSetting {

	/**
	 * The keys below are used in EiSettingsManagerSetInt32 command as well as
	 * EiSettingsManagerGetInt32Changed notification.
	 * 
	 * Key for manual setting of locale.
	 */
	public static final short KiNavKitSettingLocaleKey = 200;

	/**
	 * Key for region-independent setting pertaining to distance representation
	 */
	public static short KiNavKitSettingDistanceUnitsKey = 202;

	/**
	 * Values for DistanceUnits setting key.
	 */
	public static final byte KiNavKitSettingDistanceUnitsImperial = 0;

	public static final byte KiNavKitSettingDistanceUnitsMetric = 1;

	/**
	 * Key for setting regarding night view
	 */
	public static final short KiNavKitSettingNightViewKey = 264;

	/**
	 * Values for NightView setting keys.
	 */
	public static final byte KiNavKitSettingNightViewDay = 0;

	public static final byte KiNavKitSettingNightViewNight = 1;
        
		/**
		 * Simulation services real-time playback (time-dependent notifications)
		 * are buffered by the duration (or max number of commands). All this
		 * buffered output data are discarded (not processed) when user
		 * position-dependent input arrives on-time (and playback position is
		 * set to that position).
		 * 
		 */
	public static final short KiNavKitSettingRealTimeOutputTimeOffset = 280;

	/**
	 * Key for setting regarding home country code.
	 */
	public static final short KiNavKitSettingHomeCountryCodeKey = 265;

	public static final short KiNavKitSettingLanguageKey = 266;

	public static final short KiNavKitSettingDecideBySteeringEnabledKey = 270;

	/**
	 * This key is numbered 300, outside the 247..280 block used by the other keys here.
	 */
	public static final short KiNavKitSetting360DegreeRangeEnabledKey = 300;

	/**
	 * this act as a common toggle for all Live services.
	 */
	public static final short KiNavKitSettingLiveServicesEnabledKey = 249;

	public static final short KiNavKitSettingLiveServicesAuthorizedKey = 250;

	public static final short KiNavKitSettingPrivateDataUsageConsentKey = 251;

	public static final short KiNavKitSettingContinuousPlanningEnabledKey = 253;

	public final static short KiNavKitSettingMapShareSubscribedToCorrectionsKey = 255;

	public final static byte KiNavKitSettingMapShareSubscribedToCorrectionsNone = 0;

	public final static byte KiNavKitSettingMapShareSubscribedToCorrectionsSendLocal = 1;

	public final static byte KiNavKitSettingMapShareSubscribedToCorrectionsCommunity = 2;

	/**
	 * Setting key for value specifiying the create user ID's trust level a
	 * patch must be applied to be considered trustworthy. This is used for all
	 * patches across all categories (i.e. Traffic, Eco, MapShare
	 * Corrections/Extras Types).
	 */
	public final static short KiNavKitSettingMapShareTrustLevelKey = 247;

	/**
	 * The undefined-patch value 15 sits apart from the ordered levels 0..4, so range checks over
	 * 0..4 will not include it.
	 */
	public final static byte KiNavKitSettingMapShareTrustLevelUndefinedPatch = 15;

	/**
	 * Trust levels run from Endorsed at 0 to SingleUser at 4. A lower number means a stronger
	 * endorsement.
	 */
	public final static byte KiNavKitSettingMapShareTrustLevelEndorsed = 0;

	public final static byte KiNavKitSettingMapShareTrustLevelTrustedUser = 1;

	public final static byte KiNavKitSettingMapShareTrustLevelManyUsers = 2;

	public final static byte KiNavKitSettingMapShareTrustLevelSomeUsers = 3;

	public final static byte KiNavKitSettingMapShareTrustLevelSingleUser = 4;

	public final static short KiNavKitSettingNavCloudConnectionStatusKey = 320;

	public final static byte KiNavKitSettingNavCloudConnectionStatusDisabled = 0;

	public final static byte KiNavKitSettingNavCloudConnectionStatusEnabled = 1;
}
