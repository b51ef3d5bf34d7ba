package com.microsoft.appcenter.crashes.singleton;

import shared.crash.core.handler.base.common.AbstractCrashHandler;

/**
 * ManagedCrashHandler is a subclass of {@link AbstractCrashHandler} that implements the singleton pattern.
 */
public class ManagedCrashHandler extends AbstractCrashHandler {

    /**
     * Created eagerly when the class is loaded, so every call to getInstance returns this same
     * object and no locking is needed.
     */
    private static final ManagedCrashHandler instance = new ManagedCrashHandler();

    private ManagedCrashHandler() {

    }

    /**
     * Returns the one shared handler. The private constructor keeps other code from creating a
     * second one.
     */
    public static ManagedCrashHandler getInstance() {
        return instance;
    }
}
