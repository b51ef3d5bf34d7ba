/*
 * Lets the user choose the location profile for the timer that is being edited. It shares the
 * parent-scoped TimerEditViewModel with the details screen: it preselects the profile id already
 * stored there, and writes each tap back through loadProfile. The profile list comes from its own
 * TimerProfileListViewModel. A header button in the list asks the parent stack fragment to show
 * its state screen, and it is hidden when that view model's hasTenProfiles flag is true.
 */
package vwg.vw.prerelease.app4entry.timer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.fragments.MainBaseFragment;
import vwg.vw.prerelease.app4entry.adapters.ETimerProfileAdapter;
import vwg.vw.prerelease.app4entry.emanager.BaseStackFragment;
import vwg.vw.prerelease.app4entry.timer.viewmodel.TimerEditViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.TimerProfileListViewModel;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaScrollBarRecyclerView;
import vwg.vw.prerelease.app4entry.model.ETimerProfile;
import vwg.vw.prerelease.app4entry.model.Skin;

/**
 * this defines the screen to pick a location
 */
public class TimerLocationFragment extends MainBaseFragment implements ETimerProfileAdapter.ProfileListener {

    // view model for the edited timer (shared with the parent)
    private TimerEditViewModel locationViewModel;

    // the adapter shows the locations
    private ETimerProfileAdapter locationAdapter;

    // mark the current profile selection
    private String selectedProfileId;

    // the back button
    private View backImageView;

    public static TimerLocationFragment newInstance() {
        return new TimerLocationFragment();
    }


    /**
     * The adapter hands over its header button through onButtonReady; the button is styled with
     * the skin, and a click asks the parent, which must be a BaseStackFragment, to show its state
     * screen.
     */
    private ETimerProfileAdapter.ChargingButtonListener createAdapterListener(){
        return new ETimerProfileAdapter.ChargingButtonListener() {
            @Override
            public void onButtonReady(Button button) {
                Skin skin = getMainActivity().getSkin();
                getMainActivity().getUiUtils().applyButtonStyle(button, skin, true);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseStackFragment fragment = (BaseStackFragment) requireParentFragment();
                        fragment.showStateFragment();
                    }
                });
            }
        };
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hookipa_e_timer_details_location_fragment, container, false);

        backImageView = view.findViewById(R.id.e_timer_details_location_back_image);

        // This fragment is passed in as the ProfileListener, so taps on the list arrive in
        // onProfileClick.
        locationAdapter = new ETimerProfileAdapter(this, getMainActivity().getSkin());
        locationAdapter.setHeaderListener(createAdapterListener());

        HookipaScrollBarRecyclerView list = (HookipaScrollBarRecyclerView) view.findViewById(R.id.timer_location_recycler);
        list.setAdapter(locationAdapter);
        list.setLayoutManager(new LinearLayoutManager(getContext()));

        return view;
    }

    /**
     * Writes the chosen id into the shared state once more on teardown. The null checks skip this
     * when nothing was chosen or when onActivityCreated never ran.
     */
    @Override
    public void onDestroy() {
        // on teardown, set the (selected) location into the state
        if (selectedProfileId != null && locationViewModel != null) {
            locationViewModel.loadProfile(selectedProfileId);
        }
        super.onDestroy();
    }

    @Override
    public void onProfileClick(ETimerProfile profile) {
        // Highlights the row and loads the profile into the shared view model at once, so the
        // details screen's observers see the new location without waiting for teardown.
        selectedProfileId = profile.id;
        locationAdapter.setSelectedId(selectedProfileId);
        locationViewModel.loadProfile(selectedProfileId);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        locationViewModel = ViewModelProviders.of(requireParentFragment()).get(TimerEditViewModel.class);

        // to prefetch current profile location
        locationViewModel.state.getProfileId().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Only the first non-null id is taken, and only while the user has not picked one,
                // so later emissions, including those caused by the user's own pick, never
                // override the selection.
                if (selectedProfileId == null && s != null) {
                    selectedProfileId = s;
                    locationAdapter.setSelectedId(s);
                }
            }
        });

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow pops without a guard, because each pick has already been written
                // to the shared state.
                FragmentManager fragmentManager = getParentFragmentManager();
                fragmentManager.popBackStackImmediate();
            }
        });


        // This view model is scoped to this fragment, unlike the timer state, so the profile list
        // is not shared with other screens.
        TimerProfileListViewModel profileViewModel = ViewModelProviders.of(this).get(TimerProfileListViewModel.class);
        profileViewModel.getProfiles().observe(getViewLifecycleOwner(), new Observer<List<ETimerProfile>>() {
            @Override
            public void onChanged(List<ETimerProfile> eTimerProfiles) {
                if (eTimerProfiles != null) {
                    locationAdapter.setProfiles(eTimerProfiles);
                }
            }
        });
        profileViewModel.getHasTenProfiles().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                boolean maxReached = (Boolean.TRUE == aBoolean);
                // When the view model reports true, the header button is hidden; null or false
                // keeps it visible.
                locationAdapter.setButtonVisibility(maxReached ? View.GONE : View.VISIBLE);
            }
        });


    }

}
