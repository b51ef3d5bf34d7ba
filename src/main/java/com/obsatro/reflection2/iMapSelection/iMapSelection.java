package com.obsatro.reflection2.iMapSelection;

import com.obsatro.reflection2.ReflectionBadParameterException;

/**
 * The iMapSelection interfaces allows to query and activate what maps are
 * available on the system.
 */
public interface iMapSelection {

    //
    // Constants
    //

    /** The maximum number of bytes that an attribute array can contain */
    public static final short KiMapSelectionMaxAttributeArray = 255;
    /** The maximum number of bytes that an attribute string can contain */
    public static final int KiMapSelectionMaxAttributeString = 65535;
    /** The maximum number of attributes that a map can have */
    public static final short KiMapSelectionMaxAttributes = 255;
    /** The maximum length of a list of map handles */
    public static final short KiMapSelectionMaxMapHandlesListLen = 255;
    /** The maximum number of maps */
    public static final short KiMapSelectionMaxMaps = 255;

    //
    // Enumerations
    //

    /**
     * Type of attribute that can be associated with a map.
     */
    public final class TiMapSelectionAttributeType {
        /**
         * Values are not contiguous with declaration order and 0 is unused; the wire value, not
         * the position, identifies the type, so each number must stay as it is.
         */
        public static final short EiMapSelectionAttributeTypeArrayHyper = 8;
        public static final short EiMapSelectionAttributeTypeArrayInt32 = 6;
        public static final short EiMapSelectionAttributeTypeArrayProductInt32 = 15;
        public static final short EiMapSelectionAttributeTypeArrayProductString = 12;
        public static final short EiMapSelectionAttributeTypeArrayString = 9;
        public static final short EiMapSelectionAttributeTypeArrayUnsignedInt32 = 7;
        public static final short EiMapSelectionAttributeTypeBoolean = 11;
        public static final short EiMapSelectionAttributeTypeBoundingBox = 10;
        public static final short EiMapSelectionAttributeTypeHyper = 5;
        public static final short EiMapSelectionAttributeTypeInt32 = 3;
        /**
         * Nil is the only type with no wrapper subclass; its value object carries just the type
         * code, and every typed getter on it throws.
         */
        public static final short EiMapSelectionAttributeTypeNil = 1;
        public static final short EiMapSelectionAttributeTypeString = 2;
        public static final short EiMapSelectionAttributeTypeUnsignedInt32 = 4;
    }

    /** Error codes returned by methods of this interface */
    public final class TiMapSelectionErrorCode {
        /**
         * NoError is 0, so a zero code means success and any other value reports a failure.
         */
        public static final short EiMapSelectionErrorCodeBadMapHandle = 1;
        public static final short EiMapSelectionErrorCodeNoError = 0;
    }

    /** Possible reasons for parsing a mapshare to fail */
    public final class TiMapSelectionInvalidMapShareFileErrorCode {
        /**
         * BadFile takes 0 here, unlike the general error codes where 0 means no error.
         */
        public static final short EiMapSelectionInvalidMapShareFileBadFile = 0;
        public static final short EiMapSelectionInvalidMapShareFileUnknownMap = 1;
    }

    //
    // Complex Data Types
    //

    /** Contains a WGS84 latitude and longitude coordinate in microdegrees */
    public final class TiMapSelectionWGS84CoordinatePair {
        /** The latitude in microdegrees */
        public final int latitudeMicroDegrees;
        /** The longitude in microdegrees */
        public final int longitudeMicroDegrees;

        /**
         * Creates a new TiMapSelectionWGS84CoordinatePair with the given
         * latitudeMicroDegrees and longitudeMicroDegrees
         */
        public TiMapSelectionWGS84CoordinatePair(int latitudeMicroDegrees, int longitudeMicroDegrees) {
            super();
            this.latitudeMicroDegrees = latitudeMicroDegrees;
            this.longitudeMicroDegrees = longitudeMicroDegrees;
        }
    }

