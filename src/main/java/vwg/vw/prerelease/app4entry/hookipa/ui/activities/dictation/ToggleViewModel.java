/*
 * Holds one Boolean LiveData with no initial value, so observers see nothing until setFlag runs;
 * callers also get the mutable instance.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.activities.dictation;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ToggleViewModel extends ViewModel {
    private MutableLiveData<Boolean> flag = new MutableLiveData<>();

    public MutableLiveData<Boolean> getFlag() {
        return flag;
    }

    public void setFlag(boolean state) {
        flag.setValue(state);
    }
}
