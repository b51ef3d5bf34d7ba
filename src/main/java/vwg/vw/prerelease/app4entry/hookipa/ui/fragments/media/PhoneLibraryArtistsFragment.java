/*
 * Lists the phone library's artists with a back button, both driven by touch and rotary input.
 * onActivityCreated wires the click listeners, loads the artists synchronously through
 * ArtistsLoader and fills the adapter. It then binds the list and the back button to the
 * activity's rotary group. Picking an artist opens MusicPhoneLibrarySongsFragment for that artist
 * in the parent's container, and onPause resets the loader.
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
import vwg.vw.prerelease.app4entry.adapters.ArtistListAdapter;
import vwg.vw.prerelease.app4entry.medialoaders.ArtistsLoader;
import vwg.vw.prerelease.app4entry.display.ArcDrawing;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.MibInputRotatoryHandlerGroup;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.MibInputRotatoryHandlerGroupAdapter;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.ViewInputHandler;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaScrollBarRecyclerView;
import vwg.vw.prerelease.app4entry.model.media.Artist;
import vwg.vw.prerelease.app4entry.adapters.TrackItem;

public class PhoneLibraryArtistsFragment extends BaseFragment {

    private HookipaScrollBarRecyclerView artistsRecyclerView;
    private ArtistListAdapter artistsAdapter;
    /**
     * Assigned in onActivityCreated; onPause reads it, so it must not run before that callback.
     */
    private ArtistsLoader artistsPresenter;
    private ImageView backButton;

    public static PhoneLibraryArtistsFragment newInstance() {
        return new PhoneLibraryArtistsFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.hookipa_music_phone_library_artists_fragment, container, false);

        backButton = rootView.findViewById(R.id.phone_library_artists_back_button);
        artistsRecyclerView = rootView.findViewById(R.id.phone_library_artists_recycler_view);

        return rootView;
    }

    @Override
    public void onPause() {
        // Resets only when the loader is not already reset, so repeated pauses cause a single
        // reset.
        if (!artistsPresenter.isReset()) {
            artistsPresenter.reset();
        }

        super.onPause();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final MainActivity mainActivity = getMainActivity();

        // The adapter gets the skin and UiUtils so rows follow the active colour scheme.
        artistsAdapter = new ArtistListAdapter(mainActivity.getSkin(), mainActivity.getUiUtils());

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Pops the parent's child back stack, returning to the screen that opened this
                // list.
                requireParentFragment().getChildFragmentManager().popBackStack();
            }
        });

        artistsAdapter.setOnArtistClickListener(new ArtistListAdapter.ArtistClickListener() {
            @Override
            public void onArtistClick(final Artist artist) {
                // The album is null and the artist is set, the reverse of the albums screen, so
                // the songs screen filters by artist.
                final MusicPhoneLibrarySongsFragment fragment = MusicPhoneLibrarySongsFragment.newInstance(null, artist);
                showChildFragment(fragment);
            }
        });

        artistsRecyclerView.setLayoutManager(new LinearLayoutManager(mainActivity, RecyclerView.VERTICAL, false));
        artistsRecyclerView.setAdapter(artistsAdapter);

        artistsPresenter = new ArtistsLoader(mainActivity);
        // Artists are loaded synchronously on each onActivityCreated call, and the loader is kept so it can be
        // released later.
        final List<TrackItem> artists = artistsPresenter.loadArtists();
        artistsAdapter.setItems(artists);

        final int accentColor = mainActivity.getSkin().getBaseColor();
        // The corner radius comes from a dimension resource, and a stroke width of 2 is converted
        // with ArcDrawing.toPixels. The same drawable marks the rotary focus on the list and on
        // the back button.
        final GradientDrawable highlightDrawable = GradientFactory.createStrokedDrawable(
                getResources().getDimension(R.dimen.hookipa_item_lists_activated_corner_radius),
                ArcDrawing.toPixels(2),
                accentColor
        );

        final LifecycleOwner lifeCycleOwner = getViewLifecycleOwner();

        // The list handler comes before the back button, and both directions wrap with
        // ROTATE_TO_OTHER_SIDE.
        final MibInputRotatoryHandlerGroup rotaryHandlerGroup = new MibInputRotatoryHandlerGroup();

        rotaryHandlerGroup.addHandler(new MibInputRotatoryHandlerGroupAdapter(
                artistsAdapter,
                artistsRecyclerView.getRecyclerView(),
                highlightDrawable,
                lifeCycleOwner
        ), lifeCycleOwner);
        rotaryHandlerGroup.addHandler(new ViewInputHandler(backButton, highlightDrawable), lifeCycleOwner);

        rotaryHandlerGroup.setNextBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior.ROTATE_TO_OTHER_SIDE);
        rotaryHandlerGroup.setPreviousBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior.ROTATE_TO_OTHER_SIDE);

        // The binding lasts for the view lifecycle and is gated by getVisibleState(). It uses 20,
        // like the albums list.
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
     * Uses replace on the shared container plus hide(this), with the target's simple class name as
     * tag and back stack name; popping that entry restores this list.
     */
    private void showChildFragment(final Fragment fragment) {
        requireParentFragment().getChildFragmentManager().beginTransaction()
                .replace(R.id.music_list_fragment_container, fragment, fragment.getClass().getSimpleName())
                .hide(this)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }
}
