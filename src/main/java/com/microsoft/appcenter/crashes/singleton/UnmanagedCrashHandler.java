package com.microsoft.appcenter.crashes.singleton;

import shared.crash.core.handler.base.common.AbstractCrashHandler;

/**
 * UnmanagedCrashHandler is a subclass of {@link AbstractCrashHandler} that implements the singleton pattern.
 */
public class UnmanagedCrashHandler extends AbstractCrashHandler {

    /**
     * Created eagerly when the class is loaded, so getInstance always hands back this single
     * object without any locking.
     */
    private static final UnmanagedCrashHandler instance = new UnmanagedCrashHandler();

    private UnmanagedCrashHandler() {

    }

    /**
     * Returns the one shared handler. The constructor is private, so no other instance can exist.
     */
    public static UnmanagedCrashHandler getInstance() {
        return instance;
    }
}
