/*
 * Shows the current radio tuner: station name, frequency, radio text and logo, with previous/next
 * buttons, a mute checkbox and a horizontal preset strip. All of it is driven by LiveData from a
 * tuner view model scoped to the activity and an online-status view model scoped to this fragment.
 * Views are bound in onCreateView, and onActivityCreated then builds the preset adapter, attaches
 * click handlers and starts observing, so every handler works on views that are already bound.
 * Online status decides whether the controls or a no-connection message show, and the shared
 * logoLoaded flag ties logo loading to that choice. A blurred backdrop is rebuilt in onStart and
 * after each enter animation, and the overlay button stacks the station list on top in the
 * parent's child fragment manager.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.fragments.media;

import android.content.Context;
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
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import de.volkswagen.mapsandmore.R;

import io.alterac.blurkit.BlurLayout;

import java.util.List;

import timber.log.Timber;

import com.squareup.picasso.Callback;
import vwg.vw.prerelease.app4entry.display.StationLogoLoader;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.adapters.PresetAdapter;
import vwg.vw.prerelease.app4entry.decoration.LastItemSpacingDecoration;
import vwg.vw.prerelease.app4entry.timer.viewmodel.OnlineStatusViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.TunerViewModel;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaInternalScrollBarRecyclerView;
import vwg.vw.prerelease.app4entry.model.Station;
import vwg.vw.prerelease.app4entry.model.Tuner;

public class RadioFragment extends BaseFragment {

    private StationLogoLoader logoLoader = new StationLogoLoader();
    private PresetAdapter presetsAdapter;

    private OnlineStatusViewModel mediaViewModel;
    private TunerViewModel radioViewModel;

    private View volumeClickableArea;
    private CheckBox volumeCheckBox;
    private ImageButton nextButton;
    private ImageButton previousButton;
    private ImageButton radioOverlayButton;

    private TextView noConnectionMessage;
    private TextView radioTextMessage;
    private TextView radioStation;
    private TextView radioName;

    private ImageView radioLogo;
    private ImageView radioLogoDefault;
    private BlurLayout blurLayout;
    private View gradientBackground;
    private HookipaInternalScrollBarRecyclerView presetsRecyclerView;
    private Group controlGroup;

    /**
     * Set when a transition animation starts and cleared when it ends, so redrawBlur runs at most
     * once for each enter animation that actually started.
     */
    private boolean animating;
    private int accentColor;
    private int textColor;
    /**
     * True only after the last logo load reported success; setControlsVisible reads it so the
     * default logo is not shown over a loaded logo when the connection returns.
     */
    private boolean logoLoaded = false;

    /**
     * Observer of the tuner LiveData; a null value leaves the previous texts and logo in place.
     * The texts come from the tuner's context-aware getters, and then the logo is requested for
     * the current station and band.
     */
    private void showTuner(Tuner tuner) {
        if (tuner == null) {
            return;
        }
        Context context = getContext();
        String name = tuner.getDisplayTitle(context);
        String freq = tuner.getFrequencyText(context);
        String radioTextDisplayText = tuner.getRadioTextOrWaiting(context);
        radioName.setText(name);
        radioStation.setText(freq);
        radioTextMessage.setText(radioTextDisplayText);

        // loadLogo reports whether a load actually started. If it did, the callback settles the
        // default-logo visibility and logoLoaded later: success hides the default logo, and an
        // error shows it only while online.
        boolean loading = logoLoader.loadLogo(tuner.currentStation, tuner.currentBand, radioLogo,null, new Callback() {
            @Override
            public void onSuccess() {
                radioLogoDefault.setVisibility(View.INVISIBLE);
                logoLoaded = true;
            }

            @Override
            public void onError() {
                radioLogoDefault.setVisibility(mediaViewModel.isCurrentlyOnline() ? View.VISIBLE : View.INVISIBLE);
                logoLoaded = false;
            }
        });

        // No load started: clear any image left from the previous station and fall back to the
        // default logo at once, shown only while online, so the old station's logo does not stay
        // up.
        if(!loading) {
            radioLogoDefault.setVisibility(mediaViewModel.isCurrentlyOnline() ? View.VISIBLE : View.INVISIBLE);
            radioLogo.setImageResource(0);
            logoLoaded = false;
        }
    }



    /**
     * Mute-state observer; a null value leaves the checkbox unchanged instead of being unboxed
     * into setChecked.
     */
    private void setVolumeChecked(Boolean muted) {
        if(muted != null){
            volumeCheckBox.setChecked(muted);
        }
    }

    private void updatePresets(List presets) {
        presetsAdapter.setPresets(presets);
    }

    public static RadioFragment newInstance() {
        return new RadioFragment();
    }

    /**
     * Must run after onCreateView because the listeners go onto bound views. The ellipsize mode
     * set in the layout is captured once here so the radio-text toggle can restore it.
     */
    private void setupListeners() {
        radioOverlayButton.setOnClickListener(this::onRadioOverlayClicked);
        TextUtils.TruncateAt originalEllipsize = radioTextMessage.getEllipsize();
        radioTextMessage.setOnClickListener((v) -> {
            TextView radioText = (TextView) v;
            TextUtils.TruncateAt ellipsize = originalEllipsize;
            // Tapping toggles the view's selected state. A TextView only runs a marquee while it
            // is selected, so MARQUEE is paired with selection, and deselecting returns to the
            // captured mode.
            if (v.isSelected()) {
                v.setSelected(false);
            } else {
                v.setSelected(true);
                ellipsize = TextUtils.TruncateAt.MARQUEE;
            }
            radioText.setEllipsize(ellipsize);
        });
        previousButton.setOnClickListener(this::onPreviousClicked);
        nextButton.setOnClickListener(this::onNextClicked);
        volumeCheckBox.setOnClickListener(this::onVolumeClicked);
    }

    /**
     * Every observer uses the view lifecycle owner, so observers stop when the view is destroyed
     * and are not piled up again when a new view is created.
     */
    private void observeViewModels() {
        mediaViewModel.getOnlineLive().observe(getViewLifecycleOwner(), this::onPowerChanged);

        radioViewModel.getTuner().observe(getViewLifecycleOwner(), this::showTuner);
        radioViewModel.getTunerMuted().observe(getViewLifecycleOwner(), this::setVolumeChecked);
        radioViewModel.getPresets().observe(getViewLifecycleOwner(), this::updatePresets);
    }

    /**
     * Hides the controls, blur and gradient, pauses the blur and invalidates the blur layout while
     * they are gone, then makes them visible again and reapplies the skin's blur background to the
     * gradient view. An IllegalArgumentException from invalidate is only logged, so the views are
     * still restored and the controls do not stay hidden.
     */
    private void redrawBlur() {
        volumeCheckBox.setVisibility(View.GONE);
        volumeClickableArea.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        previousButton.setVisibility(View.GONE);
        blurLayout.setVisibility(View.GONE);
        gradientBackground.setVisibility(View.GONE);
        blurLayout.pauseBlur();
        try {
            blurLayout.invalidate();
        } catch (IllegalArgumentException exception) {
            Timber.e(exception, "error on blur invalidate");
        }
        volumeCheckBox.setVisibility(View.VISIBLE);
        volumeClickableArea.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        previousButton.setVisibility(View.VISIBLE);
        blurLayout.setVisibility(View.VISIBLE);
        gradientBackground.setVisibility(View.VISIBLE);
        getMainActivity().getUiUtils().setBlurBackground(gradientBackground, getMainActivity().getSkin(), blurLayout);
    }

    /**
     * Online shows the control group and hides the no-connection text; offline does the reverse.
     * The default logo shows only when online and no logo has loaded; otherwise it is INVISIBLE,
     * so it keeps its layout space.
     */
    private void setControlsVisible(boolean visible) {
        controlGroup.setVisibility(visible ? View.VISIBLE: View.GONE);
        radioLogoDefault.setVisibility((visible && !logoLoaded) ? View.VISIBLE : View.INVISIBLE);
        noConnectionMessage.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    private void onStationSelected(Station station) {
        radioViewModel.selectStation(station);
    }

    private void onPresetSelected(int index) {
        radioViewModel.applyPreset(index);
    }

    private void onVolumeClicked(View view) {
        radioViewModel.toggleMute();
    }

    private void onRadioOverlayClicked(View view) {
        openRadioList();
    }

    private void onPreviousClicked(View view) {
        radioViewModel.previousStation();
    }

    private void onNextClicked(View view) {
        radioViewModel.nextStation();
    }

    /**
     * A null value counts as offline because of the Boolean.TRUE comparison. Tuner listener
     * registration happens on every emission of true, not only the first.
     */
    private void onPowerChanged(Boolean online) {
        setControlsVisible(Boolean.TRUE == online);
        if (online == Boolean.TRUE) {
            radioViewModel.registerListeners();
        }
    }

    /**
     * A nextAnim of 0 means no custom animation was set, so null is returned without loading
     * anything. Otherwise the blur is redrawn when an entering animation ends. This includes the
     * return from the station list, whose pop transition brings this fragment back with
     * right_to_left.
     */
    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {

        if (nextAnim == 0)
            return null;

        Animation a;
        a = AnimationUtils.loadAnimation(getActivity(), nextAnim);

        a.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Acts only if a start was seen and clears the flag first, so a second end
                // callback does not redraw again.
                if (animating) {
                    animating = false;
                    if (enter) {
                        redrawBlur();
                    }
                }
            }
        });
        return a;
    }

    /**
     * Inflates the layout, reads skin colours and binds every view field; listeners and observers
     * are added later in onActivityCreated. The volume checkbox gets a circular gradient, the
     * default logo a secondary tint, and the right rectangle the skin's unselected button colour.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.hookipa_radio_fragment, container, false);

        accentColor = getMainActivity().getSkin().getBaseColor();
        int regularColor = getMainActivity().getSkin().getDefaultButtonUnselectedColor();
        textColor = getMainActivity().getSkin().getDefaultButtonColor();

        nextButton = contentView.findViewById(R.id.next_button);
        previousButton = contentView.findViewById(R.id.previous_button);
        volumeCheckBox = contentView.findViewById(R.id.volume_checkbox);
        volumeClickableArea = contentView.findViewById(R.id.volume_clickable_area);
        getMainActivity().getUiUtils().setCircularGradientBackground(volumeCheckBox, getMainActivity().getSkin());
        radioName = contentView.findViewById(R.id.radioName);
        radioOverlayButton = contentView.findViewById(R.id.radio_left_radio_overlay_button);
        radioStation = contentView.findViewById(R.id.radioStation);
        radioLogo = contentView.findViewById(R.id.radioLogoImageView);
        radioTextMessage = contentView.findViewById(R.id.radioTextMessageView);
        noConnectionMessage = contentView.findViewById(R.id.radioNoConnectionMessage);
        radioLogoDefault = contentView.findViewById(R.id.radioLogoDefaultImageView);
        getMainActivity().getUiUtils().tintImageSecondary(radioLogoDefault, getMainActivity().getSkin());
        blurLayout = contentView.findViewById(R.id.elliptic_blur_background);
        gradientBackground = contentView.findViewById(R.id.elliptic_gradient_background);
        presetsRecyclerView = contentView.findViewById(R.id.presets_recyclerview);
        controlGroup = contentView.findViewById(R.id.control_group);

        ImageView rightRectangle = contentView.findViewById(R.id.radio_right_rectangle);
        rightRectangle.setColorFilter(regularColor);
        return contentView;
    }

    /**
     * Adds a new station list fragment into media_container of the parent fragment's child
     * manager, tagged with its simple class name. This fragment is hidden rather than removed, and
     * the step goes on the back stack so RadioListFragment.closeList can pop back here.
     * requireParentFragment throws IllegalStateException when there is no parent fragment.
     */
    public void openRadioList() {
        RadioListFragment radioListFragment = RadioListFragment.newInstance();
        requireParentFragment().getChildFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.left_to_right, R.anim.right_to_left, R.anim.fade_out)
                .add(R.id.media_container, radioListFragment, radioListFragment.getClass().getSimpleName())
                .hide(this)
                .addToBackStack(null).commit();
    }

    @Override
    public void onPause() {
        // Restarts the blur that redrawBlur paused, before the base pause handling runs.
        blurLayout.startBlur();
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The blur is redrawn every time onStart runs, after super.onStart().
        redrawBlur();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, because presetsRecyclerView and the other views are used here. The tuner
        // view model is scoped to the host activity, while the online-status model belongs to this
        // fragment.
        super.onActivityCreated(savedInstanceState);
        mediaViewModel = ViewModelProviders.of(this).get(OnlineStatusViewModel.class);
        radioViewModel = ViewModelProviders.of(getMainActivity()).get(TunerViewModel.class);

        // A preset tap selects its station; a long press applies the preset by its index.
        presetsAdapter = new PresetAdapter(getMainActivity());
        presetsAdapter.setStationSelectListener(this::onStationSelected);
        presetsAdapter.setPresetLongClickListener(this::onPresetSelected);
        // Presets scroll horizontally, and the spacing decoration receives the favorites right and
        // bottom padding dimensions in pixels.
        presetsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        presetsRecyclerView.addItemDecoration(new LastItemSpacingDecoration(
                getResources().getDimensionPixelOffset(R.dimen.hookipa_radio_favorites_padding_right),
                getResources().getDimensionPixelOffset(R.dimen.hookipa_radio_favorites_padding_bottom)));
        presetsRecyclerView.setAdapter(presetsAdapter);

        // Runs after the adapter is attached, since the presets observer writes straight into
        // presetsAdapter.
        setupListeners();
        observeViewModels();
    }

}
