package com.obsatro.reflection2.log;

/**
 * Logging class to log the activity of Reflection API.
 */
public interface ILog
{
    /**
     * Send a String message to the debug logger.
     * @param tag The message tag.
     * @param msg The message itself.
     * @return The number of bytes written.
     */
    int d(String tag, String msg);

    /**
     * Send a String message to the debug logger.
     * @param tag The message tag.
     * @param msg The message itself.
     * @param tr The exception that will be logged.
     * @return the number of bytes written.
     */
    int d(String tag, String msg, Throwable tr);

    /**
     * Send a String message to the error logger.
     * @param tag The message tag.
     * @param msg The message itself.
     * @return The number of bytes written.
     */
    int e(String tag, String msg);

    /**
     * Send a String message to the error logger.
     * @param tag The message tag.
     * @param msg The message itself.
     * @param tr The exception that will be logged.
     * @return The number of bytes written.
     */
    int e(String tag, String msg, Throwable tr);

    /**
     * Send a String message to the info logger.
     * @param tag The message tag.
     * @param msg The message itself.
     * @return The number of bytes written.
     */
    int i(String tag, String msg);

    /**
     * Send an exception error and additional string message to the info logger.
     * @param tag The message tag.
     * @param msg The message itself.
     * @param tr The exception that will be logged.
     * @return The number of bytes written.
     */
    int i(String tag, String msg, Throwable tr);

    /**
     * Send a String message to the verbose logger.
     * @param tag The message tag.
     * @param msg The message itself.
     * @return The number of bytes written.
     */
    int v(String tag, String msg);

    /**
     * Send a String message to the verbose logger.
     * @param tag The message tag.
     * @param msg The message itself.
     * @param tr The exception that will be logged.
     * @return The number of bytes written.
     */
    int v(String tag, String msg, Throwable tr);

    /**
     * Send a String message to the warning logger.
     * @param tag The message tag.
     * @param msg The message itself.
     * @return The number of bytes written.
     */
    int w(String tag, String msg);

    /**
     * Send a String message to the warning logger.
     * @param tag The message tag.
     * @param msg The message itself.
     * @param tr The exception that will be logged.
     * @return The number of bytes written.
     */
    int w(String tag, String msg, Throwable tr);
}
