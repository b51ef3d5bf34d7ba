/*
 * Settings headline row. On construction it reads a float resource for setPercentageHeight, fills
 * the parent's width, inflates settings_headline into itself, and shows the first styled attribute
 * of attrIds079 as its text, which setText can replace later.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.hookipa.ui.views.ExtFrameLayout;

/**
 * Headline pane for the settings menu.
 */
public class HeadlinePane extends ExtFrameLayout {

    public HeadlinePane(Context context){
        super(context);
        initViews(null);
    }

    public HeadlinePane(Context context, AttributeSet attr){
        super(context, attr);
        initViews(attr);
    }

    public HeadlinePane(Context context, AttributeSet attr, int defStyle){
        super(context, attr, defStyle);
        initViews(attr);
    }

    /**
     * attrs is null from the code-only constructor, which leaves the text empty. Inflation must
     * come before setText, because its view lookup needs the inflated layout.
     */
    private void initViews(AttributeSet attrs){
        TypedValue outValue = new TypedValue();
        getResources().getValue(R.dimen.settings_item_height, outValue, false);
        setPercentageHeight(outValue.getFloat());
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext()).inflate(R.layout.settings_headline, this);
        TypedArray attarray = getContext().obtainStyledAttributes(attrs, R.styleable.attrIds079);
        setText(attarray.getText(0));
        attarray.recycle();
    }

    /**
     * Only valid after inflation; a null text shows as empty.
     */
    public void setText(CharSequence text){
        ((TextView) findViewById(R.id.headline_text)).setText(text);
    }
}
