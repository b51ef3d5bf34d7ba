package com.obsatro.reflection2.iPoiCategoryInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;

public interface iPoiCategoryInfo {
	
	/**
	 * Zero used as a row or result count value meaning all results.
	 */
	final byte   KiPoiCategoryInfoAllResults         =  0x00; // 0
	/**
	 * Row and attribute limits of 255 fit the one-byte counts used on the wire.
	 */
	final short  KiPoiCategoryInfoMaxRows            =  255; // Max number of rows
	final short  KiPoiCategoryInfoMaxAttributes      =  255;
	/**
	 * 0x3FFF is 16383, the byte limit passed when reading or writing query and attribute strings.
	 */
	final short  KiPoiCategoryInfoMaxQueryPartLength =  0x3FFF; // 16k
	final short  KiPoiCategoryInfoMaxStringLength    =  0x3FFF; // 16k
	final short  KiPoiCategoryInfoMaxAttributeArray  =  255; // Max attribute array length
	
    
    /**
     * Status codes carried as a uint8 in replies.
     */
    final static class TiPoiCategoryInfoReplyStatus {
        final public static short EiPoiCategoryInfoReplyStatusSuccess = 0;
        final public static short EiPoiCategoryInfoReplyStatusEndOfResults = 1;
        final public static short EiPoiCategoryInfoReplyStatusBadParameters = 2;
        final public static short EiPoiCategoryInfoReplyStatusProcessingProblem = 3; 
    }

    /**
     * Type tags written before each attribute value on the wire; numbering starts at 1, and 0 is
     * not a valid tag.
     */
    final static class TiPoiCategoryInfoAttributeType {
        final public static short EiPoiCategoryInfoAttributeTypeNil = 1;
        final public static short EiPoiCategoryInfoAttributeTypeString = 2;
        final public static short EiPoiCategoryInfoAttributeTypeBoolean = 3;
        final public static short EiPoiCategoryInfoAttributeTypeUnsignedInt16 = 4;
        final public static short EiPoiCategoryInfoAttributeTypeUnsignedInt32 = 5; 
        final public static short EiPoiCategoryInfoAttributeTypeArrayUnsignedInt32 = 6; 
    }

    //A parent class that defines the polymorphic type as well as
    //factory methods that construct an instance according to type.
    public static class TiPoiCategoryInfoAttributeValue {
        //The type
        public final short type;

        //Private constructor: instances are created via the factory methods
        private TiPoiCategoryInfoAttributeValue(short type) {
            this.type = type;
        }

        //Default getters:
        //Throw ReflectionBadParameterException
        //because queries for any type that does not match
        //the declared type are invalid

        public boolean getEiPoiCategoryInfoAttributeTypeBoolean() throws ReflectionBadParameterException {
            throw new ReflectionBadParameterException("This object does not contain this type");
        }

        public int getEiPoiCategoryInfoAttributeTypeUnsignedInt16() throws ReflectionBadParameterException {
            throw new ReflectionBadParameterException("This object does not contain this type");
        }
        
        public long getEiPoiCategoryInfoAttributeTypeUnsignedInt32() throws ReflectionBadParameterException {
            throw new ReflectionBadParameterException("This object does not contain this type");
        }
        
        public long[] getEiPoiCategoryInfoAttributeTypeArrayUnsignedInt32() throws ReflectionBadParameterException {
            throw new ReflectionBadParameterException("This object does not contain this type");
        }
                
        public String getEiPoiCategoryInfoAttributeTypeString() throws ReflectionBadParameterException {
            throw new ReflectionBadParameterException("This object does not contain this type");
        }

        //Static methods to construct instances.
        public static final TiPoiCategoryInfoAttributeValue EiPoiCategoryInfoAttributeTypeNil() {
            return new TiPoiCategoryInfoAttributeValue(TiPoiCategoryInfoAttributeType.EiPoiCategoryInfoAttributeTypeNil);
        }
        
