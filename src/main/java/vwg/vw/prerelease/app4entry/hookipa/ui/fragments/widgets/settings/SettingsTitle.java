/*
 * A settings screen header made of a title text, a back button and a horizontal divider, inflated
 * into this FrameLayout. The constructor reads the label from index 1 and the divider color from
 * index 0 of the XML attributes, defaulting the color to holo_blue_bright, and applies both.
 * setOnBackButtonClickListener wires up and shows the back button, or with null clears and hides
 * it.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import de.volkswagen.mapsandmore.R;


public class SettingsTitle extends FrameLayout {

    private final TextView titleView;
    private final ImageView backButton;
    private final View dividerView;
    private String label;

    public SettingsTitle(Context context) {
        this(context, null);
    }

    public SettingsTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here with null attributes and style 0.
     */
    public SettingsTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setVisibility(View.VISIBLE);

        LayoutInflater inflater = LayoutInflater.from(context);
        View content = inflater.inflate(R.layout.hookipa_settings_title, this, true);
        titleView = (TextView)content.findViewById(com.example.ltl.R.id.title);
        backButton = (ImageView)content.findViewById(R.id.backButton);
        dividerView = content.findViewById(R.id.horizontalDivider);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.settingsTitleAttrs);
        CharSequence labelText = a.getText(1);
        int colorDefault = getResources().getColor(android.R.color.holo_blue_bright);
        int dividerColor = a.getColor(0, colorDefault);
        a.recycle();

        // Without a label attribute, label stays null until setLabel is called, and getLabel
        // returns null until then.
        if (labelText != null) {
            setLabel(labelText.toString());
        }

        setDividerColor(dividerColor);
    }

    private void hideBackButton() {
        backButton.setVisibility(View.GONE);
        backButton.setClickable(false);
    }

    private void showBackButton() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setClickable(true);
    }

    public String getLabel() {
        return label;
    }

    public void setDividerColor(int color) {
        dividerView.setBackgroundColor(color);
    }

    public void setLabel(String label) {
        // Null is stored and shown as an empty string, so after any setLabel call getLabel never
        // returns null.
        if (label == null) {
            label = "";
        }

        this.label = label;

        if (titleView != null) {
            titleView.setText(label);
        }
    }

    public void setOnBackButtonClickListener(final OnBackButtonClickListener listener) {
        if (listener != null) {
            // The wrapper lets the back button call onBackClicked without passing the clicked View
            // on.
            OnClickListener buttonListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBackClicked();
                }
            };
            showBackButton();
            backButton.setOnClickListener(buttonListener);
        } else {
            // Null removes the click handler and makes the button GONE and non-clickable, so it
            // takes no layout space.
            backButton.setOnClickListener(null);
            hideBackButton();
        }
    }

    public interface OnBackButtonClickListener {
        void onBackClicked();
    }

}
