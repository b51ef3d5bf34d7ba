/*
 * Fans each logging call out to every tree in a shared array of LogTree implementations. The
 * static entry points all forward to one root tree, and that root tree loops over the current
 * forest array and calls the same method on each member. The forest starts as an empty array, so
 * until trees are placed in it every call does nothing. tag() stores a tag per thread in each tree
 * before the next call, so a tag must be set right before the logging call it is meant for.
 */
package logging.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Logging for lazy people.
 */
public final class Logger {

    /**
     * A view into a logging scope.
     */
    public static abstract class LogTree {

        /**
         * Held per thread, so a tag set on one thread is seen only by logging calls made on that
         * same thread.
         */
        final ThreadLocal<String> explicitTag = new ThreadLocal<>();

        public abstract void logVerbose(String message, Object... args);
        public abstract void logThrowable(Throwable exception);
        public abstract void logDetailedThrowable(Throwable exception, String message, Object... args);
        public abstract void logDebug(String message, Object... arguments);
        public abstract void logError(Throwable exception);
        public abstract void logDetailedError(Throwable exception, String message, Object... args);
        public abstract void logInfo(String message, Object... arguments);
        public abstract void logWarn(String message, Object... arguments);
        public abstract void logNotice(String message, Object... arguments);
        public abstract void logDetailedWarn(Throwable exception, String message, Object... args);
    }

    /**
     * Shared zero-length array, so an empty forest needs no fresh allocation.
     */
    private static final LogTree[] EMPTY_TREES         = new LogTree[0];

    /**
     * Volatile so each loop reads the latest array reference; a loop works through the array it
     * read at the start, even if the field is replaced mid-call.
     */
    static volatile LogTree[] forest = EMPTY_TREES;

    private static final List<LogTree> trees = new ArrayList<>();

    /**
     * Implements no output of its own: each method only forwards to every tree in the forest, in
     * array order.
     */
    private static final LogTree rootTree = new LogTree() {

        @Override
        public void logVerbose(String message, Object... args) {
            for (LogTree tree : forest) {
                tree.logVerbose(message, args);
            }
        }

        @Override
        public void logThrowable(Throwable exception) {
            for (LogTree tree : forest) {
                tree.logThrowable(exception);
            }
        }

        @Override
        public void logDetailedThrowable(Throwable exception, String message, Object... args) {
            for (LogTree tree : forest) {
                tree.logDetailedThrowable(exception, message, args);
            }
        }

        @Override
        public void logDebug(String message, Object... arguments) {
            for (LogTree tree : forest) {
                tree.logDebug(message, arguments);
            }
        }

        @Override
        public void logError(Throwable exception) {
            for (LogTree tree : forest) {
                tree.logError(exception);
            }
        }

        @Override
        public void logDetailedError(Throwable exception, String message, Object... args) {
            for (LogTree tree : forest) {
                tree.logDetailedError(exception, message, args);
            }
        }

        @Override
        public void logInfo(String message, Object... arguments) {
            for (LogTree tree : forest) {
                tree.logInfo(message, arguments);
            }
        }

        @Override
        public void logWarn(String message, Object... arguments) {
            for (LogTree tree : forest) {
                tree.logWarn(message, arguments);
            }
        }

        @Override
        public void logNotice(String message, Object... arguments) {
            for (LogTree tree : forest) {
                tree.logNotice(message, arguments);
            }
        }

        @Override
        public void logDetailedWarn(Throwable exception, String message, Object... args) {
            for (LogTree tree : forest) {
                tree.logDetailedWarn(exception, message, args);
            }
        }
    };

    public static void logVerbose(String message, Object... args) {
        rootTree.logVerbose(message, args);
    }

    public static void logThrowable(Throwable exception) {
        rootTree.logThrowable(exception);
    }

    public static void logDetailedThrowable(Throwable exception, String message, Object... args) {
        rootTree.logDetailedThrowable(exception, message, args);
    }

    public static void logDebug(String message, Object... arguments) {
        rootTree.logDebug(message, arguments);
    }

    public static void logError(Throwable exception) {
        rootTree.logError(exception);
    }

    public static void logDetailedError(Throwable exception, String message, Object... args) {
        rootTree.logDetailedError(exception, message, args);
    }

    public static void logInfo(String message, Object... arguments) {
        rootTree.logInfo(message, arguments);
    }

    /**
     * Sets the tag only on trees present in the forest right now and only for the calling thread,
     * then returns the root tree so the log call can be chained, as in tag("Net").logInfo(...).
     */
    public static LogTree tag(String tag) {
        for (LogTree tree : forest) {
            tree.explicitTag.set(tag);
        }
        return rootTree;
    }

    public static void logWarn(String message, Object... arguments) {
        rootTree.logWarn(message, arguments);
    }

    public static void logNotice(String message, Object... arguments) {
        rootTree.logNotice(message, arguments);
    }

    public static void logDetailedWarn(Throwable exception, String message, Object... args) {
        rootTree.logDetailedWarn(exception, message, args);
    }

    /**
     * info, debug, warning and warn are short aliases that forward to the matching logInfo,
     * logDebug and logWarn calls on the root tree.
     */
    public static void info(String message, Object... arguments) {
        rootTree.logInfo(message, arguments);
    }

    public static void debug(String message, Object... arguments) {
        rootTree.logDebug(message, arguments);
    }

    public static void warning(String message, Object... arguments) {
        rootTree.logWarn(message, arguments);
    }

    public static void warn(String message, Object... arguments) {
        rootTree.logWarn(message, arguments);
    }

    /**
     * Passes a null throwable, so every tree's logDetailedError must accept a message with no
     * exception.
     */
    public static void error(String message, Object... args) {
        rootTree.logDetailedError(null, message, args);
    }

    public static void error(Throwable exception, String message, Object... args) {
        rootTree.logDetailedError(exception, message, args);
    }
}
