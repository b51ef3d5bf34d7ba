/*
 * Ties an extended popup layout to a Skin. The bound work only tints the gradient bar, while the
 * other popup views are exposed as fields for callers to fill. mapBindings fills a nine-slot array
 * from ids and layout tags, and the private constructor hands each slot to PopupBaseBinding.
 * setSkin and invalidateAll set bits in dirtyFlags and request a rebind. executeBindings clears
 * the bits under the object's lock and calls applySkin when bit 1 or bit 2 was set.
 */
package vwg.vw.prerelease.app4entry.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.hookipa.ui.views.ExtLinearLayout;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.ExtSpace;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.ExtTextView;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.TintableGradientBarHorizontal;
import vwg.vw.prerelease.app4entry.model.Skin;

public class ExtendedPopupBinding extends PopupBaseBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 8 come from these ids. The scroll view's id is taken from another package's R
        // class. Slots 0 and 1 have no entry and are found by layout tags.
        sViewsWithIds.put(R.id.text_container, 2);
        sViewsWithIds.put(R.id.upperSpace, 3);
        sViewsWithIds.put(com.example.ltl.R.id.scrollView, 4);
        sViewsWithIds.put(R.id.POPUP_TEXT, 5);
        sViewsWithIds.put(R.id.lower_space, 6);
        sViewsWithIds.put(R.id.button_container, 7);
        sViewsWithIds.put(R.id.custom_view_container, 8);
    }

    private long dirtyFlags;

    public ExtendedPopupBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds));
    }

    private ExtendedPopupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot-to-field mapping is: 5 to textView, 7 to linearLayout, 8 to containerFrame, 6
        // (the lower_space id) to space, 4 to scrollView, 2 to relativeLayout, 1 to gradientBar, 0
        // (the root) to footerFrame, and 3 (the upperSpace id) to bottomSpace.
        super(bindingComponent, root, 0, bindings[5] == null ? null : (ExtTextView) bindings[5], bindings[7] == null ? null : (ExtLinearLayout) bindings[7], bindings[8] == null ? null
                : (FrameLayout) bindings[8], bindings[6] == null ?
                null : (ExtSpace) bindings[6], bindings[4] == null ? null : (ScrollView) bindings[4], bindings[2] == null ?
                null : (RelativeLayout) bindings[2], bindings[1] == null ? null
                : (TintableGradientBarHorizontal) bindings[1], bindings[0] == null ? null : (FrameLayout) bindings[0], bindings[3] == null
                ? null :
                (ExtSpace) bindings[3]);

        // Marks everything dirty, but invalidateAll below replaces this with 2 before any binding
        // pass runs.
        dirtyFlags = -1L;
        // Only the two tag-found views, the bar and the root, need their binding tags cleared.
        gradientBar.setTag(null);
        footerFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 17 is the single variable id accepted here, and it matches the id setSkin reports to
        // listeners. A value that is not a Skin fails the cast.
        if (17 == variableId) {
            setSkin((Skin) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        synchronized (this) {
            // Bit 1 records a new skin, and ORing it in keeps any pending invalidateAll bit.
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and reset in one locked step, so changes made during this pass
            // set new bits instead of being cleared unseen.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Skin skin = this.skin;
        // 3 covers both the setSkin bit (1) and the invalidateAll bit (2). For example, with flags
        // = 1, 1 & 3 = 1, so the new skin, possibly null, is applied to the bar.
        if ((dirtyFlags & 3L) != 0L) {
            TintableGradientBarHorizontal.applySkin(gradientBar, skin);
        }
    }

}
