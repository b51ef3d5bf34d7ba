/*
 * Shows the current track's album cover, title and artist, together with play/pause and
 * next/previous controls, in a big or a small layout. The layout depends on whether the parent
 * container sits on the left side, and views only the big layout has stay unbound otherwise.
 * onActivityCreated takes a MediaControllerViewModel and registers observers for media
 * availability, playing state and the current track, then applies the skin. A track change loads
 * its artwork through Picasso into the cover view, with the default cover as fallback. In the big
 * layout each cover change also calls refreshBlur so the blurred background is redrawn.
 */
package vwg.vw.prerelease.app4entry.media.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.volkswagen.mapsandmore.R;

import io.alterac.blurkit.BlurLayout;

import timber.log.Timber;

import vwg.vw.prerelease.app4entry.timer.viewmodel.MediaControllerViewModel;
import vwg.vw.prerelease.app4entry.hookipa.widget.BaseTrainerWidget;
import vwg.vw.prerelease.app4entry.hookipa.widget.VisibilityListener;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.media.MediaTabsFragment;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.SkinViewStyler;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.image.transform.CircleShadowTransform;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.image.transform.RoundedCornerTransform;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.TopMusicWidgetBarBlurLayout;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.model.media.PlaybackState;
import vwg.vw.prerelease.app4entry.model.media.Track;

public class MusicWidgetFragment extends BaseWidgetFragment implements VisibilityListener {

    private ImageView defaultAlbumCover;
    private CheckBox playPauseCheckBox;
    private View playPauseClickArea;
    private ImageView albumCover;
    private Group defaultCoverViews;
    private Group noMediaViews;
    private MediaControllerViewModel viewModel;
    /**
     * Set in onCreateView; when false, the big-layout fields stay null, so every use of them
     * checks this flag.
     */
    private boolean bigLayout;
    private View defaultCoverBackground;
    private View speedLimitPlaceholder;
    private TextView songTitle;
    private TextView artistName;
    private ImageButton nextButton;
    private ImageButton previousButton;
    private BlurLayout blurBackground;
    private View gradientBackground;
    private ConstraintLayout rootLayout;
    private ImageView topBarBackground;
    private TopMusicWidgetBarBlurLayout topBar;

    /**
     * Runs only while the blur layout's translationX is not negative. It hides the controls, texts
     * and backgrounds, invalidates the blur layout and the top bar, then makes the same views
     * visible again and reapplies the skin gradient to the play/pause checkbox.
     */
    private void refreshBlur() {
        if (blurBackground.getTranslationX() >= 0) {
            playPauseCheckBox.setVisibility(View.GONE);
            playPauseClickArea.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            previousButton.setVisibility(View.GONE);
            blurBackground.setVisibility(View.GONE);
            topBar.setVisibility(View.GONE);
            topBarBackground.setVisibility(View.GONE);
            gradientBackground.setVisibility(View.GONE);
            songTitle.setVisibility(View.GONE);
            artistName.setVisibility(View.GONE);
            // An IllegalArgumentException from invalidate is only logged, so the views hidden
            // above are still shown again below.
            try {
                blurBackground.invalidate();
                topBar.invalidate();
            } catch (IllegalArgumentException ex){
                Timber.d(ex, "error on blur invalidate");
            }
            playPauseCheckBox.setVisibility(View.VISIBLE);
            playPauseClickArea.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            previousButton.setVisibility(View.VISIBLE);
            blurBackground.setVisibility(View.VISIBLE);
            gradientBackground.setVisibility(View.VISIBLE);
            topBar.setVisibility(View.VISIBLE);
            topBarBackground.setVisibility(View.VISIBLE);
            songTitle.setVisibility(View.VISIBLE);
            artistName.setVisibility(View.VISIBLE);
            getMainActivity().getUiUtils().setCircularGradientBackground(playPauseCheckBox, getMainActivity().getSkin());
        }
    }

    private void showDefaultCover() {
        // showDefaultCover is also called from image-load callbacks; without a context the Picasso
        // request cannot be built, so nothing changes.
        if (getContext() == null) {
            return;
        }

        loadAlbumCover(getContext(), true).into(albumCover);
        defaultCoverViews.setVisibility(View.VISIBLE);
        if (this.bigLayout) {
            refreshBlur();
        }
    }

    private void showTrackInfo(Track currentTrack) {
        songTitle.setText(currentTrack.getDisplayName());
        artistName.setText(currentTrack.getArtistName());
    }

