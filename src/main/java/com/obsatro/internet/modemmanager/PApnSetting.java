package com.obsatro.internet.modemmanager;

/**
 * APN setting.
 */
public final class PApnSetting {
    /**
     * Supported authentication types
     */
    public static final int SETUP_DATA_AUTH_CHAP = 0;
    public static final int SETUP_DATA_AUTH_NONE = 1;
    public static final int SETUP_DATA_AUTH_PAP = 2;
    public static final int SETUP_DATA_AUTH_PAP_CHAP = 3;
    /**
     * Database id for this record
     */
    public int id;
    /**
     * carrier name field
     */
    public String carrier;
    /**
     * MCC+MNC of the operator
     */
    public String numeric;
    /**
     * apn name
     */
    public String apn;
    /**
     * user name for apn auth
     */
    public String user;
    /**
     * password for apn auth
     */
    public String password;
    /**
     * The apn server
     */
    public String server;
    /**
     * The apn proxy
     */
    public String proxy;
    /**
     * The apn port
     */
    public String port;
    /**
     * The MMSC url for this profile type
     */
    public String mmsc;
    /**
     * The proxy for MMS
     */
    public String mmsProxy;
    /**
     * The port for MMS proxy
     */
    public String mmsPort;
    /**
     * authType holds one of the SETUP_DATA_AUTH_* values. Because 0 is CHAP, not NONE, an int left
     * at its default reads as CHAP.
     */
    public int authType;
    /**
     * APN types
     */
    public String[] types;
    public int userSettingFlag;

    /**
     * Parameter order differs from field order: authType and userSettingFlag come before types.
     */
    public PApnSetting(int id, String carrier, String numeric, String apn, String user, String password, String server, String proxy, String port,
                       String mmsc, String mmsProxy, String mmsPort, int authType, int userSettingFlag, String[] types) {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates an APN setting from a String of serialised data
     *
     * @param data
     *            a serialized APN setting
     * @return a new APN setting
     */
    public static PApnSetting fromString(String data) {
        throw new UnsupportedOperationException();
    }
}
