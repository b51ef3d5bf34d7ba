/*
 * Lists the phone-storage tracks of one album or one artist. A header plays everything, rows play
 * from a chosen song, and a back button leaves; the list and the button are bound to rotary input.
 * newInstance puts the album or artist into the arguments, and onCreateView reads them into fields
 * and sets the headline. The ON_RESUME method onCreated then builds the view model, a new adapter,
 * the LiveData observers and the rotary handlers, so that work repeats on every resume. The parent
 * must be a MusicListContainerFragment: a started playlist hides its list, and back pops its child
 * back stack.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.fragments.media;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.HashMap;
import java.util.List;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.data.MediaItem;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.adapters.MusicLibraryAdapter;
import vwg.vw.prerelease.app4entry.timer.viewmodel.LibraryViewModel;
import vwg.vw.prerelease.app4entry.display.ArcDrawing;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.MibInputRotatoryHandlerGroup;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.MibInputRotatoryHandlerGroupAdapter;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.ViewInputHandler;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaScrollBarRecyclerView;
import vwg.vw.prerelease.app4entry.model.media.Album;
import vwg.vw.prerelease.app4entry.model.media.Artist;

public class MusicPhoneLibrarySongsFragment extends BaseFragment implements LifecycleObserver {

    private View backButton;
    private HookipaScrollBarRecyclerView songsRecycler;
    private LibraryViewModel libraryViewModel;
    private Album album;
    private Artist artist;

    public static MusicPhoneLibrarySongsFragment newInstance(Album album, Artist artist) {
        MusicPhoneLibrarySongsFragment fragment = new MusicPhoneLibrarySongsFragment();
        Bundle bundle = new Bundle();
        // Only one key is written, and album wins. With both given, the artist is dropped; with
        // neither, the bundle stays empty, the headline is not set and loadTracks receives two
        // nulls.
        if (album != null) {
            bundle.putParcelable("media_album", album);
        } else if (artist != null) {
            bundle.putParcelable("media_artist", artist);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers this fragment as a lifecycle observer so onCreated runs on every ON_RESUME; it
        // is removed again in onDetach.
        getLifecycle().addObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hookipa_music_phone_library_songs_fragment, container, false);

        songsRecycler = view.findViewById(R.id.phone_library_songs_recycler);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        songsRecycler.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(requireContext(), layoutManager.getOrientation());
        Drawable dividerDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.custom_divider_item_decoration);
        int dividerRightMargin = getResources().getDimensionPixelSize(R.dimen.phone_library_songs_item_right_margin);
        int dividerLeftMargin = getResources().getDimensionPixelSize(R.dimen.phone_library_songs_item_left_margin);
        // The divider is inset by the item's left and right margins and tinted with the skin
        // before it is attached.
        InsetDrawable dividerInsetDrawable = new InsetDrawable(dividerDrawable, dividerLeftMargin, 0, dividerRightMargin, 0);
        getMainActivity().getUiUtils().tintDrawableAdd(dividerInsetDrawable, getMainActivity().getSkin());

        dividerItemDecoration.setDrawable(dividerInsetDrawable);
        songsRecycler.addItemDecoration(dividerItemDecoration);

        backButton = view.findViewById(R.id.phone_library_songs_back_button);
        Bundle arguments = getArguments();
        TextView headline = view.findViewById(R.id.phone_library_songs_headline);
        if (arguments != null) {
            // A missing key yields null, which is what newInstance leaves for the side it did not
            // store.
            album = arguments.getParcelable("media_album");
            artist = arguments.getParcelable("media_artist");
            if (album != null) {
                headline.setText(album.getTitle());
            } else if (artist != null) {
                headline.setText(artist.getName());
            }

        }

        return view;
    }

    @Override
    public void onDetach() {
        // Pairs with the addObserver in onAttach, so the ON_RESUME callback stops when the
        // fragment detaches.
        getLifecycle().removeObserver(this);
        super.onDetach();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onCreated() {
        // ViewModelProviders.of(this) returns the same LibraryViewModel for this fragment on every
        // resume, so its LiveData keep their values between resumes.
        libraryViewModel = ViewModelProviders.of(this).get(LibraryViewModel.class);
        // Without the storage permission, loadTracks is skipped and the list keeps whatever the
        // view model already holds.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            libraryViewModel.loadTracks(requireContext(), artist, album, null);
        }

        // One factory instance serves both play-all and play-from-item.
        LibraryViewModel.TrackFactory trackFactory = new MediaTrackFactory();

        MusicLibraryAdapter songsAdapter = new MusicLibraryAdapter(new MusicLibraryAdapter.MusicLibraryListener() {
            @Override
            public void onHeaderClicked() {
                libraryViewModel.playAll(trackFactory);
            }

            @Override
            public void onSongSelected(MediaItem song) {
                libraryViewModel.playFromItem(song, trackFactory);
            }

        }, ((MainActivity) requireActivity()).getSkin(), ((MainActivity) requireActivity()).getUiUtils());
        // A new adapter replaces the previous one on each resume, which is why the observers below
        // are re-registered.
        songsRecycler.setAdapter(songsAdapter);

        // Each resume uses the same view lifecycle owner, so the old observers are removed first.
        // Otherwise every resume would add another observer that feeds an earlier adapter.
        libraryViewModel.getItems().removeObservers(getViewLifecycleOwner());
        libraryViewModel.getItems().observe(getViewLifecycleOwner(), new Observer<List<MediaItem>>() {
            @Override
            public void onChanged(List<MediaItem> mediaItems) {
            if (mediaItems != null) {
                songsAdapter.setSongs(mediaItems);
            }
            }
        });
        libraryViewModel.getAlbumArts().removeObservers(getViewLifecycleOwner());
        libraryViewModel.getAlbumArts().observe(getViewLifecycleOwner(), new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> stringStringMap) {
            if (stringStringMap != null) {
                songsAdapter.setImageUrls(stringStringMap);
            }
            }
        });
        libraryViewModel.getPlayStarted().removeObservers(getViewLifecycleOwner());
        // Any emission, whatever its value, hides the parent's music list.
        libraryViewModel.getPlayStarted().observe(getViewLifecycleOwner(), u -> onPlaylistRequested(u));

        backButton.setOnClickListener(v -> onBackClicked(v));

        //SetUp interactions for Hookipa configuration
        MainActivity activity = getMainActivity();
        int baseColor = activity.getSkin().getBaseColor();
        // Focus highlight shared by the list handler and the back button: a stroked shape with the
        // list corner radius, a stroke of 2 converted by ArcDrawing.toPixels, and the skin's base
        // color.
        GradientDrawable selector = GradientFactory.createStrokedDrawable(
                getResources().getDimension(R.dimen.hookipa_item_lists_activated_corner_radius),
                ArcDrawing.toPixels(2),
                baseColor);
        LifecycleOwner lifecycle = getViewLifecycleOwner();
        // The group holds the song list first and the back button second, and both edges use
        // ROTATE_TO_OTHER_SIDE.
        MibInputRotatoryHandlerGroup listGroup = new MibInputRotatoryHandlerGroup();
        MibInputRotatoryHandlerGroupAdapter adapter = new MibInputRotatoryHandlerGroupAdapter(songsAdapter, songsRecycler.getRecyclerView(), selector, lifecycle);
        adapter.setSkipCount(1);
        listGroup.addHandler(adapter, lifecycle);
        listGroup.addHandler(new ViewInputHandler(backButton, selector), lifecycle);
        listGroup.setPreviousBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior.ROTATE_TO_OTHER_SIDE);
        listGroup.setNextBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior.ROTATE_TO_OTHER_SIDE);

        // The group is bound to the activity's rotary group with the view lifecycle and this
        // fragment's visible state, and it asks for focus.
        activity.getRotaryGroup().bindHandler(listGroup, 20, lifecycle, getVisibleState(), MibInputRotatoryHandlerGroup.DataChangePolicy.NEXT, MibInputRotatoryHandlerGroup.FocusPolicy.GET_FOCUS, true);
    }

    //region listener
    private void onPlaylistRequested(Boolean play) {
        // requireParentFragment throws IllegalStateException without a parent, and the cast throws
        // ClassCastException if the parent is another type.
        MusicListContainerFragment parent = (MusicListContainerFragment) requireParentFragment();
        parent.hideMusicList();
    }

    private void onBackClicked(View v) {
        FragmentManager fragmentManager = requireParentFragment().getChildFragmentManager();
        // Pops the parent's child back stack rather than this fragment's own. popBackStack is
        // asynchronous, so the change happens after this click returns.
        fragmentManager.popBackStack();
    }
    //endregion
}
