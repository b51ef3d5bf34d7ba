/*
 * Shows the list of downloadable map add-ons and turns taps on list rows into view-model actions:
 * download, cancel, activate or deactivate. MapAddonViewModel's add-on LiveData feeds
 * onUpdateableMapsChanged. That method pushes each list into the MapListAdapter and, once per
 * fragment instance, may scroll to the adapter's first outdated entry. The handled state of that
 * one-time scroll survives recreation through onSaveInstanceState and onCreate. Download errors
 * arrive on a second LiveData and are queued as popups on the shared TaskQueue. The adapter is
 * built in onViewCreated, before LiveData delivers to the add-on observer, because LiveData only
 * delivers once the fragment is started.
 */
package vwg.vw.prerelease.app4entry.settings2;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;

import java.util.List;

import de.volkswagen.mapsandmore.R;

import maps.download.core.task.DownloadException;


import vwg.vw.app4entry.mapmanager.model.AddonDetails;
import vwg.vw.prerelease.app4entry.binding.NavigationMapDownloadBinding;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TaskQueue;
import vwg.vw.prerelease.app4entry.popup.ErrorHolder;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaScrollBarRecyclerView;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;
import vwg.vw.prerelease.app4entry.dialog.SimpleDialogFragment;
import vwg.vw.prerelease.app4entry.map.view.NavKitLifecycleManager;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.adapters.MapListAdapter;
import vwg.vw.prerelease.app4entry.timer.viewmodel.ReminderViewModel;
import vwg.vw.prerelease.app4entry.ui.menu.screens.MapAddonViewModel;
import vwg.vw.prerelease.app4entry.popup2.MapUpdatePopup;

public class MapUpdatesFragment extends BaseFragment implements SettingsPage {

