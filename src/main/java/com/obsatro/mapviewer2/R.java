package com.obsatro.mapviewer2;

/**
 * Placeholder R class without resources.
 */
public final class R
{
    /**
     * Hidden constructor.
     */
    private R() {}
}
