/*
 * Exposes one boolean flag as read-only LiveData, and setFlag and clearFlag write true or false to
 * it synchronously, so they must be called on the main thread.
 */
package vwg.vw.prerelease.app4entry.timer.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Holds a boolean flag as LiveData.
 */
public class FlagViewModel extends ViewModel {

    /**
     * Has no value until setFlag or clearFlag is first called, so getValue returns null before
     * that.
     */
    private final MutableLiveData<Boolean> flag = new MutableLiveData<>();

    public LiveData<Boolean> getFlag() {
        return flag;
    }

    public void clearFlag() {
        flag.setValue(false);
    }

    public void setFlag() {
        flag.setValue(true);
    }
}
