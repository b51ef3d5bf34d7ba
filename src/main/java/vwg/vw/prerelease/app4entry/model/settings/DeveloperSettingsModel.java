/*
 * Backs the developer settings screen with three observable values: the safe area preview flag, a
 * start offset and a maximum result count. The constructor looks up AppSettings once and attaches
 * a change callback to each observable, so every change is written straight to storage under its
 * key. The SeekBar handlers put a floor on the raw progress before setting the observables, which
 * in turn triggers the storage writes.
 */
package vwg.vw.prerelease.app4entry.model.settings;

import android.widget.SeekBar;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;

/**
 * Developer settings model.
 */
public class DeveloperSettingsModel {

    public static final String SAFE_AREA_PREVIEW_ENABLED =
            "vwg.vw.prerelease.app4entry.ui.fragments.settings.SAFE_AREA_PREVIEW_ENABLED";
    public static final String START_OFFSET =
            "vwg.vw.prerelease.app4entry.ui.fragments.settings.START_OFFSET";
    public static final String MAX_RESULTS_KEY =
            "vwg.vw.prerelease.app4entry.ui.fragments.settings.MAX_RESULTS";
    private static final String TAG = DeveloperSettingsModel.class.getSimpleName();
    public static final int DEFAULT_START_OFFSET = 500;
    public static final int DEFAULT_MAX_RESULTS = 50;
    public static final int MIN_START_OFFSET = 0;
    public static final int MAX_START_OFFSET = 2000;
    public static final int MIN_RESULTS = 10;
    public static final int MAX_RESULTS = 110;

    /**
     * These start at false and 0; nothing in this class reads the stored values back into them.
     */
    public final ObservableBoolean isSafeAreaPreviewEnabled = new ObservableBoolean();
    public final ObservableInt startOffset = new ObservableInt();
    public final ObservableInt maxResults = new ObservableInt();

    /**
     * AppSettings must already be obtainable from ServiceLocator when the model is built, because
     * each callback captures the service looked up here.
     */
    public DeveloperSettingsModel() {
        final AppSettings service = ServiceLocator.get(AppSettings.class);

        isSafeAreaPreviewEnabled.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int propertyId) {
                // Runs only when the value actually changes, since androidx observables notify
                // only when set receives a different value; setting the same value again stores
                // nothing.
                service.store(SAFE_AREA_PREVIEW_ENABLED, isSafeAreaPreviewEnabled.get());
            }
        });

        startOffset.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int propertyId) {
                service.setIntPref(START_OFFSET, startOffset.get());
            }
        });

        maxResults.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int propertyId) {
                service.setIntPref(MAX_RESULTS_KEY, maxResults.get());
            }
        });
    }

    /**
     * Negative progress is raised to 0, so a progress of -5 stores 0 and a progress of 700 stores
     * 700. No upper limit is applied here.
     */
    public void onStartOffsetProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int result = progress;
        if (progress <= 0) {
            result = 0;
        }
        startOffset.set(result);
    }

    /**
     * Any progress at or below MIN_RESULTS becomes 10: a progress of 4 stores 10 and a progress of
     * 60 stores 60.
     */
    public void onMaxResultsProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int result = progress;
        if (progress <= MIN_RESULTS) {
            result = MIN_RESULTS;
        }
        maxResults.set(result);

    }
}
