/*
 * Music player screen that binds playback controls, track text, a seek bar and a circular album
 * cover to a MediaControllerViewModel scoped to this fragment. Views are bound in onCreateView,
 * and observers and click handlers are registered in onActivityCreated, all tied to the view
 * lifecycle. When a track change arrives while a switch side is pending, the info and cover slide
 * out, the new cover loads, and AlbumCoverCallback then slides them back in from the other edge.
 * isAnimating and pendingTrackSwitch carry that slide across the steps. refreshBlur redraws the
 * blurred background only when no slide, fragment transition or hidden media group is in the way.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.fragments.media;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.NetworkPolicy;

import de.volkswagen.mapsandmore.R;

import io.alterac.blurkit.BlurLayout;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

import vwg.vw.prerelease.app4entry.hookipa.ui.utils.DisplayUtils;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.image.transform.CircleShadowTransform;
import vwg.vw.prerelease.app4entry.time.TimeUtils;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.timer.viewmodel.MediaControllerViewModel;
import vwg.vw.prerelease.app4entry.model.media.PlaybackState;
import vwg.vw.prerelease.app4entry.model.media.RepeatMode;
import vwg.vw.prerelease.app4entry.model.media.ShuffleMode;
import vwg.vw.prerelease.app4entry.model.media.Track;

public class MusicFragment extends BaseFragment {

    /**
     * Bundle keys that carry the pending slide side and the animating flag across recreation.
     */
    private static final String PREVIOUS_OR_NEXT_TRACK_KEY = "PREVIOUS_OR_NEXT_TRACK_KEY";
    private static final String IS_ANIMATING_KEY = "IS_ANIMATING_KEY";

    private MediaControllerViewModel viewModel;

    private CheckBox playPauseCheckBox;
    private View playPauseClickArea;
    private ImageButton  nextButton;
    private ImageButton  previousButton;
    private TextView songTitle;
    private View musicInfoLayout;
    private TextView artistText;
    private TextView albumText;
    /**
     * Package-private so AlbumCoverCallback can load into the cover and toggle the placeholder
     * icon.
     */
    ImageView albumCover;
    ImageView defaultAlbumCoverIcon;
    private int accentColor;
    private int secondaryColor;
    private TextView elapsedTimeText;
    private TextView remainingTimeText;
    private SeekBar progressBar;
    private Group  mediaAvailabilityGroup;
    private TextView notAvailableMessage;
    private TextView auxWarningMessage;
    private BlurLayout blurBackground;
    private View ellipticGradientBackground;
    private ImageButton  shuffleButton;
    private ImageButton  repeatButton;
    private View leftRadioOverlayButton;
    private MusicListContainerFragment mediaListFragment;
    /**
     * Side of a pending track switch, received from viewModel.getProgress(); 0 and 1 pick the
     * slide direction, and null means the next track is shown in place without a slide.
     */
    private Integer        pendingTrackSwitch;
    /**
     * Most recent slide animation, kept so onDestroyView can cancel it.
     */
    private AnimatorSet    animatorSet;
    /**
     * True from the start of a slide-out until the slide-in ends or either animation is cancelled;
     * while true, next and previous clicks are ignored.
     */
    private boolean        isAnimating;

    /**
     * Raw duration from Track.getDuration(), used as the seek bar maximum and converted with
     * TimeUtils.toSeconds for the labels.
     */
    private int trackDuration;

    /**
     * True while the user drags the seek bar, so position updates do not move the thumb under the
     * finger.
     */
    private boolean                  isTrackingTouch;
    /**
     * True while a fragment transition animation from onCreateAnimation runs; refreshBlur does
     * nothing meanwhile.
     */
    private boolean isSlideAnimating = false;

    private void onSongTitleClick(View v) {
        toggleMarquee(v);
    }

    /**
     * A null track skips the text and seek bar and only loads the default cover. With a pending
     * switch side, the text and cover are updated after the slide-out instead, so the method
     * returns before loading artwork here.
     */
    private void onTrackChanged(Track track) {
        if (track != null) {
            updateSeekBarMax(track);
            if (pendingTrackSwitch != null) {
                animateTrackChange(track, pendingTrackSwitch);
                return;
            } else {
                showTrackInfo(track);
            }
        }
        applyTrackArtwork(track);
    }

    /**
     * Null positions are ignored, and during a drag the drag owns the bar and labels. The long is
     * truncated with intValue to fit the int seek bar range.
     */
    private void onPositionChanged(Long position) {
        if(position != null) {
            int newValue = position.intValue();
            if (!isTrackingTouch) {
                progressBar.setProgress(newValue);
                updateTimeLabels(newValue);
            }
        }
    }

    /**
     * Turns a running marquee off first. The skip is dropped while a slide runs, so a second
     * switch cannot start on top of the current animation.
     */
    private void onNextClick(View v) {
        if (songTitle.isSelected()) {
            toggleMarquee(songTitle);
        }
        if (!isAnimating) {
            viewModel.skipToNext();
        }
    }

    /**
     * The checkbox mirrors the playing state set by onPlayingChanged, so checked means playing and
     * a click requests PAUSE; unchecked requests PLAY.
     */
    private void onPlayPauseClick(View v) {
        PlaybackState state = playPauseCheckBox.isChecked() ?
                PlaybackState.PAUSE : PlaybackState.PLAY;
        viewModel.setPlaybackState(state);
    }

    private void onPlayingChanged(Boolean playing) {
        playPauseCheckBox.setChecked(Boolean.TRUE == playing);
    }

    private void onTrackSwitchChanged(Integer trackPosition) {
        pendingTrackSwitch = trackPosition;
    }

    private void onPreviousClick(View v) {
        if (songTitle.isSelected()) {
            toggleMarquee(songTitle);
        }
        // Unlike next, previous also resets the bar and labels to 0 at once instead of waiting for
        // a position update.
        if (!isAnimating) {
            viewModel.skipToPrevious();
            progressBar.setProgress(0);
            updateTimeLabels(0);
        }
    }

    /**
     * Enabled swaps the touch blocker for a seek listener. Disabled removes the listener and
     * installs a touch listener that consumes every event, so the bar cannot be dragged. Null
     * keeps the current setup.
     */
    private void onSeekEnabledChanged(Boolean seekEnabled) {
        if(seekEnabled != null) {
            if (seekEnabled) {
                progressBar.setOnTouchListener(null);
                progressBar.setOnSeekBarChangeListener(new ProgressBarOnTouchListener());
            } else {
                progressBar.setOnSeekBarChangeListener(null);
                progressBar.setOnTouchListener((v, event) -> true);
            }
        }
    }

    /**
     * Cycles OFF to REPEAT_ONE to REPEAT_ALL and back to OFF, based on the view model's active
     * mode. The icon is updated at once, before the new mode is sent. Any mode other than OFF or
     * REPEAT_ONE leads to OFF.
     */
    private void onRepeatClick(View v) {
        RepeatMode newMode;
        if (viewModel.getActiveRepeatMode() == RepeatMode.OFF) {
            setRepeatOne();
            newMode = RepeatMode.REPEAT_ONE;
        } else if (viewModel.getActiveRepeatMode() == RepeatMode.REPEAT_ONE) {
            setRepeatAll();
            newMode = RepeatMode.REPEAT_ALL;
        } else {
            setRepeatOff();
            newMode = RepeatMode.OFF;
        }
        viewModel.setRepeatMode(newMode);
    }

    /**
     * Any value other than REPEAT_ONE or REPEAT_ALL, null included, shows the off state.
     */
    private void onRepeatModeChanged(RepeatMode mode) {
        if (mode == RepeatMode.REPEAT_ONE) {
            setRepeatOne();
        } else if (mode == RepeatMode.REPEAT_ALL) {
            setRepeatAll();
        } else {
            setRepeatOff();
        }
    }

    /**
     * Toggles from the active mode, and the accent tint marks ON; any mode other than ON leads to
     * ON.
     */
    private void onShuffleClick(View v) {
        ShuffleMode newMode;
        if (viewModel.getActiveShuffleMode() == ShuffleMode.ON) {
            shuffleButton.clearColorFilter();
            newMode = ShuffleMode.OFF;
        } else {
            shuffleButton.setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
            newMode = ShuffleMode.ON;
        }
        viewModel.setShuffleMode(newMode);
    }

    private void onShuffleModeChanged(ShuffleMode mode) {
        if (mode == ShuffleMode.ON) {
            shuffleButton.setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
        } else {
            shuffleButton.clearColorFilter();
        }
    }

    public static MusicFragment newInstance() {
        return new MusicFragment();
    }

    /**
     * onCreateView leaves the title selected; this resets it to unselected, and later clicks
     * toggle the marquee.
     */
    private void initSongTitle() {
        songTitle.setSelected(false);
        songTitle.setOnClickListener(v -> onSongTitleClick(v));
    }

    /**
     * Expects the progress drawable to be a LayerDrawable with at least two layers; layer 1 and
     * the thumb take the accent colour.
     */
    private void tintProgressBar() {
        ((LayerDrawable) progressBar.getProgressDrawable()).getDrawable(1).setColorFilter(accentColor, PorterDuff.Mode.SRC);
        progressBar.getThumb().setColorFilter(accentColor, PorterDuff.Mode.SRC);
    }

    /**
     * The max is updated only for a positive duration. With a zero duration the previous max
     * stays, while trackDuration still becomes 0 for the time labels.
     */
    private void updateSeekBarMax(Track track) {
        trackDuration = (int) track.getDuration();
        if (trackDuration > 0) {
            progressBar.setMax(trackDuration);
        }
    }

    private void observeTrack() {
        // Observers are tied to the view lifecycle owner from getViewLifecycleOwner(), so they stop when the view is
        // destroyed.
        viewModel.getCurrentTrack().observe(getViewLifecycleOwner(), this::onTrackChanged);
    }

    private void observePosition() {
        viewModel.getPosition().observe(getViewLifecycleOwner(), this::onPositionChanged);
    }

    private void setupNextButton() {
        nextButton.setOnClickListener(v  -> onNextClick(v));
    }

    private void setupPlayPauseButton() {
        viewModel.getPlaying().observe(getViewLifecycleOwner(), this::onPlayingChanged);
        playPauseClickArea.setOnClickListener(v -> onPlayPauseClick(v));
    }

    /**
     * Each value from getProgress becomes the pending switch side, which the next onTrackChanged
     * reads.
     */
    private void observeTrackSwitch() {
        viewModel.getProgress().observe(getViewLifecycleOwner(), this::onTrackSwitchChanged);
    }

    private void setupPreviousButton() {
        previousButton.setOnClickListener(v  -> onPreviousClick(v));
    }

    /**
     * Registers the position observer and maps the local-source flag to whether seeking is
     * allowed.
     */
    private void observeSeekState() {
        observePosition();
        MediaControllerViewModel viewModel = this.viewModel;
        viewModel.getLocalSource().observe(getViewLifecycleOwner(), this::onSeekEnabledChanged);
    }

    private void setupRepeatButton() {
        repeatButton.setOnClickListener(v -> onRepeatClick(v));
        viewModel.getRepeatMode().observe(getViewLifecycleOwner(), this::onRepeatModeChanged);
    }

    private void setupShuffleButton() {
        shuffleButton.setOnClickListener(v -> onShuffleClick(v));
        viewModel.getShuffleMode().observe(getViewLifecycleOwner(), this::onShuffleModeChanged);
    }

    /**
     * Second half of a track switch, called by AlbumCoverCallback after the new cover has loaded.
     * The sign is the opposite of animateTrackChange, so views that left to the left (side 1, -1)
     * return from the right (+1) and end at translation 0. Any other side gives 0 and no movement.
     */
    final void animateCoverSwap(final int side) {
        int reverse = 0;
        if (side == 1) {
            reverse = 1;
        } else if (side == 0) {
            reverse = -1;
        }
        animateSlide(reverse, new Animator.AnimatorListener() {

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
                pendingTrackSwitch = null;
                // The blur slid out with the info but is not animated back, so it jumps home here;
                // refreshBlur skips a negative offset and could not run otherwise.
                blurBackground.setTranslationX(0);
                refreshBlur();
            }

            // A cancel clears only isAnimating; pendingTrackSwitch keeps its value.
            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }, side);
    }

    /**
     * First half of a track switch: side 1 slides everything left (-1) and side 0 slides it right
     * (+1), blur background included. When the slide-out ends, the new text is shown and the cover
     * is loaded with slide set to true. The cover callback then calls animateCoverSwap to bring
     * the views back.
     */
    private void animateTrackChange(final Track track, int side) {
        int reverse = 0;
        if (side == 1) {
            reverse = -1;
        } else if (side == 0) {
            reverse = 1;
        }
        animateSlide(reverse, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showTrackInfo(track);
                loadAlbumCover(track, true, side);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }, side);
    }

    /**
     * Moves the track info and the album covers horizontally.
     *
     * @param slideDirection -1, 1 or 0; multiplied with the slide distance
     * @param listener The listener added to the slide animation
     * @param side the side of the track change, 0 or 1
     */
    private void animateSlide(int slideDirection, Animator.AnimatorListener listener, int side) {
        // Each target is the screen width plus the view's own width, so the view ends fully off
        // screen. With a 1080 px screen, a 600 px info layout and direction -1, the info layout
        // goes to -1680.
        int screenWidth = DisplayUtils.getScreenWidth(getContext());
        float[] slideX = {(float) (screenWidth + musicInfoLayout.getWidth()) * slideDirection};
        float[] slideXCover = {(float) (screenWidth + albumCover.getWidth()) * slideDirection};
        float[] slideXDefaultCover = {
                (float) (screenWidth + defaultAlbumCoverIcon.getWidth()) * slideDirection};
        // slide back in from the offset to the original position
        if ((side == 0 && slideDirection == -1) || (side == 1 && slideDirection == 1)) {
            // With two values the animator starts at the offset and ends at 0; with one value it
            // runs from the current translation to the offset.
            slideX = new float[]{slideX[0], 0};
            slideXCover = new float[]{slideXCover[0], 0};
            slideXDefaultCover = new float[]{slideXDefaultCover[0], 0};
        }
        ObjectAnimator slideOutTitle = ObjectAnimator
                .ofFloat(musicInfoLayout, View.TRANSLATION_X, slideX);

        ObjectAnimator slideOutCover = ObjectAnimator
                .ofFloat(albumCover, View.TRANSLATION_X, slideXCover);

        ObjectAnimator slideOutDefaultCover = ObjectAnimator
                .ofFloat(defaultAlbumCoverIcon, View.TRANSLATION_X, slideXDefaultCover);

        List<Animator> animators = new ArrayList<>();
        animators.add(slideOutTitle);
        animators.add(slideOutCover);
        animators.add(slideOutDefaultCover);
        // the blur background only moves along when sliding out
        if ((side == 0 && slideDirection == 1) || (side == 1 && slideDirection == -1)) {
            // Uses the blur's own width; the blur moves only outward, and animateCoverSwap resets
            // it to 0.
            float[] slideXBlur = {(float) (screenWidth + blurBackground.getWidth()) * slideDirection};
            ObjectAnimator slideOutBackground = ObjectAnimator
                    .ofFloat(blurBackground, View.TRANSLATION_X, slideXBlur);
            animators.add(slideOutBackground);
        }

        // The listener receives the start, end and cancel events of the whole set, not of each
        // animator.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.addListener(listener);
        animatorSet.start();
    }

    private void setRepeatOff() {
        repeatButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.hkp_context_music_media_repeat));
        repeatButton.clearColorFilter();
    }

    /**
     * REPEAT_ALL reuses the off icon and differs only by the accent tint; REPEAT_ONE switches to
     * the repeat-1 icon.
     */
    private void setRepeatAll() {
        repeatButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.hkp_context_music_media_repeat));
        repeatButton.setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Non-sliding load; side -2 is never read because slide is false, so the callback only
     * refreshes the blur.
     */
    private void applyTrackArtwork(Track track) {
        loadAlbumCover(track, false, -2);
    }

    private void setRepeatOne() {
        repeatButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.hkp_context_music_media_repeat_1));
        repeatButton.setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * The default request is built on every call so the callback can fall back to it if the chosen
     * request fails. The track's own image is used only for a track with an album and a non-null
     * request from the view model, and only then is the placeholder flag cleared.
     */
    private void loadAlbumCover(Track track, final boolean slide, int side) {
        int shadowPadding = getResources().getDimensionPixelSize(R.dimen.album_cover_shadow_size);
        boolean[] showDefaultAlbumCoverIcon = {true};
        RequestCreator defaultRequest = createCoverRequest(shadowPadding);
        RequestCreator request;
        if (track != null && track.getAlbum() != null) {
            RequestCreator imageRequest = viewModel.getTrackImage(track);
            if (imageRequest != null) {
                request = imageRequest.noFade()
                        .fit().centerCrop().transform(new CircleShadowTransform(shadowPadding));
                showDefaultAlbumCoverIcon[0] = false;
            } else {
                request = defaultRequest;
            }
        } else {
            request = defaultRequest;
        }
        request.into(albumCover, new AlbumCoverCallback(
                this,
                showDefaultAlbumCoverIcon,
                slide,
                defaultRequest,
                side
        ));
    }

    /**
     * Loads the bundled default picture with NO_CACHE and NO_STORE and a circular shadow using the
     * skin background colour; getMainActivity must return an activity here.
     */
    private RequestCreator createCoverRequest(int shadowPadding) {
        return Picasso.with(getContext())
                .load(R.drawable.hkp_context_music_media_default_picture)
                .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                .noFade()
                .fit().centerCrop().transform(new CircleShadowTransform(shadowPadding,
                        getMainActivity().getUiUtils().getSkinBackgroundColor(getMainActivity().getSkin())));
    }


    /**
     * Skipped while the blur is shifted left, during a fragment transition, or while the media
     * group is not visible; the slide end, the transition end and the group being shown each call
     * it again. Otherwise the controls, blur and gradient are hidden and the blur is paused and
     * invalidated. All six views are then set VISIBLE whatever their earlier state, and the skin
     * styling is applied again.
     */
    final void refreshBlur() {
        if (blurBackground.getTranslationX() < 0 || isSlideAnimating || mediaAvailabilityGroup
                .getVisibility() != View.VISIBLE) {
            return;
        }

        playPauseCheckBox.setVisibility(View.GONE);
        playPauseClickArea.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        previousButton.setVisibility(View.GONE);
        blurBackground.setVisibility(View.GONE);
        ellipticGradientBackground.setVisibility(View.GONE);
        blurBackground.pauseBlur();
        try {
            blurBackground.invalidate();
        } catch (IllegalArgumentException e) {
            Timber.e(e, "error on blur invalidate");
        }
        playPauseCheckBox.setVisibility(View.VISIBLE);
        playPauseClickArea.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        previousButton.setVisibility(View.VISIBLE);
        blurBackground.setVisibility(View.VISIBLE);
        ellipticGradientBackground.setVisibility(View.VISIBLE);
        if (getMainActivity() != null) {
            getMainActivity().getUiUtils().setBlurBackground(ellipticGradientBackground, getMainActivity().getSkin(), blurBackground);
        }
    }

    /**
     * DEFAULT refreshes the blur only when the group was hidden before, because refreshBlur
     * skipped any request made while it was hidden.
     */
    private void onAvailabilityChanged(MediaControllerViewModel.MediaState state) {
        switch(state) {
            case NO_MEDIA:
                mediaAvailabilityGroup.setVisibility(View.GONE);
                notAvailableMessage.setVisibility(View.VISIBLE);
                auxWarningMessage.setVisibility(View.GONE);
                break;
            case AUX:
                mediaAvailabilityGroup.setVisibility(View.GONE);
                notAvailableMessage.setVisibility(View.GONE);
                auxWarningMessage.setVisibility(View.VISIBLE);
                break;
            case DEFAULT:
                int old = mediaAvailabilityGroup.getVisibility();
                mediaAvailabilityGroup.setVisibility(View.VISIBLE);
                notAvailableMessage.setVisibility(View.GONE);
                auxWarningMessage.setVisibility(View.GONE);
                if (old != View.VISIBLE) {
                    vwg.vw.prerelease.app4entry.hookipa.ui.fragments.media.MusicFragment.this.refreshBlur();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both values go through TimeUtils.toSeconds before subtracting. The remaining time is clamped
     * at 0, so a position of 205 against a duration of 200 shows 0 rather than a negative time.
     */
    private void updateTimeLabels(int currentPosition) {
        int duration = TimeUtils.toSeconds(trackDuration);
        int position = TimeUtils.toSeconds(currentPosition);
        int remaining = duration - position;
        if (remaining < 0) {
            remaining = 0;
        }
        elapsedTimeText.setText(TimeUtils.formatDuration((position)));
        remainingTimeText.setText(getString(R.string.PLACEHOLDER_TRACK_REMAINING_TIME, TimeUtils.formatDuration(remaining)));
    }

    private void showTrackInfo(Track track) {
        String title = track.getDisplayName();
        String artist = track.getArtistName();
        String album = track.getAlbumTitle();
        songTitle.setText(title);
        artistText.setText(artist);
        albumText.setText(album);
    }

    private void onRadioOverlayClick(View v) {
        showMediaList();
    }

    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        if(nextAnim == 0) {
            return null;
        }
        Animation anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (isSlideAnimating) {
                    isSlideAnimating = false;
                    if (enter) {
                        refreshBlur();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                isSlideAnimating = true;
            }
        });
        return anim;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.hookipa_music_fragment, container, false);
        // Colours come from the main activity's skin, so getMainActivity must be available when
        // the view is created.
        accentColor = getMainActivity().getSkin().getBaseColor();
        int rightAccentColor = getMainActivity().getSkin().getDefaultButtonUnselectedColor();
        secondaryColor = getMainActivity().getSkin().getDefaultButtonColor();
        playPauseCheckBox = v.findViewById(R.id.play_pause_checkbox);
        playPauseClickArea = v.findViewById(R.id.play_pause_click_area);
        getMainActivity().getUiUtils().setCircularGradientBackground(playPauseCheckBox, getMainActivity().getSkin());
        nextButton = v.findViewById(R.id.next_button);
        previousButton = v.findViewById(R.id.previous_button);
        previousButton = v.findViewById(R.id.previous_button);
        songTitle = v.findViewById(R.id.song_title);
        songTitle.setSelected(true);
        musicInfoLayout = v.findViewById(R.id.music_info_layout);
        artistText = v.findViewById(R.id.artist);
        albumText = v.findViewById(R.id.album);
        albumCover = (ImageView) v.findViewById(R.id.album_cover);
        defaultAlbumCoverIcon = v.findViewById(R.id.default_album_cover_icon);
        getMainActivity().getUiUtils().tintImageSecondary(defaultAlbumCoverIcon, getMainActivity().getSkin());
        elapsedTimeText= v.findViewById(R.id.elapsed_time);
        remainingTimeText = v.findViewById(R.id.remaining_time);
        progressBar = v.findViewById(R.id.progress_bar);
        mediaAvailabilityGroup = v.findViewById(R.id.media_availability_group);
        notAvailableMessage = v.findViewById(R.id.not_available_message);
        auxWarningMessage = v.findViewById(R.id.aux_warning_message);
        blurBackground = v.findViewById(R.id.elliptic_blur_background);
        ellipticGradientBackground = v.findViewById(R.id.elliptic_gradient_background);
        shuffleButton = v.findViewById(R.id.shuffle_button);
        repeatButton = v.findViewById(R.id.repeat_button);
        leftRadioOverlayButton = v.findViewById(R.id.music_left_radio_overlay_button);
        ImageView rightDeco = v.findViewById(R.id.music_right_rectangle);
        rightDeco.setColorFilter(rightAccentColor);

        tintProgressBar();

        return v;
    }

    @Override
    public void onDestroyView() {
        // Stops a slide that is still running before the views go away.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // The blur is started on pause; refreshBlur, called from onResume, pauses it again.
        blurBackground.startBlur();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only a non-null side is stored, so restoreState can tell "no pending switch" apart from
        // side 0.
        if (pendingTrackSwitch != null) {
            outState.putInt(PREVIOUS_OR_NEXT_TRACK_KEY, pendingTrackSwitch);
        }
        outState.putBoolean(IS_ANIMATING_KEY, isAnimating);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshBlur();
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState.containsKey(PREVIOUS_OR_NEXT_TRACK_KEY)) {
            pendingTrackSwitch = savedInstanceState.getInt(PREVIOUS_OR_NEXT_TRACK_KEY);
        }
        isAnimating = savedInstanceState.getBoolean(IS_ANIMATING_KEY);
        super.restoreState(savedInstanceState);
    }

    /**
     * The view must be a TextView. Its selected flag doubles as the marquee state, switching
     * between scrolling and an end ellipsis.
     */
    public void toggleMarquee(View v) {
        if (v.isSelected()) {
            v.setSelected(false);
            ((TextView) v).setEllipsize(TextUtils.TruncateAt.END);
        } else {
            v.setSelected(true);
            ((TextView) v).setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }
    }

    /**
     * Empties the parent's child back stack at once. It then adds the list container on the first
     * call, or attaches and shows the cached one, and hides this fragment in the same transaction.
     * requireParentFragment throws if there is no parent.
     */
    public void showMediaList() {
        FragmentManager fm = requireParentFragment().getChildFragmentManager();
        while (fm.getBackStackEntryCount() != 0) {
            fm.popBackStackImmediate();
        }

        FragmentTransaction t = fm.beginTransaction();
        t.setCustomAnimations(R.anim.fade_in, R.anim.left_to_right);
        if (mediaListFragment == null) {
            mediaListFragment = MusicListContainerFragment.newInstance();
            t.add(R.id.media_container, mediaListFragment);
        } else {
            t.attach(mediaListFragment);
            t.show(mediaListFragment);
        }

        t.hide(this).commit();
    }

    /**
     * The view model is scoped to this fragment. Setup runs here, after onCreateView has bound the
     * views, and every observer uses the view lifecycle owner.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = ViewModelProviders.of(this)
                .get(MediaControllerViewModel.class);
        setupPlayPauseButton();
        setupNextButton();
        setupPreviousButton();
        observeTrack();
        observeSeekState();
        observeTrackSwitch();
        setupShuffleButton();
        setupRepeatButton();
        initSongTitle();
        viewModel.getMediaState()
                .observe(getViewLifecycleOwner(), this::onAvailabilityChanged);
        leftRadioOverlayButton.setOnClickListener(v -> onRadioOverlayClick(v));
    }

    /**
     * Installed only while seeking is enabled. Dragging updates the labels without seeking, and
     * the seek is sent once on release; isTrackingTouch keeps position updates off the bar in
     * between.
     */
    private class ProgressBarOnTouchListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                updateTimeLabels(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isTrackingTouch = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isTrackingTouch = false;
            viewModel.seekTo(seekBar.getProgress());
        }
    }
}
