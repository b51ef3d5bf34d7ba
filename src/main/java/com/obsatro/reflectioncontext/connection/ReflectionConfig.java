package com.obsatro.reflectioncontext.connection;

/**
 * {@link ReflectionConfig} defines the parameters needed for the connection to Reflection.
 *
 */
public class ReflectionConfig {

    /**
     * Default address of the NavKit socket, used when no custom identifier is given.
     */
    public static final String DEFAULT_REFLECTION_ADDRESS = "UDS:navkit.socket";

    public static final boolean DEFAULT_RUN_FOREGROUND = true;
    /**
     * Tags and values alternate: even positions are tags and odd positions are their values.
     */
    public static final String[] DEFAULT_ID_TAG_VALUE_PAIRS = {
            "root", "TomTom", "type", "EvaluationClient"};
    public static final boolean DEFAULT_TCP_NODELAY = true;
    /**
     * With the default empty key, authentication relies on simple authentication being enabled.
     */
    public static final String DEFAULT_AUTHENTICATION_KEY = "";
    public static final boolean DEFAULT_USE_SIMPLE_AUTHENTICATION = true;

    /**
     * The string of the address for reflection.
     */
    private String reflectionConnectionIdentifier;

    /**
     * These fields are final; only the connection identifier can be changed after construction.
     */
    private final boolean tcpNodelay;
    private final String[] idTagValuePairs;
    private final String authenticationKey;
    private final boolean useSimpleAuthentication;

    /**
     * Construct an instance with all values initialized to the recommended defaults.
     */
    public ReflectionConfig() {
        this.tcpNodelay = DEFAULT_TCP_NODELAY;
        this.reflectionConnectionIdentifier = DEFAULT_REFLECTION_ADDRESS;
        // The default array is shared by every default instance, so changing its contents changes
        // it for all of them.
        this.idTagValuePairs = DEFAULT_ID_TAG_VALUE_PAIRS;
        this.authenticationKey = DEFAULT_AUTHENTICATION_KEY;
        this.useSimpleAuthentication = DEFAULT_USE_SIMPLE_AUTHENTICATION;
    }

    /**
     * Construct an instance with custom initial values.
     * @param tcpNodelay whether TCP_NODELAY is requested.
     * @param reflectionConnectionIdentifier the reflection connection identifier.
     * @param idTagValuePairs id tags and their values, one after the other. For instance, tag "root" and value "TomTom".
     * @param authenticationKey the string key used for reflection authentication.
     * @param useSimpleAuthentication true to use simple authentication.
     */
    public ReflectionConfig(boolean tcpNodelay, String reflectionConnectionIdentifier,
                            String[] idTagValuePairs, String authenticationKey,
                            boolean useSimpleAuthentication) {
        this.tcpNodelay = tcpNodelay;
        this.reflectionConnectionIdentifier = reflectionConnectionIdentifier;
        // The array is stored as given, so later changes by the caller are visible through this
        // config.
        this.idTagValuePairs = idTagValuePairs;
        this.authenticationKey = authenticationKey;
        this.useSimpleAuthentication = useSimpleAuthentication;
    }

    public String getAuthenticationKey() {
        return authenticationKey;
    }

    public String[] getIdTagValuePairs() {
        // Returns the stored array itself, so callers must not modify it.
        return idTagValuePairs;
    }

    public String getReflectionConnectionIdentifier() {
        return reflectionConnectionIdentifier;
    }

    public boolean isTcpNodelay() {
        return tcpNodelay;
    }

    public boolean isUseSimpleAuthentication() {
        return useSimpleAuthentication;
    }

    /**
     * Only takes effect on the next connect, which reads the identifier when it opens the channel.
     */
    public void setReflectionConnectionIdentifier(String reflectionConnectionIdentifier) {
        this.reflectionConnectionIdentifier = reflectionConnectionIdentifier;
    }
}
