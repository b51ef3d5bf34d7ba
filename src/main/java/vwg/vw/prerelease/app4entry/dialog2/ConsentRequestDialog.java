/*
 * A consent popup that runs the base dialog's text, button, custom view and skin setup on its own
 * layout, without the sub text, icon or height-capping listener. Its builder puts a
 * ConsentRequestDialog in place of the base fragment, so every inherited setter configures it.
 * When scrolling is enabled, onStart scrolls the content to the bottom.
 */
package vwg.vw.prerelease.app4entry.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.binding.PopupBaseBinding;

public class ConsentRequestDialog extends BaseDialogFragment {

    public static class Builder extends DialogBuilder {
        private ConsentRequestDialog consentDialog = new ConsentRequestDialog();

        public Builder(FragmentActivity activity) {
            super(activity);
            // The superclass constructor has already made a plain BaseDialogFragment; replacing
            // dialog sends the inherited setters to consentDialog instead.
            this.dialog = consentDialog;
            this.activity = activity;
            consentDialog.setActivity(activity);
        }

        @Override
        public ConsentRequestDialog build() {
            return consentDialog;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        PopupBaseBinding dataBinding = (PopupBaseBinding) DataBindingUtil.inflate(inflater, R.layout.consent_request_dialog, container, false);
        rootView = dataBinding.getRoot();

        setupText();
        setupButtons(rootView);
        addCustomView(rootView);
        bindTheme(dataBinding);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // post delays the scroll until after layout, when the ScrollView knows its content height;
        // scrolling right away could find nothing to scroll.
        if (scrollOnStart) {
            final ScrollView scrollView = (ScrollView) getView().findViewById(com.example.ltl.R.id.scrollView);
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }
}
