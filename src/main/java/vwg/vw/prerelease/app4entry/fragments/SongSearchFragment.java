/*
 * A song search screen that takes a query by voice dictation or by on-screen keyboard. Non-empty
 * queries go to a fragment-scoped LibraryViewModel, and the songs it returns fill a list that can
 * also be stepped with a rotary control. The screen starts in speech input, because onViewCreated
 * ends by calling onKeyboardActivated; onSpeechIdle and onKeyboardActivated then switch between
 * the keyboard and speech layouts. Recognized text is appended to the search box, and an
 * activity-scoped ToggleViewModel flag links dictation with stopping recognition. Choosing a song
 * plays it, and once play starts this fragment is popped and the parent's music list hidden.
 */
package vwg.vw.prerelease.app4entry.fragments;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.volkswagen.mapsandmore.R;

import pl.droidsonroids.gif.GifImageView;

import vwg.vw.prerelease.app4entry.data.MediaItem;
import vwg.vw.prerelease.app4entry.adapters.MusicLibraryAdapter;
import vwg.vw.prerelease.app4entry.display.ArcDrawing;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.MibInputRotatoryHandlerGroup;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.MibInputRotatoryHandlerGroupAdapter;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.dictation.ToggleViewModel;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.media.MediaTrackFactory;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.media.MusicListContainerFragment;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaEditText;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaScrollBarRecyclerView;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.timer.viewmodel.DrivingSettingsViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.LibraryViewModel;

public class SongSearchFragment extends BaseSearchFragment {

    private MusicLibraryAdapter songAdapter;
    private View titleBar;
    private View backButton;
    private HookipaEditText searchBox;
    private ImageButton inputSourceButton;
    private HookipaScrollBarRecyclerView recyclerView;
    private TextView emptyView;
    private LibraryViewModel searchViewModel;
    private DrivingSettingsViewModel phoneLibraryViewModel;
    private Button speechButton;
    /**
     * Set on the first speech tap that starts a recording and cleared in onResume; while it is
     * set, further taps only restart recognition.
     */
    private boolean speechActive;
    /**
     * Set from onHiddenChanged to true while shown and false while hidden; it holds no value
     * before the first onHiddenChanged call.
     */
    private final MutableLiveData<Boolean> keyboardVisibility = new MutableLiveData<>();
    /**
     * speechViews and recordingViews both hold the gray and speech backgrounds, so the list whose
     * visibility is set last decides theirs; callers hide one list before showing the other so the
     * shared backgrounds end up visible.
     */
    private final ArrayList<View> speechViews = new ArrayList<>();
    private final ArrayList<View> recordingViews = new ArrayList<>();
    private ToggleViewModel dictationViewModel;
    /**
     * Starts as SPEECH. onSpeechIdle switches it to KEYBOARD and onKeyboardActivated switches it
     * back; the input-source icon and showSongs both read it.
     */
    private InputMode inputMode = InputMode.SPEECH;

    /**
     * Lays out the input-source button from the speed state. When isPhoneLibraryAvailable is true,
     * the button is hidden and the keyboard kept closed. Otherwise the button is shown with the
     * icon of the other mode (the dictation icon while in KEYBOARD), and the edit text's end is
     * tied to the button's start.
     */
    protected void updateInputSourceButton() {
        ConstraintLayout searchBarLayout = (ConstraintLayout) getRootView().findViewById(R.id.music_phone_library_song_search_root);
        ConstraintSet constraintSet = new ConstraintSet();
        if (isPhoneLibraryAvailable()) {
            searchBox.setKeepKeyboardClose(true);
            inputSourceButton.setVisibility(View.GONE);
            constraintSet.clone(searchBarLayout);
            // side 7 is END, side 6 is START
            constraintSet.connect(R.id.phone_dial_text_view, 7, searchBarLayout.getId(), 7);

        } else {
            inputSourceButton.setVisibility(View.VISIBLE);
            inputSourceButton.setImageResource(inputMode == InputMode.KEYBOARD ? R.drawable.hkp_context_search_input_dictation : R.drawable.hkp_context_search_input_keyboard);
            constraintSet.clone(searchBarLayout);
            constraintSet.connect(R.id.search_bar_edit_text, 7, R.id.input_source, 6);
            constraintSet.applyTo(searchBarLayout);
        }
    }

    /**
     * Sizes the button background with the handwrite radius for the current skin and routes taps
     * to updateInputMode.
     */
    private void setupInputSource(Skin skin) {
        final int searchButtonRadius = getResources().getDimensionPixelSize(R.dimen.hookipa_search_button_handwrite_radius);
        getMainActivity().getUiUtils().applyBackgroundHeight(inputSourceButton, skin, true, searchButtonRadius);
        inputSourceButton.setOnClickListener(this::onInputSourceClicked);
    }

