/*
 * Every public method calls log with a level. log decides whether that level is enabled, takes the
 * calling method's class, line and name from the stack, and formats the message behind that
 * prefix.
 */
package viwi;

import android.util.Log;

public class ViwiLog {
    public static void debug(Object format, Object... args) {
        log(Log.DEBUG, null, format, args);
    }

    private static void log(int level, Throwable throwable, Object format, Object... args) {
        // Read on every call, so changes to Viwi.config apply at once; with no config, all levels
        // are on.
        ViwiConfig config = Viwi.config;
        boolean log = config != null ? config.isEnabled() : true;
        // ERROR passes even when logging is disabled.
        if (level == Log.ERROR || log) {
            // A fixed depth that counts log and one public wrapper; calling log by any other path
            // names the wrong frame.
            StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];


            String sourceClassName = stackTraceElement.getClassName();
            // Keeps the simple name, so com.a.Foo becomes Foo; with no dot, lastIndexOf gives -1
            // and the whole name stays.
            sourceClassName = sourceClassName.substring(sourceClassName.lastIndexOf(".") + 1);
            int lineNumber = stackTraceElement.getLineNumber();
            String methodName = stackTraceElement.getMethodName();
            // The prefix looks like Foo:42/bar(): .
            String line = sourceClassName + ":" + lineNumber + "/" + methodName + "(): ";

            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append(line);

            if (null != format) {
                String message = null;
                try {
                    // Varargs with no arguments arrive as an empty array, not null, so
                    // String.format runs. If the format is not a String or has a bad specifier, it
                    // throws and the raw toString is used instead.
                    message = (args == null) ? format.toString() : String.format((String) format, args);
                } catch (Throwable t) {
                    message = format.toString();
                }
                logBuilder.append(message);
            }

            switch (level) {
                case Log.DEBUG:
                case Log.ERROR:
                case Log.INFO:
                case Log.VERBOSE:
                case Log.WARN:
                    // The message is built but not written anywhere.
                    String logMessage = logBuilder.toString();
                    break;
            }
        }
    }

    public static void verbose(Object format, Object... args) {
        log(Log.VERBOSE, null, format, args);
    }

    public static void warn(Object format, Object... args) {
        log(Log.WARN, null, format, args);
    }

    public static void warnWithCause(Throwable throwable, Object format, Object... args) {
        log(Log.WARN, throwable, format, args);
    }

    public static void infoWithCause(Throwable throwable, Object format, Object... args) {
        log(Log.INFO, throwable, format, args);
    }

    public static void error(Object format, Object... args) {
        log(Log.ERROR, null, format, args);
    }

    public static void errorWithCause(Throwable throwable, Object format, Object... args) {
        log(Log.ERROR, throwable, format, args);
    }

    public static void info(Object format, Object... args) {
        log(Log.INFO, null, format, args);
    }
}
