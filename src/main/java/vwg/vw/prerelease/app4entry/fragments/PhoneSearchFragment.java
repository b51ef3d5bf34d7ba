/*
 * Searches phone contacts with speech or keyboard input and shows the matches in a
 * rotary-navigable list. Text from the field, from speech recognition or from the editor action
 * goes through onTextInput to ContactsViewModel.searchContacts, and the results replace the
 * adapter items; while the field is empty, the full contact list from LiveData is shown instead.
 * onViewCreated observes the view models, lays out the input row, starts in speech mode and
 * replays any search restored from saved state. A valid-speed flag hides the keyboard toggle, and
 * reaching the favourite limit opens a popup that broadcasts a contact replacement.
 */
package vwg.vw.prerelease.app4entry.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.SingleSubscriber;
import rx.Subscription;

import pl.droidsonroids.gif.GifImageView;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.data.ContactEntry;
import vwg.vw.prerelease.app4entry.data.PhoneContactParcel;
import vwg.vw.prerelease.app4entry.popup2.GenericPopupJ;
import vwg.vw.prerelease.app4entry.dialog.HookipaDialogFragment;
import vwg.vw.prerelease.app4entry.dialog.SimpleDialogFragment;
import vwg.vw.prerelease.app4entry.display.ArcDrawing;
import vwg.vw.prerelease.app4entry.display.CallLauncher;
import vwg.vw.prerelease.app4entry.charginglocation.ChargingLocationFragment;
import vwg.vw.prerelease.app4entry.favourites.PhoneContactsAdapter;
import vwg.vw.prerelease.app4entry.timer.viewmodel.ContactsViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.DrivingSettingsViewModel;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TaskQueue;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.MibInputRotatoryHandlerGroup;
import vwg.vw.prerelease.app4entry.hookipa.core.inputhandling.MibInputRotatoryHandlerGroupAdapter;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.dictation.ToggleViewModel;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaEditText;
import vwg.vw.prerelease.app4entry.model.Skin;
import vwg.vw.prerelease.app4entry.model.phone.PhoneContact;
import vwg.vw.prerelease.app4entry.model.phone.PhoneNumber;

public class PhoneSearchFragment extends BaseSearchFragment {

    /**
     * Bundle key under which onSaveInstanceState stores non-empty search text, which restoreState
     * reads back into pendingSearch.
     */
    private static final String SEARCH_ARG = "SEARCH";

    /**
     * Holds every search subscription made by this fragment. A new search cancels only the most
     * recent one, and onDestroyView unsubscribes any that are still active; entries are never
     * removed, so the list grows by one per search.
     */
    private List<Subscription> subscriptions = new ArrayList<>();

    private ToggleViewModel mainViewModel;
    private DrivingSettingsViewModel inputModeViewModel;
    private ContactsViewModel contactsViewModel;

    private RecyclerView contactList;

    private View phoneView;

    private ImageButton keyboardButton;

    private Button speechButton;
    private View speechBackground;

    private HookipaEditText dialInput;

    private ImageView backSearchImage;

    /**
     * Filled in bindViews. The gray background and the speech background sit in both lists, so
     * whichever list is updated last decides their visibility.
     */
    private ArrayList<View> recordingViews = new ArrayList<>();
    private ArrayList<View> speechViews = new ArrayList<>();

    /**
     * Set when recognition starts and cleared again in onResume.
     */
    private boolean isListening;

    private PhoneContactsAdapter contactAdapter;

    private CallLauncher phoneCaller;

    /**
     * Starts as SPEECH. It decides which icon the toggle button shows and whether a search swaps
     * the recording views back to the speech views.
     */
    private BaseSearchFragment.InputMode inputMode = BaseSearchFragment.InputMode.SPEECH;

    private TextView noResultsText;

    /**
     * Search text restored from saved state; onViewCreated puts it back into the field and runs
     * it.
     */
    private String pendingSearch;

    /**
     * The contact from the last favourite-limit event; replaceContact reads it once the user
     * confirms.
     */
    private PhoneContact selectedContact;

    /**
     * Back press while the replace popup is open closes it and returns true, so the event counts
     * as handled.
     */
    private HookipaDialogFragment.BackPressHandler cancelReplaceListener =
            controller -> {
                controller.close();
                return true;
            };

    private HookipaDialogFragment.ButtonListener cancelAction =
            controller -> {
                controller.close();
            };

