package com.obsatro.reflection2.iProperty;

import com.obsatro.reflection2.ReflectionBadParameterException;

/**
 * Abstract Properties Service providing means for property retrieval. Each property
 * value comes with property key. 
 * 
 */
public interface iProperty {
    /**
     * Maximum count of property values delivered at a time.
     */
    short KiPropertyMaxPropertyValues = 255;
    
    /**
     * Maximum length of a String property value.
     */
    short KiPropertyMaxStringLength = 1024;
    
    /**
     * Maximum count of components delivered at a time.
     */
    short KiPropertyMaxComponents = 255;

    /**
     * The data type of the property value.
     */
    final class TiPropertyDataType {
        /**
         * Nil type.
         */
        public static final short EiPropertyDataTypeNil = 0;
        
        /**
         * Number type.
         */
        public static final short EiPropertyDataTypeNumber = 1;
        
        /**
         * String type.
         */
        public static final short EiPropertyDataTypeString = 2;
    }

    /**
     * Structure for a property value.
     */
    final class TiPropertyKeyValuePair {
        /**
         * Unique identifier of the property.<br>
         * <br>
         * NOTE: The range of this value is an unsigned 16bit integer.
         * So the default 'int' primary type is used to prevent unwanted overflow.
         */
        public final int key;
        
        /**
         * Property value.
         */
        public final TiPropertyValue value;

        /**
         * No null check here; a null value is rejected later by writePair when it is sent.
         */
        public TiPropertyKeyValuePair(final int key, final TiPropertyValue value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Property value.
     */
    class TiPropertyValue {
        /**
         * The data type of the value.
         */
        public final short discriminator;
        
        /**
         * Number value of the property.<br>
         * <br>
         * The range of this value is Signed 32bit integer.
         * So the default 'int' primary type is used to prevent unwanted overflow.
         */
        public int getEiPropertyDataTypeNumber() throws ReflectionBadParameterException {
            // Reached only on a value whose discriminator is not Number, since only NumberValue
            // overrides this getter; callers should check discriminator first.
            throw new ReflectionBadParameterException("This object does not contain this type");
        }

        /**
         * String value of the property.
         */
        public String getEiPropertyDataTypeString() throws ReflectionBadParameterException {
            // Reached only on a value whose discriminator is not String, since only StringValue
            // overrides this getter.
            throw new ReflectionBadParameterException("This object does not contain this type");
        }
        
        /**
         * Nil value of the property. Represents null pointer value.
         */
        public static final TiPropertyValue EiPropertyDataTypeNil() {
            // A new instance on each call, so Nil values must be compared by discriminator, not by
            // reference.
            return new TiPropertyValue(TiPropertyDataType.EiPropertyDataTypeNil);
        }
        
        /**
         * The private constructor of TiPropertyValue can be reached from here because nested
         * classes share access, which keeps the set of subclasses closed to this file.
         */
        private static final class NumberValue extends TiPropertyValue {
          private final int number;
          
          protected NumberValue(final int number) {
              super(TiPropertyDataType.EiPropertyDataTypeNumber);
              this.number = number;
          }
          
          @Override
          public final int getEiPropertyDataTypeNumber() {
              return number;
          }
        }
        
        /**
         * Number value of the property.
         */
        public static final TiPropertyValue EiPropertyDataTypeNumber(final int number) {
            // The int holds the full signed 32-bit range, matching the writeInt32 and readInt32
            // calls used on the wire.
            return new NumberValue(number);
        }
        
        private static final class StringValue extends TiPropertyValue {
            private final String text;
            
            protected StringValue(final String text) {
                super(TiPropertyDataType.EiPropertyDataTypeString);
                this.text = text;
            }
            
            @Override
            public final String getEiPropertyDataTypeString() {
                return text;
            }
        }
        
        /**
         * String value of the property.
         */
        public static final TiPropertyValue EiPropertyDataTypeString(final String text) {
            // The text is stored as given; a null or over-long string is only rejected, if at all,
            // when it is marshalled.
            return new StringValue(text);
        }
        
        /**
         * Constructor taking the data type of the value.
         */
        private TiPropertyValue(final short discriminator) {
            // Private so that a value can only be built through the factories, keeping the
            // discriminator consistent with the getter that is overridden.
            this.discriminator = discriminator;
        }
    }
}