    /**
     * Builds, but does not start, a request for the default cover drawable that neither reads nor
     * fills the memory cache and is fitted and center-cropped. Its CircleShadowTransform uses the
     * skin's primary color: the two-argument form with false when showDefaultCover is true, the
     * three-argument form with true, true otherwise. Callers start the load with into().
     */
    private RequestCreator loadAlbumCover(Context context, boolean showDefaultCover) {
        RequestCreator artwork = Picasso.with(context)
                .load(R.drawable.hkp_widget_music_media_big_default_cover)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .noFade()
                .fit()
                .centerCrop();
        artwork.transform((!showDefaultCover) ? new CircleShadowTransform(getMainActivity().getUiUtils().getPrimaryColor(getMainActivity().getSkin()), true, true) : new CircleShadowTransform(getMainActivity().getUiUtils().getPrimaryColor(getMainActivity().getSkin()), false));
        return artwork;
    }

    public static MusicWidgetFragment newInstance() {
        return new MusicWidgetFragment();
    }

    /**
     * A non-null track loads its cover and, in the big layout, its title and artist; a null track
     * passes null on, which ends in the default cover.
     */
    private void observeTrack() {
        viewModel.getCurrentTrack()
                 .observe(getViewLifecycleOwner(), new Observer<Track>() {
                     @Override
                     public void onChanged(Track track) {
                         if (track != null) {
                             loadTrackCover(track);
                             if (bigLayout) {
                                 showTrackInfo(track);
                             }
                         } else {
                             loadTrackCover(null);
                         }
                     }
                 });
    }