    /**
     * Defines the rectangular bounds of a map, in terms of a bottom left and a
     * top right coordinate.
     */
    public final class TiMapSelectionBounds {
        /** The bottom left of the bounds */
        public final TiMapSelectionWGS84CoordinatePair bottomLeft;
        /** The top right of the bounds */
        public final TiMapSelectionWGS84CoordinatePair topRight;

        /**
         * Creates a new TiMapSelectionBounds with the given bottomLeft and
         * topRight
         */
        public TiMapSelectionBounds(TiMapSelectionWGS84CoordinatePair bottomLeft,
                TiMapSelectionWGS84CoordinatePair topRight) {
            super();
            this.bottomLeft = bottomLeft;
            this.topRight = topRight;
        }
    }

    /** Consists of a product id with a corresponding string value */
    public final class TiMapSelectionProductString {
        /** The product id for the product for which the string value is given */
        public final int productId;
        /** The string value for the product */
        public final String stringValue;

        /**
         * Creates a new TiMapSelectionProductString with the given productId
         * and stringValue
         */
        public TiMapSelectionProductString(int productId, String stringValue) {
            super();
            this.productId = productId;
            this.stringValue = stringValue;
        }
    }

    /** Consists of a product id with a corresponding integer value */
    public final class TiMapSelectionProductInt32 {
        /** The product id for the product for which the integer value is given */
        public final int productId;
        /** The integer value for the product */
        public final int intValue;

        /**
         * Creates a new TiMapSelectionProductInt32 with the given productId and
         * intValue
         */
        public TiMapSelectionProductInt32(int productId, int intValue) {
            super();
            this.productId = productId;
            this.intValue = intValue;
        }
    }

    /** Definition of a variant type. */
    public class TiMapSelectionAttributeValue {

        //
        // Private Wrapper classes
        //

        private static final class HyperArrayValue extends TiMapSelectionAttributeValue {
            /**
             * The array reference is stored as given and handed back by the getter without a copy,
             * so changes through either reference are visible to both.
             */
            private final long[] values;

            /**
             * Create a new attribute value as an array of 64 bit values
             */
            protected HyperArrayValue(long[] values) {
                super(TiMapSelectionAttributeType.EiMapSelectionAttributeTypeArrayHyper);
                this.values = values;
            }

            /**
             * Overriding only the getter that matches its type code keeps this wrapper's contract:
             * that getter returns the value and all other getters fall through to the throwing
             * base versions.
             */
            @Override
            public final long[] getEiMapSelectionAttributeTypeArrayHyper() {
                return this.values;
            }
        }

        /**
         * Each wrapper pairs one fixed type code with one overridden getter; adding a type needs a
         * code, a wrapper, a factory and a throwing base getter to stay consistent.
         */
        private static final class HyperValue extends TiMapSelectionAttributeValue {
            private final long value;

            /**
             * Create a new attribute value as a 64 bit value
             */
            protected HyperValue(long value) {
                super(TiMapSelectionAttributeType.EiMapSelectionAttributeTypeHyper);
                this.value = value;
            }

            @Override
            public final long getEiMapSelectionAttributeTypeHyper() {
                return value;
            }
        }

        private static final class Int32ArrayValue extends TiMapSelectionAttributeValue {
            private final int[] values;

            /**
             * Create a new attribute value as an array of 32 bit values
             */
            protected Int32ArrayValue(int[] values) {
                super(TiMapSelectionAttributeType.EiMapSelectionAttributeTypeArrayInt32);
                this.values = values;
            }

            @Override
            public final int[] getEiMapSelectionAttributeTypeArrayInt32() {
                return this.values;
            }
        }

        private static final class Int32Value extends TiMapSelectionAttributeValue {
            private final int value;

            /**
             * Create a new attribute value as a 32 bit value
             */
            protected Int32Value(int value) {
                super(TiMapSelectionAttributeType.EiMapSelectionAttributeTypeInt32);
                this.value = value;
            }

            @Override
            public final int getEiMapSelectionAttributeTypeInt32() {
                return value;
            }
        }

        /**
         * Unsigned 32-bit values are held in long so values above Integer.MAX_VALUE stay positive;
         * for example 4294967295 fits in a long but would read as -1 in an int.
         */
        private static final class UnsignedInt32ArrayValue extends TiMapSelectionAttributeValue {
            private final long[] values;

