/*
 * Lets the settings screen pick a distance unit, stored in AppSettings under "Unit" as an enum
 * name. The constructor builds units with one entry per Unit constant, in declaration order, each
 * paired with its label. load maps the stored name to a position in that list and publishes it.
 * saveUnit stores the name at a given position.
 */
package vwg.vw.prerelease.app4entry.ui.menu.screens.settings.pages.navigation;

import android.app.Application;
import android.util.Pair;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import de.volkswagen.mapsandmore.R;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.settings.Unit;

public class UnitViewModel
        extends AndroidViewModel {
    private final AppSettings preferences;
    public final List<Pair<Unit, String>> units;
    private final MutableLiveData<Integer> selectedIndex;


    public UnitViewModel(Application application) {
        super(application);
        preferences = ServiceLocator.get(AppSettings.class);
        selectedIndex = new MutableLiveData<>();
        units = buildUnitList();
    }


    private List<Pair<Unit, String>> buildUnitList() {
        Unit[] options = Unit.values();
        List<Pair<Unit, String>> result = new ArrayList<>(options.length);
        for (Unit unit : options) {
            int messageId = 0;
            switch (unit) {
                case METRIC:
                    messageId = R.string.APP_SETTINGS_TEXT_NAVI_GENERAL_UNIT_KM;
                    break;
                case IMPERIAL:
                    messageId = R.string.APP_SETTINGS_TEXT_NAVI_GENERAL_UNIT_MILES;
                    break;
            }
            String unitString = getApplication().getString(messageId);
            result.add(new Pair<>(unit, unitString));
        }
        return result;
    }


    private void restoreSelection() {
        // The stored name and the default are compared against Unit.name(), the same form saveUnit
        // writes.
        String unitString = preferences.getStringPref("Unit", Unit.DEFAULT_VALUE);
        int min = units.size();
        // Example: a stored "IMPERIAL" at position 1 publishes 1; a name matching no constant
        // publishes nothing, and the previous index stays.
        for (int i = 0; i < min; i++) {
            Unit unit = units.get(i).first;
            if (unitString.equals(unit.name())) {
                selectedIndex.setValue(i);
                break;
            }
        }
    }


    public LiveData<Integer> getSelectedIndex() {
        return selectedIndex;
    }


    public void saveUnit(int index) {
        // index must lie within units. Saving does not update selectedIndex, so call load to
        // republish it.
        Pair<Unit, String> selection = units.get(index);
        preferences.store("Unit", selection.first.name());
    }


    public void load() {
        restoreSelection();
    }
}
