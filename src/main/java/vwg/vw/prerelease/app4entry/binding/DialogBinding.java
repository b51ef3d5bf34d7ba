/*
 * Binds the dialog layout's views to typed fields and keeps one skin variable applied to the
 * gradient bar. Construction maps the view tree into a 27-slot array, passes the slots to
 * DialogBindingBase in its fixed parameter order and schedules a first pass. setSkin stores the
 * skin and sets a dirty bit. executeBindings reads and clears the bits under the same lock and, if
 * a relevant bit was set, applies the skin to the gradient bar, the only view updated here.
 */
package vwg.vw.prerelease.app4entry.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.volkswagen.mapsandmore.R;

import io.alterac.blurkit.BlurLayout;

import vwg.vw.prerelease.app4entry.hookipa.ui.views.ExtLinearLayout;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.ExtSpace;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.ExtTextView;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.TintableGradientBarHorizontal;
import vwg.vw.prerelease.app4entry.model.Skin;

public class DialogBinding extends DialogBindingBase {

    private static final ViewDataBinding.IncludedLayouts NO_INCLUDES = null;
    /**
     * Maps each layout view id to its slot in the bindings array, slots 2 through 26. Slots 0 and
     * 1 are absent, so mapBindings must find gradientBarContainer and gradientBar another way, and
     * the constructor clears their tags afterwards.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.dialog_root_layout, 2);
        VIEWS_WITH_IDS.put(R.id.dialog_status_bar_guideline, 3);
        VIEWS_WITH_IDS.put(R.id.dialog_tab_bar_guide, 4);
        VIEWS_WITH_IDS.put(R.id.dialog_message_bottom_guideline, 5);
        VIEWS_WITH_IDS.put(R.id.dialog_blur_overlay, 6);
        VIEWS_WITH_IDS.put(R.id.dialog_click_overlay, 7);
        VIEWS_WITH_IDS.put(R.id.dialog_background, 8);
        VIEWS_WITH_IDS.put(R.id.dialog_title_text_view, 9);
        VIEWS_WITH_IDS.put(R.id.dialog_message_text_view, 10);
        VIEWS_WITH_IDS.put(R.id.dialog_scrollable_message_text_view, 11);
        VIEWS_WITH_IDS.put(R.id.dialog_first_normal_button, 12);
        VIEWS_WITH_IDS.put(R.id.dialog_second_normal_button, 13);
        VIEWS_WITH_IDS.put(R.id.dialog_hero_button, 14);
        VIEWS_WITH_IDS.put(R.id.text_container, 15);
        VIEWS_WITH_IDS.put(R.id.iconUpperSpace, 16);
        VIEWS_WITH_IDS.put(R.id.popUpIcon, 17);
        VIEWS_WITH_IDS.put(R.id.upperSpace, 18);
        VIEWS_WITH_IDS.put(com.example.ltl.R.id.scrollView, 19);
        VIEWS_WITH_IDS.put(R.id.POPUP_TEXT, 20);
        VIEWS_WITH_IDS.put(R.id.subUpperSpace, 21);
        VIEWS_WITH_IDS.put(R.id.subScrollView, 22);
        VIEWS_WITH_IDS.put(R.id.POPUP_SUB_TEXT, 23);
        VIEWS_WITH_IDS.put(R.id.custom_view_container, 24);
        VIEWS_WITH_IDS.put(R.id.bottomSpace, 25);
        VIEWS_WITH_IDS.put(R.id.button_container, 26);
    }

    /**
     * Bit 0x1 means the skin changed and 0x2 means a full invalidation. Starting at -1 sets every
     * bit, so hasPendingBindings reports true before the first pass.
     */
    private long mDirtyFlags = -1L;

    public DialogBinding(DataBindingComponent bindingComponent, View root) {
        // 27 is the array length, one entry per slot 0 to 26 cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, NO_INCLUDES, VIEWS_WITH_IDS));
    }

    private DialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing is observed, which is why onFieldChange returns false.
        // Each cast must match the slot the table assigns; for example, slot 23 (POPUP_SUB_TEXT)
        // becomes popUpSubText.
        super(bindingComponent, root, 0,
                (ExtTextView) bindings[23],
                (ExtTextView) bindings[20],
                (ExtSpace) bindings[25],
                (ExtLinearLayout) bindings[26],
                (FrameLayout) bindings[24],
                (View) bindings[8],
                (BlurLayout) bindings[6],
                (View) bindings[7],
                (Button) bindings[12],
                (Button) bindings[14],
                (Guideline) bindings[5],
                (TextView) bindings[10],
                (ConstraintLayout) bindings[2],
                (TextView) bindings[11],
                (Button) bindings[13],
                (Guideline) bindings[3],
                (View) bindings[4],
                (TextView) bindings[9],
                (ExtSpace) bindings[16],
                (ImageView) bindings[17],
                (ScrollView) bindings[19],
                (ScrollView) bindings[22],
                (ExtSpace) bindings[21],
                (RelativeLayout) bindings[15],
                (TintableGradientBarHorizontal) bindings[1],
                (FrameLayout) bindings[0],
                (ExtSpace) bindings[18]);
        this.gradientBar.setTag(null);
        this.gradientBarContainer.setTag(null);
        this.setRootTag(root);
        // Replaces the all-ones flags with 0x2 and schedules a pass, so applySkin runs once even
        // before any skin is set, with mSkin still null.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment rather than an OR, so a pending skin bit is dropped. Bit 0x2
            // alone still passes the 0x3 mask, so the skin is reapplied anyway.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 17 is the only id accepted here; any other id returns false to report it was not
        // handled.
        if (17 == variableId) {
            setSkin((Skin) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSkin(Skin Skin) {
        this.mSkin = Skin;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setSkin that arrives during this pass sets fresh
        // bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Skin skin = mSkin;

        // Either bit triggers the update. For example, flags 0x1 after setSkin give 0x1 & 0x3 =
        // 0x1, so the bar is reskinned.
        if ((dirtyFlags & 0x3L) != 0) {
            TintableGradientBarHorizontal.applySkin(this.gradientBar, skin);
        }
    }
}