            /**
             * Create a new attribute value as an array of unsigned 32 bit
             * values
             */
            protected UnsignedInt32ArrayValue(long[] values) {
                // Nothing here checks that each element lies within 0 to 4294967295, so the range
                // is up to the caller.
                super(TiMapSelectionAttributeType.EiMapSelectionAttributeTypeArrayUnsignedInt32);
                this.values = values;
            }

            @Override
            public final long[] getEiMapSelectionAttributeTypeArrayUnsignedInt32() {
                return this.values;
            }
        }

        private static final class UnsignedInt32Value extends TiMapSelectionAttributeValue {
            private final long value;

            /**
             * Create a new attribute value as an unsigned 32 bit value
             */
            protected UnsignedInt32Value(long value) {
                // The long is stored unchecked, so a caller can pass a value outside the unsigned
                // 32-bit range.
                super(TiMapSelectionAttributeType.EiMapSelectionAttributeTypeUnsignedInt32);
                this.value = value;
            }

            @Override
            public final long getEiMapSelectionAttributeTypeUnsignedInt32() {
                return value;
            }
        }

        private static final class StringArrayValue extends TiMapSelectionAttributeValue {
            private final String[] values;

            /**
             * Create a new attribute value as an array of strings
             */
            protected StringArrayValue(String[] values) {
                super(TiMapSelectionAttributeType.EiMapSelectionAttributeTypeArrayString);
                this.values = values;
            }

            @Override
            public final String[] getEiMapSelectionAttributeTypeArrayString() {
                return this.values;
            }
        }

        private static final class StringValue extends TiMapSelectionAttributeValue {
            private final String value;

            /**
             * Create a new attribute value as a string
             */
            protected StringValue(String value) {
                super(TiMapSelectionAttributeType.EiMapSelectionAttributeTypeString);
                this.value = value;
            }

            @Override
            public final String getEiMapSelectionAttributeTypeString() {
                return value;
            }
        }

        /**
         * The bounds object is stored by reference; its two corners are final but are themselves
         * coordinate pairs set by the caller.
         */
        private static final class BoundingBoxValue extends TiMapSelectionAttributeValue {
            private final TiMapSelectionBounds bounds;

            /**
             * Create a new attribute value as a bounding box
             */
            protected BoundingBoxValue(TiMapSelectionBounds bounds) {
                super(TiMapSelectionAttributeType.EiMapSelectionAttributeTypeBoundingBox);
                this.bounds = bounds;
            }

            @Override
            public final TiMapSelectionBounds getEiMapSelectionAttributeTypeBoundingBox() {
                return bounds;
            }
        }

        private static final class BooleanValue extends TiMapSelectionAttributeValue {
            private final boolean flag;

            /**
             * Create a new attribute value as a boolean value
             */
            protected BooleanValue(boolean flag) {
                super(TiMapSelectionAttributeType.EiMapSelectionAttributeTypeBoolean);
                this.flag = flag;
            }

            @Override
            public final boolean getEiMapSelectionAttributeTypeBoolean() {
                return flag;
            }
        }

        /**
         * Both product-array wrappers keep the caller's array directly, so a null or empty array
         * is stored as is.
         */
        private static final class ProductStringArrayValue extends TiMapSelectionAttributeValue {
            private final TiMapSelectionProductString[] products;

            /**
             * Create a new attribute value as an array of products with their
             * string values
             */
            protected ProductStringArrayValue(TiMapSelectionProductString[] products) {
                super(TiMapSelectionAttributeType.EiMapSelectionAttributeTypeArrayProductString);
                this.products = products;
            }

            @Override
            public final TiMapSelectionProductString[] getEiMapSelectionAttributeTypeArrayProductString() {
                return products;
            }
        }

        private static final class ProductInt32ArrayValue extends TiMapSelectionAttributeValue {
            private final TiMapSelectionProductInt32[] products;

            /**
             * Create a new attribute value as an array of products with their
             * int32 values
             */
            protected ProductInt32ArrayValue(TiMapSelectionProductInt32[] products) {
                super(TiMapSelectionAttributeType.EiMapSelectionAttributeTypeArrayProductInt32);
                this.products = products;
            }

