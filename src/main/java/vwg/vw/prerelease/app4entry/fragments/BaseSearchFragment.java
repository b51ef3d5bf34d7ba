/*
 * Provides shared search-field behaviour for fragments that take typed or spoken input, and leaves
 * subclasses to react through abstract callbacks for text, recognition results, errors, and the
 * keyboard or speech-idle states. Before listening, voice recognition pauses playing media or
 * mutes the tuner. It records which one it did in the view models, so stopVoiceRecognition undoes
 * exactly that. The touch, focus, editor-action and text listeners built here send taps on the
 * field's right-hand drawable to a backspace or a delayed full clear, and send other taps to the
 * mode callbacks. onActivityCreated must run before the voice, input-mode and touch methods,
 * because they read the view models and settings it fetches, and setRootView must precede
 * isKeyboardVisible.
 */
package vwg.vw.prerelease.app4entry.fragments;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import java.util.ArrayList;
import java.util.Locale;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.popup2.BasePopup;
import vwg.vw.prerelease.app4entry.ui.popup.PopupFactory;
import vwg.vw.prerelease.app4entry.timer.viewmodel.DrivingSettingsViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.MediaControllerViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.TunerViewModel;
import vwg.vw.prerelease.app4entry.model.media.PlaybackState;

public abstract class BaseSearchFragment extends MainBaseFragment {

    /**
     * Incremented once per results bundle delivered to SpeechListener.onResults, and not reset
     * after a successful result.
     */
    private int resultCount = 0;
    private View rootView;
    /**
     * Created lazily together with speechListener on the first startVoiceRecognition, reused for
     * later sessions, and released in onDestroy.
     */
    private SpeechRecognizer speechRecognizer;
    private SpeechListener speechListener;
    private MediaControllerViewModel playbackModel;
    private TunerViewModel voiceStateModel;
    private AppSettings settings;
    private DrivingSettingsViewModel speechLevelModel;
    protected boolean active;


    /**
     * The Void argument is unused; the signature lets this::createBinding be passed as the popup
     * factory in checkPermissionResult.
     */
    private BasePopup createBinding(Void v) {
        return PopupFactory.create(getMainActivity());
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The playback model is scoped to this fragment, while the tuner and driving-settings
        // models come from the main activity and so are shared with other fragments of that
        // activity.
        playbackModel =  ViewModelProviders.of(this).get(MediaControllerViewModel.class);
        voiceStateModel = ViewModelProviders.of(getMainActivity()).get(TunerViewModel.class);
        settings = ServiceLocator.get(AppSettings.class);
        speechLevelModel = ViewModelProviders.of(getMainActivity()).get(DrivingSettingsViewModel.class);
    }