    private static final String[] PERMISSIONS = {"android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};

    private HookipaScrollBarRecyclerView recyclerView;

    private MapAddonViewModel mapsViewModel;
    private ReminderViewModel settingsViewModel;

    private MapListAdapter adapter;

    /**
     * Despite its name, true means the one-time scroll request has already been handled. It is
     * saved under the "..._consumed" key and restored in onCreate, so a recreated fragment does
     * not scroll again.
     */
    boolean shouldScrollToFirstUpdateableMap;

    /**
     * Receives row events from MapListAdapter; what a tap does depends on the add-on's current map
     * status.
     */
    private MapListAdapter.MapActionListener mapListener = new MapListAdapter.MapActionListener() {
        @Override
        public void onMapSelected(AddonDetails details) {
            // Statuses not listed here fall to the default branch and do nothing.
            switch (details.getMapStatus()) {
                case DOWNLOADING:
                case DOWNLOADING_OUTDATED:
                    showCancelDownloadDialog(details);
                    break;
                case DOWNLOADABLE:
                    showDownloadDialog(details);
                    break;
                // Outdated maps get the same download prompt as new ones, and the reminder view
                // model's connection state is also set to false.
                case OUTDATED:
                case ACTIVE_OUTDATED:
                    showDownloadDialog(details);
                    settingsViewModel.setConnectionState(Boolean.FALSE);
                    break;
                case INACTIVE:
                    activateInactiveMap(details);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onDeleteRequested(AddonDetails details) {
            // A delete request only deactivates the add-on through the view model; nothing is
            // removed in this fragment.
            startMapUpdate(details);
        }
    };

    private void activateInactiveMap(AddonDetails details) {
        mapsViewModel.activateAddon(details);
    }

    private void showCancelDownloadDialog(AddonDetails details) {
        // The first button just closes the dialog; only the hero button cancels the running
        // download and then dismisses.
        new SimpleDialogFragment.Builder(getMainActivity()).setMessageRes(R.string.POPUP_SETTINGS_NAVIGATION_CANCEL_DOWNLOAD).setFirstButtonRes(R.string.POPUP_SETTINGS_NAVIGATION_CANCEL_DOWNLOAD_NO_BUTTON, SimpleDialogFragment::dismiss).setHeroButtonRes(R.string.POPUP_SETTINGS_NAVIGATION_CANCEL_DOWNLOAD_YES_BUTTON, d -> cancelDownload(details, d)).getFragment().show();
    }

    private void showDownloadDialog(AddonDetails details) {
        // The message is formatted with the map's display name and the view model's download
        // progress for it. Confirming starts the download and dismisses; the other button only
        // dismisses.
        new SimpleDialogFragment.Builder(getMainActivity()).setMessage(getString(R.string.POPUP_SETTINGS_NAVIGATION_CONFIRM_DOWNLOAD_LOCATION_IOS, details.getMapName(getContext()), mapsViewModel.getDownloadProgress(details))).setFirstButtonRes(R.string.POPUP_APP_CONNECTION_CREDENTIALS_DELETE_CANCEL, SimpleDialogFragment::dismiss).setHeroButtonRes(R.string.POPUP_APP_CONNECTION_CREDENTIALS_DELETE_OK, d -> confirmDownload(details, d)).getFragment().show();
    }

    private void startMapUpdate(AddonDetails details) {
        mapsViewModel.deactivateAddon(details);
    }

    private void cancelDownload(AddonDetails details, SimpleDialogFragment d) {
        mapsViewModel.cancelDownload(details);
        d.dismiss();
    }

    private void confirmDownload(AddonDetails details, SimpleDialogFragment d) {
        mapsViewModel.downloadAddon(details);
        d.dismiss();
    }

    /**
     * Runs on every add-on list emission, and the adapter is always refreshed first. The scroll
     * logic below only matters on the first emission of a fragment created through newInstance.
     * Example: newInstance(true) makes the first emission set the flag and scroll to
     * getOutdatedIndex(); later emissions return at the early check. A fragment built with the
     * plain constructor has no arguments and never scrolls.
     */
    private void onUpdateableMapsChanged(List list) {
        adapter.setMaps(list);

        Bundle arguments = getArguments();
        if (arguments == null || shouldScrollToFirstUpdateableMap) {
            return;
        }
        arguments.getBoolean("should_scroll_to_first_updateable_map", false);
        // The flag is always false at this point, so this branch always runs. It marks the request
        // as handled and scrolls to the adapter's outdated index only when the argument asks for it.
        if (!shouldScrollToFirstUpdateableMap) {
            this.shouldScrollToFirstUpdateableMap = true;
            if (arguments.getBoolean("should_scroll_to_first_updateable_map", false)) {
                recyclerView.scrollToPosition(adapter.getOutdatedIndex());
            }
        } else {
            this.shouldScrollToFirstUpdateableMap = arguments.getBoolean("should_scroll_to_first_updateable_map", true);
        }
    }

    /**
     * Stores the scroll request as an argument so it survives fragment recreation; whether it was
     * handled is tracked separately in shouldScrollToFirstUpdateableMap.
     */
    public static MapUpdatesFragment newInstance(boolean shouldScrollToFirstUpdateableMap) {
        MapUpdatesFragment mapUpdatesFragment = new MapUpdatesFragment();
        Bundle args = new Bundle();
        args.putBoolean("should_scroll_to_first_updateable_map", shouldScrollToFirstUpdateableMap);
        mapUpdatesFragment.setArguments(args);
        return mapUpdatesFragment;
    }

    /**
     * Needs recyclerView from onCreateView and the main activity's skin. It creates the adapter
     * that onUpdateableMapsChanged later writes to.
     */
    private void setupRecyclerView() {
        int skinColor = getMainActivity().getSkin().getBaseColor();

        DividerItemDecoration itemDecorator = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);

        Drawable dividerDrawable = getResources().getDrawable(R.drawable.custom_divider_item_decoration);
        int contentEndMargin = (int) getResources().getDimension(R.dimen.hookipa_settings_content_end_margin);
        // The inset leaves contentEndMargin pixels free on the right of each divider, so dividers
        // stop short of the content end margin.
        InsetDrawable dividerDrawableWithInsets = new InsetDrawable(dividerDrawable, 0, 0, contentEndMargin, 0);

        getMainActivity().getUiUtils().tintDrawableAdd(dividerDrawableWithInsets, getMainActivity().getSkin());

        itemDecorator.setDrawable(dividerDrawableWithInsets);
        // The adapter gets the skin base color, Color.GRAY and mapListener, which receives its row
        // events.
        adapter = new MapListAdapter(skinColor, Color.GRAY, mapListener);

        recyclerView.addItemDecoration(itemDecorator);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The queue is fetched once here and captured by the error observer below.
        TaskQueue taskQueue = ServiceLocator.get(TaskQueue.class);

        // Both view models are scoped to this fragment, so they outlive configuration changes just
        // as the restored flag does.
        mapsViewModel = ViewModelProviders.of(this).get(MapAddonViewModel.class);
        settingsViewModel = ViewModelProviders.of(this).get(ReminderViewModel.class);

        // Only a restored instance reads the flag back; a new one starts at false, so its first
        // list emission may scroll.
        if (savedInstanceState != null) {
            shouldScrollToFirstUpdateableMap = savedInstanceState.getBoolean("should_scroll_to_first_updateable_map_consumed", false);
        }

        // The observers use the fragment itself as lifecycle owner, so they are registered once
        // per fragment rather than once per view.
        mapsViewModel.getAddonsLiveData().observe(this, this::onUpdateableMapsChanged);
        mapsViewModel.getErrorLiveData().observe(this, new Observer<ErrorHolder>() {
            @Override
            public void onChanged(ErrorHolder errorHolder) {
                // A null holder carries no error and is skipped.
                if (errorHolder == null) {
                    return;
                }
                // Only DownloadException errors produce a popup (not enough disk space). Every other error is
                // ignored.
                if (errorHolder.getError() instanceof DownloadException) {
                    HookipaDialogFragment.DialogBuilder builder = new HookipaDialogFragment.DialogBuilder(getMainActivity()).setMessage(R.string.POPUP_SETTINGS_NAVIGATION_NOT_ENOUGH_DISK_SPACE).setErrorIconVisible(true).setSecondButton(R.string.POPUP_APP_CONNECTION_CREDENTIALS_DELETE_OK, new HookipaDialogFragment.ButtonListener() {
                        @Override
                        public void onClick(HookipaDialogFragment.DialogController controller) {
                            controller.close();
                        }
                    });
                    // The dialog is not shown here; it is handed to the TaskQueue wrapped in a
                    // MapUpdatePopup, and its only button closes it.
                    taskQueue.enqueue(new MapUpdatePopup(builder));
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // recyclerView must be taken from the binding here, because setupRecyclerView in
        // onViewCreated depends on it.
        NavigationMapDownloadBinding binding = NavigationMapDownloadBinding.inflate(inflater, container, false);
        binding.setDividerColor(getMainActivity().getSkin().getBaseColor());
        // The layout binding gets a BackNavigator that pops this fragment manager's back stack.
        binding.setMapDownloadViewModel(new BackNavigator(getFragmentManager()));
        recyclerView = binding.recyclerView;
        // Registers the hosting activity with NavKitLifecycleManager each time the view is
        // created.
        NavKitLifecycleManager.getInstance().setCurrentActivity(getActivity());
        return binding.getRoot();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Persists whether the scroll request was already handled; onCreate reads it back.
        outState.putBoolean("should_scroll_to_first_updateable_map_consumed", shouldScrollToFirstUpdateableMap);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();

        // The list is set up first and the permission check comes after it.
        BaseActivity activity = (BaseActivity) getActivity();
        // The warning appears only when the activity lacks location permissions but reports
        // location or storage access. With permissions granted, or with neither access, nothing is
        // shown.
        if (activity.hasLocationPermissions() || !activity.hasLocationOrStorageAccess()) {
            return;
        }
        activity.showWarning(R.string.POPUP_APP_PERMISSION_WARN_STORAGE_AND_LOCATION);
    }

    /**
     * Wraps a FragmentManager so the data-bound layout can navigate back. Its constructor is
     * private, so instances come only from this fragment.
     */
    public static class BackNavigator {
        private final FragmentManager fragmentManager;

        private BackNavigator(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public void goBack() {
            fragmentManager.popBackStack();
        }
    }
}
