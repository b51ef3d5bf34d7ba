/*
 * A privacy info popup that inflates its own layout and shows an optional HTML description. Accept
 * button clicks go to the confirm listener along with the popup's root view, and theming comes
 * through bindTheme. The description is read when the view is created, and the listener when the
 * button is clicked.
 */
package vwg.vw.prerelease.app4entry.dialog2;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.binding.WebPopupBindingBase;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.ExtTextView;

public class NavigationPrivacyInfoDialog extends LegalNoticeFragment {

    private DialogClickListener confirmListener;
    private String description;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        WebPopupBindingBase dataBinding = (WebPopupBindingBase) DataBindingUtil.inflate(inflater, R.layout.navigation_privacy_info_dialog, container, false);

        // When description is null, the description view keeps whatever its layout defines.
        if (description != null) {
            setDescription(dataBinding.getRoot(), description);
        }

        setupAcceptButton(dataBinding.getRoot());
        bindTheme(dataBinding);

        return dataBinding.getRoot();
    }

    /**
     * The accept button does not dismiss anything itself; that is left to the confirm listener.
     */
    protected void setupAcceptButton(final View root) {
        ExtTextView accept = (ExtTextView) root.findViewById(R.id.POPUP_ACCEPT_BUTTON);

        accept.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmListener != null) {
                        confirmListener.onClick(root);
                    }
                }
            }
        );
    }

    public void setConfirmListener(BaseDialogFragment.DialogClickListener listener) {
        confirmListener = listener;

    }

    /**
     * The description is parsed as HTML, so its markup becomes styled text.
     */
    protected void setDescription(View root, String description) {
        ExtTextView tv = (ExtTextView) root.findViewById(R.id.POPUP_DESCRIPTION);
        tv.setText(Html.fromHtml(description));
    }
}