    private HookipaDialogFragment.ButtonListener replaceAction =
            controller -> {
                replaceContact(controller);
            };


    /**
     * Receives the adapter's events: calls, favourite changes, the favourite limit and item
     * clicks.
     */
    private PhoneContactsAdapter.Listener contactClickListener = new PhoneContactsAdapter.Listener() {
        @Override
        public void onCall(PhoneNumber number) {
            callNumber(number);
        }

        @Override
        public void onFavouritesChanged(List<PhoneContact> contacts) {
            contactsViewModel.updateContacts(contacts);
        }

        @Override
        public void onFavouriteLimitReached(String name, PhoneContact contact) {
            // Stored even if the popup below is not queued, so a later confirmation uses the
            // latest contact.
            selectedContact = contact;
            HookipaDialogFragment.DialogBuilder builder = new HookipaDialogFragment.DialogBuilder(getMainActivity());
            builder.setTabBarVisible(true);
            builder.setTitleRes(R.string.CONTEXT_PHONE_REPLACEPOPUP_HEADLINE_LABELTEXT);
            builder.setMessageText(String.format(getString(R.string.CONTEXT_PHONE_REPLACEPOPUP_POPUPMESSAGE_LABELTEXT), name));
            builder.setFirstButtonWithIcon(R.string.CONTEXT_PHONE_REPLACEPOPUP_POPUPCANCELBUTTON_BUTTONTEXT, cancelAction, R.drawable.hkp_context_search_arrows_back);
            builder.setSecondButtonWithIcon(R.string.CONTEXT_PHONE_REPLACEPOPUP_POPUPREPLACEBUTTON_BUTTONTEXT, replaceAction, R.drawable.hkp_context_popup_replacecontact);
            builder.setBackPressHandler(cancelReplaceListener);
            TaskQueue taskQueue = ServiceLocator.get(TaskQueue.class);
            // At most one GenericPopupJ is queued at a time; if one is already waiting, this popup
            // is dropped.
            if (!taskQueue.contains(GenericPopupJ.class)) {
                taskQueue.enqueue(new GenericPopupJ(builder));
            }
        }

        @Override
        public void onContactClicked() {
            // Tapping a contact removes focus from the field and closes the keyboard, leaving the
            // list fully visible.
            dialInput.clearFocus();
            hideKeyboard(dialInput);
        }

        @Override
        public void onHeaderClicked() {}
    };

    /**
     * Copies id, names and lookup key of selectedContact into a parcel and sends them as a local
     * broadcast with the replacement action, then closes the popup. selectedContact must have been
     * set by onFavouriteLimitReached beforehand.
     */
    private void replaceContact(HookipaDialogFragment.DialogController controller) {
        PhoneContactParcel previousContact = new PhoneContactParcel(selectedContact.id, selectedContact.name, selectedContact.givenName,
                selectedContact.familyName, selectedContact.lookupKey);
        Intent intent = new Intent("vwg.vw.prerelease.app4entry.hookipa.ui.fragments.phone.REPLACEMENT_EXECUTION_ACTION");
        intent.putExtra("PREVIOUS_CONTACT", previousContact);
        LocalBroadcastManager.getInstance(getMainActivity().getApplicationContext()).sendBroadcast(intent);
        controller.close();
    }

    /**
     * Appending an empty string still trims the field and resets the shared flag, which ends
     * recognition through onLoadingChanged.
     */
    @Override
    protected void onRecognitionError(int reason) {
        appendSpeechText("");
    }

    /**
     * Appends speech text
     */
    @Override
    protected void onRecognitionResult(final String text) {
        appendSpeechText(text);
    }

