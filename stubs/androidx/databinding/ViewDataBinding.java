/*
 * Stand-in for androidx.databinding.ViewDataBinding of the data-binding runtime
 * (androidx.databinding:databinding-runtime), which no registry reachable here serves. Written from
 * what the project's generated bindings call: it maps the views of an inflated layout by their tags
 * (the root "layout/<name>_0", bound views "binding_<n>") and by id, binds included layouts, watches
 * the LiveData and Observable values a binding registers, and runs the binding's executeBindings on
 * the main thread after a change.
 */
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.List;

public abstract class ViewDataBinding extends BaseObservable {
    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final View root;
    /** What each local field id watches, and the observer or callback registered on it. */
    private final Object[] fields;
    private final Object[] watchers;
    private final Runnable rebind = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                rebindPending = false;
            }
            executePendingBindings();
        }
    };
    private boolean rebindPending;
    private ViewDataBinding containingBinding;
    private LifecycleOwner lifecycleOwner;

    /**
     * The binding component is dropped here; the library keeps it for getDataBindingComponent and
     * throws IllegalStateException when the calling thread has no Looper, which this stub does not
     * check.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
        this.fields = new Object[localFieldCount];
        this.watchers = new Object[localFieldCount];
    }

    public abstract boolean setVariable(int variableId, Object value);

    public abstract boolean hasPendingBindings();

    public abstract void invalidateAll();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    public View getRoot() {
        return root;
    }

    /** Runs the pending bindings now; a binding included in another one runs through its host. */
    public void executePendingBindings() {
        if (containingBinding != null) {
            containingBinding.executePendingBindings();
        } else if (hasPendingBindings()) {
            executeBindings();
        }
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        if (other.hasPendingBindings()) {
            other.executeBindings();
        }
    }

    protected void requestRebind() {
        if (containingBinding != null) {
            containingBinding.requestRebind();
            return;
        }
        synchronized (this) {
            if (rebindPending) {
                return;
            }
            rebindPending = true;
        }
        // The library schedules the rebind on the next frame through Choreographer and skips it
        // while the lifecycle owner is below STARTED; here it is posted to the main Handler
        // whatever that state.
        MAIN.post(rebind);
    }

    /** LiveData values are observed for this owner; without one they are only read when binding. */
    public void setLifecycleOwner(LifecycleOwner owner) {
        // Unlike the library, no listener joins the owner's lifecycle, so bindings left pending do
        // not run when it starts, and the same owner set again is not skipped.
        lifecycleOwner = owner;
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] instanceof LiveData) {
                observe(i, (LiveData<?>) fields[i]);
            }
        }
    }

    /** The project looks no binding up by its root view, so the root keeps no mark. */
    protected void setRootTag(View view) {
    }

    protected void setContainedBinding(ViewDataBinding binding) {
        if (binding != null) {
            binding.containingBinding = this;
        }
    }

    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> liveData) {
        if (fields[localFieldId] == liveData) {
            return false;
        }
        unregister(localFieldId);
        fields[localFieldId] = liveData;
        if (liveData != null) {
            observe(localFieldId, liveData);
        }
        return true;
    }

    protected boolean updateRegistration(int localFieldId, Observable observable) {
        if (fields[localFieldId] == observable) {
            return false;
        }
        unregister(localFieldId);
        fields[localFieldId] = observable;
        if (observable != null) {
            // The library registers through weak listeners so the observable does not keep the
            // binding alive; this callback holds the binding strongly until unregister removes it.
            Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    fieldChanged(localFieldId, sender, propertyId);
                }
            };
            watchers[localFieldId] = callback;
            observable.addOnPropertyChangedCallback(callback);
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private void observe(int localFieldId, LiveData<?> liveData) {
        Observer<Object> observer = (Observer<Object>) watchers[localFieldId];
        if (observer == null) {
            observer = value -> fieldChanged(localFieldId, liveData, 0);
            watchers[localFieldId] = observer;
        }
        liveData.removeObserver(observer);
        if (lifecycleOwner != null) {
            ((LiveData<Object>) liveData).observe(lifecycleOwner, observer);
        }
    }

    @SuppressWarnings("unchecked")
    private void unregister(int localFieldId) {
        Object field = fields[localFieldId];
        Object watcher = watchers[localFieldId];
        if (field instanceof LiveData && watcher != null) {
            ((LiveData<Object>) field).removeObserver((Observer<Object>) watcher);
        } else if (field instanceof Observable && watcher != null) {
            ((Observable) field).removeOnPropertyChangedCallback((Observable.OnPropertyChangedCallback) watcher);
        }
        fields[localFieldId] = null;
        watchers[localFieldId] = null;
    }

    private void fieldChanged(int localFieldId, Object source, int fieldId) {
        if (fields[localFieldId] == source && onFieldChange(localFieldId, source, fieldId)) {
            requestRebind();
        }
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                                   boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, (DataBindingComponent) bindingComponent);
    }

    protected static int safeUnbox(Integer value) {
        return value == null ? 0 : value;
    }

    protected static boolean safeUnbox(Boolean value) {
        return value != null && value;
    }

    protected static <T> T getFromList(List<T> list, int index) {
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    /**
     * Collects a layout's bound views into slots: the root by its layout tag (slot 0), views tagged
     * binding_n into slot n, views with an id listed in viewsWithIds into that slot, and the roots of
     * included layouts, as bindings of their own, into the slots the includes name.
     */
    protected static Object[] mapBindings(DataBindingComponent component, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(component, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent component, View view, Object[] bindings,
                                    IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        int index = -1;
        Object tag = view.getTag();
        if (tag instanceof String) {
            String text = (String) tag;
            if (isRoot && text.startsWith("layout")) {
                // The library checks that the text after the last underscore is numeric and
                // ignores the tag otherwise; here a non-numeric suffix throws
                // NumberFormatException.
                index = Integer.parseInt(text.substring(text.lastIndexOf('_') + 1));
            } else if (text.startsWith(BINDING_TAG_PREFIX)) {
                index = Integer.parseInt(text.substring(BINDING_TAG_PREFIX.length()));
            }
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (index < 0 || includes == null || !bindInclude(component, child, bindings, includes, index)) {
                mapBindings(component, child, bindings, includes, viewsWithIds, false);
            }
        }
    }

    private static boolean bindInclude(DataBindingComponent component, View child, Object[] bindings,
                                       IncludedLayouts includes, int parentIndex) {
        String[] layouts = includes.layouts[parentIndex];
        if (layouts == null || !(child.getTag() instanceof String)) {
            return false;
        }
        String tag = (String) child.getTag();
        for (int k = 0; k < layouts.length; k++) {
            if (tag.startsWith("layout") && tag.endsWith("/" + layouts[k] + "_0")) {
                int slot = includes.indexes[parentIndex][k];
                if (bindings[slot] == null) {
                    bindings[slot] = DataBindingUtil.bind(component, child, includes.layoutIds[parentIndex][k]);
                }
                return true;
            }
        }
        return false;
    }

    /** The layouts included in the views of a binding, by the slot of the view that holds them. */
    protected static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }
}