    private void onInputSourceClicked(View view) {
        updateInputMode();
    }

    /**
     * True when the DrivingSettingsViewModel reports a valid speed; phoneLibraryViewModel must
     * already be assigned, which onViewCreated does before the first call.
     */
    protected boolean isPhoneLibraryAvailable() {
        return phoneLibraryViewModel.isSpeedValid();
    }

    /**
     * A tap while recording is already active goes straight to startVoiceRecognition. Only the
     * first tap in an available state sets speechActive, swaps speech views for recording views
     * and raises the dictation flag before recording begins.
     */
    private void onSpeechButtonClicked(View view) {
        if (speechActive) {
            startVoiceRecognition();
        } else if (hasMicPermission()) {
            speechActive = true;
            // Hiding speechViews before showing recordingViews leaves the backgrounds that both
            // lists share visible.
            setViewsVisibility(speechViews, View.INVISIBLE);
            setViewsVisibility(recordingViews, View.VISIBLE);
            dictationViewModel.setFlag(true);
            startVoiceRecognition();
        } else if (!isKeyboardVisible()) {
            onSpeechIdle();
        } else {
            startVoiceRecognition();
        }
    }

    /**
     * Restores the parent's search icon, which onViewCreated hid, before leaving this screen.
     */
    private void onBackClicked(View view) {
        if (getParentFragment() instanceof MusicListContainerFragment) {
            ((MusicListContainerFragment) getParentFragment()).setSearchIconVisible(true);
        }
        getParentFragmentManager().popBackStack();
    }

    /**
     * Runs on each playStarted value, whatever that value is. Unlike onBackClicked it casts the
     * parent without a check, so it needs a MusicListContainerFragment parent.
     */
    private void onDictationFinished(Boolean playStarted) {
        getParentFragmentManager().popBackStack();
        ((MusicListContainerFragment) requireParentFragment())
                .hideMusicList();
    }

    /**
     * A null list is ignored and leaves the current results on screen.
     */
    private void onSongsLoaded(List songs) {
        if (songs != null) {
            showSongs(songs);
        }
    }

    private void onSongArtworkChanged(HashMap images) {
        if (images != null) {
            songAdapter.setImageUrls(images);
        }
    }

    /**
     * Observes the shared dictation flag: only false stops recognition, so true or null leave it
     * running.
     */
    private void onKeyboardStateChanged(Boolean value) {
        if (Boolean.FALSE.equals(value)) {
            stopVoiceRecognition();
        }
    }

    /**
     * Observes the speed state, with null counted as inactive. A true value while in KEYBOARD mode
     * switches to speech through onKeyboardActivated, while false keeps the current mode.
     */
    private void onVoiceStateChanged(Boolean active) {
        boolean voiceActive = active == Boolean.TRUE;
        updateInputSourceButton();
        if (voiceActive && inputMode == InputMode.KEYBOARD) {
            onKeyboardActivated();
        }
    }

    /**
     * Marks the new instance active and attaches an empty argument bundle.
     */
    public static SongSearchFragment newInstance() {
        Bundle args = new Bundle();
        SongSearchFragment fragment = new SongSearchFragment();
        fragment.active = true;
        fragment.setArguments(args);
        return fragment;
    }

    private void bindSpeechViews(View root) {
        speechButton = root.findViewById(R.id.speech_button);
        View speechBackground = root.findViewById(R.id.speech_background);
        View grayBackground = root.findViewById(R.id.speech_gray_background);
        speechViews.add(grayBackground);
        speechViews.add(speechBackground);
        speechViews.add(speechButton);
        GifImageView recordingImage = root.findViewById(R.id.recording_image);
        // The recording image gets the animated dictation drawable as its background.
        recordingImage.setBackgroundResource(R.drawable.hkp_context_search_input_dictation_anim);
        recordingViews.add(recordingImage);
        recordingViews.add(root.findViewById(R.id.recording_text));
        recordingViews.add(grayBackground);
        recordingViews.add(speechBackground);
        Skin skin = getMainActivity().getSkin();
        speechBackground.setBackground(GradientFactory.createFlatDrawable(skin.getBaseColor()));
        getMainActivity().getUiUtils().applyButtonStyle(
                speechButton,
                skin,
                true
        );
    }

