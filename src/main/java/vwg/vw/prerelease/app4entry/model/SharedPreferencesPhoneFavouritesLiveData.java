package vwg.vw.prerelease.app4entry.model;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.data.LabelledTime;

/**
 * SharedPreferencesLiveData implementation to read Phone Favourites objects from SharedPreferences.
 */
public class SharedPreferencesPhoneFavouritesLiveData extends SharedPreferencesLiveData<String, List<LabelledTime>> {

    private static Gson gson = new Gson();

    private SharedPreferences editor;


    /**
     * Initialize the live data instance.
     *
     * @param editor       instance of shared preferences
     * @param key          key in the shared preferences
     * @param defaultValue value which will be returned for the case if no value is set at the moment.
     */
    public SharedPreferencesPhoneFavouritesLiveData(SharedPreferences editor, String key, String defaultValue) {
        super(editor, key, defaultValue);
        this.editor = editor;
    }

    @Override
    List<LabelledTime> readValue(String key, String defaultValue) {
        List<LabelledTime> phoneFavourites;
        try {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // LabelledTime objects instead of untyped maps.
            Type listType = new TypeToken<List<LabelledTime>>() {
            }.getType();
            // Any exception while parsing, such as malformed JSON, yields an empty list. A missing
            // key falls back to defaultValue, and Gson returns null for an empty or null string,
            // so callers may still receive null.
            phoneFavourites = gson.fromJson(editor.getString(key, defaultValue), listType);
        } catch (Exception e) {
            phoneFavourites = new ArrayList<>();
            e.getMessage();
        }
        return phoneFavourites;
    }
}
