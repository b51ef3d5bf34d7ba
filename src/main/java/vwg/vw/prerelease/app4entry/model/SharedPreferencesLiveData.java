/*
 * Exposes one SharedPreferences key as LiveData. When the LiveData becomes active it reads the
 * current value through the subclass's readValue and starts listening for changes, and when it
 * becomes inactive it stops listening. Changes to other keys are ignored; each change to the
 * watched key is read again and pushed with setValue.
 */
package vwg.vw.prerelease.app4entry.model;

import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

public abstract class SharedPreferencesLiveData<Input, Output> extends LiveData<Output> {
    private SharedPreferences editor;
    private String key;
    private Input defaultValue;

    SharedPreferencesLiveData(SharedPreferences editor, String key, Input defaultValue) {
        this.editor = editor;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * Subclasses turn the stored preference into Output; it is called with the default given to
     * the constructor.
     */
    abstract Output readValue(String key, Input defaultValue);

    @Override
    protected void onActive() {
        super.onActive();
        setValue(readValue(key, defaultValue));
        editor.registerOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    @Override
    protected void onInactive() {
        editor.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
        super.onInactive();
    }

    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String changedKey) {
            if (key.equals(changedKey)) {
                setValue(readValue(changedKey, defaultValue));
            }
        }
    };
}
