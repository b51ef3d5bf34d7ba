/*
 * Backs the speed-warning setting: it loads a speed offset and a show-alert flag from AppSettings
 * into LiveData, and observers write every later change back. The stored unit preference decides
 * whether the offset is entered in km/h or mph. The observer always saves both units, converting
 * the entered value to the other one.
 */
package vwg.vw.prerelease.app4entry.ui.menu.screens;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import java.util.Objects;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.settings.Unit;
import vwg.vw.prerelease.app4entry.time.UnitConverter;

public class UnitViewModel extends AndroidViewModel {
    private final AppSettings settings = ServiceLocator.get(AppSettings.class);

    private final MutableLiveData<Boolean> showSpeedAlert = new MutableLiveData<>();
    private final MutableLiveData<Integer> speedLive = new MutableLiveData<>();

    public final int defaultIndex;
    public final int maxSpeed;
    private final Unit unit;
    public final vwg.vw.prerelease.app4entry.model.Unit unitModel;
    /**
     * An identity mapping of showSpeedAlert, active only while something observes it.
     */
    public final LiveData<Boolean> showSpeedAlertState = Transformations.map(showSpeedAlert, new Function<Boolean, Boolean>() {
        @Override
        public Boolean apply(Boolean it) {
            return it;
        }
    });
    public UnitViewModel(Application application) {
        super(application);
        Unit defaultValue = Unit.METRIC;
        // The preference holds an enum name and defaults to METRIC's name. A stored string that is
        // not a Unit name makes valueOf throw IllegalArgumentException.
        unit = Unit.valueOf(settings.getStringPref("Unit", defaultValue.name()));
        defaultIndex = 0;
        // Metric gives KM_PER_H with a maximum of 10, and any other unit gives MPH with 6.
        if (unit.equals(defaultValue)) {
            unitModel = vwg.vw.prerelease.app4entry.model.Unit.KM_PER_H;
            maxSpeed = 10;
        } else {
            unitModel = vwg.vw.prerelease.app4entry.model.Unit.MPH;
            maxSpeed = 6;
        }
        // Values are set before the observers attach, and observeForever then delivers them at
        // once, so the loaded values are written straight back to settings.
        loadSpeed();
        loadShowSpeedAlert();
        // The observer fields are declared below, but Java runs all field initializers before this
        // constructor body, so they are already assigned.
        showSpeedAlert.observeForever(showSpeedAlertObserver);
        speedLive.observeForever(speedObserver);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // observeForever is not tied to a lifecycle, so both observers must be removed here.
        showSpeedAlert.removeObserver(showSpeedAlertObserver);
        speedLive.removeObserver(speedObserver);
    }

    private final Observer<Boolean> showSpeedAlertObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean it) {
            if (it == null) return;
            settings.setShowSpeedAlert(it);
        }
    };

    private final Observer<Integer> speedObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer speed) {
            if (speed == null) return;
            if (unit.equals(Unit.METRIC)) {
                settings.setExcessSpeedOffsetKph(speed);
                // With METRIC, an entry of 10 stores 10 as the km/h offset and its converted value
                // as the mph offset. The other branch mirrors this starting from mph.
                settings.setExcessSpeedOffsetMph(UnitConverter.kilometersToMilesInt(speed, vwg.vw.prerelease.app4entry.model.Unit.KM_PER_H));
            } else {
                settings.setExcessSpeedOffsetMph(speed);
                settings.setExcessSpeedOffsetKph(UnitConverter.milesToKilometersInt(speed, vwg.vw.prerelease.app4entry.model.Unit.MPH));
            }
        }
    };

    public LiveData<Integer> getSpeedLiveData() {
        return speedLive;
    }
    public LiveData<Boolean> getMetricLiveData() {
        return showSpeedAlert;
    }
    public void setSpeed(Integer speed) {
        // Equal values are skipped so the observer does not rewrite settings, and setValue must be
        // called on the main thread.
        if (!Objects.equals(speedLive.getValue(), speed)) {
            speedLive.setValue(speed);
        }
    }
    public void setShowSpeedAlert(Boolean enabled) {
        if (!Objects.equals(showSpeedAlert.getValue(), enabled)) {
            showSpeedAlert.setValue(enabled);
        }
    }
    public void loadSpeed() {
        int speed;
        if (unit.equals(Unit.METRIC)) {
            speed = settings.getExcessSpeedOffsetKph();
            speedLive.setValue(speed);
        } else {
            speed = settings.getExcessSpeedOffsetMph();
            speedLive.setValue(speed);
        }
    }
    public void loadShowSpeedAlert() {
        boolean enabled = settings.isShowSpeedAlert();
        showSpeedAlert.setValue(enabled);
    }
}
