package com.obsatro.reflection;

/**
 * Placeholder resource class.
 */
public final class R {
    private R() {
    }
}
