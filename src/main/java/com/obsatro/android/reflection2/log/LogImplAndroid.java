/*
 * Adapts ILog to Android logging and holds no state: each of the five levels comes in a plain form
 * and a form with a Throwable, and every method returns what the matching Log call returns, the
 * number of bytes written. Nothing is filtered, formatted or buffered here, so tags, messages and
 * the stack trace of a Throwable reach the system log as given, under Android's own level
 * filtering.
 */
package com.obsatro.android.reflection2.log;

import android.util.Log;

import com.obsatro.reflection2.log.ILog;

/**
 * Reflection log instance for Android: each call goes to android.util.Log at the same level.
 */
public final class LogImplAndroid implements ILog
{
    @Override
    public int d(final String tag, final String msg)
    {
        return Log.d(tag, msg);
    }

    @Override
    public int d(final String tag, final String msg, final Throwable tr)
    {
        return Log.d(tag, msg, tr);
    }

    @Override
    public int e(final String tag, final String msg)
    {
        return Log.e(tag, msg);
    }

    @Override
    public int e(final String tag, final String msg, final Throwable tr)
    {
        return Log.e(tag, msg, tr);
    }

    @Override
    public int i(final String tag, final String msg)
    {
        return Log.i(tag, msg);
    }

    @Override
    public int i(final String tag, final String msg, final Throwable tr)
    {
        return Log.i(tag, msg, tr);
    }

    @Override
    public int v(final String tag, final String msg)
    {
        return Log.v(tag, msg);
    }

    @Override
    public int v(final String tag, final String msg, final Throwable tr)
    {
        return Log.v(tag, msg, tr);
    }

    @Override
    public int w(final String tag, final String msg)
    {
        return Log.w(tag, msg);
    }

    @Override
    public int w(final String tag, final String msg, final Throwable tr)
    {
        return Log.w(tag, msg, tr);
    }
}
