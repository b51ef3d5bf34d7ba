package com.obsatro.net;

/**
 * Simple network type constants that have no dependencies on the actual
 * Android API level.
 */
public class NetworkTypes
{
    // Device user preference network types *
    /** @hide */
    public static final int TYPE_BUILTIN        = 0;
    /**
     * TYPE_USBNET, TYPE_USBKEY and TYPE_MOBILE_USBKEY all share the value 0 with TYPE_BUILTIN, so
     * a comparison against any one of them matches the others as well.
     */
    public static final int TYPE_USBNET         = 0;
    public static final int TYPE_USBKEY         = 0;
    public static final int TYPE_MOBILE_USBKEY  = 0;
    
    // Device setup user preference
    /** @hide */
    public static final int DEFAULT_NETWORK_PREFERENCE    = 1;
    
    // Android network types and preferences *
    public static final int TYPE_MOBILE        = 0;
    public static final int TYPE_WIFI          = 1;
    public static final int TYPE_MOBILE_MMS    = 2;
    public static final int TYPE_MOBILE_SUPL   = 3;
    public static final int TYPE_MOBILE_DUN    = 4;
    public static final int TYPE_MOBILE_HIPRI  = 5;
    public static final int TYPE_WIMAX         = 6;
    
    /**
     * TYPE_MOBILE_PAN has the same value as TYPE_WIFI, so the two cannot be told apart by value.
     */
    public static final int TYPE_MOBILE_PAN    = 1;
    
    /**
     * Both constants are 0, equal to TYPE_MOBILE and TYPE_BUILTIN.
     */
    public static final int TYPE_RESTRICTED    = 0;
    public static final int TYPE_UNRESTRICTED  = 0;

}
