/*
 * Discards all logging: each ILog method ignores its tag, message and throwable and reports zero
 * bytes written. ReflectionLogger.getLogger installs one when no logger was set, so callers never
 * need a null check.
 */
package com.obsatro.reflection2.log;

/**
 * Package-private, so other packages obtain it only through ReflectionLogger.getLogger.
 */
final class NullLogger implements ILog
{
    @Override
    public final int d(final String tag, final String msg)
    {
        // Zero fits the ILog contract of returning bytes written, since nothing is written.
        return 0;
    }

    @Override
    public final int d(final String tag, final String msg, final Throwable tr)
    {
        return 0;
    }

    @Override
    public final int e(final String tag, final String msg)
    {
        return 0;
    }

    @Override
    public final int e(final String tag, final String msg, final Throwable tr)
    {
        return 0;
    }

    @Override
    public final int i(final String tag, final String msg)
    {
        return 0;
    }

    @Override
    public final int i(final String tag, final String msg, final Throwable tr)
    {
        return 0;
    }

    @Override
    public final int v(final String tag, final String msg)
    {
        return 0;
    }

    @Override
    public final int v(final String tag, final String msg, final Throwable tr)
    {
        return 0;
    }

    @Override
    public final int w(final String tag, final String msg)
    {
        return 0;
    }

    @Override
    public final int w(final String tag, final String msg, final Throwable tr)
    {
        return 0;
    }
}