    @Override
    public void onDestroy() {
        // Destroys the recognizer and clears the listener as well, so a later
        // startVoiceRecognition builds a fresh pair.
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
            speechRecognizer = null;
            speechListener = null;
        }
        super.onDestroy();
    }

    protected abstract void onSpeechIdle();

    protected abstract void onKeyboardActivated();

    void checkPermissionResult() {
        BasePopup.showCreated(this::createBinding);
    }

    protected abstract void onTextInput(String text);

    protected abstract void onRecognitionError(int error);

    protected abstract void onRecognitionResult(String result);

    protected void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the input method service or the view is missing.
        if (imm != null && view != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * If media reports playing, it is paused and the playback model is marked busy; otherwise, if
     * the tuner is known to be unmuted, it is muted and marked settings-muted. A null LiveData
     * value fails both checks, so nothing is paused or muted.
     */
    public void startVoiceRecognition() {
        if (Boolean.TRUE.equals(playbackModel.getPlaying().getValue())) {
            playbackModel.setPlaybackState(PlaybackState.PAUSE);
            playbackModel.setBusy(true);
        } else if (Boolean.FALSE.equals(voiceStateModel.getTunerMuted().getValue())) {
            voiceStateModel.toggleMute();
            voiceStateModel.setSettingsMuted(true);
        }

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());

        // The listener and recognizer are built as a pair, so checking the listener alone is
        // enough; onDestroy clears both together.
        if (speechListener == null) {
            speechListener = new SpeechListener();
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
            speechRecognizer.setRecognitionListener(speechListener);
        }
        try {
            speechRecognizer.startListening(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(),
                    e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the busy flag first, so resuming playback takes precedence over unmuting. A session
     * that paused media clears busy and sends PLAY; one that muted the tuner clears settingsMuted
     * and toggles mute back. Nothing is restored if no recognizer was ever created.
     */
    public void stopVoiceRecognition() {
        if (speechRecognizer != null) {
            speechRecognizer.stopListening();
            if (Boolean.TRUE.equals(playbackModel.getBusy().getValue())) {
                playbackModel.setBusy(false);
                playbackModel.setPlaybackState(PlaybackState.PLAY);
            } else if (Boolean.TRUE.equals(voiceStateModel.getSettingsMuted().getValue())) {
                voiceStateModel.setSettingsMuted(false);
                voiceStateModel.toggleMute();
            }
        }
    }

    public boolean isInCommunicationMode() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // True only for MODE_IN_CALL; every other audio mode, including MODE_IN_COMMUNICATION,
        // returns false.
        return audioManager.getMode() == AudioManager.MODE_IN_CALL;
    }


    public enum InputMode {
        KEYBOARD,
        SPEECH
    }

    /**
     * Read by updateInputMode and again on every ACTION_UP in the touch listener, so the value
     * returned must reflect the current mode.
     */
    protected abstract InputMode getInputMode();

    protected void updateInputMode() {
        switch (getInputMode()) {
            case KEYBOARD:
                onKeyboardActivated();
                break;
            case SPEECH:
                // In SPEECH mode, a known speed above zero calls onKeyboardActivated instead of
                // onSpeechIdle; a null, zero or negative value leads to onSpeechIdle.
                if(speechLevelModel.getSpeedLive().getValue()!=null && speechLevelModel.getSpeedLive().getValue()>0) {
                    onKeyboardActivated();
                    break;
                }
                onSpeechIdle();
                break;
            default:
        }
    }

    /**
     * Besides hiding the soft keyboard, asks the main activity to hide the system UI; both steps
     * are skipped when the service or the view is null.
     */
    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            getMainActivity().hideSystemUi();
        }
    }

    /**
     * Requires setRootView to have been called. The keyboard counts as visible when the root
     * height exceeds the visible frame's bottom by more than 20 percent: with a height of 1000 px,
     * a bottom of 800 gives 960 and counts as visible, while a bottom of 900 gives 1080 and does
     * not.
     */
    boolean isKeyboardVisible() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = rootView.getRootView().getHeight();

        // r.bottom is the position above soft keypad or device button.
        // if keypad is shown, the r.bottom is smaller than that before.
        return (double) screenHeight > (double) r.bottom * 1.2;
    }

    /**
     * Returns true only on the first call recorded by the settings store, and clears the flag so
     * every later call returns false.
     */
    boolean consumePermissionFlag() {
        boolean firstTime = settings.isMicrophonePermissionFirstTime();
        if (firstTime) {
            settings.setMicrophonePermissionFirstTime(false);
        }
        return firstTime;
    }

    boolean hasMicPermission() {
        return  ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns shouldShowRequestPermissionRationale for RECORD_AUDIO, which says whether a
     * rationale should be shown, not whether the permission is granted; hasMicPermission answers
     * that.
     */
    boolean hasRecordPermission() {
        return shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO);
    }

    void requestRecordPermission() {
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        getMainActivity().requestPermissions(getMainActivity(), permissions, 13);
    }

    /**
     * Index 2 of getCompoundDrawables is the right-hand drawable, which must be set. The hit zone
     * runs from the field's right edge for the drawable width plus a quarter of it: a 40 px icon
     * adds a 10 px margin, so on a 500 px field any x of 450 or more counts.
     */
    private boolean isClearButtonTapped(MotionEvent event, EditText editText) {
        final int DRAWABLE_RIGHT = 2;
        int clearMargin = editText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()*25/100;

        return event.getX() >= (editText.getWidth() - (editText.getCompoundDrawables()[DRAWABLE_RIGHT]
                .getBounds().width() + clearMargin));
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Forwards the full current text on every change rather than just the edited range; a
            // null sequence becomes an empty string.
            onTextInput(s == null ? "" : s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    protected TextWatcher getTextWatcher() {
        return textWatcher;
    }

    protected TextView.OnEditorActionListener createEditorActionListener() {
        return new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // default behavior "moveFocusToNextField"
                    hideKeyboard(v);
                }
                // Returning false leaves the action unconsumed, so the framework still runs its
                // default handling after the keyboard is hidden.
                return false;
            }
        };
    }


    protected View.OnFocusChangeListener createFocusListener() {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // hasFocus is not checked, so the keyboard is hidden on both focus gain and focus
                // loss.
                hideKeyboard(v);
            }
        };
    }


    protected View.OnTouchListener createTouchListener(final EditText editText) {

        // Each EditText gets its own handler and clear runnable, so the matching ACTION_UP can
        // cancel a pending clear.
        final Handler handler = new Handler();
        Runnable clearField = new Runnable() {
            @Override
            public void run() {
                final Editable editable = editText.getText();
                if(editable == null)
                    return;
                editable.clear();
            }
        };
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isClearButtonTapped(event, editText)) {
                        // A press in the clear zone schedules clearing the whole text after the
                        // long-press timeout; if the finger lifts sooner, ACTION_UP cancels it.
                        handler.postDelayed(clearField, ViewConfiguration.getLongPressTimeout());
                    }
                }
                // Counts as driving only for a speed above zero and below Integer.MAX_VALUE, which
                // GaugesFragment treats as its reset value; null counts as not driving.
                boolean drivingState = speechLevelModel.getSpeedLive().getValue() != null && speechLevelModel.getSpeedLive().getValue() > 0 && speechLevelModel.getSpeedLive().getValue() < Integer.MAX_VALUE;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Cancels any pending full clear whether or not the lift lands in the clear
                    // zone.
                    handler.removeCallbacks(clearField);
                    if (isClearButtonTapped(event, editText)) {
                        int selectionStart = editText.getSelectionStart();
                        // Deletes the character before the cursor: with text abc and the cursor at
                        // 3, delete(2, 3) leaves ab and the cursor moves to 2. At position 0,
                        // including after a completed long-press clear, nothing is deleted, but
                        // the tap is still consumed.
                        if (selectionStart > 0) {
                            editText.setText(editText.getText().delete(selectionStart - 1, selectionStart));
                            editText.setSelection(selectionStart - 1);
                        }
                        return true;
                    } else if (getInputMode() == InputMode.KEYBOARD) {
                        onSpeechIdle();
                    }  else if (getInputMode() == InputMode.SPEECH) {
                        if (!isInCommunicationMode()) {
                            if (!settings.isMicrophonePermissionFirstTime()) {
                                hasMicPermission();
                            }
                            onKeyboardActivated();
                        }  else if (!drivingState) {
                            onSpeechIdle();
                        }
                    } else {
                        // Reached only when getInputMode returns null. The event goes straight to
                        // the view, the IME is told to hide if isKeyboardVisible reports no
                        // keyboard, and the touch is consumed.
                        v.onTouchEvent(event);
                        if(!isKeyboardVisible()) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /**
     * Forwards only errors and final results to the fragment; the remaining callbacks do nothing.
     */
    class SpeechListener implements RecognitionListener {

        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onError(int error) {
            onRecognitionError(error);
        }

        @Override
        public void onResults(Bundle results) {
            resultCount++;
            ArrayList<String> list = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            // Only the first candidate, the recognizer's top match, is passed on; a bundle with a
            // missing or empty result list produces no callback.
            if (list != null && !list.isEmpty()) {
                if (resultCount >= 1) {
                    onRecognitionResult(list.get(0));
                } else {
                    resultCount = 0;
                    onRecognitionError(0);
                }
            }
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}
