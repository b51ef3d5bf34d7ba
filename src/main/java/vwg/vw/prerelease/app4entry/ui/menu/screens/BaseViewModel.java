package vwg.vw.prerelease.app4entry.ui.menu.screens;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

/**
 * Base ViewModel for Menu Screens.
 * Provides a title.
 * <p/>
 * This class is being extended in the following classes:
 * - {@link AddressSearchViewModel}
 * - {@link LicensesViewModel}
 */
public abstract class BaseViewModel extends AndroidViewModel {

    /**
     * Subclasses get the Application so their title can be built from string resources.
     */
    public BaseViewModel(Application application) {
        super(application);
    }

    public abstract LiveData<String> getTitle();
}
