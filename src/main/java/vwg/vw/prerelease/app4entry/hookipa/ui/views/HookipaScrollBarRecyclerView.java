package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.volkswagen.mapsandmore.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;


/**
 * Container that shows a recycler view together with its scroll track.
 */
public class HookipaScrollBarRecyclerView extends ConstraintLayout {

    /**
     * Constructor signature searched first: (Context, AttributeSet, defStyleAttr, defStyleRes).
     */
    private static final Class<?>[] constructorSignature = new Class[] {Context.class, AttributeSet.class, int.class, int.class};
    private HookipaInternalScrollBarRecyclerView recyclerView;

    public HookipaScrollBarRecyclerView(Context context) {
        super(context);
        init(null);
    }

    public HookipaScrollBarRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public HookipaScrollBarRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Builds a layout manager by reflection from a class name given as an attribute. A null, empty
     * or whitespace-only name does nothing.
     */
    private void createLayoutManager(Context context, String className, AttributeSet attrs,
                                     int defStyleAttr, int defStyleRes) {
        if (className != null) {
            className = className.trim();
            if (!className.isEmpty()) {
                className = getFullClassName(context, className);
                try {
                    ClassLoader classLoader;
                    // In edit mode the view's own class loader is used, because the context loader
                    // may not see app classes there.
                    if (isInEditMode()) {
                        classLoader = this.getClass().getClassLoader();
                    } else {
                        classLoader = context.getClassLoader();
                    }
                    Class<? extends RecyclerView.LayoutManager> layoutManagerClass = classLoader.loadClass(className).asSubclass(RecyclerView.LayoutManager.class);
                    Constructor<? extends RecyclerView.LayoutManager> constructor;
                    // When only the no-arg constructor exists, the args stay null, which
                    // newInstance treats as an empty argument list.
                    Object[] constructorArgs = null;
                    try {
                        constructor = layoutManagerClass.getConstructor(constructorSignature);
                        constructorArgs = new Object[] {context, attrs, defStyleAttr, defStyleRes};
                    } catch (final NoSuchMethodException e) {
                        try {
                            constructor = layoutManagerClass.getConstructor();
                        } catch (final NoSuchMethodException e1) {
                            // The first lookup failure is chained as the cause, so both missing
                            // constructors show in the trace.
                            e1.initCause(e);
                            // attrs must be non-null on every error path, or building the message
                            // itself throws NullPointerException.
                            throw new IllegalStateException(attrs.getPositionDescription()
                                    + ": Error creating LayoutManager " + className, e1);
                        }
                    }
                    // setAccessible allows a non-public constructor to be called.
                    constructor.setAccessible(true);
                    setLayoutManager(constructor.newInstance(constructorArgs));
                } catch (final ClassNotFoundException e) {
                    throw new IllegalStateException(attrs.getPositionDescription()
                            + ": Unable to find LayoutManager " + className, e);
                } catch (final InvocationTargetException e) {
                    throw new IllegalStateException(attrs.getPositionDescription()
                            + ": Could not instantiate the LayoutManager: " + className, e);
                } catch (final InstantiationException e) {
                    throw new IllegalStateException(attrs.getPositionDescription()
                            + ": Could not instantiate the LayoutManager: " +className, e);
                } catch (final IllegalAccessException e) {
                    throw new IllegalStateException(attrs.getPositionDescription()
                            + ": Cannot access non-public constructor " + className, e);
                } catch (final ClassCastException e) {
                    throw new IllegalStateException(attrs.getPositionDescription()
                            + ": Class is not a LayoutManager " + className, e);
                }
            }
        }
    }

    /**
     * Name resolution: ".Foo" is prefixed with the app package, "a.b.Foo" is kept as is, and a
     * bare "Foo" resolves into the RecyclerView package.
     */
    private String getFullClassName(Context context, String className) {
        // Assumes a non-empty name; createLayoutManager already rejects empty names before calling
        // this.
        if (className.charAt(0) == '.') {
            return context.getPackageName() + className;
        }
        if (className.contains(".")) {
            return className;
        }
        return RecyclerView.class.getPackage().getName() + '.' + className;
    }

