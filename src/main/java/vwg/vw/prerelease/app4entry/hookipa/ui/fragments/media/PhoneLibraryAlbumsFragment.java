/*
 * Lists the phone library's albums with a back button, both reachable by rotary input.
 * onActivityCreated builds the adapter, loads the albums synchronously through AlbumsLoader and
 * hands them to the adapter. It then registers the list and the back button with the activity's
 * rotary group. Clicking an album opens MusicPhoneLibrarySongsFragment for that album in the
 * parent's container. onPause resets the loader.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.fragments.media;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.adapters.AlbumListAdapter;
import vwg.vw.prerelease.app4entry.medialoaders.AlbumsLoader;
import vwg.vw.prerelease.app4entry.display.ArcDrawing;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.MibInputRotatoryHandlerGroup;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.MibInputRotatoryHandlerGroupAdapter;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.ViewInputHandler;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaScrollBarRecyclerView;
import vwg.vw.prerelease.app4entry.model.media.Album;
import vwg.vw.prerelease.app4entry.adapters.TrackItem;

public class PhoneLibraryAlbumsFragment extends BaseFragment {

    private ImageView backButton;
    private HookipaScrollBarRecyclerView albumsRecyclerView;
    private AlbumListAdapter albumsAdapter;
    /**
     * Created in onActivityCreated and used in onPause, so onPause depends on onActivityCreated
     * having run first.
     */
    private AlbumsLoader albumsPresenter;

    public static PhoneLibraryAlbumsFragment newInstance() {
        return new PhoneLibraryAlbumsFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.hookipa_music_phone_library_albums_fragment, container, false);

        backButton = rootView.findViewById(R.id.phone_library_albums_back_button);
        albumsRecyclerView = rootView.findViewById(R.id.phone_library_albums_recycler_view);

        return rootView;
    }

    @Override
    public void onPause() {
        // The isReset check means a second pause without a new load does not reset the loader
        // again.
        if (!albumsPresenter.isReset()) {
            albumsPresenter.reset();
        }

        super.onPause();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final MainActivity mainActivity = getMainActivity();

        // The adapter takes the skin and UiUtils, so the list follows the current colour scheme.
        albumsAdapter = new AlbumListAdapter(mainActivity.getSkin(), mainActivity.getUiUtils());

        backButton.setOnClickListener(this::onBackClicked);
		albumsAdapter.setOnAlbumClickListener(this::openAlbumSongs);

		albumsRecyclerView.setLayoutManager(new LinearLayoutManager(mainActivity, RecyclerView.VERTICAL, false));
		albumsRecyclerView.setAdapter(albumsAdapter);

		albumsPresenter = new AlbumsLoader(mainActivity);
		// Albums are loaded synchronously here, once per onActivityCreated call.
		final List<TrackItem> albums = albumsPresenter.loadAlbums();
		albumsAdapter.setAlbums(albums);
        
		final int accentColor = mainActivity.getSkin().getBaseColor();
        // One stroked highlight serves both rotary handlers. Its corner radius comes from a
        // dimension resource, and a stroke width of 2 goes through ArcDrawing.toPixels.
        final GradientDrawable highlightDrawable = GradientFactory.createStrokedDrawable(
                getResources().getDimension(R.dimen.hookipa_item_lists_activated_corner_radius),
                ArcDrawing.toPixels(2),
                accentColor
        );

        final LifecycleOwner lifeCycleOwner = getViewLifecycleOwner();

        // Handlers are added in order: the album list first, then the back button. Both edge
        // behaviours are ROTATE_TO_OTHER_SIDE.
        final MibInputRotatoryHandlerGroup rotaryHandlerGroup = new MibInputRotatoryHandlerGroup();

        rotaryHandlerGroup.addHandler(new MibInputRotatoryHandlerGroupAdapter(
                albumsAdapter,
                albumsRecyclerView.getRecyclerView(),
                highlightDrawable,
                lifeCycleOwner
        ), lifeCycleOwner);
        rotaryHandlerGroup.addHandler(new ViewInputHandler(backButton, highlightDrawable), lifeCycleOwner);

        rotaryHandlerGroup.setNextBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior.ROTATE_TO_OTHER_SIDE);
        rotaryHandlerGroup.setPreviousBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior.ROTATE_TO_OTHER_SIDE);

        // The binding follows the view lifecycle and getVisibleState(). This list binds with 20,
        // where the PhoneLibraryFragment menu uses 15.
        mainActivity.getRotaryGroup().bindHandler(
                rotaryHandlerGroup,
                20,
                lifeCycleOwner,
                getVisibleState(),
                MibInputRotatoryHandlerGroup.DataChangePolicy.NEXT,
                MibInputRotatoryHandlerGroup.FocusPolicy.GET_FOCUS,
                true
        );
    }

    /**
     * Pops the parent's child back stack, undoing the transaction that opened this list.
     */
    private void onBackClicked(final View view) {
        requireParentFragment().getChildFragmentManager().popBackStack();
    }
    /**
     * Replaces the parent's container content and hides this fragment. The tag and back stack name
     * are the target's simple class name, so popping brings this list back.
     */
    private void showChildFragment(final Fragment fragment) {
        requireParentFragment().getChildFragmentManager().beginTransaction()
                .replace(R.id.music_list_fragment_container, fragment, fragment.getClass().getSimpleName())
                .hide(this)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }

    private void openAlbumSongs(final Album album) {
        // Passes the album with a null artist, so the songs screen uses the album alone.
        final MusicPhoneLibrarySongsFragment fragment = MusicPhoneLibrarySongsFragment.newInstance(album, null);
        showChildFragment(fragment);
    }
}
