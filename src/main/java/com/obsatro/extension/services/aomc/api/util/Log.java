package com.obsatro.extension.services.aomc.api.util;

/**
 * An efficient logging class, all 'log' statements should go via this class.
 * Each log level is controlled by one of the flags below.
 */
public final class Log {

    /**
     * Throwing here keeps the class from being instantiated, including through reflection; every
     * member is static.
     */
    private Log() {
        throw new AssertionError(); // Can't instantiate Log class
    }

    /** Internal tag of the Log class */
    public static final String LOG_INTERNAL_TAG = "Log";
    // Change the following variables to enable/disable logging

    /** Verbose logging */
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean V = false;
    /** Programmer errors */
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean P = false;
    /** Debug logging */
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean D = false;
    /** Info logging */
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean I = true;
    /** Warning logging */
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean W = false;
    /** Error logging */
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean E = false;
    /** Method enter tracking */
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean ENTRY = false;
    /** Method exit tracking */
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean EXIT = false;

    /** Sequence diagram flag */
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean MSC = false;

    /** Memory tracing */
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean MEM = true;

    /** print json strings when logging */
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean JSON = false;

    /** Reflection verbose logging */
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean REFLECTION_VERBOSE = false;


    /** Specifies if an exception will be thrown if log methods are called whilst the corresponding flag is disable. */
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean INVALID_LOG_EXCEPTION = false;

    // Normally used
    /**
     * Log a Verbose message
     * @param tag tag for this message
     * @param msg message to be printed
     */
    public static final void v(String tag, String msg) {
        // The enabled branch writes nothing; only the disabled branch has an effect, through
        // failedValidityCheck.
        if (V) {
        } else {
            failedValidityCheck("Trying to log when VERBOSE is disabled");
        }
    }
    /**
     * Log a Verbose message with an exception
     * @param tag tag for this message
     * @param msg message to be printed
     * @param t exception to be printed
     */
    public static final void v(String tag, String msg, final Throwable t) {
        if (V) {
        } else {
            failedValidityCheck("Trying to log when VERBOSE is disabled");
        }
    }
    /**
     * Log a Programmer Error message
     * @param tag tag for this message
     * @param msg message to be printed
     */
    public static final void p(String tag, String msg) {
        if (P) {
        } else {
            failedValidityCheck("Trying to log when PROGRAMMING ERROR is disabled");
        }
    }
    /**
     * Log a Debug message
     * @param tag tag for this message
     * @param msg message to be printed
     */
    public static final void d(String tag, String msg) {
        if (D) {
        } else {
            failedValidityCheck("Trying to log when DEBUG is disabled");
        }
    }
    /**
     * Log a Debug message with exception
     * @param tag tag for this message
     * @param msg message to be printed
     * @param t exception to be printed
     */
    public static final void d(String tag, String msg, final Throwable t) {
        if (D) {
        } else {
            failedValidityCheck("Trying to log when DEBUG is disabled");
        }
    }
    /**
     * Log a Warning message
     * @param tag tag for this message
     * @param msg message to be printed
     */
    public static final void w(String tag, String msg) {
        if (W) {
        } else {
            failedValidityCheck("Trying to log when WARNING is disabled");
        }
    }
    /**
     * Log a Warning message with exception
     * @param tag tag for this message
     * @param msg message to be printed
     * @param t exception to be printed
     */
    public static final void w(String tag, String msg, final Throwable t) {
        if (W) {
        } else {
            failedValidityCheck("Trying to log when WARNING is disabled");
        }
    }
    /**
     * Log a Info message
     * @param tag tag for this message
     * @param msg message to be printed
     */
    public static final void i(String tag, String msg) {
        if (I) {
        } else {
            failedValidityCheck("Trying to log when INFO is disabled");
        }
    }
    /**
     * Log a Info message with exception
     * @param tag tag for this message
     * @param msg message to be printed
     * @param t exception to be printed
     */
    public static final void i(String tag, String msg, final Throwable t) {
        if (I) {
        } else {
            failedValidityCheck("Trying to log when INFO is disabled");
        }
    }