    private void observeMediaAvailability() {
        viewModel.getPlayable()
                 .observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                     @Override
                     public void onChanged(Boolean isMediaAvailable) {
                         // Null values are ignored, leaving the views as they are.
                         if (isMediaAvailable == null) {
                             return;
                         }

                         noMediaViews.setVisibility((isMediaAvailable) ? View.VISIBLE : View.GONE);
                         if (bigLayout) {
                             // The current constraints are cloned, only the bottom anchor of the
                             // default cover is changed, and the result is applied back to the
                             // root layout.
                             ConstraintSet set = new ConstraintSet();
                             set.clone(rootLayout);
                             if (isMediaAvailable) {
                                 set.connect(R.id.default_album_cover, ConstraintSet.BOTTOM, R.id.elliptic_gradient_background, ConstraintSet.TOP);
                             } else {
                                 // no media - we can show the default album cover over the whole widget
                                 set.connect(R.id.default_album_cover, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                                 // With no media the texts are replaced by fixed no-media strings;
                                 // a later track update sets them again.
                                 artistName.setText(R.string.CONTEXT_WIDGET_MUSIC_MEDIA_NO_ARTIST_NAME);
                                 songTitle.setText(R.string.CONTEXT_WIDGET_MUSIC_MEDIA_NO_MEDIA);
                             }
                             set.applyTo(rootLayout);
                         }
                     }
                 });
    }


    private void observePlaybackState() {
        viewModel.getPlaying()
                 .observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                     @Override
                     public void onChanged(Boolean isPlaying) {
                         // Null counts as not playing, leaving the checkbox unchecked.
                         playPauseCheckBox.setChecked(Boolean.TRUE == isPlaying);
                     }
                 });
        playPauseClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is the opposite of what the checkbox shows: checked gives PAUSE,
                // unchecked gives PLAY. The checkbox itself changes only when the playing observer
                // reports the new state.
                PlaybackState newState =
                        playPauseCheckBox.isChecked() ? PlaybackState.PAUSE : PlaybackState.PLAY;
                viewModel.setPlaybackState(newState);
            }
        });
    }

    /**
     * The skip buttons are bound only in the big layout, so listeners are attached only there.
     */
    private void setupControlButtons() {
        if (bigLayout) {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewModel.skipToNext();
                }
            });
            previousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewModel.skipToPrevious();
                }
            });
        }
    }

    /**
     * A track with an album loads the view model's image request, with rounded corners sized for
     * the current layout. A null request, a track without album or a null track shows the default
     * cover instead. On success the default cover views are hidden and, in the big layout, the
     * blur is refreshed; on error the default cover is shown.
     */
    private void loadTrackCover(Track track) {
        boolean hasAlbum = track != null && track.getAlbum() != null;
        if (hasAlbum) {
            RequestCreator trackImage = viewModel.getTrackImage(track);
            if (trackImage != null) {
                trackImage.noFade()
                          .fit()
                          .centerCrop()
                          .transform(new RoundedCornerTransform(getResources()
                                                             .getDimension(bigLayout ? R.dimen.widget_menu_card_view_corner_radius
                                                                                   : R.dimen.widget_menu_card_view_corner_radius_small_widget)))
                          .into(albumCover, new Callback() {
                              @Override
                              public void onError() {
                                  showDefaultCover();
                              }

                              @Override
                              public void onSuccess() {
                                  defaultCoverViews.setVisibility(View.GONE);
                                  if (bigLayout) {
                                      refreshBlur();
                                  }
                              }
                          });
            } else {
                showDefaultCover();
            }
        } else {
            showDefaultCover();
        }
    }

    // region Fragment

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent must be a MediaWidgetContainerFragment for this cast; with no parent,
        // bigLayout ends up false.
        BaseTrainerWidget widget = (MediaWidgetContainerFragment) getParentFragment();
        bigLayout = widget != null && widget.isLeftSide();

        View view = inflater.inflate((bigLayout) ? R.layout.hookipa_music_widget_big_fragment
                        : R.layout.hookipa_music_widget_small_fragment, container,
                false);
        playPauseCheckBox = view.findViewById(R.id.play_pause_checkbox);
        playPauseClickArea = view.findViewById(R.id.play_pause_click_area);
        albumCover = view.findViewById(R.id.album_cover);
        noMediaViews = view.findViewById(R.id.no_media_views_to_hide);
        defaultAlbumCover = view.findViewById(R.id.default_album_cover);
        defaultCoverViews = view.findViewById(R.id.default_album_cover_views);
        if (bigLayout) {
            rootLayout = view.findViewById(R.id.big_music_root);
            speedLimitPlaceholder = view.findViewById(R.id.widget_speed_limit_placeholder);
            blurBackground = view.findViewById(R.id.elliptic_blur_background);
            gradientBackground = view.findViewById(R.id.elliptic_gradient_background);
            topBar = view.findViewById(R.id.top_bar);
            topBarBackground = view.findViewById(R.id.top_bar_background);
            songTitle = view.findViewById(R.id.song_title);
            artistName = view.findViewById(R.id.artist);
            nextButton = view.findViewById(R.id.next_button);
            previousButton = view.findViewById(R.id.previous_button);

            // The top bar background is filled with the default cover image using the
            // three-argument transform.
            loadAlbumCover(getMainActivity(), false).into(topBarBackground);

            getMainActivity().getUiUtils().setBlurBackground(gradientBackground, getMainActivity().getSkin(), blurBackground);
        } else {
            defaultCoverBackground = view.findViewById(R.id.default_album_cover_background);
        }

        view.findViewById(R.id.open_context_view)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // music tab
                    getMainActivity().createAndStartFragment(MediaTabsFragment.newInstance(0));
                }
            });

        widget.applyLongClickListener(view);

        return view;
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        if (bigLayout) {
            if (visibility) {
                speedLimitPlaceholder.setVisibility(View.VISIBLE);
            } else {
                speedLimitPlaceholder.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment; the observers, the button setup and applySkin below all read
        // this field, so it must be assigned before them.
        viewModel = ViewModelProviders.of(this).get(MediaControllerViewModel.class);

        observeMediaAvailability();
        observePlaybackState();
        setupControlButtons();
        observeTrack();

        applySkin(getMainActivity().getSkin());
    }

    /**
     * Restyles the views for the given skin and reloads the top bar background. When the current
     * track has no album, the default cover is loaded again so its shadow uses the new primary
     * color.
     */
    public void applySkin(Skin skin) {
        SkinViewStyler skinStyler = getMainActivity().getUiUtils();
        if (bigLayout) {
            skinStyler.setBackgroundAccent(albumCover, skin);

            loadAlbumCover(getMainActivity(), false).into(topBarBackground);
            skinStyler.setBlurBackground(gradientBackground, skin, blurBackground);
        } else {
            defaultCoverBackground.setBackgroundTintList(ColorStateList.valueOf(skin.getBaseColor()));
        }
        skinStyler.tintImage(defaultAlbumCover, skin);
        skinStyler.setCircularGradientBackground(playPauseCheckBox, skin);
        skinStyler.setBackgroundAccent(albumCover, skin);

        if (viewModel.getCurrentTrack().getValue() != null) {
            Track currentTrack = viewModel.getCurrentTrack().getValue();
            boolean hasAlbum = currentTrack != null && currentTrack.getAlbum() != null;
            if (!hasAlbum) {
                showDefaultCover();
            }
        }
    }
}
