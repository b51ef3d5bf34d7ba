/*
 * Parcels a JSON message in one of two formats, chosen by the client API level. Level 5 and above
 * get the "@1" marker followed by BinaryProtocol's typed encoding, and older clients get the JSON
 * text as a single string. CREATOR tells the two apart by the first string it reads. It records
 * level 5 or 0 on the message so that parcelling it again reuses the same format.
 */
package com.obsatro.extension.services.aomc.api;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiMessage implements Parcelable {

    /**
     * Message header for binary protocol.
     */
    private static final String PREFIX_BINARY_PROTOCOL = "@1";

    /** The JSON object, holding the actual data. */
    private final JSONObject mJSONObject;

    /** The client API level. */
    private final int mClientApiLevel;

    /**
     * Instantiates a new API message.
     */
    public ApiMessage() {
        // An empty object with level 0, so writeToParcel sends it as JSON text unless a level is
        // given through the other constructor.
        this.mJSONObject = new JSONObject();
        this.mClientApiLevel = 0;
    }

    /**
     * Instantiates a new API message.
     *
     * @param jsonObject the JSON object
     * @param clientApiLevel the client API level
     */
    public ApiMessage(final JSONObject jsonObject, final int clientApiLevel) {
        this.mJSONObject = jsonObject;
        this.mClientApiLevel = clientApiLevel;
    }

    /**
     * Describe contents.
     *
     * @return the int
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gets the object.
     *
     * @return the object
     */
    public JSONObject getObject() {
        return this.mJSONObject;
    }

    /**
     * Write to parcel.
     *
     * @param dest the dest
     * @param flags the flags
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Clients from API level 5 on understand the binary protocol.
        if (this.mClientApiLevel >= 5) {
            // Write to output parcel using binary protocol.
            try {
                // The marker goes first so the reader can tell this format from JSON text, which
                // always starts with a brace.
                dest.writeString(PREFIX_BINARY_PROTOCOL);
                BinaryProtocol.writeJSON(dest, this.mJSONObject);
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Write to output parcel, but don't use binary protocol.
            dest.writeString(this.mJSONObject.toString());
        }
    }

    public static final Parcelable.Creator<ApiMessage> CREATOR = new Parcelable.Creator<ApiMessage>() {

        @Override
        public ApiMessage createFromParcel(final Parcel source) {
            try {
                // The first string is either the binary protocol prefix or
                // the whole message as JSON text.
                final String prefix = source.readString();

                // Branch which detects whether to interpret parcel data with
                // or without binary protocol. Binary protocol only supports
                // data interpretation and parcelling of JSONObjects.
                if (prefix.equals(PREFIX_BINARY_PROTOCOL)) {
                    // Read binary formatted data from the parcel and convert it
                    // to JSONObject.
                    final JSONObject jsonObject = BinaryProtocol.readJSON(source);
                    // Level 5 here means a message received in binary form is written back in
                    // binary form when parcelled again.
                    return new ApiMessage(jsonObject, 5);
                } else {
                    // Read JSONObject from parcel, without binary protocol.
                    final JSONObject jsonObject = new JSONObject(prefix);
                    // Any first string other than the marker is treated as the whole message, and
                    // it must parse as a JSON object.
                    return new ApiMessage(jsonObject, 0);
                }

            } catch (final JSONException e) {
                e.printStackTrace();
                // A parse failure makes the creator return null instead of throwing, so code that
                // reads the message must expect null.
                return null;
            }
        }

        @Override
        public ApiMessage[] newArray(final int size) {
            return new ApiMessage[size];
        }
    };
}
