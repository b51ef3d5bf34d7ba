/*
 * Edits the location name. Typing changes only the text field; the name reaches the view model on
 * back, and only when the field is not empty. When the keyboard closes by done, by a back key or
 * by a tap on the dismiss area, an empty field is refilled with the view model's current name.
 * Done and the dismiss tap also make the field unfocusable until it is touched again.
 */
package vwg.vw.prerelease.app4entry.charging.location.fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.emanager.BaseStackFragment;
import vwg.vw.prerelease.app4entry.fragments.MainBaseFragment;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaEditText;
import vwg.vw.prerelease.app4entry.timer.viewmodel.TimerProfileEditViewModel;

/**
 * Sub-page for editing the location name. It shares TimerProfileEditViewModel with the other pages
 * through the parent fragment.
 */
public class ChargingLocationNameFragment extends MainBaseFragment {

	private TimerProfileEditViewModel viewModel;

	private HookipaEditText nameEditText;

	public ChargingLocationNameFragment() {
		// required empty public constructor
	}

	public static ChargingLocationNameFragment newInstance() {
		return new ChargingLocationNameFragment();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.hookipa_charging_location_edit_name_fragment, container, false);

		bindEditText(view);
		bindEraseButton(view);
		bindBackButton(view);
		bindDismissArea(view);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		viewModel = ViewModelProviders.of(requireParentFragment()).get(TimerProfileEditViewModel.class);

		// Every name change from the view model overwrites the text field, including the one
		// caused by setName on back.
		viewModel.state.getName().observe(getViewLifecycleOwner(), this::setName);
	}

	private void bindBackButton(final View view) {
		final ImageView backButton = view.findViewById(R.id.back_image);
		backButton.setOnClickListener(this::onBackClick);
	}

	private void bindDismissArea(final View view) {
		view.findViewById(R.id.dismissKeyboardView).setOnClickListener(this::onDismissKeyboard);
	}

	private void bindEditText(final View view) {
		nameEditText = view.findViewById(R.id.editLocationName);

		final ColorStateList stateList = ColorStateList.valueOf(getMainActivity().getSkin().getBaseColor());
		nameEditText.setBackgroundTintList(stateList); // sets color of bottom line (underline)

		nameEditText.setOnFocusChangeListener(this::onFocusChanged);
		nameEditText.setOnEditorActionListener(this::onEditorAction);
		nameEditText.setKeyPreImeListener(this::onKeyPreIme);
		// Done and the dismiss tap make the field unfocusable; touching it makes it focusable
		// again.
		nameEditText.setOnTouchListener(
			(view1, motionEvent) -> {
				view1.setFocusableInTouchMode(true);
				return false; // also handle the touch event further
			});
	}

	private void bindEraseButton(final View view) {
		final View erase = view.findViewById(R.id.eraseButton);
		erase.setOnClickListener(this::onEraseClick);
	}

	private void onEraseClick(View v) {
		// The empty text stays local: back skips empty names, and closing the keyboard refills the
		// field.
		nameEditText.setText("");
		nameEditText.requestFocus();
		// A detached fragment has no context, so the keyboard is not shown then.
		if (getContext() != null) {
			final InputMethodManager imm =
				(InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

			imm.showSoftInput(nameEditText, 0);
		}
	}

	private void onDismissKeyboard(View v) {
		hideKeyboard(v);
		getMainActivity().dismissKeyboard();
		restoreDefaultName();
		nameEditText.setFocusable(false);
	}

	private void onBackClick(View view) {
		hideKeyboard(view);
		getMainActivity().dismissKeyboard();
		// An empty field keeps the previous name, so clearing the field and pressing back leaves
		// the view model unchanged.
		if (nameEditText.getText() != null && !nameEditText.getText().toString().isEmpty()) {
			viewModel.setName(nameEditText.getText().toString());
		}
		((BaseStackFragment)requireParentFragment()).popFragment();
	}

	private void onFocusChanged(View view, boolean hasFocus) {
		if (!hasFocus) {
			getMainActivity().dismissKeyboard();
		}
	}

	private boolean onKeyPreIme() {
		// Refills an empty field in the same way as the dismiss tap and done.
		getMainActivity().dismissKeyboard();
		restoreDefaultName();
		return false; // handle event further (don't consume it)
	}

	/**
	 * Only an empty field is refilled; non-empty edits stay in the field without reaching the view
	 * model.
	 */
	private void restoreDefaultName() {
		final Editable text = nameEditText.getText();
		if (text != null && text.toString().isEmpty()) {
			nameEditText.setText(viewModel.getName());
		}
	}

	private boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		// IME actions may arrive without a KeyEvent, so the event is checked for null before its
		// key code is read.
		if ((actionId == EditorInfo.IME_ACTION_DONE) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			getMainActivity().dismissKeyboard();
			restoreDefaultName();
			textView.setFocusable(false);
		}
		return false; // go on handling this event
	}

	private void setName(String value) {
		if (value != null) {
			// Null values leave the field unchanged.
			nameEditText.setText(value);
		}
	}

	/**
	 * Uses the given view's window token and does nothing when the fragment has no context.
	 */
	private void hideKeyboard(View view) {
		if (getContext() != null) {
			final InputMethodManager imm =
				(InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
