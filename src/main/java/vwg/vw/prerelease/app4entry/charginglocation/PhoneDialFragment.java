/*
 * Dial pad that builds a number in ContactsViewModel's search text and calls it. Digit and symbol
 * buttons append their own label, the remove button deletes the last character, and an observer
 * mirrors the query into numberDisplay, so the display only changes through the view model. The
 * call button places an ACTION_CALL intent with the displayed text when phone permissions are
 * present, and otherwise asks the activity to explain or request them. dialViewModel is assigned
 * in onActivityCreated, after onCreateView has wired the listeners that use it on click.
 */
package vwg.vw.prerelease.app4entry.charginglocation;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import de.volkswagen.mapsandmore.R;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.control.AppRatingCounter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.fragments.BaseFragment;
import vwg.vw.prerelease.app4entry.timer.viewmodel.ContactsViewModel;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;

public class PhoneDialFragment extends BaseFragment {

    /**
     * Passed with request code 11 both to the explanation dialog and to the direct permission
     * request.
     */
    private static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE};

    private View dialerView;

    private TextView noPermissionMessage;
    private ViewGroup layoutWrapper;
    private ImageButton callButton;
    private Button cardinalButton;
    private Button asteriskButton;
    private TextView numberDisplay;
    private ImageView removeNumberButton;

    /**
     * Skin base colour read in onCreateView and used by applyButtonStyles for the flat dialler
     * background.
     */
    private int skinColor;
    private ContactsViewModel dialViewModel;

    private View.OnClickListener digitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Appends the clicked button's visible text, so each keypad label must be exactly the
            // character to dial; a button labelled "5" appends "5".
            dialViewModel.appendSearchText(((TextView) view).getText().toString());
        }

    };

    private View.OnClickListener callClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            BaseActivity hookipaActivity = (BaseActivity) getActivity();

            // When permissions are missing, shouldExplainPhonePermission picks between the
            // explanation popup and a direct request; neither branch dials, so the user presses
            // call again after granting.
            if (hookipaActivity.hasPhonePermissions()) {
                placeCall();

            } else {
                if (hookipaActivity.shouldExplainPhonePermission()) {
                    hookipaActivity.showPermissionDialog(REQUIRED_PERMISSIONS, 11, R.string.POPUP_APP_PERMISSION_PHONE);
                } else {
                    hookipaActivity.requestPermissions(hookipaActivity, REQUIRED_PERMISSIONS, 11);
                }
            }

        }

    };


    public static PhoneDialFragment newInstance() {
        return new PhoneDialFragment();
    }

    private void bindDigitButtons(View rootView) {

        // Asterisk and cardinal share the digit listener, so "*" and "#" are appended like digits;
        // onCreateView binds both fields before calling this.
        List<Button> buttons = new ArrayList<>();
        buttons.add(asteriskButton);
        buttons.add(cardinalButton);
        buttons.add((Button) rootView.findViewById(R.id.phone_btn_number_0));
        buttons.add((Button) rootView.findViewById(R.id.phone_btn_number_1));
        buttons.add((Button) rootView.findViewById(R.id.phone_btn_number_2));
        buttons.add((Button) rootView.findViewById(R.id.phone_btn_number_3));
        buttons.add((Button) rootView.findViewById(R.id.phone_btn_number_4));
        buttons.add((Button) rootView.findViewById(R.id.phone_btn_number_5));
        buttons.add((Button) rootView.findViewById(R.id.phone_btn_number_6));
        buttons.add((Button) rootView.findViewById(R.id.phone_btn_number_7));
        buttons.add((Button) rootView.findViewById(R.id.phone_btn_number_8));
        buttons.add((Button) rootView.findViewById(R.id.phone_btn_number_9));

        for (Button button : buttons) {
            button.setOnClickListener(digitClickListener);
            // Gives every keypad button the default background; applyButtonStyles runs afterwards
            // and applies the header background to asterisk and cardinal.
            getMainActivity().getUiUtils().setDefaultButtonBackground(button, getMainActivity().getSkin());
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.hookipa_phone_dial_fragment, container, false);
        skinColor = getMainActivity().getSkin().getBaseColor();
        asteriskButton = (Button) rootView.findViewById(R.id.phone_btn_asterisk);
        cardinalButton = (Button) rootView.findViewById(R.id.phone_btn_cardinal);
        removeNumberButton = rootView.findViewById(R.id.phone_remove_number);
        dialerView = rootView.findViewById(R.id.phone_view);
        numberDisplay = (TextView) rootView.findViewById(R.id.phone_dial_text_view);
        callButton = (ImageButton) rootView.findViewById(R.id.phone_btn_call);
        noPermissionMessage = (TextView) rootView.findViewById(R.id.no_permission_message);
        layoutWrapper = (ViewGroup) rootView.findViewById(R.id.phone_layout_wrapper);

        numberDisplay.setHint(getString(R.string.CONTEXT_PHONE_DIALUP_SEARCHBAR_PLACEHOLDER));
        numberDisplay.setTextColor(getResources().getColor(R.color.C02_BLACK_60));

        bindDigitButtons(rootView);
        setupListeners(rootView);
        applyButtonStyles();
        setupFocusHandling();

        return rootView;

    }

    @Override
    public void onResume() {

        super.onResume();

        // Checked on each resume, so returning after CALL_PHONE is granted shows the pad instead
        // of the message.
        boolean hasPhonePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        noPermissionMessage.setVisibility(hasPhonePermission ? View.GONE : View.VISIBLE);
        layoutWrapper.setVisibility(hasPhonePermission ? View.VISIBLE : View.GONE);

    }

    public void setupListeners(View view) {
        view.findViewById(R.id.phone_btn_call).setOnClickListener(callClickListener);
        removeNumberButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialViewModel.deleteLastCharacter();
            }

        });
    }

    protected void placeCall() {

        Intent callIntent = new Intent();
        callIntent.setAction(Intent.ACTION_CALL);
        // The number is the displayed text, which mirrors the search query; Uri.fromParts encodes
        // the scheme-specific part, so "*" and "#" are escaped instead of being read as URI
        // syntax.
        callIntent.setData(Uri.fromParts("tel", numberDisplay.getText().toString(), null));

        // The query is cleared before the call starts, so the pad is empty when the user returns.
        dialViewModel.clearSearch();
        startActivity(callIntent);

        // Each placed call adds one CALL_STARTED count to the app-rating counter.
        ServiceLocator.get(AppRatingCounter.class).addCount(AppRatingCounter.Trigger.CALL_STARTED);

    }

    public void setupFocusHandling() {
        getMainActivity().getUiUtils().setBackgroundColorFromSkin(dialerView, getMainActivity().getSkin());
    }

    public void applyButtonStyles() {

        getMainActivity().getUiUtils().setHeaderButtonBackground(asteriskButton, getMainActivity().getSkin());
        getMainActivity().getUiUtils().setHeaderButtonBackground(cardinalButton, getMainActivity().getSkin());
        getMainActivity().getUiUtils().setHeaderButtonBackground(callButton, getMainActivity().getSkin());

        // Flat skin-coloured background for the dialler; setupFocusHandling runs after this in
        // onCreateView and applies the skin background to the same view again.
        PaintDrawable background = GradientFactory.createFlatDrawable(skinColor);
        dialerView.setBackground(background);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Created in onActivityCreated, before the view's observers need it, so the click listeners never see a
        // null model.
        dialViewModel = ViewModelProviders.of(this).get(ContactsViewModel.class);
        // show the current search state
        dialViewModel.getSearchQuery().observe(getViewLifecycleOwner(), new Observer<String>() {

            @Override
            public void onChanged(String inputText) {

                // Null values are skipped, so the display keeps its last text; an empty string
                // clears it and the hint shows.
                if (inputText != null) numberDisplay.setText(inputText);

            }

        });

    }

}