    //ERROR

    /**
     * Error log used for messages that should be fixed
     * @param tag tag for this message
     * @param msg message to be printed
     */
    public static final void e(String tag, String msg) {
        if (E) {
        } else {
            failedValidityCheck("Trying to log when ERROR is disabled");
        }
    }

    /**
     * Error log used for messages that should be fixed
     * @param tag tag for this message
     * @param msg message to be printed
     * @param t exception to be printed
     */
    public static final void e(String tag, String msg, final Throwable t) {
        if (E) {
        } else {
            failedValidityCheck("Trying to log when ERROR is disabled");
        }
    }

    // specialized usage - method enter
    /**
     * Log the entry of a method
     * @param tag tag for this message
     * @param msg message to be printed
     */
    public static final void entry(String tag, String msg) {
        if (ENTRY) {
        } else {
            failedValidityCheck("Trying to log when ENTRY is disabled");
        }
    }
    /**
     * Log the exit of a method
     * @param tag tag for this message
     * @param msg message to be printed
     */
    public static final void exit(String tag, String msg) {
        if (EXIT) {
        } else {
            failedValidityCheck("Trying to log when EXIT is disabled");
        }
    }


    /**
     * Sequence diagram trace
     *
     * @param tag   is the log TAG
     * @param sdr   sender message of msg
     * @param dst   receiver
     * @param label label for the trace
     */
    public static final void msc(String tag, String sdr, String dst, String label) {
        if (MSC) {
        } else {
            failedValidityCheck("Trying to log when MSC is disabled");
        }
        // Thread id and name are appended to the label so traces from different threads can be
        // told apart, e.g. label="send[12,main]".
        final Thread thread = Thread.currentThread();
        final StringBuilder msc = new StringBuilder("msc");
        msc.append(": ");
        msc.append(sdr).append(" => ").append(dst).append(" ");
        msc.append("[label=\"").append(label).append("[").append(thread.getId()).append(",").append(thread.getName()).append("]").append("\"];");
    }

    /**
     * Memory traces
     * @param tag tag for this message
     * @param msg traace message to be printed
     */
    public static final void mem(String tag, String msg) {
        if (MEM) {
        } else {
            failedValidityCheck("Trying to log when MEM is disabled");
        }
    }

    /**
     * Only use this interface to log periodic information
     * @param counter the counter to be used as indication for logging
     * @param backoffThreshold minimum number of logging events (counter value)
     * @param frequency frequency after backoff has occurred (counter value)
     * @return true if the message should be logged, false otherwise
     */
    public static final boolean logWithBackoff(int counter, int backoffThreshold, int frequency) {
        // Masking the sign bit keeps a wrapped-around counter non-negative, e.g. Integer.MIN_VALUE
        // + 5 becomes 5, so the modulo below never sees a negative value.
        int positiveCnt = counter & 0x7FFFFFFF; // clear the sign bit
        // Every event up to and including the threshold is logged; with threshold 10, counters 0
        // to 10 all return true.
        if (positiveCnt <= backoffThreshold) {
            return true;
        } else if (positiveCnt < frequency) {
            // Between the threshold and frequency only powers of two pass; with threshold 10 and
            // frequency 100, counters 16, 32 and 64 return true.
            return ((positiveCnt & (positiveCnt - 1)) == 0); // power of 2
        } else {
            // From frequency on, only multiples of it pass, e.g. 100, 200, 300; frequency must be
            // non-zero or this throws ArithmeticException.
            return (0 == (positiveCnt % frequency));
        }
    }

    /**
     * This is a no-op unless INVALID_LOG_EXCEPTION is set.
     */
    private static void failedValidityCheck(String message) {
        if (INVALID_LOG_EXCEPTION) {
            throw new IllegalStateException(message);
        }
    }
}
