package com.obsatro.reflection2.log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Default implementation of Reflection log instance.
 *
 * - logs to system output stream
 * - uses information levels with labels
 * - output of log level
 * - throwable stack trace logging
 */
public final class LogImplSysOut implements ILog
{
    /** Error log level. */
    public static final int ERROR   = 0;
    /** Warning log level. */
    public static final int WARNING = 1;
    /** Info log level. */
    public static final int INFO    = 2;
    /** Debug log level. */
    public static final int DEBUG   = 3;
    /** Verbose log level. */
    public static final int VERBOSE = 4;

    /** Labels for the different log levels. */
    private static final String[] levelLabels = { "[ERROR]   ", "[WARNING] ", "[INFO]    ", "[DEBUG]   ", "[VERBOSE] " };

    /** Logger's information level. Defaults to verbose. */
    private int logLevel = VERBOSE;

    /**
     * A message is printed only if its level is at or below the configured level. Because ERROR is
     * 0, lower numbers mean more severe. It always returns 0, not a byte count.
     */
    private int logMessage(final int level, final String tag, final String message)
    {
        if (level <= logLevel)
        {
            // Indexing with a level outside 0 to 4 would throw ArrayIndexOutOfBoundsException. The
            // public methods only pass the constants.
            System.out.println(levelLabels[level] + tag + ": " + message);
        }

        return 0;
    }

    private int logMessage(final int level, final String tag, final String message, final Throwable th)
    {
        // The stack trace is appended on a new line after the message. A null throwable adds only
        // that newline.
        return logMessage(level, tag, message + "\n" + getStackTraceString(th));
    }

    /**
     * Get a dump of the stack with exception types and messages.
     * @param th A throwable object with stacktrace data.
     * @return A string presentation of the stacktrace.
     */
    public static String getStackTraceString(final Throwable th)
    {
        if (th == null)
        {
            return "";
        }

        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        th.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int d(final String tag, final String msg)
    {
        return logMessage(DEBUG, tag, msg);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int d(final String tag, final String msg, final Throwable tr)
    {
        return logMessage(DEBUG, tag, msg, tr);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int e(final String tag, final String msg)
    {
        return logMessage(ERROR, tag, msg);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int e(final String tag, final String msg, final Throwable tr)
    {
        return logMessage(ERROR, tag, msg, tr);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int i(final String tag, final String msg)
    {
        return logMessage(INFO, tag, msg);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int i(final String tag, final String msg, final Throwable tr)
    {
        return logMessage(INFO, tag, msg, tr);
    }

    /**
     * Set logger's the information level.
     * @param level New information level.
     */
    public final void setLogLevel(final int level)
    {
        // Levels above VERBOSE are capped to VERBOSE. A negative level is stored unchanged, which
        // suppresses every message including ERROR.
        this.logLevel = level > VERBOSE ? VERBOSE : level;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int v(final String tag, final String msg)
    {
        return logMessage(VERBOSE, tag, msg);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int v(final String tag, final String msg, final Throwable tr)
    {
        return logMessage(VERBOSE, tag, msg, tr);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int w(final String tag, final String msg)
    {
        return logMessage(WARNING, tag, msg);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int w(final String tag, final String msg, final Throwable tr)
    {
        return logMessage(WARNING, tag, msg, tr);
    }
}
