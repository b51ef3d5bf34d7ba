/*
 * Shows the terms-of-use dialog. onCreateView inflates the skinned layout, sets the headline from
 * a string resource, renders the privacy text as HTML into the description and wires the accept
 * button to a listener supplied from outside. The privacy text comes in through setPrivacyText and
 * is written to the saved state, so a recreated dialog can rebuild its description without the
 * caller setting it again.
 */
package vwg.vw.prerelease.app4entry.dialog2;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.binding.SkinnedBinding;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.ExtTextView;

public class TermsOfUseFragment extends BaseDialogFragment {

    /**
     * May stay null, in which case accept clicks do nothing; setAcceptListener can replace it at
     * any time, because the click handler reads the field when the click happens.
     */
    private BaseDialogFragment.DialogClickListener acceptListener;

    private static final String KEY_PRIVACY_TEXT = "privacyText";

    private String privacyText;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the text so that onCreateView can read it back after the fragment is recreated
        // and this field starts out null.
        outState.putString(KEY_PRIVACY_TEXT, privacyText);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        SkinnedBinding binding = DataBindingUtil.inflate(inflater, R.layout.terms_of_use_dialog, container, false);
        bindHeadline(binding.getRoot(), getString(R.string.POPUP_APP_START_PRIVACY_HL));
        // A value already set through setPrivacyText wins; the saved copy is read only when the
        // field is still null.
        if(privacyText == null && savedInstanceState != null) {
            privacyText = savedInstanceState.getString(KEY_PRIVACY_TEXT);
        }
        // privacyText is set through setPrivacyText before the view is first created and is restored
        // from the saved state after recreation; an empty string leaves the description view untouched.
        if(!privacyText.isEmpty()) {
            bindDescription(binding.getRoot(), privacyText);
        }

        bindAcceptButton(binding.getRoot());
        bindTheme(binding);

        return binding.getRoot();
    }

    protected void bindAcceptButton(View root) {
        ExtTextView btnContinue = (ExtTextView) root.findViewById(R.id.POPUP_ACCEPT_BUTTON);
        btnContinue.setText(getString(R.string.POPUP_APP_START_PRIVACY_ACCEPT));
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(acceptListener!=null) {
                    // The listener receives the dialog's root view rather than the button that was
                    // clicked.
                    acceptListener.onClick(root);
                }

            }
        });
    }

    public void setAcceptListener(DialogClickListener listener) {
        acceptListener = listener;
    }


    protected void bindDescription(View view, String description) {
        ExtTextView textDescription = (ExtTextView) view.findViewById(R.id.POPUP_DESCRIPTION);
        // The text is parsed as HTML, so tags in it become formatting instead of appearing
        // literally.
        textDescription.setText(Html.fromHtml(description));
    }


    /**
     * Takes effect only when the view is created next, so it must be called before the dialog is
     * shown.
     */
    public void setPrivacyText(String privacyText) {
        this.privacyText = privacyText;
    }


    protected void bindHeadline(View view, String headline) {

        ExtTextView textHeadline = (ExtTextView) view.findViewById(R.id.POPUP_TEXT);

        textHeadline.setText(headline);

    }
}
