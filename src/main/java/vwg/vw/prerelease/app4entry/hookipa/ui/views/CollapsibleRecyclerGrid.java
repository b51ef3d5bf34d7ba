/*
 * Shows a list of items as a four-column grid inside a collapsible card. createContent inflates
 * the grid, and addCardContent places it into the inherited content container, so createContent
 * must run first. setCardContent wraps a non-empty list in a PaymentMethodAdapter and hands it to
 * the container's first child. toggle and collapse set the container's margins to a wide inset
 * when expanded and to a top-only inset when collapsed.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.volkswagen.mapsandmore.R;

import java.util.List;

import vwg.vw.prerelease.app4entry.display.ArcDrawing;
import vwg.vw.prerelease.app4entry.adapters.PaymentMethodAdapter;
import vwg.vw.prerelease.app4entry.decoration.TopSpacingDecoration;

public class CollapsibleRecyclerGrid extends CollapsibleRecycler {
    /**
     * The grid built by createContent; it stays null until that call.
     */
    private RecyclerView recyclerView2;

    // Intercepts every touch so the grid items receive none.
    public class TouchInterceptor implements RecyclerView.OnItemTouchListener {
        public TouchInterceptor() {
        }

        @Override // androidx.recyclerview.widget.RecyclerView.OnItemTouchListener
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Returning true sends every event to onTouchEvent, which ignores it, so neither the
            // grid nor its item views react to taps or scrolls.
            return true;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.OnItemTouchListener
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override // androidx.recyclerview.widget.RecyclerView.OnItemTouchListener
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    public CollapsibleRecyclerGrid(Context context) {
        this(context, null);
    }

    public CollapsibleRecyclerGrid(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapsibleRecyclerGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing when the view's layout params carry no margins. requestLayout is needed so the
     * new margins take effect on the next layout pass.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    @Override // vwg.vw.prerelease.app4entry.hookipa.ui.views.CollapsibleRecycler
    public void createContent(Context context) {
        // Inflated without a parent; addCardContent attaches it to the content container later.
        RecyclerView recyclerView = (RecyclerView) View.inflate(context, R.layout.collapsible_connectors, null);
        this.recyclerView2 = recyclerView;
        GridLayoutManager recyclerLayoutManager = new GridLayoutManager(context, 4);
        this.recyclerView2.setLayoutManager(recyclerLayoutManager);
        // Grid items are display-only, because every touch is swallowed by the interceptor.
        this.recyclerView2.addOnItemTouchListener(new TouchInterceptor());
        this.recyclerView2.addItemDecoration(new TopSpacingDecoration());
    }

    @Override // vwg.vw.prerelease.app4entry.hookipa.ui.views.CollapsibleRecycler
    public void addCardContent() {
        this.contentContainer.addView(this.recyclerView2);
    }

    @Override // vwg.vw.prerelease.app4entry.hookipa.ui.views.CollapsibleRecycler
    protected void toggle() {
        super.toggle();
        // isExpanded is read after super.toggle, so it reports the new state, and the margins
        // match the state the card just moved into.
        if (isExpanded()) {
            setMargins(this.contentContainer, ArcDrawing.toPixels(44), ArcDrawing.toPixels(85), ArcDrawing.toPixels(42), ArcDrawing.toPixels(30));
        } else {
            setMargins(this.contentContainer, 0, ArcDrawing.toPixels(45), 0, 0);
        }
    }

    @Override // vwg.vw.prerelease.app4entry.hookipa.ui.views.CollapsibleRecycler
    public void collapse() {
        super.collapse();
        // Uses the same collapsed margins as the collapsed branch of toggle, so both paths leave
        // the card looking the same.
        setMargins(this.contentContainer, 0, ArcDrawing.toPixels(45), 0, 0);
    }

    @Override // vwg.vw.prerelease.app4entry.hookipa.ui.views.CollapsibleRecycler
    public void setCardContent(Object cardContent) {
        // Anything that is not a non-empty List (including null) hides the root (GONE) and
        // collapses the card. VISIBLE is used only for a non-empty list.
        if (cardContent instanceof List) {
            List states = (List) cardContent;
            if (!states.isEmpty()) {
                this.rootView.setVisibility(View.VISIBLE);
                PaymentMethodAdapter adapter = new PaymentMethodAdapter(states);
                // The adapter is used only when the container already holds a child, and that
                // first child is cast to RecyclerView. With no child, the adapter is dropped but
                // the root stays visible.
                if (this.contentContainer.getChildCount() > 0) {
                    ((RecyclerView) this.contentContainer.getChildAt(0)).setAdapter(adapter);
                    return;
                }
                return;
            }
        }
        this.rootView.setVisibility(View.GONE);
        collapse();
    }
}
