/*
 * Encodes a JSONObject into a Parcel and back, putting a type byte before every value. An object
 * is written as its marker, an entry count, and then each name followed by a typed value. Arrays
 * are written as marker, length and typed elements, recursing for nested objects and arrays.
 * readJSON and writeJSON are the entry points, and reading must consume exactly the sequence
 * writing produced, since the Parcel carries no other framing.
 */
package com.obsatro.extension.services.aomc.api;

import android.os.Parcel;

import com.obsatro.extension.services.aomc.api.util.Log;

import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BinaryProtocol {

    private static final String TAG = "BinaryProtocol";

    /*
     * Internal constants to represent data types.
     */
    private static final byte TYPE_NULL = 0;
    /**
     * Each marker takes one byte on the wire, and the writer and reader must agree on these
     * values.
     */
    private static final byte TYPE_INTEGER = 1;
    private static final byte TYPE_LONG = 2;
    private static final byte TYPE_SHORT = 3;
    private static final byte TYPE_FLOAT = 4;
    private static final byte TYPE_DOUBLE = 5;
    private static final byte TYPE_BOOLEAN = 6;
    private static final byte TYPE_ENUM = 7;
    private static final byte TYPE_STRING = 8;
    private static final byte TYPE_JSON_OBJECT = 9;
    private static final byte TYPE_JSON_ARRAY = 10;

    /**
     * Reads a JSONObject, starting with its type marker.
     */
    private static JSONObject internalReadJSON(final Parcel in) throws JSONException {
        final JSONObject jsonObject = new JSONObject();

        // Next byte must represent a JSONObject.
        final byte type = in.readByte();
        // Any other marker means the parcel is not positioned at an object, so reading stops with
        // IllegalStateException.
        if (type != TYPE_JSON_OBJECT) {
            throw new IllegalStateException("Protocol error while reading from input stream. Expected TYPE_JSON_OBJECT but found " + type);
        }

        // Read number of entries in JSONObject.
        final int entries = in.readInt();
        // The count comes from the writer's length(); a count of 0 yields an empty object.
        for (int i = 0; i < entries; ++i) {
            // First read field name, then field value.
            final String fieldName = in.readString();
            // Each value goes through internalReadObject, so a nested object recurses back into
            // this method.
            jsonObject.put(fieldName, internalReadObject(in));
        }

        return jsonObject;
    }

    /**
     * Reads a type marker and the value that follows it.
     */
    private static Object internalReadObject(final Parcel in) throws JSONException {
        Object o = null;

        // Read next byte, representing the data type.
        final byte dataType = in.readByte();

        switch (dataType) {
        case TYPE_NULL:
            // Both null and JSONObject.NULL arrive as JSONObject.NULL, which put keeps as an entry
            // instead of removing the key.
            o = JSONObject.NULL;
            break;
        case TYPE_INTEGER:
            o = in.readInt();
            break;
        case TYPE_LONG:
            o = in.readLong();
            break;
        case TYPE_SHORT:
            // Shorts travel as full ints and are narrowed back here, so a written 300 reads as
            // short 300.
            o = (short) in.readInt();
            break;
        case TYPE_FLOAT:
            o = in.readFloat();
            break;
        case TYPE_DOUBLE:
            o = in.readDouble();
            break;
        case TYPE_BOOLEAN:
            // Any byte other than 1 reads as false.
            o = in.readByte() == 1 ? Boolean.TRUE : Boolean.FALSE;
            break;
        case TYPE_ENUM:
            // The writer sends enums as TYPE_STRING, so this branch reads only streams that carry
            // two strings here; the first is discarded and the second is kept.
            in.readString(); // Skip this
            o = in.readString();
            break;
        case TYPE_STRING:
            o = in.readString();
            break;
        case TYPE_JSON_OBJECT:
            // A nested object carries a second TYPE_JSON_OBJECT marker, which internalReadJSON
            // consumes after this one.
            o = internalReadJSON(in);
            break;
        case TYPE_JSON_ARRAY:
            final int len = in.readInt();
            // Each element needs at least its type marker, so a length above the remaining bytes
            // cannot be genuine; a negative length gives an empty array.
            if (len > in.dataAvail()) {
                throw new IllegalStateException("Protocol error while reading from input stream. Invalid array length " + len);
            }
            final JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < len; ++i) {
                jsonArray.put(i, internalReadObject(in));
            }
            o = jsonArray;
            break;
        default:
            // Reading cannot continue past an unknown marker, because the size of the value that
            // follows is unknown.
            throw new IllegalArgumentException("Unsupported data type while reading from input stream: " + dataType);
        }

        return o;
    }

    /**
     * Writes a JSONObject with its type marker, entry count and entries.
     */
    private static void internalWriteJSON(final Parcel out, final JSONObject jsonObject) throws JSONException {
        // Prepare data.
        final Iterator<String> keys = jsonObject.keys();
        out.writeByte(TYPE_JSON_OBJECT);
        // The count is written before the keys so the reader knows how many name-value pairs
        // follow.
        out.writeInt(jsonObject.length());

        // Go through all key-value pairs and write to output stream.
        while (keys.hasNext()) {
            final String fieldName = keys.next();
            // get returns JSONObject.NULL for explicit nulls, and internalWriteObject writes that
            // as TYPE_NULL.
            final Object fieldObject = jsonObject.get(fieldName);

            // Write field name, then data type and value.
            out.writeString(fieldName);
            internalWriteObject(out, fieldObject);
        }
    }

    /**
     * Writes a type marker followed by the value.
     */
    private static void internalWriteObject(final Parcel out, final Object obj) throws JSONException {
        // Depending on data type we:
        // 1) Write a byte value referencing the corresponding data type.
        // 2) Write the actual value.

        if (obj == null || obj == JSONObject.NULL) {
            out.writeByte(TYPE_NULL);
        } else {
            if (obj instanceof Integer) {
                out.writeByte(TYPE_INTEGER);
                out.writeInt((Integer) obj);
            } else if (obj instanceof Long) {
                out.writeByte(TYPE_LONG);
                out.writeLong((Long) obj);
            } else if (obj instanceof Short) {
                out.writeByte(TYPE_SHORT);
                // writeInt widens the short; internalReadObject narrows it back.
                out.writeInt((Short) obj);
            } else if (obj instanceof Float) {
                out.writeByte(TYPE_FLOAT);
                out.writeFloat((Float) obj);
            } else if (obj instanceof Double) {
                out.writeByte(TYPE_DOUBLE);
                out.writeDouble((Double) obj);
            } else if (obj instanceof Boolean) {
                out.writeByte(TYPE_BOOLEAN);
                out.writeByte(((Boolean) obj).booleanValue() ? (byte) 1 : (byte) 0);
            } else if (obj instanceof Enum) {
                // Enums are sent as plain strings.
                out.writeByte(TYPE_STRING);
                // The enum's toString() is sent, so the reader always gets a String and never the
                // enum itself.
                final String className = obj.toString();
                out.writeString(className);
            } else if (obj instanceof String) {
                out.writeByte(TYPE_STRING);
                out.writeString((String) obj);
            } else if (obj instanceof JSONObject) {
                // internalWriteJSON writes this marker again, so nested objects carry two markers,
                // matching the two marker reads on the reading side.
                out.writeByte(TYPE_JSON_OBJECT);
                internalWriteJSON(out, (JSONObject) obj);
            } else if (obj instanceof JSONArray) {
                out.writeByte(TYPE_JSON_ARRAY);
                final JSONArray jsonArray = (JSONArray) obj;
                final int len = jsonArray.length();
                out.writeInt(len);
                // Elements are written in index order, and the reader puts them back at the same
                // indexes.
                for (int i = 0; i < len; ++i) {
                    // Recursive writing of each array element.
                    internalWriteObject(out, jsonArray.get(i));
                }
            } else {
                // Types outside this list, such as Character or a Map, stop the write with
                // IllegalArgumentException.
                throw new IllegalArgumentException("Unsupported data type while writing to output stream: " + obj.getClass().getName());
            }
        }
    }

    /**
     * Read JSON.
     *
     * @param in
     *            the parcel with binary formatted data.
     * @return the JSONObject read from the parcel.
     * @throws JSONException
     *             JSON notation failure
     */
    static JSONObject readJSON(final Parcel in) throws JSONException {
        // The parcel must be positioned where writeJSON began writing; ApiMessage reads its "@1"
        // marker first.
        Objects.requireNonNull(in, "Input parcel cannot be null");

        if (Log.V) {
            Log.v(TAG, "Data available in input parcel (bytes): " + in.dataSize());
        }
        final JSONObject readJSON = internalReadJSON(in);
        return readJSON;
    }

    /**
     * Write JSON.
     *
     * @param out
     *            the out
     * @param jsonObject
     *            the json object
     * @throws JSONException
     *             JSON notation failure
     */
    static void writeJSON(final Parcel out, final JSONObject jsonObject) throws JSONException {
        Objects.requireNonNull(out, "Output parcel cannot be null");
        Objects.requireNonNull(jsonObject, "JSONObject cannot be null");

        // A top-level object carries a single marker, written by internalWriteJSON.
        internalWriteJSON(out, jsonObject);

        if (Log.V) {
            Log.v(TAG, "Data written to output parcel (bytes): " + out.dataSize());
        }
    }
}
