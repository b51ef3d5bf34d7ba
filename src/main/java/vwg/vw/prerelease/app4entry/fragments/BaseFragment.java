/*
 * Shared base for the app's fragments. onCreate passes a non-null saved Bundle to the restoreState
 * hook, so subclasses read back what they saved. onHiddenChanged publishes visibility as LiveData,
 * and every navigation action forwards to the hosting MainActivity.
 */
package vwg.vw.prerelease.app4entry.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.model.mechanicalinput.Button;

public abstract class BaseFragment extends Fragment {

    /**
     * Stays unset until the first onHiddenChanged call, then holds true while shown and false
     * while hidden.
     */
    private MutableLiveData<Boolean> visibleState = new MutableLiveData<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Runs only on re-creation; on first creation restoreState is not called.
            restoreState(savedInstanceState);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visibleState.setValue(!hidden);
    }

    public MainActivity getMainActivity() {
        // Requires the host activity to be a MainActivity, or the cast throws.
        return (MainActivity)getActivity();
    }

    protected void restoreState(Bundle savedInstanceState) {

    }

    protected LiveData<Boolean> getVisibleState() {
        return visibleState;
    }

    public void goBack() {
        MainActivity mainActivity = getMainActivity();
        mainActivity.onBackPressed();
    }

    public void handleButton(Button button) {
        MainActivity mainActivity = getMainActivity();
        mainActivity.openPageForButton(button);
    }

    /**
     * The home button (or a double push of the rotary knob) leads back to the menus.
     */
    public void onHomePressed() {
        getMainActivity().returnToMenus();
    }

    public void onSettingsPressed() {
        getMainActivity().openSettings(false, false);
    }

    public void collapseMenu() {
        setMenuExpanded(false);
    }

    /**
     * slideUp becomes openSettings' first argument; the second is always false here.
     */
    public void setMenuExpanded(boolean slideUp) {
        MainActivity mainActivity = getMainActivity();
        mainActivity.openSettings(slideUp, false);
    }

}