    /**
     * In speech mode, incoming results end the recording look. Recording views go GONE first and
     * speech views then turn VISIBLE, so the shared backgrounds stay visible. An empty list shows
     * emptyView in place of the list.
     */
    private void showSongs(List<MediaItem> songs) {
        if (inputMode == InputMode.SPEECH) {
            setViewsVisibility(recordingViews, View.GONE);
            setViewsVisibility(speechViews, View.VISIBLE);
        }
        recyclerView.setVisibility(songs.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        emptyView.setVisibility(songs.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        songAdapter.setSongs(songs);
    }

    /**
     * Trims the box text and the new text and joins them with one space. For example, existing "
     * rock " plus "queen " gives "rock queen", and an empty box gives just "queen". The cursor is
     * then placed at the end.
     */
    private void appendRecognizedText(String text) {
        Editable currentText = searchBox.getText();
        String existing = currentText != null ? currentText.toString().trim() : "";
        String combined = (existing + " " + text.trim()).trim();
        searchBox.setText(combined);
        searchBox.setSelection(searchBox.getText().length());
        // Clearing the flag notifies the flag observer with false, which stops the recognition. It
        // is cleared only when it is currently true, so repeated results do not fire that callback
        // again.
        if (Boolean.TRUE.equals(dictationViewModel.getFlag().getValue())) {
            dictationViewModel.setFlag(false);
        }
    }

    /**
     * Shows or removes the speech views, and the list's top margin follows them. With a bottom
     * margin of 16, the speech layout gives top 0 and bottom 16, and the keyboard layout gives top
     * 16 and bottom 16. Left and right margins become 0 in both.
     */
    private void setSpeechLayout(boolean isSpeech) {
        setViewsVisibility(speechViews, isSpeech ? View.VISIBLE : View.GONE);
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
        int offset = layoutParams.bottomMargin;
        layoutParams.setMargins(0, isSpeech ? 0 : offset, 0, offset);
        recyclerView.setLayoutParams(layoutParams);
    }

    private void setViewsVisibility(List<View> views, int visibility) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    /**
     * The error code is not used; appending empty text only trims the box and clears the dictation
     * flag, which stops recognition.
     */
    @Override
    protected void onRecognitionError(int wpm) {
        appendRecognizedText("");
    }

    @Override
    protected void onRecognitionResult(String text) {
        appendRecognizedText(text);
    }

    /**
     * An empty query clears the list at once and shows emptyView. Otherwise the search runs
     * through the view model, and results come back through the items observer to onSongsLoaded.
     */
    @Override
    protected void onTextInput(String query) {
        if (query.isEmpty()) {
            showSongs(new ArrayList<>());
            return;
        }
        searchViewModel.loadTracksByQuery(requireContext(), query);
    }

    /**
     * Switches to keyboard input. inputMode changes before updateInputSourceButton so the icon
     * matches the new mode, and the keep-closed hold is lifted before showKeyboard.
     */
    @Override
    public void onSpeechIdle() {
        inputMode = InputMode.KEYBOARD;
        updateInputSourceButton();
        searchBox.requestFocus();
        searchBox.setKeepKeyboardClose(false);
        showKeyboard(searchBox);
        setSpeechLayout(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.hookipa_music_phone_library_song_search_fragment, container, false);
        setRootView(root);
        titleBar = root.findViewById(R.id.title_bar);
        backButton = root.findViewById(R.id.back_button);
        searchBox = root.findViewById(R.id.search_box);
        inputSourceButton = root.findViewById(R.id.input_source);
        recyclerView = root.findViewById(R.id.recycler_view);
        emptyView = root.findViewById(R.id.empty_view);
        // Scoped to the activity, so this dictation flag is shared with anything else that uses
        // the same activity's ToggleViewModel.
        dictationViewModel = ViewModelProviders.of(getMainActivity()).get(ToggleViewModel.class);
        bindSpeechViews(root);
        // Selecting a song hides the keyboard and plays it, and the playStarted observer then
        // closes this screen through onDictationFinished. Header clicks do nothing.
        songAdapter = new MusicLibraryAdapter(new MusicLibraryAdapter.MusicLibraryListener() {

            @Override
            public void onSongSelected(MediaItem textRow) {
                hideKeyboard(searchBox);
                searchViewModel.playFromItem(textRow, new MediaTrackFactory());
            }

            @Override
            public void onHeaderClicked() {

            }
        }, getMainActivity().getSkin(), false, getMainActivity().getUiUtils());
        speechButton.setOnClickListener(this::onSpeechButtonClicked);
        return root;
    }

    /**
     * Switches to speech input. The keyboard is hidden and no longer opens on focus, the icon
     * follows SPEECH mode, and the speech layout is restored.
     */
    @Override
    protected void onKeyboardActivated() {
        hideKeyboard(searchBox);
        searchBox.setShowSoftInputOnFocus(false);
        inputMode = InputMode.SPEECH;
        updateInputSourceButton();
        searchBox.setKeepKeyboardClose(true);
        setSpeechLayout(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // the rotary input handling is active only while the fragment is shown
        keyboardVisibility.setValue(!hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the fragment leaves the foreground.
        hideKeyboard(searchBox);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (speechActive) {
            // Leaving the fragment drops the recording state, so the next speech tap sets up a
            // fresh recording again.
            speechActive = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, unlike the activity-scoped dictation view model; it must exist
        // before the observers below are registered.
        searchViewModel = ViewModelProviders.of(this).get(LibraryViewModel.class);
        final Skin skin = getMainActivity().getSkin();
        setupInputSource(skin);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(requireContext(), layoutManager.getOrientation());
        Drawable dividerDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.custom_divider_item_decoration);
        int rightMargin = getResources().getDimensionPixelSize(R.dimen.phone_library_songs_item_right_margin);
        int leftMargin = getResources().getDimensionPixelSize(R.dimen.phone_library_songs_item_left_margin);
        // Insets the divider by the item left and right margins so it lines up with the row
        // content.
        InsetDrawable insetDrawable = new InsetDrawable(dividerDrawable, leftMargin, 0, rightMargin, 0);
        getMainActivity().getUiUtils().tintDrawableAdd(insetDrawable, getMainActivity().getSkin());
        itemDecoration.setDrawable(insetDrawable);
        recyclerView.addItemDecoration(itemDecoration);
        // Hides the parent's search icon while this screen is open; onBackClicked shows it again.
        if (getParentFragment() instanceof MusicListContainerFragment) {
            ((MusicListContainerFragment) getParentFragment()).setSearchIconVisible(false);
        }
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        // The stroke drawn around the item the rotary control has activated, two units wide and in
        // the skin's base color.
        GradientDrawable activationBackgroundDrawable = GradientFactory.createStrokedDrawable(
                getResources().getDimension(R.dimen.hookipa_item_lists_activated_corner_radius),
                ArcDrawing.toPixels(2),
                getMainActivity().getSkin().getBaseColor()
        );
        MibInputRotatoryHandlerGroup rotatoryHandlerGroup = new MibInputRotatoryHandlerGroup();
        MibInputRotatoryHandlerGroupAdapter rotatoryAdapter =
                new MibInputRotatoryHandlerGroupAdapter(
                        songAdapter,
                        recyclerView.getRecyclerView(),
                        activationBackgroundDrawable,
                        viewLifecycleOwner
                );
        // The previous edge is set on the adapter and the next edge on the group, both to
        // ROTATE_TO_OTHER_SIDE.
        rotatoryAdapter.setPreviousBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior.ROTATE_TO_OTHER_SIDE);
        rotatoryHandlerGroup.addHandler(rotatoryAdapter, viewLifecycleOwner);
        rotatoryHandlerGroup.setNextBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior.ROTATE_TO_OTHER_SIDE);
        // Bound with keyboardVisibility as its condition, so its activity follows onHiddenChanged,
        // together with the RESET data-change and GET_FOCUS focus policies.
        getMainActivity().getRotaryGroup().bindHandler(
                rotatoryHandlerGroup,
                20,
                viewLifecycleOwner,
                keyboardVisibility,
                MibInputRotatoryHandlerGroup.DataChangePolicy.RESET,
                MibInputRotatoryHandlerGroup.FocusPolicy.GET_FOCUS,
                true
        );
        recyclerView.setAdapter(songAdapter);
        getMainActivity().getUiUtils().setCardBackground(titleBar, skin);
        backButton.setOnClickListener(this::onBackClicked);
        searchBox.setOnTouchListener(createTouchListener(searchBox));
        searchBox.addTextChangedListener(getTextWatcher());
        searchBox.setOnEditorActionListener(createEditorActionListener());
        searchBox.setOnFocusChangeListener(createFocusListener());
        searchViewModel
                .getPlayStarted().observe(
                        getViewLifecycleOwner(),
                        this::onDictationFinished
                );
        searchViewModel
                .getItems().observe(
                        getViewLifecycleOwner(),
                        this::onSongsLoaded
                );
        searchViewModel
                .getAlbumArts()
                .observe(
                        getViewLifecycleOwner(),
                        this::onSongArtworkChanged
                );
        dictationViewModel
                .getFlag()
                .observe(
                        getViewLifecycleOwner(),
                        this::onKeyboardStateChanged
                );
        // Assigned here, before isPhoneLibraryAvailable is first called below.
        phoneLibraryViewModel = ViewModelProviders.of(this).get(DrivingSettingsViewModel.class);
        phoneLibraryViewModel
                .getValidSpeedLive()
                .observe(
                        getViewLifecycleOwner(),
                        this::onVoiceStateChanged
                );
        // The updateInputSourceButton call right after sets the final state, GONE or VISIBLE.
        // onKeyboardActivated then puts the screen into speech mode as its starting state.
        inputSourceButton.setVisibility(isPhoneLibraryAvailable() ? View.INVISIBLE : View.VISIBLE);
        updateInputSourceButton();
        onKeyboardActivated();
    }

    @Override
    protected InputMode getInputMode() {
        // Lets the base class read the current mode.
        return inputMode;
    }
}
