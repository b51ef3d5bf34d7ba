/*
 * Offers a button that pauses current playback and opens an album in an external music app, or
 * sends the user to the app's store page when the app is not installed, plus a back button. View
 * models are fetched in onActivityCreated, after onCreateView has bound both buttons. Playback
 * control is scoped to this fragment and source selection to the parent fragment. The back button
 * clears the parent's loading flag and pops the parent's child back stack.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.fragments.media;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.timer.viewmodel.MediaControllerViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.SourceSelectViewModel;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.model.media.PlaybackState;

public class SpotifyFragment extends BaseFragment {
    private View spotifyButton;
    private View backButton;

    private MediaControllerViewModel playbackViewModel;
    private SourceSelectViewModel sourceViewModel;

    /**
     * Package checked for installation and also used as the id in store links.
     */
    private String spotifyPackage = "com.spotify.music";
    private String spotifyAlbumUri = "spotify:album:0sNOF9WDwhWunNAHPD3Baj";
    /**
     * Passed as the referrer query value in store links; Uri.Builder percent-encodes its & and =
     * characters, so it arrives as a single parameter.
     */
    private String referrerQuery = "adjust_campaign=PACKAGE_NAME&adjust_tracker=YOUR_TRACKER_TOKEN&utm_source=adjust_preinstall";
    private String playStoreUrl = "https://play.google.com/store/apps/details";

    public static SpotifyFragment newInstance() {
        return new SpotifyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_spotify_media, container, false);

        spotifyButton = contentView.findViewById(R.id.spotify_button);
        backButton = contentView.findViewById(R.id.phone_library_spotify_back_button);

        int textColor = getMainActivity().getSkin().getDefaultButtonColor();
        int accentColor = getMainActivity().getSkin().getBaseColor();

        // The corner radius comes from the half-height button dimension, and the selector drawable
        // switches between the text and accent colours.
        final float cornerRadius = spotifyButton.getContext().getResources().getDimension(R.dimen.hookipa_button_half_height);
        spotifyButton.setBackground(GradientFactory.createSelectorDrawable(textColor, accentColor, cornerRadius));

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        playbackViewModel = ViewModelProviders.of(this).get(MediaControllerViewModel.class);
        // The source view model is scoped to getParentFragment(); the back button clears its loading flag before
        // popping.
        sourceViewModel = ViewModelProviders.of(getParentFragment()).get(SourceSelectViewModel.class);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sourceViewModel.setLoading(false);
                requireParentFragment().getChildFragmentManager().popBackStack();
            }
        });

        spotifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback is paused before either branch below runs.
                playbackViewModel.setPlaybackState(PlaybackState.PAUSE);
                boolean isAppInstalled = false, isAppEnabled = false;

                PackageManager pm = getMainActivity().getPackageManager();
                // getPackageInfo throws NameNotFoundException when the package is absent, leaving
                // both flags false; enabled is read from ApplicationInfo only once the package is
                // found.
                try {
                    pm.getPackageInfo(spotifyPackage, 0);
                    isAppEnabled = pm.getApplicationInfo(spotifyPackage, 0).enabled;
                    isAppInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                    isAppInstalled = false;
                }
                if (isAppInstalled) {
                    // Installed but disabled: nothing is launched, though playback has already
                    // been paused.
                    if (isAppEnabled) {
                        Intent playStore = new Intent(Intent.ACTION_VIEW);
                        playStore.setData(Uri.parse(spotifyAlbumUri));
                        playStore.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + getMainActivity().getPackageName()));
                        startActivity(playStore);
                    }
                } else {
                    try {
                        Uri uri = Uri.parse("market://details").buildUpon()
                                .appendQueryParameter("id", spotifyPackage)
                                .appendQueryParameter("referrer", referrerQuery).build();
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException anfe) {
                        Uri uri = Uri.parse(playStoreUrl).buildUpon()
                                .appendQueryParameter("id", spotifyPackage)
                                .appendQueryParameter("referrer", referrerQuery).build();
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                }
            }
        });
    }
}
