package com.obsatro.reflection2.log;

/**
 * Singleton "manager" class for the Reflection System Logger instance.
 *
 * @see ILog
 */
public class ReflectionLogger
{
    private static ReflectionLogger instance = null;

    private ILog logger = null;

    private ReflectionLogger(final ILog lgr)
    {
        this.logger = lgr;
    }

    /**
     * Access the Reflection Logger.
     * @return The current logger; a logger that discards everything if none was set.
     */
    public static ILog getLogger()
    {
        // The instance is created lazily with a logger that discards everything. The check is not
        // synchronized, so concurrent first calls may each create one.
        if (instance == null)
        {
            instance = new ReflectionLogger(new NullLogger());
        }

        return instance.logger;
    }

    /**
     * Set the Reflection system logger instance.
     *
     * @param lgr The logger to use.
     */
    public static void setLogger(final ILog lgr)
    {
        // This replaces the instance outright. A null argument makes getLogger return null instead
        // of the discarding logger.
        instance = new ReflectionLogger(lgr);
    }
}
