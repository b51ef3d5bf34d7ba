/*
 * Fills a list of ETimerProfile rows from TimerProfileListViewModel and reports to the container
 * which detail sheet is open. A row click or the add button asks the parent stack for a detail
 * fragment and passes it to the container through applyResult. Destroying or restoring the page
 * passes null, so the container's handling of speed changes stops going through the old sheet. A
 * second observer hides the add button and shows a limit message once the view model reports the
 * maximum.
 */
package vwg.vw.prerelease.app4entry.charging.location.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaScrollBarRecyclerView;
import vwg.vw.prerelease.app4entry.model.ETimerProfile;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.fragments.MainBaseFragment;
import vwg.vw.prerelease.app4entry.adapters.ChargingLocationsAdapter;
import vwg.vw.prerelease.app4entry.emanager.BaseStackFragment;
import vwg.vw.prerelease.app4entry.emanager.PageLifecycle;
import vwg.vw.prerelease.app4entry.timer.viewmodel.TimerProfileListViewModel;

/**
 * Lists the charging-location profiles and opens their detail sheet in the parent container. The
 * parent returned by requireParentFragment() must be a ChargingContainerFragment for applyResult and a
 * BaseStackFragment for the click handlers, or the casts throw.
 */
public class ChargingLocationsFragment extends MainBaseFragment implements ChargingLocationsAdapter.LocationListener, PageLifecycle {
    /**
     * Created in onCreateView with the skin's base color and filled by the profiles observer.
     */
    private ChargingLocationsAdapter adapter;
    /**
     * Shown only when the profile list is empty.
     */
    private Group emptyLocationGroup;
    private Button addChargingButton;
    private TextView maxLocationText;

    public static ChargingLocationsFragment newInstance() {
        return new ChargingLocationsFragment();
    }

    /**
     * Hands the open sheet, or null, to the container, whose handleChargingState then either saves
     * through the sheet or leaves the list in place.
     */
    private void applyResult(ChargingLocationDetailsFragment result) {
        ChargingContainerFragment containerFragment = (ChargingContainerFragment) requireParentFragment();
        containerFragment.setBottomSheet(result);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.hookipa_charging_locations_fragment, container, false);
        Skin skin = getMainActivity().getSkin();
        int color = skin.getBaseColor();
        adapter = new ChargingLocationsAdapter(this, color);

        View emptyLocationDivider = root.findViewById(R.id.empty_location_divider);
        // The empty-state divider uses a subtle shade derived from the same base color the adapter
        // gets.
        emptyLocationDivider.setBackgroundColor(GradientFactory.getSubtleColor(color));

        emptyLocationGroup = root.findViewById(R.id.empty_location_group);
        HookipaScrollBarRecyclerView recyclerView = root.findViewById(R.id.timer_char_recycler);
        recyclerView.setAdapter(adapter);
        // A default LinearLayoutManager lays the rows out vertically, one per line.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        setupAddButton(root);
        maxLocationText = root.findViewById(R.id.e_timer_max_location_reached);
        return root;
    }

    @Override
    public void onDestroy() {
        // Clearing the reference on destroy stops the container from calling saveThen on a sheet
        // whose list is gone.
        super.onDestroy();
        applyResult(null);
    }

    @Override
    public void onLocationClick(ETimerProfile profile, int index) {
        BaseStackFragment stackFragment = (BaseStackFragment) requireParentFragment();
        // The profile id and its adapter position select the sheet to show, and the returned
        // fragment is recorded as the open sheet.
        ChargingLocationDetailsFragment bottomSheetFragment = stackFragment.showStateFragmentFor(profile.id, index);
        applyResult(bottomSheetFragment);
    }

    @Override
    public void onPageShown() {

    }

    public void setupAddButton(View root) {
        addChargingButton = root.findViewById(R.id.e_timer_add_charging);
        Skin skin = getMainActivity().getSkin();
        getMainActivity().getUiUtils().applyButtonStyle(addChargingButton, skin, true);

        addChargingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseStackFragment stackFragment = (BaseStackFragment) requireParentFragment();
                // Unlike a row click, this passes no profile id or index; the returned sheet is
                // recorded the same way.
                ChargingLocationDetailsFragment bottomSheetFragment = stackFragment.showStateFragment();
                applyResult(bottomSheetFragment);
            }
        });
    }

    @Override
    public void onPageRestored() {
        // Restoring the page clears the stored sheet, just as destroying it does.
        applyResult(null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TimerProfileListViewModel profileListViewModel = ViewModelProviders.of(this).get(TimerProfileListViewModel.class);
        // Observes with getViewLifecycleOwner(), not this, so updates stop when the view is destroyed. The adapter
        // and views are set in onCreateView, which has to run first. A null list is ignored and
        // keeps the previous rows.
        profileListViewModel.getProfiles().observe(getViewLifecycleOwner(), new Observer<List<ETimerProfile>>() {
            @Override
            public void onChanged(List<ETimerProfile> eTimerProfiles) {
                if (eTimerProfiles != null) {
                    adapter.setLocations(eTimerProfiles);
                    // For example, zero profiles shows the empty group, and three profiles hide
                    // it.
                    emptyLocationGroup.setVisibility(eTimerProfiles.size() == 0 ? View.VISIBLE : View.GONE);
                }
            }
        });

        profileListViewModel.getHasTenProfiles().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean maxProfilesReached) {
                // Comparing against Boolean.TRUE treats null like false, so the add button stays
                // visible until a true value arrives.
                boolean maxReached = Boolean.TRUE == maxProfilesReached;
                // The add button and the limit text always have opposite visibility.
                addChargingButton.setVisibility(maxReached ? View.GONE : View.VISIBLE);
                maxLocationText.setVisibility(maxReached ? View.VISIBLE : View.GONE);
            }
        });
    }
}
