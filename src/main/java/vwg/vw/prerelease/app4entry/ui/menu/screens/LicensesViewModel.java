/*
 * Supplies a fixed title and the address of a bundled licenses HTML page, both set once in the
 * constructor and never changed.
 */
package vwg.vw.prerelease.app4entry.ui.menu.screens;

import android.app.Application;
import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import de.volkswagen.mapsandmore.R;

/**
 * Licenses ViewModel.
 * Provides an url to the licenses html file in the assets folder.
 */
public class LicensesViewModel extends BaseViewModel {

    private final MutableLiveData<String> title = new MutableLiveData<>();
    private final MutableLiveData<String> url = new MutableLiveData<>();

    public LicensesViewModel(Application application) {
        super(application);
        title.setValue(application.getString(R.string.CONTEXT_SETTINGS_TEXT_LICENSES));
        url.setValue(Uri.parse("file:///android_asset/licenses_app4entry.html").toString());
    }

    @Override
    public LiveData<String> getTitle() {
        return title;
    }

    public LiveData<String> getUrl() {
        return url;
    }
}