            @Override
            public final TiMapSelectionProductInt32[] getEiMapSelectionAttributeTypeArrayProductInt32() {
                return products;
            }
        }

        //
        // Public attributes
        //

        /** The attributeType for this object */
        public final short type;

        //
        // Private functions
        //

        /**
         * Creates a new TiMapSelectionAttributeValue
         * @param attributeType The attribute type to set
         */
        private TiMapSelectionAttributeValue(short attributeType) {
            super();
            this.type = attributeType;
        }

        //
        // Public static factory methods
        //

        /**
         * Creates a new TiMapSelectionAttributeValue of type
         * AttributeTypeArrayHyper with the given value
         */
        public static final TiMapSelectionAttributeValue EiMapSelectionAttributeTypeArrayHyper(long[] value) {
            // A null array is accepted and later returned unchanged by the getter.
            return new HyperArrayValue(value);
        }

        /**
         * Creates a new TiMapSelectionAttributeValue of type
         * AttributeTypeHyper with the given value
         */
        public static final TiMapSelectionAttributeValue EiMapSelectionAttributeTypeHyper(long value) {
            return new HyperValue(value);
        }

        /**
         * Creates a new TiMapSelectionAttributeValue of type
         * AttributeTypeArrayInt32 with the given value
         */
        public static final TiMapSelectionAttributeValue EiMapSelectionAttributeTypeArrayInt32(int[] value) {
            return new Int32ArrayValue(value);
        }

        /**
         * Creates a new TiMapSelectionAttributeValue of type
         * AttributeTypeInt32 with the given value
         */
        public static final TiMapSelectionAttributeValue EiMapSelectionAttributeTypeInt32(int value) {
            return new Int32Value(value);
        }

        /**
         * Creates a new TiMapSelectionAttributeValue of type
         * AttributeTypeArrayUnsignedInt32 with the given value
         */
        public static final TiMapSelectionAttributeValue EiMapSelectionAttributeTypeArrayUnsignedInt32(long[] value) {
            return new UnsignedInt32ArrayValue(value);
        }

        /**
         * Creates a new TiMapSelectionAttributeValue of type
         * AttributeTypeUnsignedInt32 with the given value
         */
        public static final TiMapSelectionAttributeValue EiMapSelectionAttributeTypeUnsignedInt32(long value) {
            return new UnsignedInt32Value(value);
        }

        /**
         * Creates a new TiMapSelectionAttributeValue of type
         * AttributeTypeNil
         */
        public static final TiMapSelectionAttributeValue EiMapSelectionAttributeTypeNil() {
            // No subclass is needed because a Nil value has no payload.
            return new TiMapSelectionAttributeValue(TiMapSelectionAttributeType.EiMapSelectionAttributeTypeNil);
        }

        /**
         * Creates a new TiMapSelectionAttributeValue of type
         * AttributeTypeArrayString with the given value
         */
        public static final TiMapSelectionAttributeValue EiMapSelectionAttributeTypeArrayString(String[] value) {
            return new StringArrayValue(value);
        }

        /**
         * Creates a new TiMapSelectionAttributeValue of type
         * AttributeTypeString with the given value
         */
        public static final TiMapSelectionAttributeValue EiMapSelectionAttributeTypeString(String value) {
            return new StringValue(value);
        }

        /**
         * Creates a new TiMapSelectionAttributeValue of type
         * AttributeTypeBoundingBox with the given value
         */
        public static final TiMapSelectionAttributeValue EiMapSelectionAttributeTypeBoundingBox(TiMapSelectionBounds value) {
            return new BoundingBoxValue(value);
        }

        /**
         * Creates a new TiMapSelectionAttributeValue of type
         * AttributeTypeBoolean with the given value
         */
        public static final TiMapSelectionAttributeValue EiMapSelectionAttributeTypeBoolean(boolean value) {
            return new BooleanValue(value);
        }