    private void init(AttributeSet attrs) {
        ViewGroup.inflate(getContext(), R.layout.hookipa_recycler_view_constraint_layout, this);
        findViewById(R.id.trackView);
        recyclerView = findViewById(R.id.hookipa_recycler_view);

        // The TypedArray is never recycled here.
        TypedArray context = getContext().obtainStyledAttributes(attrs, R.styleable.ATTR_IDS_083);
        // Index 0 of the attribute set holds the layout manager class name; it may be null when
        // the attribute is absent.
        String layoutManagerName = context.getString(0);

        if (layoutManagerName != null && !layoutManagerName.isEmpty()) {
            // The defStyleAttr and defStyleRes passed here are always 0.
            createLayoutManager(getContext(), layoutManagerName, attrs, 0, 0);
        }
    }

    /**
     * Check if the contained recycler lists items are over screen bounds
     *
     * @return True if it is scrollable
     */
    private boolean isRecyclerScrollable() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        // For linear orientation
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            if (layoutManager != null && adapter != null) {
                // The list counts as not scrollable only when both the first and the last adapter
                // items are fully shown, e.g. 5 items with visible positions 0 to 4.
                return !(layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && layoutManager.findLastVisibleItemPosition() == (adapter.getItemCount() - 1));
            }
        } // For grid orientation
        else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager)recyclerView.getLayoutManager();
            if (layoutManager != null && adapter != null) {
                return !(layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && layoutManager.findLastVisibleItemPosition() == (adapter.getItemCount() - 1));
            }
        }
        // Returns false when there is no adapter or the layout manager is of another kind.
        return false;
    }

    private void updateScrollBarVisibility(View trackView) {
        trackView.setVisibility((isRecyclerScrollable())?VISIBLE:GONE);
    }

    /**
     * Pass through method to the internal scroll bar recycler view
     * @see HookipaInternalScrollBarRecyclerView
     *
     * @param decoration - The decoration to add to the RecyclerView
     */
    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * Pass through method to the internal scroll bar recycler view
     * @see HookipaInternalScrollBarRecyclerView
     *
     * @return Returns the adapter that the RecyclerView is using
     */
    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }
    /**
     * Pass through method to the internal scroll bar recycler view
     * @see HookipaInternalScrollBarRecyclerView
     *
     * @param index - The decoration at this index will be returned
     * @return The decoration in the specified index
     */
    public RecyclerView.ItemDecoration getItemDecorationAt(int index) {
        return recyclerView.getItemDecorationAt(index);
    }
    /**
     * Pass through method to the internal scroll bar recycler view
     * @see HookipaInternalScrollBarRecyclerView
     *
     * @return Returns number of ItemDecorations used
     */
    public int getItemDecorationCount() {
        return recyclerView.getItemDecorationCount();
    }

    /**
     * Pass through method to the internal scroll bar recycler view
     * @see HookipaInternalScrollBarRecyclerView
     *
     * @return Returns the current layout manager used to position children by the RecyclerView
     */
    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    /**
     * Pass through method to the internal scroll bar recycler view
     * @see HookipaInternalScrollBarRecyclerView
     *
     * @return Returns the wrapped RecyclerView.
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Pass through method to the internal scroll bar recycler view
     * @see HookipaInternalScrollBarRecyclerView
     *
     * @param position - Triggers the RecyclerView to position the item in the current layout manager
     */
    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    /**
     * Pass through method to the internal scroll bar recycler view
     * @see HookipaInternalScrollBarRecyclerView
     *
     * @param adapter - The adapter to use to change the RecyclerView's contents
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * Pass through method to the internal scroll bar recycler view
     * @see HookipaInternalScrollBarRecyclerView
     *
     * @param layoutManager - The new layout manager to be used
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Pass through method to the internal scroll bar recycler view
     * @see HookipaInternalScrollBarRecyclerView
     */
    public void stopScroll() {
        recyclerView.stopScroll();
    }
}
