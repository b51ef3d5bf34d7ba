/*
 * Settings headline row with a separator. On construction it reads a float resource for
 * setPercentageHeight, fills the parent's width, inflates settings_headline2 into itself, and puts
 * the first styled attribute into the headline_text view. Callers can then show or hide the
 * separator view from the same layout.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.hookipa.ui.views.ExtFrameLayout;

/**
 * Headline pane for the settings menu with a separator that can be shown or hidden.
 */
public class Headline2Pane extends ExtFrameLayout {

    public Headline2Pane(Context context){
        super(context);
        initViews(null);
    }

    public Headline2Pane(Context context, AttributeSet attr){
        super(context, attr);
        initViews(attr);
    }

    public Headline2Pane(Context context, AttributeSet attr, int defStyle){
        super(context, attr, defStyle);
        initViews(attr);
    }

    /**
     * All three constructors share this; attrs is null from the code-only one. The layout must be
     * inflated into this view before the findViewById calls, or they return null.
     */
    private void initViews(AttributeSet attrs){
        TypedValue outValue = new TypedValue();
        getResources().getValue(R.dimen.settings_item_height, outValue, false);
        setPercentageHeight(outValue.getFloat());
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext()).inflate(R.layout.settings_headline2, this);
        // Index 0 is the first attribute of attrIds077; with no attributes the text is null and
        // the headline shows empty.
        TypedArray attarray = getContext().obtainStyledAttributes(attrs, R.styleable.attrIds077);
        CharSequence text = attarray.getText(0);
        TextView textView = findViewById(R.id.headline_text);
        textView.setText(text);
        attarray.recycle();
    }

    /**
     * GONE, unlike INVISIBLE, also frees the separator's space.
     */
    public void setSeparatorVisible(boolean isSeparatorVisible) {
        findViewById(R.id.separator).setVisibility(isSeparatorVisible ? View.VISIBLE : View.GONE);
    }
}
