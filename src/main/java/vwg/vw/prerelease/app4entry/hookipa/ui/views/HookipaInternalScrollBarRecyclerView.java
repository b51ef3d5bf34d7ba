/*
 * RecyclerView subclass with only the three standard view constructors and no behaviour of its
 * own. It behaves exactly like RecyclerView, and the separate class gives the inner list its own
 * type in layouts.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list inside HookipaScrollBarRecyclerView, beside its scroll track.
 */
public class HookipaInternalScrollBarRecyclerView extends RecyclerView {

    public HookipaInternalScrollBarRecyclerView(Context context) {
        super(context);
    }

    public HookipaInternalScrollBarRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HookipaInternalScrollBarRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