        /**
         * Creates a new TiMapSelectionAttributeValue of type
         * AttributeTypeArrayProductString with the given value
         */
        public static final TiMapSelectionAttributeValue EiMapSelectionAttributeTypeArrayProductString(TiMapSelectionProductString[] value) {
            return new ProductStringArrayValue(value);
        }

        /**
         * Creates a new TiMapSelectionAttributeValue of type
         * AttributeTypeArrayProductInt32 with the given value
         */
        public static final TiMapSelectionAttributeValue EiMapSelectionAttributeTypeArrayProductInt32(TiMapSelectionProductInt32[] value) {
            return new ProductInt32ArrayValue(value);
        }

        //
        // Public functions
        //

        public long[] getEiMapSelectionAttributeTypeArrayHyper() throws ReflectionBadParameterException {
            throw new ReflectionBadParameterException("This object does not contain this type");
        }

        public int[] getEiMapSelectionAttributeTypeArrayInt32() throws ReflectionBadParameterException {
            throw new ReflectionBadParameterException("This object does not contain this type");
        }

        public long[] getEiMapSelectionAttributeTypeArrayUnsignedInt32() throws ReflectionBadParameterException {
            throw new ReflectionBadParameterException("This object does not contain this type");
        }

        public String[] getEiMapSelectionAttributeTypeArrayString() throws ReflectionBadParameterException {
            throw new ReflectionBadParameterException("This object does not contain this type");
        }

        /**
         * Primitive getters cannot signal a missing value by returning null, so a type mismatch is
         * reported only through the exception.
         */
        public long getEiMapSelectionAttributeTypeHyper() throws ReflectionBadParameterException {
            throw new ReflectionBadParameterException("This object does not contain this type");
        }

        public int getEiMapSelectionAttributeTypeInt32() throws ReflectionBadParameterException {
            throw new ReflectionBadParameterException("This object does not contain this type");
        }
        public long getEiMapSelectionAttributeTypeUnsignedInt32() throws ReflectionBadParameterException {
            throw new ReflectionBadParameterException("This object does not contain this type");
        }

        public String getEiMapSelectionAttributeTypeString() throws ReflectionBadParameterException {
            throw new ReflectionBadParameterException("This object does not contain this type");
        }

        public TiMapSelectionBounds getEiMapSelectionAttributeTypeBoundingBox() throws ReflectionBadParameterException {
            throw new ReflectionBadParameterException("This object does not contain this type");
        }

        public boolean getEiMapSelectionAttributeTypeBoolean() throws ReflectionBadParameterException {
            throw new ReflectionBadParameterException("This object does not contain this type");
        }

        public TiMapSelectionProductString[] getEiMapSelectionAttributeTypeArrayProductString() throws ReflectionBadParameterException {
            throw new ReflectionBadParameterException("This object does not contain this type");
        }

        public TiMapSelectionProductInt32[] getEiMapSelectionAttributeTypeArrayProductInt32() throws ReflectionBadParameterException {
            throw new ReflectionBadParameterException("This object does not contain this type");
        }
    }

    /** Consists of an attribute key with corresponding attributeValue */
    public final class TiMapSelectionAttributePair {
        /** The key for the map attribute */
        public final short key;
        /** The value associated with the attribute */
        public final TiMapSelectionAttributeValue value;

        /**
         * Creates a new TiMapSelectionAttributePair with the given key
         * and value
         */
        public TiMapSelectionAttributePair(short key, TiMapSelectionAttributeValue value) {
            // Key and value are stored unchecked, so a pair can hold a null value.
            super();
            this.key = key;
            this.value = value;
        }
    }

    /** Contains a map handle and it's associated attributes */
    public final class TiMapSelectionMap {
        /** The map handle */
        public final int handle;

        /** The maps attributes */
        public final TiMapSelectionAttributePair[] attributes;

        /** Creates a new TiMapSelectionMap with the given handle and attributes */
        public TiMapSelectionMap(int handle, TiMapSelectionAttributePair[] attributes) {
            // The attributes array is kept by reference without a copy or a length check against
            // KiMapSelectionMaxAttributes.
            super();
            this.handle = handle;
            this.attributes = attributes;
        }
    }

}
