/*
 * A placeholder widget for an empty slot. It inflates a layout with one image button, and tapping
 * that button opens the widget selection screen for this fragment's position. newInstance sets
 * that position, and it is passed on so the selection knows which slot to fill. The skin only
 * styles the button.
 */
package vwg.vw.prerelease.app4entry.hookipa.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.data.WidgetPosition;
import vwg.vw.prerelease.app4entry.fragments.WidgetSelectionFragment;
import vwg.vw.prerelease.app4entry.model.Skin;

public class AddWidgetFragment extends BaseTrainerWidget {
    ImageButton addWidgetButton;


    public static AddWidgetFragment newInstance(WidgetPosition position) {
        AddWidgetFragment fragment = new AddWidgetFragment();
        fragment.setWidgetPosition(position);
        return fragment;
    }

    private void onAddWidgetClicked(View v) {
        openContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hookipa_add_widget_fragment, container, false);

        bindViews(view);

        addWidgetButton = view.findViewById(R.id.addWidgetButton);
        addWidgetButton.setOnClickListener(this::onAddWidgetClicked);
        return view;
    }

    @Override
    public void openContext() {
        getMainActivity().showWidgetSelection(WidgetSelectionFragment.newInstance(getWidgetPosition()));
    }

    @Override
    protected void applySkin(Skin skin) {
        // addWidgetButton is assigned only in onCreateView, so styling works only after the view
        // has been created.
        getMainActivity().getUiUtils().styleImageButton(addWidgetButton, skin);
    }
}