        public static final TiPoiCategoryInfoAttributeValue EiPoiCategoryInfoAttributeTypeString(String val) {
            return new StringValue(val);
        }
        
        public static final TiPoiCategoryInfoAttributeValue EiPoiCategoryInfoAttributeTypeBoolean(boolean val) {
            return new BooleanValue(val);
        }
        
        /**
         * Unsigned 16-bit values are held in an int and unsigned 32-bit values in a long, so the
         * full unsigned range stays positive.
         */
        public static final TiPoiCategoryInfoAttributeValue EiPoiCategoryInfoAttributeTypeUnsignedInt16(int val) {
            return new UnsignedInt16Value(val);
        }
        
        public static final TiPoiCategoryInfoAttributeValue EiPoiCategoryInfoAttributeTypeUnsignedInt32(long val) {
            return new UnsignedInt32Value(val);
        }

        /**
         * The array is stored as given and returned by the getter without copying, so changes by
         * either side show through.
         */
        public static final TiPoiCategoryInfoAttributeValue EiPoiCategoryInfoAttributeTypeArrayUnsignedInt32(long[] val) {
            return new ArrayUnsignedInt32Value(val);
        }

        //The child classes here are private final so that they cannot be extended
        //(this provides a guarantee that each object has one specific type).
        //They can only be instantiated via the parent factory methods
        //which pass them cast as "TiPoiCategoryInfoAttributeValue"
        
        private static final class BooleanValue extends TiPoiCategoryInfoAttributeValue {
            private final boolean value;

            protected BooleanValue(boolean value) {
                super(TiPoiCategoryInfoAttributeType.EiPoiCategoryInfoAttributeTypeBoolean);
                this.value = value;
            }

            // Overridden getter - only valid for this specific type
            @Override
            public final boolean getEiPoiCategoryInfoAttributeTypeBoolean() {
                return value;
            }

        }
        
        private static final class UnsignedInt16Value extends TiPoiCategoryInfoAttributeValue {
            private final int value;

            protected UnsignedInt16Value(int value) {
                super(TiPoiCategoryInfoAttributeType.EiPoiCategoryInfoAttributeTypeUnsignedInt16);
                this.value = value;
            }

            // Overridden getter - only valid for this specific type
            @Override
            public final int getEiPoiCategoryInfoAttributeTypeUnsignedInt16() {
                return value;
            }

        }
         
        private static final class UnsignedInt32Value extends TiPoiCategoryInfoAttributeValue {
            private final long value;

            protected UnsignedInt32Value(long value) {
                super(TiPoiCategoryInfoAttributeType.EiPoiCategoryInfoAttributeTypeUnsignedInt32);
                this.value = value;
            }

            // Overridden getter - only valid for this specific type
            @Override
            public final long getEiPoiCategoryInfoAttributeTypeUnsignedInt32() {
                return value;
            }

        }
         
        private static final class ArrayUnsignedInt32Value extends TiPoiCategoryInfoAttributeValue {
            private final long[] value;

            protected ArrayUnsignedInt32Value(long[] value) {
                super(TiPoiCategoryInfoAttributeType.EiPoiCategoryInfoAttributeTypeArrayUnsignedInt32);
                this.value = value;
            }

            // Overridden getter - only valid for this specific type
            @Override
            public final long[] getEiPoiCategoryInfoAttributeTypeArrayUnsignedInt32() {
                return value;
            }

        }
         
        private static final class StringValue extends TiPoiCategoryInfoAttributeValue {
            private final String value;

            protected StringValue(String value) {
                super(TiPoiCategoryInfoAttributeType.EiPoiCategoryInfoAttributeTypeString);
                this.value = value;
            }

            // Overridden getter - only valid for this specific type
            @Override
            public final String getEiPoiCategoryInfoAttributeTypeString() {
                return value;
            }

        }
    }
    
}
