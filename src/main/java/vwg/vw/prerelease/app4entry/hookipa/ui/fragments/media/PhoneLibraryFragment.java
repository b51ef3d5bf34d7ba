/*
 * Offers the phone library's entry points: songs, artists, albums and Spotify. Each click adds the
 * target fragment in the parent's container above this menu, which is hidden and kept on the back
 * stack. The dividers are tinted from the skin. Rotary input moves through the artists, albums and
 * songs areas; the Spotify area responds only to clicks. The Spotify click also raises the loading
 * flag in the view model it shares with the parent container.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.fragments.media;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProviders;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.adapters.ListItemMarker;
import vwg.vw.prerelease.app4entry.timer.viewmodel.SourceSelectViewModel;
import vwg.vw.prerelease.app4entry.display.ArcDrawing;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.MibInputRotatoryHandlerGroup;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.ViewInputHandler;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;

public class PhoneLibraryFragment extends BaseFragment {
    private View songsClickArea;
    private View artistsClickArea;
    private View albumsClickArea;
    private Group spotifyControlGroup;
    private View spotifyClickArea;
    private SourceSelectViewModel mediaViewModel;

    private ListItemMarker noOpCallback = new ListItemMarker() {};

    public static PhoneLibraryFragment newInstance() {
        return new PhoneLibraryFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.hookipa_music_phone_library_fragment, container, false);

        songsClickArea = rootView.findViewById(R.id.phone_library_songs_click_area);
        artistsClickArea = rootView.findViewById(R.id.phone_library_artists_click_area);
        albumsClickArea = rootView.findViewById(R.id.phone_library_albums_click_area);
        spotifyClickArea = rootView.findViewById(R.id.spotify_click_area);
        spotifyControlGroup = rootView.findViewById(R.id.control_group_spotify);
        // The Spotify control group is passed to UiUtils.showGroup when the view is built.
        getMainActivity().getUiUtils().showGroup(spotifyControlGroup);

        // Adjust divider colors
        final int accentColor = getMainActivity().getSkin().getBaseColor();
        final int defaultDividerColor = getMainActivity().getSkin().getDefaultButtonUnselectedColor();
        // The first three dividers get a subtle variant of the skin's base colour; the fourth gets
        // the default unselected button colour.
        final int subtleDividerColor = GradientFactory.getSubtleColor(accentColor);

        rootView.findViewById(R.id.phone_library_first_divider).setBackgroundColor(subtleDividerColor);
        rootView.findViewById(R.id.phone_library_second_divider).setBackgroundColor(subtleDividerColor);
        rootView.findViewById(R.id.phone_library_third_divider).setBackgroundColor(subtleDividerColor);
        rootView.findViewById(R.id.phone_library_fourth_divider).setBackgroundColor(defaultDividerColor);

        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // The view model is fetched with getParentFragment() as owner, so this reaches the same
        // SourceSelectViewModel the container created. The loading flag set below is the one whose
        // observer drives the container's search icon.
        mediaViewModel = ViewModelProviders.of(getParentFragment()).get(SourceSelectViewModel.class);
        songsClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Both filters are null, so this opens the songs screen without an album or
                // artist, unlike the artists and albums screens, which pass one.
                final MusicPhoneLibrarySongsFragment fragment = MusicPhoneLibrarySongsFragment.newInstance(null, null);
                showChildFragment(fragment);
            }
        });

        artistsClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final PhoneLibraryArtistsFragment fragment = PhoneLibraryArtistsFragment.newInstance();
                showChildFragment(fragment);
            }
        });

        albumsClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final PhoneLibraryAlbumsFragment fragment = PhoneLibraryAlbumsFragment.newInstance();
                showChildFragment(fragment);
            }
        });

        spotifyClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The flag goes up before the Spotify screen opens, so the parent container hides
                // its search icon. Choosing AUX in the container clears the flag.
                mediaViewModel.setLoading(true);
                final SpotifyFragment fragment = SpotifyFragment.newInstance();
                showChildFragment(fragment);
            }
        });

        final MainActivity mainActivity = getMainActivity();

        final int accentColor = mainActivity.getSkin().getBaseColor();
        // The highlight has a corner radius from a dimension resource and a stroke width of 2
        // converted with ArcDrawing.toPixels.
        final GradientDrawable highlightDrawable = GradientFactory.createStrokedDrawable(
                getResources().getDimension(R.dimen.hookipa_item_lists_activated_corner_radius),
                ArcDrawing.toPixels(2),
                accentColor
        );

        final LifecycleOwner lifeCycleOwner = getViewLifecycleOwner();

        final MibInputRotatoryHandlerGroup rotaryHandlerGroup = new MibInputRotatoryHandlerGroup();

        // Rotary order is artists, albums, then songs, and only these three areas are registered.
        // Both edge behaviours below are set to ROTATE_TO_OTHER_SIDE.
        rotaryHandlerGroup.addHandler(new ViewInputHandler(artistsClickArea, highlightDrawable), lifeCycleOwner);
        rotaryHandlerGroup.addHandler(new ViewInputHandler(albumsClickArea, highlightDrawable), lifeCycleOwner);
        rotaryHandlerGroup.addHandler(new ViewInputHandler(songsClickArea, highlightDrawable), lifeCycleOwner);

        rotaryHandlerGroup.setPreviousBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior.ROTATE_TO_OTHER_SIDE);
        rotaryHandlerGroup.setNextBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior.ROTATE_TO_OTHER_SIDE);

        // This menu binds with 15, where the artists and albums lists bind with 20. The binding
        // follows the view lifecycle and getVisibleState().
        mainActivity.getRotaryGroup().bindHandler(
                rotaryHandlerGroup,
                15,
                lifeCycleOwner,
                getVisibleState(),
                MibInputRotatoryHandlerGroup.DataChangePolicy.NEXT,
                MibInputRotatoryHandlerGroup.FocusPolicy.GET_FOCUS,
                true
        );
    }

    /**
     * Uses add rather than replace, so this menu stays attached and is only hidden. Popping the
     * entry, named by the target's simple class name, shows it again.
     */
    private void showChildFragment(final Fragment fragment) {
        requireParentFragment().getChildFragmentManager().beginTransaction()
                .add(R.id.music_list_fragment_container, fragment, fragment.getClass().getSimpleName())
                .hide(this)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }

}
