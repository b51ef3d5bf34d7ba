/*
 * Binds a layout made only of a linear layout and a gradient bar to a Skin, which is applied to
 * the bar. mapBindings fills two slots from layout tags alone. setSkin and invalidateAll set bits
 * in dirtyFlags and request a rebind, and executeBindings clears the bits under the object's lock
 * and calls applySkin when either bit was set.
 */
package vwg.vw.prerelease.app4entry.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import vwg.vw.prerelease.app4entry.hookipa.ui.views.ExtLinearLayout;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.TintableGradientBarHorizontal;
import vwg.vw.prerelease.app4entry.model.Skin;

public class SimpleGradientBinding extends LinearGradientBaseBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        // There are no id-to-slot entries, so both slots must come from tags in the layout: slot 0
        // becomes linearLayout and slot 1 becomes gradientBar.
        sViewsWithIds = null;
    }

    private long dirtyFlags;

    public SimpleGradientBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    private SimpleGradientBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, bindings[0] == null ? null
                : (ExtLinearLayout) bindings[0], bindings[1] == null ? null :
                (TintableGradientBarHorizontal) bindings[1]);

        // This -1 is replaced by 2 when invalidateAll runs below.
        dirtyFlags = -1L;
        // Both views are found by tag, so both binding tags are cleared.
        gradientBar.setTag(null);
        linearLayout.setTag(null);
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
        // Only id 17 is accepted. It is the same id setSkin reports to listeners.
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
            // Bit 1 records a skin change without clearing bit 2.
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and zeroing the flags together means changes made during this pass set new
            // bits for a later pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        Skin skin = this.skin;
        // Either bit runs applySkin. For example, after construction the flags are 2, and 2 & 3 =
        // 2, so the bar is skinned even with a null skin.
        if ((dirtyFlags & 3L) != 0L) {
            TintableGradientBarHorizontal.applySkin(gradientBar, skin);
        }
    }
}
