/*
 * Shared constants for the reflection code: API level thresholds, package and class names, and the
 * JSON keys used when packing calls, exceptions and data objects.
 */
package com.obsatro.extension.services.aomc.internals;

/**
 * Reflection constants used by Reflection classes
 * 
 */
public class ReflectionConstants
{
    /**
     * The only public constant here; all the others are package-private.
     */
    public static final int API_LEVEL_BINARY_PROTOCOL     = 5;
    /**
     * Two thresholds share the value 3 but are separate constants, so changing one leaves the
     * other as it is.
     */
    static final int        API_LEVEL_WITH_NEW_PROTOCOL           = 3;
    static final int        API_LEVEL_THAT_DO_NOT_NEED_FILTERING  = 3;

    static final String     PACKAGE_NAME_INTERNALS        = "com.obsatro.extension.services.aomc.internals";
    static final String     PACKAGE_NAME_APIKIT_IMPL      = "com.obsatro.extension.services.aomc.sigapikit.impl";
    /**
     * Unlike the two package names above, this one ends with a dot, so a simple class name can be
     * appended directly.
     */
    static final String     COMPATIBILITY_PACKAGE_NAME     = "com.obsatro.extension.services.aomc.compatibility.apilevel1.";


    /**
     * Equals the "uid" literal that DataObjectInvocationHandler reads and writes directly.
     */
    static final String     JSON_KEY_UID                  = "uid";
    static final String     JSON_KEY_INTERFACE            = "interface";
    static final String     JSON_KEY_METHOD_NAME          = "method";
    static final String     JSON_KEY_REQUEST_ID           = "request-id";
    static final String     JSON_KEY_TYPE                 = "type";

    static final String     JSON_KEY_EXCEP_TYPE           = "excep_type";
    static final String     JSON_KEY_EXCEP_MSG            = "excep_msg";
    static final String     JSON_KEY_EXCEP_ST_TOT         = "ste_total";
    static final String     JSON_KEY_EXCEP_ST             = "excep_stack";
    static final String     JSON_KEY_EXCEP_ST_CLZ         = "clz";
    static final String     JSON_KEY_EXCEP_ST_LIN         = "lin";
    static final String     JSON_KEY_EXCEP_ST_MET         = "met";
    static final String     JSON_KEY_EXCEP_ST_FIL         = "fil";

    static final String     JSON_KEY_ARGS                 = "args";
    static final String     JSON_KEY_VALUE                = "val";

    /**
     * DataObjectInvocationHandler.init writes this key for new-protocol clients, and its setter
     * accepts this key for every data class.
     */
    static final String    JSON_KEY_API_LEVEL             = "api_level";

    /**
     * These fully qualified names must stay equal to the real names of ProxyCallbackListener and
     * ListenerInvocationHandler if either class is moved or renamed.
     */
    static final String    CLASS_NAME_PROXY_CALLBACK_LISTENER      = "com.obsatro.extension.services.aomc.internals.ProxyCallbackListener";
    static final String    CLASS_NAME_LISTENER_INVOCATION_HANDLER  = "com.obsatro.extension.services.aomc.internals.ListenerInvocationHandler";
    static final String    CLASS_NAME_STRING                       = "java.lang.String";
}