    /**
     * Performs search
     *
     * @param text search text
     */
    @Override
    protected void onTextInput(String text) {

        // In speech mode a search ends the recording state: the recording animation is hidden and
        // the speech button shown again.
        if(inputMode == InputMode.SPEECH) {
            setViewsVisibility(recordingViews, View.GONE);
            setViewsVisibility(speechViews, View.VISIBLE);
        }

        // A new search cancels the one before it, whose results could otherwise land after its own.
        if (!subscriptions.isEmpty()) {
            subscriptions.get(subscriptions.size() - 1).unsubscribe();
        }
        // A null result is treated like an empty one, which shows the no-results text; errors are
        // ignored and leave the list unchanged.
        Subscription subscription = contactsViewModel.searchContacts(text).subscribe(new SingleSubscriber<List<ContactEntry>>() {
            @Override
            public void onSuccess(List<ContactEntry> contacts) {
                List<Object> objects = new ArrayList<>();
                if(contacts != null) {
                    objects.addAll(contacts);
                }
                // INVISIBLE rather than GONE, so the text keeps its space in the layout.
                noResultsText.setVisibility(objects.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                contactAdapter.setItems(objects);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
        subscriptions.add(subscription);

    }

    /**
     * Joins the current field text and the new text with a single space and trims the result. For
     * example, a field holding "anna" plus the result " smith " gives "anna smith", while an empty
     * field plus "bob" gives " bob", which is trimmed to "bob". The cursor then moves to the end.
     */
    private void appendSpeechText(String text) {
        String newText = this.dialInput.getText().toString().trim() + " " + text.trim();
        this.dialInput.setText(newText.trim());
        dialInput.setSelection(dialInput.getText().length());
        // The shared flag is reset only while it is TRUE, so a flag that is already false is not
        // set again.
        if( Boolean.TRUE.equals(mainViewModel.getFlag().getValue()))
            mainViewModel.setFlag(false);
    }

    /**
     * Expanded shows the speech views and gives the list a top margin of 0. Collapsed hides them,
     * attaches phone_view's bottom to the list's top and reuses the bottom margin as the top
     * margin; with a bottom margin of 16 that gives margins (0, 16, 0, 16) instead of (0, 0, 0,
     * 16).
     */
    private void setSpeechMode(boolean isExpanded) {
        setViewsVisibility(speechViews, isExpanded ? View.VISIBLE : View.GONE);
        ConstraintLayout.LayoutParams contactListParams = (ConstraintLayout.LayoutParams) contactList.getLayoutParams();
        int bottom = contactListParams.bottomMargin;

        int top = 0;

        if(!isExpanded) {
            ConstraintLayout mainLayout = (ConstraintLayout) getRootView().findViewById(R.id.phone_search_contact_root);
            ConstraintSet builder = new ConstraintSet();
            builder.clone(mainLayout);
            builder.connect(R.id.phone_view, ConstraintSet.BOTTOM, R.id.phone_list_contact_list, ConstraintSet.TOP);
            builder.applyTo(mainLayout);
            top = bottom;
        }

        contactListParams.setMargins(0, top, 0, bottom);
        contactList.setLayoutParams(contactListParams);

    }

    private void setViewsVisibility(List<View> views, int visibility) {
        for(View view : views) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Creates the fragment with the inherited active flag already set to true.
     */
    public static PhoneSearchFragment newInstance() {
        PhoneSearchFragment fragment = new PhoneSearchFragment();
        fragment.active = true;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hookipa_phone_search_contact_fragment, container, false);
        // The contacts view model belongs to this fragment, while the toggle view model is scoped
        // to the activity, so its flag is shared with the activity's other users.
        contactsViewModel =  ViewModelProviders.of(this).get(ContactsViewModel.class);
        mainViewModel = ViewModelProviders.of(getMainActivity()).get(ToggleViewModel.class);

        // Must come before any call that looks views up through getRootView.
        setRootView(view);

        keyboardButton = view.findViewById(R.id.phone_keyboard);
        phoneCaller = new CallLauncher();
        contactList = view.findViewById(R.id.phone_list_contact_list);
        phoneView = view.findViewById(R.id.phone_view);
        backSearchImage = view.findViewById(R.id.phone_back_search_image);
        dialInput = view.findViewById(R.id.phone_dial_text_view);
        noResultsText = view.findViewById(R.id.no_results_text_view);

        final MainActivity activity = getMainActivity();
        final Skin skin = activity.getSkin();
        final int roundedRadius = getResources().getDimensionPixelSize(R.dimen.hookipa_search_button_handwrite_radius);
        getMainActivity().getUiUtils().applyBackgroundHeight(keyboardButton, skin, true, roundedRadius);
        // The toggle button switches between speech and keyboard input through updateInputMode.
        keyboardButton.setOnClickListener(view1 -> onKeyboardClick(view1));

        contactAdapter = new PhoneContactsAdapter(getViewLifecycleOwner(), skin, contactClickListener);
        contactList.setAdapter(contactAdapter);

        // A stroked drawable in the skin's base colour, with a stroke of ArcDrawing.toPixels(2),
        // handed to the rotary adapter below.
        final GradientDrawable background = GradientFactory.createStrokedDrawable(
                getResources().getDimension(R.dimen.hookipa_phone_favourites_contacts_radius),
                ArcDrawing.toPixels(2), skin.getBaseColor());
        final LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        final MibInputRotatoryHandlerGroupAdapter rotaryHandlerAdapter = new MibInputRotatoryHandlerGroupAdapter(
                contactAdapter, contactList, background, lifecycleOwner);
        // Keeps the selection and wraps around at both ends of the list, so rotating past the last
        // contact returns to the first.
        rotaryHandlerAdapter.setKeepSelection(true);
        rotaryHandlerAdapter.setNextBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior.ROTATE_TO_OTHER_SIDE);
        rotaryHandlerAdapter.setPreviousBehavior(MibInputRotatoryHandlerGroup.EdgeBehavior.ROTATE_TO_OTHER_SIDE);
        activity.getRotaryGroup().bindHandler(rotaryHandlerAdapter, 21,
                lifecycleOwner, getVisibleState(),
                MibInputRotatoryHandlerGroup.DataChangePolicy.IGNORE,
                MibInputRotatoryHandlerGroup.FocusPolicy.GET_FOCUS,
                true);


        setupSkin();
        setupBackClick();

        // Touch, text-change, editor-action and focus handling for the field all come from the
        // base class or the overrides below.
        dialInput.setOnTouchListener(createTouchListener(dialInput));
        dialInput.addTextChangedListener(getTextWatcher());
        dialInput.setOnEditorActionListener(createEditorActionListener());
        dialInput.setOnFocusChangeListener(createFocusListener());

        // a click on the background hides the keyboard
        view.setOnClickListener(view1 -> onRootClick(view1));


        // Must run before the speech button listener is set, because it is what assigns
        // speechButton.
        bindViews(view);

        speechButton.setOnClickListener(view1 -> onSpeechClick(view1));

        return view;
    }

    /**
     * Collects the speech and recording views into their lists, gives the recording image its
     * animation background and styles the speech button and its background with the skin.
     */
    private void bindViews(View view) {

        speechButton = view.findViewById(R.id.speech_button);

        speechBackground = view.findViewById(R.id.speech_background);

        View speechGrayBackground = view.findViewById(R.id.speech_gray_background);

        speechViews.add(speechGrayBackground);
        speechViews.add(speechBackground);
        speechViews.add(speechButton);

        GifImageView recordingImage = view.findViewById(R.id.recording_image);
        // The dictation animation is set as the background of the GIF view.
        recordingImage.setBackgroundResource(R.drawable.hkp_context_search_input_dictation_anim);

        recordingViews.add(recordingImage);
        recordingViews.add(view.findViewById(R.id.recording_text));
        recordingViews.add(speechGrayBackground);
        recordingViews.add(speechBackground);

        final MainActivity activity = getMainActivity();
        final Skin skin = activity.getSkin();

        speechBackground.setBackground(GradientFactory.createFlatDrawable(skin.getBaseColor()));

        getMainActivity().getUiUtils().applyButtonStyle(speechButton, skin, true);

    }

    private void setupSkin() {
        final Skin skin = getMainActivity().getSkin();
        // Colours the input area with the skin's background colour.
        getMainActivity().getUiUtils().setBackgroundColorFromSkin(phoneView, skin);
    }

    /**
     * The back arrow hides the keyboard and hands the back action to the parent fragment.
     */
    public void setupBackClick() {
        backSearchImage.setOnClickListener(view -> onBackClick(view));
    }

    /**
     * Listens for "keyboard" click
     *
     * @param view source toogle view
     */
    private void onKeyboardClick(View view) {
        updateInputMode();
    }

    /**
     * Listens for root background click
     *
     * @param view background view
     */
    private void onRootClick(View view) {
        hideKeyboard(dialInput);
    }

    /**
     * Switches to speech mode: the keyboard is closed and kept closed on focus, the toggle shows
     * the keyboard icon and the speech views expand.
     */
    @Override
    protected void onKeyboardActivated() {
        hideKeyboard(dialInput);

        dialInput.setShowSoftInputOnFocus(false);
        inputMode = InputMode.SPEECH;
        updateInputLayout();
        dialInput.setKeepKeyboardClose(true);
        setSpeechMode(true);

    }

    /**
     * True while the driving-settings view model reports a valid speed; inputModeViewModel is
     * assigned only in onViewCreated, so this cannot be called earlier.
     */
    protected boolean shouldHideInputButtons() {
        return inputModeViewModel.isSpeedValid();
    }

    /**
     * Switches to keyboard mode: the field takes focus and the keyboard opens, the toggle shows
     * the dictation icon and the speech views collapse.
     */
    @Override
    public void onSpeechIdle() {

        inputMode = InputMode.KEYBOARD;
        updateInputLayout();
        dialInput.requestFocus();
        dialInput.setKeepKeyboardClose(false);
        showKeyboard(dialInput);
        setSpeechMode(false);
    }

    /**
     * Either hides the toggle button and stretches the field to the parent's end, or shows the
     * button with the icon of the other mode and ends the field at the button's start. For
     * example, in KEYBOARD mode the button offers dictation.
     */
    protected void updateInputLayout() {
            ConstraintLayout mainLayout = (ConstraintLayout) getRootView().findViewById(R.id.phone_search_contact_root);
            ConstraintSet builder = new ConstraintSet();
            if (shouldHideInputButtons()) {
                //hide mic/keyboard buttons, align edit text to the parent
                dialInput.setKeepKeyboardClose(true);
                keyboardButton.setVisibility(View.GONE);
                builder.clone(mainLayout);
                builder.connect(R.id.phone_dial_text_view, ConstraintSet.END, mainLayout.getId(), ConstraintSet.END);
            } else {
                //else show mic/kb buttons and align to keyboard button
                keyboardButton.setVisibility(View.VISIBLE);
                int newSrc;
                if(inputMode == InputMode.KEYBOARD) {
                    newSrc = R.drawable.hkp_context_search_input_dictation;
                } else {
                    newSrc = R.drawable.hkp_context_search_input_keyboard;
                }
                keyboardButton.setImageResource(newSrc);
                builder.clone(mainLayout);
                builder.connect(R.id.phone_dial_text_view, ConstraintSet.END, R.id.phone_keyboard, ConstraintSet.START);
            }
            builder.applyTo(mainLayout);

    }

    private void onSpeechClick(View view) {
        if (!isInCommunicationMode()) {
            if (hasMicPermission()) {
                isListening = true;
                // Speech views are hidden first and recording views shown second, so the two
                // shared backgrounds end up visible.
                setViewsVisibility(speechViews, View.INVISIBLE);
                setViewsVisibility(recordingViews, View.VISIBLE);

                // Setting the flag marks recognition as running; when the flag returns to false,
                // onLoadingChanged stops it.
                mainViewModel.setFlag(true);
                startVoiceRecognition();
                return;
            }
            // Permission is requested again only while it is not permanently denied, that is on the
            // first request or while a rationale is due; otherwise, or when speech is blocked, the
            // unavailable notice is shown.
            if (consumePermissionFlag() || hasRecordPermission()) {
                requestRecordPermission();
                return;
            }
        }
        // Reached in communication mode, or when the permission cannot be requested again.
        checkPermissionResult();
    }

    /**
     * Only an explicit FALSE stops recognition; null and TRUE are ignored.
     */
    private void onLoadingChanged(Boolean loading) {

        if(Boolean.FALSE.equals(loading)) {
            stopVoiceRecognition();
        }

    }

    /**
     * A "HEADER" marker is put first, so N contacts become N + 1 items, and a null list gives only
     * the header.
     */
    private void onContactsLoaded(List list) {
        List<Object> items = new ArrayList<>();
        items.add("HEADER");
        if (list!=null) {
            items.addAll(list);
        }

        // The full list is shown only while the search field is empty; otherwise search results own
        // the adapter.
        if (dialInput.getText().toString().isEmpty()) {
            contactAdapter.setItems(items);
        }
    }

    /**
     * A null list counts as zero favourites.
     */
    private void updateContactCount(List list) {
        contactAdapter.setFavouriteCount(list == null ? 0 : list.size());
    }

    /**
     * Only TRUE counts as a valid speed; null and FALSE both become 0. The layout is rebuilt on
     * every change, and a valid speed while in keyboard mode forces the screen back into speech
     * mode.
     */
    private void onSearchModeChanged(Boolean newValue) {

        int newValueInt;
        if (newValue == Boolean.TRUE) {
            newValueInt = 1;
        } else {
            newValueInt = 0;
        }

        updateInputLayout();

        if (newValueInt!=0 && inputMode == InputMode.KEYBOARD) {
            onKeyboardActivated();
        }
    }

    /**
     * The parent must be a ChargingLocationFragment, or the casts fail; the keyboard is hidden
     * before the parent handles the back action.
     */
    private void onBackClick(View view) {
        ((ChargingLocationFragment) requireParentFragment()).hideKeyboard();
        ((ChargingLocationFragment) requireParentFragment()).handleBack();
    }

    /**
     * Dials directly when CALL_PHONE is granted; otherwise it shows a notice whose only button
     * dismisses it.
     */
    private void callNumber(PhoneNumber phoneNumber) {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            phoneCaller.dial(getActivity(), phoneNumber);
        } else {
            SimpleDialogFragment.Builder builder = new SimpleDialogFragment.Builder(getMainActivity())
                    .setTitleRes(R.string.CONTEXT_POPUP_PHONE_TEXT_NO_CALL_ACCESS_HEADLINE)
                    .setMessageRes(R.string.CONTEXT_POPUP_PHONE_TEXT_NO_CALL_ACCESS)
                    .setHeroButtonRes(R.string.CONTEXT_POPUP_PHONE_TEXT_NO_CALL_ACCESS_OK_BTN, dialog -> dialog.dismiss());
            builder.getFragment().show();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ConstraintLayout mainLayout = (ConstraintLayout) getRootView().findViewById(R.id.phone_search_contact_root);
        ConstraintSet builder = new ConstraintSet();
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // are added again for each new view.
        contactsViewModel.getAllContacts().observe(getViewLifecycleOwner(), list -> onContactsLoaded(list));
        contactsViewModel.getFavouriteContacts().observe(getViewLifecycleOwner(), list -> updateContactCount(list));
        // Must be assigned before updateInputLayout below, which reads it through
        // shouldHideInputButtons.
        inputModeViewModel = ViewModelProviders.of(this).get(DrivingSettingsViewModel.class);
        inputModeViewModel.getValidSpeedLive().observe(getViewLifecycleOwner(), newValue -> onSearchModeChanged(newValue));
        mainViewModel.getFlag().observe(getViewLifecycleOwner(), loading -> onLoadingChanged(loading));

        keyboardButton.setVisibility(inputModeViewModel.isSpeedValid() ? View.INVISIBLE : View.VISIBLE );
        updateInputLayout();
        // Every new view starts in speech mode, whatever mode it had before.
        onKeyboardActivated();
        // The field is filled first and the search then run directly, so restored results appear
        // without any typing.
        if(pendingSearch != null) {
            dialInput.setText(pendingSearch);
            onTextInput(pendingSearch);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dialInput.clearFocus();
        hideKeyboard(dialInput);
        // Cancels searches that are still running, so their results do not reach views that no
        // longer exist.
        for (Subscription subscription : subscriptions) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        // Detaching the adapter releases the list's hold on it.
        contactList.setAdapter(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(dialInput);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs the search for any text still in the field, refreshing results that may have
        // changed while paused.
        if(!dialInput.getText().toString().isEmpty()) {
            onTextInput(dialInput.getText().toString());
        }
        if(isListening) {
            isListening = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Empty text is not saved, so a restored screen starts without a pending search.
        if(!dialInput.getText().toString().isEmpty()) {
            bundle.putString(SEARCH_ARG, dialInput.getText().toString());
        }
    }

    @Override
    protected void restoreState(Bundle bundle) {
        super.restoreState(bundle);

        // A missing bundle or missing key leaves pendingSearch unchanged.
        if(bundle!=null && bundle.getString(SEARCH_ARG) != null) {
            pendingSearch = bundle.getString(SEARCH_ARG);
        }
    }

    @Override
    protected InputMode getInputMode() {
        return inputMode;
    }

    @Override
    protected TextView.OnEditorActionListener createEditorActionListener() {
        return (v, actionId, event) -> onEditorAction(v, actionId, event);
    }

    /**
     * Searches for the entered text when the done or next action is triggered.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        if ((actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT)
                && !dialInput.getText().toString().isEmpty()) {
            onTextInput(dialInput.getText().toString());
            hideKeyboard(v);
        }
        return false;
    }

}
