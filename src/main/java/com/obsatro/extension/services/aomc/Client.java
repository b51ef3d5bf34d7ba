/*
 * Creates AOMC client and server objects. Factory.make checks its arguments and computes a SHA-256
 * digest of the current date and the calling class's package name. Only when the supplied token
 * equals that digest does it load ClientImpl by reflection and call its (Context, ErrorCallback)
 * constructor. makeServer does the same for ServerImpl but with no token check. Callers use the
 * returned object's getUtils() to issue commands and call close() when finished.
 */
package com.obsatro.extension.services.aomc;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Asynchronous Offboard Map Content (AOMC) Client.
 */
public interface Client {

    /**
     * Get the utilities interface, which provides access to the AOMC
     * commands.
     * @return Utilities interface
     */
    Utils getUtils();

    /**
     * Close the Client and release all resources.
     */
    void close();

    /**
     * Factory to create Client instances.
     */
    class Factory {

        /**
         * Constructor. Prohibits creation of this object.
         */
        private Factory() {
            throw new AssertionError();
        }

        /**
         * Both factories look up a public constructor with exactly this parameter list, so the
         * implementation classes must declare one that takes (Context, ErrorCallback) in this
         * order.
         */
        private static final Class<?>[] CONSTRUCTOR_SIG = {
                Context.class, ErrorCallback.class
        };
        /**
         * Create a valid Client instance.
         *
         * @param context Application Context needed client communication.
         * @param token   Authentication token allowing the application mapping content.
         * @param listener Callback called on client processing error.
         * @param <T> The Client type to create
         * @return An instance implementing the {@link com.obsatro.extension.services.aomc.Client} interface, or null if the token is not valid.
         *
         */
        @SuppressWarnings("unchecked")
        public static <T extends Client> T make(final Context context,
                                                final String token,
                                                final ErrorCallback listener) {
            // A null or empty argument fails fast with IllegalArgumentException before any
            // reflection; a non-empty but wrong token makes make return null instead.
            if (context == null) {
                throw new IllegalArgumentException("Context is null");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Listener is null");
            }

            if (token == null) {
                throw new IllegalArgumentException("Token is null");
            }

            if (token.isEmpty()) {
                throw new IllegalArgumentException("Token is empty");
            }


            // Get the calling class name
            final StackTraceElement[] stack  = Thread.currentThread().getStackTrace();
            // The class name at index 3 of the current thread's stack trace is taken as the caller
            // of make; which frame sits there depends on the frames before it, so adding a wrapper
            // method between the caller and make changes the package that gets hashed.
            final String callingClass =  stack[3].getClassName();

            Class<?> clazz = null;
            try {
                // If that name can't be loaded, clazz stays null and the empty string is hashed in
                // place of a package name.
                clazz = Class.forName(callingClass);
            } catch (ClassNotFoundException e) {
                //Just fail the auth with empty package.
            }
            final String callingPackage = (clazz != null) ? clazz.getPackage().getName() : "";

            // Validate the token.
            String hash = null;
            try {
                // The digest covers the current date as eight digits of year, month and day in the
                // default time zone, then the package name, so the expected token changes every
                // day; both strings are encoded with the platform default charset.
                final DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                final Date date = new Date();
                final MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
                sha256.update(dateFormat.format(date).getBytes());
                sha256.update(callingPackage.getBytes());
                // The raw 32-byte digest is decoded into a String with the default charset, and
                // the caller's token must equal that String exactly.
                hash = new String(sha256.digest());
            } catch (NoSuchAlgorithmException e) {
                //Just fail the auth.
            }
            // A missing SHA-256 algorithm leaves hash null, which counts as unverified.
            final boolean isVerified = (hash != null) && !hash.isEmpty() && hash.equals(token);

            // A failed check returns null rather than throwing, so callers of make must test the
            // result for null.
            if(!isVerified)
                return null;

            try {
                final Class<?> clientClass = Class
                        .forName("com.obsatro.extension.services.aomc.internals.ClientImpl");
                final Constructor<?> constructor = clientClass
                        .getConstructor(CONSTRUCTOR_SIG);
                // The cast to T is unchecked here; if T does not match ClientImpl's type, the
                // ClassCastException appears at the caller's assignment.
                return (T) constructor.newInstance(context, listener);
            } catch( ClassNotFoundException x ) {
                throw new RuntimeException(
                        "Can't find an implementation for the Client interface",
                        x);
            } catch (NoSuchMethodException x) {
                throw new RuntimeException(
                        "Can't find a valid constuctor for the Client implementation",
                        x);
            } catch (IllegalArgumentException x) {
                throw new RuntimeException(
                        "Invalid arguments for the Client - library mismatch?", x);
            } catch (InstantiationException x) {
                throw new RuntimeException("Can't create the Client", x);
            } catch (IllegalAccessException x) {
                throw new RuntimeException("Can't access Client constructor", x);
            } catch (InvocationTargetException x) {
                // InvocationTargetException wraps an exception thrown inside the ClientImpl
                // constructor; it is kept as the cause of the new RuntimeException.
                throw new RuntimeException(
                        "Failed creating the Client - is AOMC installed?",
                        x);
            }
        }

        /**
         * Create a server instance.
         *
         * @param context  Application Context needed Server interface.
         * @param callback Delegate called on Server processing error.
         * @param <T> The Server type to create
         * @return An instance implementing the {@link com.obsatro.extension.services.aomc.Client} interface.
         */
        @SuppressWarnings("unchecked")
        public static <T extends Client> T makeServer(final Context context,
                                                      final ErrorCallback callback) {
            // makeServer repeats the null checks, with its callback reported as "Listener", but it
            // skips the caller and token checks entirely.
            if (context == null) {
                throw new IllegalArgumentException("Context is null");
            }
            if (callback == null) {
                throw new IllegalArgumentException("Listener is null");
            }

            try {
                final Class<?> clientClass = Class
                        .forName("com.obsatro.extension.services.aomc.internals.ServerImpl");
                final Constructor<?> constructor = clientClass
                        .getConstructor(CONSTRUCTOR_SIG);
                // ServerImpl is built through the shared CONSTRUCTOR_SIG and returned as a Client
                // subtype, with the same unchecked cast as make.
                return (T) constructor.newInstance(context, callback);
            } catch (ClassNotFoundException x) {
                throw new RuntimeException(
                        "Can't find an implementation for the Server interface",
                        x);
            } catch (NoSuchMethodException x) {
                throw new RuntimeException(
                        "Can't find a valid constuctor for the Server implementation",
                        x);
            } catch (IllegalArgumentException x) {
                throw new RuntimeException(
                        "Invalid arguments for the Server - library mismatch?", x);
            } catch (InstantiationException x) {
                throw new RuntimeException("Can't create the Server", x);
            } catch (IllegalAccessException x) {
                throw new RuntimeException("Can't access Server constructor", x);
            } catch (InvocationTargetException x) {
                throw new RuntimeException(
                        "Failed creating the Server.",
                        x);
            }
        }

    }
}
