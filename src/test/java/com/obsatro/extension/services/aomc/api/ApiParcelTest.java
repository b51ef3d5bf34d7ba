/*
 * Round-trips ApiMessage and ApiException through an Android Parcel using each type's CREATOR, and
 * checks what the receiving side rebuilds. Messages are tried at protocol level 5 and level 0, and
 * exceptions with an internal cause and with a checked one.
 */
package com.obsatro.extension.services.aomc.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What crosses the Binder session between the AOMC client and the service: messages (binary for clients
 * from API level 5, JSON text before) and exceptions.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiParcelTest {

    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            // Rewinds to the start, because reading from the end of the written data would find
            // nothing.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void messagesKeepTheirValuesAndTypesInBothProtocols() throws Exception {
        JSONObject json = new JSONObject()
                .put("request-id", 7)
                .put("handle", 1L << 40)
                .put("ratio", 0.25)
                .put("ok", true)
                .put("none", JSONObject.NULL)
                .put("args", new JSONArray().put("x").put(new JSONObject().put("AddonId", 100)));

        // Level 5 takes the binary path and level 0 the JSON text path; both must give back the
        // same JSON text, including the null and the nested array and object.
        JSONObject binary = roundTrip(new ApiMessage(json, 5), ApiMessage.CREATOR).getObject();
        JSONObject text = roundTrip(new ApiMessage(json, 0), ApiMessage.CREATOR).getObject();

        assertEquals(json.toString(), binary.toString());
        // 1L << 40, which is 1099511627776, is beyond int range, and the binary path must keep it
        // a Long.
        assertEquals(Long.class, binary.get("handle").getClass());
        assertEquals(json.toString(), text.toString());
    }

    @Test
    public void exceptionsArriveAsTheirOwnClassOrAsRuntimeException() {
        Exception internal = roundTrip(new ApiException(new InternalException("bad reply")), ApiException.CREATOR)
                .getException();
        Exception checked = roundTrip(new ApiException(new java.io.IOException("gone")), ApiException.CREATOR)
                .getException();

        assertSame(InternalException.class, internal.getClass());
        assertEquals("bad reply", internal.getMessage());
        // IOException is checked, so it arrives as a plain RuntimeException with its message kept,
        // while InternalException keeps its own class.
        assertSame(RuntimeException.class, checked.getClass());
        assertEquals("gone", checked.getMessage());
    }
}
