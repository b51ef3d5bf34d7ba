/*
 * Collapsible card whose content is a vertical RecyclerView of charging station items.
 * createContent builds the list and addCardContent adds it as the container's first child.
 * setCardContent gives the list a new ChargingStationAdapter for each non-empty List; anything
 * else hides the card and collapses it. Touches on the list are swallowed.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.volkswagen.mapsandmore.R;

import java.util.List;

import vwg.vw.prerelease.app4entry.adapters.ChargingStationAdapter;

/**
 * Generic type of collapsible card which encapsulates a recycler view with its adapter
 */
public class CollapsibleRecycler extends CollapsibleCard {

    protected RecyclerView recyclerView;

    public CollapsibleRecycler(final Context context) {
        this(context, null);
    }

    public CollapsibleRecycler(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapsibleRecycler(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addCardContent() {
        contentContainer.addView(recyclerView);
    }

    @Override
    public void createContent(final Context context) {
        // Inflated with no parent so that addCardContent can attach it to contentContainer.
        recyclerView = (RecyclerView)inflate(context, R.layout.collapsible_connectors, null);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setReverseLayout(false);
        layoutManager.setStackFromEnd(false);
        recyclerView.setLayoutManager(layoutManager);

        // Intercepts every touch so the list itself does not scroll
        recyclerView.addOnItemTouchListener(new NoOpTouchListener());

    }

    @Override
    public void setCardContent(final Object data) {
        // Raw List check: element types are not verified here, and the adapter receives the list
        // as given.
        if (data instanceof List && !((List)data).isEmpty()) {

            rootView.setVisibility(View.VISIBLE);
            final ChargingStationAdapter adapter = new ChargingStationAdapter((List)data);
            // The first child is the recyclerView added in addCardContent; each call replaces the
            // old adapter with a fresh one.
            if (contentContainer.getChildCount() > 0) {
                ((RecyclerView)contentContainer.getChildAt(0)).setAdapter(adapter);
            }

        } else {
            rootView.setVisibility(View.GONE);
            collapse();
        }
    }

    /**
     * Returning true from onInterceptTouchEvent routes the whole gesture to onTouchEvent, which
     * ignores it, so list items never receive touches.
     */
    public class NoOpTouchListener implements RecyclerView.OnItemTouchListener {

        @Override
        public void onTouchEvent(final RecyclerView rv, final MotionEvent e) {}

        @Override
        public boolean onInterceptTouchEvent(final RecyclerView rv, final MotionEvent e) {return true;}

        @Override
        public void onRequestDisallowInterceptTouchEvent(final boolean disallowIntercept) {}
    }
}
