/*
 * Exposes build-time version constants that are read once, by reflection, from a generated
 * VersionConfig class when Version is first initialised. SDK_VERSION and API_LEVEL are static
 * finals filled by readVersion and readApiLevel. If the generated class is absent, they fall back
 * to "-1" and 0. Any other reflection failure throws a RuntimeException during class
 * initialisation, which callers see as an ExceptionInInitializerError on first access.
 */
package com.obsatro.extension.services.aomc;

/**
 * Constant information about the AOMC build-time configuration.
 */
public class Build {

	/**
	 * Constructor. Prohibits creation of this object.
	 */
	private Build() {
		throw new AssertionError();
	}

	/**
	 * Constant version information.
	 */
	public static class Version {

        /**
         * Value that is assigned to SDK_VERSION if this field doesn't exist.
         */
        private static final String SDK_VERSION_NOT_AVAILABLE = "-1";

        /**
         * Value that is assigned to API_LEVEL if this field doesn't exist.
         */
        private static final int API_LEVEL_NOT_AVAILABLE = 0;

		/**
		 * The CA-MM version number.
		 * @deprecated Use the API_LEVEL instead.
		 */
		@Deprecated
		public static final String SDK_VERSION = readVersion();

		/**
		 * The API level of the library.
		 */
		public static final int API_LEVEL = readApiLevel();

		/**
		 * Constructor. Prohibits creation of this object.
		 */
		private Version() {
			throw new AssertionError();
		}

		/**
		 * Reads the CA-MM version from the generated configuration. Should
		 * always be successful.
		 */
        private static String readVersion() {
            // Reflection lets this class compile and load without VersionConfig being present;
            // only a missing class counts as "not available", and every other failure is treated
            // as a broken build.
            try {
            	final Class<?> config = Class
                        .forName("com.obsatro.extension.services.aomc.internals.VersionConfig");
            	// get(null) reads a static field; the cast assumes it is a String, and a
            	// ClassCastException from a field of another type is not caught here.
            	return  (String) config.getField("SDK_VERSION").get(null);
            } catch( ClassNotFoundException x ) {
            	// "-1" signals that no version is known.
            	return SDK_VERSION_NOT_AVAILABLE;
            } catch( NoSuchFieldException x ) {
            	// A VersionConfig class without the field fails loudly and is not reported as
            	// absence.
            	throw new RuntimeException("SDK_VERSION field not found in generated code - check SDK/build.xml");
            } catch( IllegalArgumentException x ) {
            	throw new RuntimeException("Is SDK_VERSION field non-static in generated code? - check SDK/build.xml");
            } catch( IllegalAccessException x ) {
            	throw new RuntimeException("Can't access SDK_VERSION field in generated code - check SDK/build.xml");
            }
        }

		/**
         * Reads the API level from the generated configuration. Should
         * always be successful.
         */
        private static int readApiLevel() {
            try {
                final Class<?> config = Class
                        .forName("com.obsatro.extension.services.aomc.internals.VersionConfig");
                // The Integer is unboxed on return, so a null value would throw
                // NullPointerException and a non-Integer value ClassCastException, and neither is
                // caught.
                return (Integer) config.getField("API_LEVEL").get(null);
            } catch( ClassNotFoundException x ) {
                // 0 signals that no API level is known.
                return API_LEVEL_NOT_AVAILABLE;
            } catch( NoSuchFieldException x ) {
                throw new RuntimeException(
                        "API_LEVEL field not found in generated code - check SDK/build.xml");
            } catch( IllegalArgumentException x ) {
                throw new RuntimeException(
                        "Is API_LEVEL field non-static in generated code? - check SDK/build.xml");
            } catch( IllegalAccessException x ) {
                throw new RuntimeException(
                        "Can't access API_LEVEL field in generated code - check SDK/build.xml");
            }
        }
	}
}
