/*
 * Gson adapter that writes an AppState as a wrapper object holding its state name and its
 * serialized fields. It reads such a wrapper back by mapping the name to a concrete class. It is
 * registered for the AppState type, so it applies to fields declared as AppState, while the data
 * part is handled by the concrete class.
 */
package vwg.vw.prerelease.app4entry.state;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

class StateTypeAdapter implements JsonSerializer<AppState>, JsonDeserializer<AppState> {

    private JsonElement getMember(JsonObject jsonObject, String name) {
        JsonElement ret = jsonObject.get(name);
        // A missing member throws JsonParseException, so a wrapper without stateName or data fails
        // instead of yielding null.
        if (ret == null) {
            throw new JsonParseException("no '" + name + "' member found in what was expected to be an interface wrapper");
        }
        return ret;
    }

    @Override
    public AppState deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // A JSON element that is not an object throws ClassCastException here.
        JsonObject jsonObject = (JsonObject) json;
        JsonElement typeName = getMember(jsonObject, "stateName");
        JsonElement data = getMember(jsonObject, "data");
        Type objectType = resolveType(typeName);
        // Deserializing as the concrete class does not route back into this adapter, because it is
        // registered only for AppState itself.
        return context.deserialize(data, objectType);
    }

    @Override
    public JsonElement serialize(AppState src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject result = new JsonObject();
        result.addProperty("stateName", src.getStateName());
        // context.serialize(src) uses the runtime class of src, so the fields are written directly
        // without re-entering this adapter.
        result.add("data", context.serialize(src));
        return result;
    }

    /**
     * Known state names map to the six state classes; for example, "show_route" gives
     * ShowRouteState. Any other string is treated as a fully qualified class name, and an unknown
     * one becomes a JsonParseException.
     */
    Type resolveType(JsonElement typeElement) {
        try {
            String classFullName = typeElement.getAsString();
            if (classFullName.equals("UNINITIALIZED")) return UninitializedState.class;
            if (classFullName.equals("show_destination")) return DestinationState.class;
            if (classFullName.equals("add_destination")) return AddDestinationState.class;
            if (classFullName.equals("active_guidance")) return ActiveGuidanceState.class;
            if (classFullName.equals("idle")) return IdleState.class;
            if (classFullName.equals("show_route")) return ShowRouteState.class;
            Class<?> classType = Class.forName(classFullName);
            return classType;
        } catch (ClassNotFoundException e) {
            throw new JsonParseException(e);
        }
    }

}
