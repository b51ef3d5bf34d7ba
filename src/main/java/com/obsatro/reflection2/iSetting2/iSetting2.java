/*
 * Defines the limits and the tagged value type that the setting proxies send and receive.
 * TiSetting2Value holds a discriminator from TiSetting2ValueType and, through one private subclass
 * per kind, a bool, an int, a string or an unsigned 8-bit array. Callers build values only through
 * the static factories. They read values back through the typed getters, checking discriminator
 * first, because every getter except the one matching the kind throws. The proxies encode a value
 * as the discriminator byte followed by its payload, and decode it from the same layout.
 */
package com.obsatro.reflection2.iSetting2;

import com.obsatro.reflection2.ReflectionBadParameterException;

/**
 * This interface is used to set, get or report the value of a setting (specified by key), part of a setting group (specified by group).
 */
public interface iSetting2 {
		
	//
	// Constants
	//
	public final static short KiSetting2MaxStringLength = 255;
	/**
	 * Both limits equal the literal 255 that the proxies use for the string limit and for the
	 * array-length check, so changing these constants alone does not change what goes over the
	 * wire.
	 */
	public final static short KiSetting2MaxArray = 255;
		
	//
	// Inner classes
	//

    // Discriminator values for TiSetting2Value
    static final class TiSetting2ValueType
    {
        /**
         * Each code is sent as the one discriminator byte of a value, so codes must stay within
         * 0..255 and agree on both ends; None (0) carries no payload after that byte.
         */
        public static final short EiSetting2ValueTypeNone = 0;
        public static final short EiSetting2ValueTypeBool = 1;
        public static final short EiSetting2ValueTypeInt = 2;
        public static final short EiSetting2ValueTypeString = 3;
        /**
         * Elements of this kind are kept in a short array, because each is sent and read as an
         * unsigned 8-bit value in 0..255, which a Java byte cannot hold.
         */
        public static final short EiSetting2ValueTypeArrayUnsignedInt8 = 4;   
    }
    
    public static class TiSetting2Value {
        // Discrimination field of union
        public final short discriminator;

        /**
         * The constructor is private, so instances come only from the factories below; the
         * discriminator is fixed here and tells which getter will succeed.
         */
        private TiSetting2Value(final short discriminator){
            this.discriminator = discriminator;
        }

        // Constructor for each type within this union type
        public static final TiSetting2Value EiSetting2ValueTypeBool( final boolean value ) {
            return new BoolValue( value );
        }
        public static final TiSetting2Value EiSetting2ValueTypeInt( final int value ) {
            return new IntValue( value );
        }
        public static final TiSetting2Value EiSetting2ValueTypeString( final String value ) {
            return new StringValue( value );
        }
        public static final TiSetting2Value EiSetting2ValueTypeArrayUnsignedInt8( final short[] value ) {
            return new UnsignedInt8ArrayValue( value );
        }
        public static final TiSetting2Value EiSetting2ValueTypeNone(){
        	// None is a bare base instance with no subclass, so every getter on it throws.
        	return new TiSetting2Value(TiSetting2ValueType.EiSetting2ValueTypeNone);
        }
        
        // Accessor method
        public boolean getEiSetting2ValueTypeBool() throws ReflectionBadParameterException {
            // Each subclass overrides only the getter for its own kind, so, for example, calling
            // getEiSetting2ValueTypeInt on a bool value ends here and throws
            // ReflectionBadParameterException.
            throw new ReflectionBadParameterException ("This object does not contain this type");
        }
        public int getEiSetting2ValueTypeInt() throws ReflectionBadParameterException {
            throw new ReflectionBadParameterException ("This object does not contain this type");
        }
        public String getEiSetting2ValueTypeString() throws ReflectionBadParameterException {
            throw new ReflectionBadParameterException ("This object does not contain this type");
        }
        public short[] getEiSetting2ValueTypeArrayUnsignedInt8() throws ReflectionBadParameterException {
            throw new ReflectionBadParameterException ("This object does not contain this type");
        }
        
        private static final class BoolValue extends TiSetting2Value {
            // Stored value of correct type
            private final boolean data;

            protected BoolValue(final boolean data) {
                super(TiSetting2ValueType.EiSetting2ValueTypeBool);
                this.data = data;
            }

            // Accessor method
            public final boolean getEiSetting2ValueTypeBool() {
                return this.data;
            }
        }
        
        private static final class IntValue extends TiSetting2Value {
            // Stored value of correct type
            private final int data;

            protected IntValue(final int data) {
                super(TiSetting2ValueType.EiSetting2ValueTypeInt);
                this.data = data;
            }

            // Accessor method
            public final int getEiSetting2ValueTypeInt() {
                return this.data;
            }
        }
        
        private static final class StringValue extends TiSetting2Value {
            // Stored value of correct type
            private final String data;

            protected StringValue(final String data) {
                super(TiSetting2ValueType.EiSetting2ValueTypeString);
                this.data = data;
            }

            // Accessor method
            public final String getEiSetting2ValueTypeString() {
                return this.data;
            }
        }
        private static final class UnsignedInt8ArrayValue extends TiSetting2Value {
            // Stored value of correct type
            private final short[] data;

            protected UnsignedInt8ArrayValue(final short[] data) {
                super(TiSetting2ValueType.EiSetting2ValueTypeArrayUnsignedInt8);
                // The array is stored as passed and the getter returns that same instance, so
                // later changes the caller makes to it show through the value.
                this.data = data;
            }

            // Accessor method
            public final short[] getEiSetting2ValueTypeArrayUnsignedInt8() {
                return this.data;
            }
        }
    }
    
    
}
