/*
 * Shows one folder level of a removable media source and turns list clicks into calls on a
 * FolderBrowseViewModel. onCreateView builds the list and the back button. onActivityCreated then
 * obtains the view model, gives it the source type from the arguments, and observes the folder
 * stack and the exit event. The view model owns all navigation state. Each change to the stack
 * rebuilds the adapter's whole list, and the exit event leaves through BaseFragment.goBack. The
 * back button's lambda reads viewModel only when it is clicked, so it relies on onActivityCreated
 * having run before any click.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.fragments.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import de.volkswagen.mapsandmore.R;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.adapters.FolderListAdapter;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaScrollBarRecyclerView;
import vwg.vw.prerelease.app4entry.model.media.Folder;
import vwg.vw.prerelease.app4entry.model.media.MediaSourceType;
import vwg.vw.prerelease.app4entry.model.media.Track;
import vwg.vw.prerelease.app4entry.timer.viewmodel.FolderBrowseViewModel;

/**
 * Browses the folders of the car's USB stick or SD card: the open folder's subfolders, then its
 * tracks. A folder opens, a track is played, and back goes up one folder and leaves this screen
 * at the root.
 */
public class MediaUsbSdFragment extends BaseFragment implements FolderListAdapter.FolderActionListener {
    /**
     * Bundle key for the MediaSourceType. newInstance writes it and onActivityCreated reads it
     * back, so both must use this constant.
     */
    private static final String SOURCE_TYPE_KEY = "SOURCE_TYPE_KEY";

    private FolderBrowseViewModel viewModel;
    private FolderListAdapter adapter;

    public static MediaUsbSdFragment newInstance(MediaSourceType sourceType) {
        MediaUsbSdFragment fragment = new MediaUsbSdFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(SOURCE_TYPE_KEY, sourceType);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.hookipa_media_usb_sd_fragment, container, false);
        HookipaScrollBarRecyclerView folderList = rootView.findViewById(R.id.media_usb_sd_recycler_view);
        adapter = new FolderListAdapter(this, getMainActivity().getSkin());
        folderList.setLayoutManager(new LinearLayoutManager(getContext()));
        folderList.setAdapter(adapter);
        rootView.findViewById(R.id.media_usb_sd_back_button).setOnClickListener(v -> viewModel.goBack());
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(FolderBrowseViewModel.class);
        // requireArguments throws when the fragment has no arguments, so the fragment must be
        // created through newInstance.
        viewModel.setSourceType((MediaSourceType) requireArguments().getSerializable(SOURCE_TYPE_KEY));
        // Observers tied to the view lifecycle are removed when the view is destroyed, so updates
        // never reach an adapter whose view is gone.
        viewModel.getFolders().observe(getViewLifecycleOwner(), this::onFoldersChanged);
        viewModel.getExitEvent().observe(getViewLifecycleOwner(), exit -> goBack());
    }

    /**
     * The last folder of the stack is the open one.
     */
    private void onFoldersChanged(List<Folder> folderStack) {
        // Subfolders are added before tracks, so folders always head the list. A null or empty
        // stack gives an empty list, which clears the adapter.
        List<FolderListAdapter.FolderEntry> entries = new ArrayList<>();
        if (folderStack != null && !folderStack.isEmpty()) {
            Folder current = folderStack.get(folderStack.size() - 1);
            if (current.folders != null) {
                for (Folder folder : current.folders) {
                    entries.add(new FolderListAdapter.FolderEntry(folder));
                }
            }
            if (current.tracks != null) {
                for (Track track : current.tracks) {
                    entries.add(new FolderListAdapter.FolderEntry(track));
                }
            }
        }
        adapter.setFolders(entries);
    }

    @Override
    public void onTrackSelected(Track track) {
        // Picking a track only hands it to the view model's addTrack. The list stays on the same
        // folder.
        viewModel.addTrack(track);
    }

    @Override
    public void onFolderSelected(Folder folder) {
        viewModel.openFolder(folder);
    }
}
