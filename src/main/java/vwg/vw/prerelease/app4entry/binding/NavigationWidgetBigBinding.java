/*
 * Binds the big navigation widget layout and keeps the map update toast's visibility in step with
 * a ReminderViewModel's visibility LiveData. Construction maps the view tree into 15 slots, hands
 * slots 1 to 14 to the base class and keeps slot 0 as the root container. Setting the view model,
 * a change of the observed LiveData, or invalidateAll each set a dirty bit and request a rebind.
 * executeBindings then re-registers the LiveData in observer slot 0 and copies its value to the
 * toast.
 */
package vwg.vw.prerelease.app4entry.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.timer.viewmodel.ReminderViewModel;

public class NavigationWidgetBigBinding extends NavigationWidgetBigFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts NO_INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.widget_speed_limit, 1);
        VIEWS_WITH_IDS.put(R.id.navigation_widget_big_top_nav_bar, 2);
        VIEWS_WITH_IDS.put(R.id.navigation_widget_big_left_nav_bar, 3);
        VIEWS_WITH_IDS.put(R.id.map_update_button_toast, 4);
        VIEWS_WITH_IDS.put(R.id.navigation_widget_big_map_container, 5);
        VIEWS_WITH_IDS.put(R.id.widget_view_to_blur, 6);
        VIEWS_WITH_IDS.put(R.id.mapClickTransparentView, 7);
        VIEWS_WITH_IDS.put(R.id.navButtonNavWidget, 8);
        VIEWS_WITH_IDS.put(R.id.searchButtonNavWidget, 9);
        VIEWS_WITH_IDS.put(R.id.fuelButtonNavWidget, 10);
        VIEWS_WITH_IDS.put(R.id.poiButtonNavWidget, 11);
        VIEWS_WITH_IDS.put(R.id.navigation_widget_big_top_nav_bar_ambient_background, 12);
        VIEWS_WITH_IDS.put(R.id.noMapButtonNavWidget, 13);
        VIEWS_WITH_IDS.put(R.id.noMapTextNavWidget, 14);
    }

    private final ConstraintLayout mRootContainer;
    /**
     * The bits are 0x1 for a visibility LiveData change, 0x2 for a replaced view model and 0x4 for
     * a full invalidation. -1 sets all of them, so a pass is pending from the start.
     */
    private long mDirtyFlags = -1L;

    public NavigationWidgetBigBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, NO_INCLUDES, VIEWS_WITH_IDS));
    }

    private NavigationWidgetBigBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: observer slot 0 holds the visibility LiveData registered in
        // executeBindings.
        super(bindingComponent, root, 1,
                (ImageButton) bindings[10],
                (View) bindings[7],
                (View) bindings[4],
                (ImageButton) bindings[8],
                (View) bindings[3],
                (FrameLayout) bindings[5],
                (View) bindings[2],
                (View) bindings[12],
                (ImageView) bindings[13],
                (TextView) bindings[14],
                (ImageButton) bindings[11],
                (ImageButton) bindings[9],
                (View) bindings[1],
                (ImageView) bindings[6]);
        this.mRootContainer = (ConstraintLayout) bindings[0];
        this.mRootContainer.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Only fieldId 0 sets the visibility bit and returns true; any other id reports no change.
     */
    private boolean onChangeViewModelVisibility(LiveData<Integer> ViewModelVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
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
            // 0x4 alone still falls inside the 0x7 mask, so the next pass rereads the LiveData.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is only ever registered with a LiveData<Integer>, which the cast relies
                // on.
                return onChangeViewModelVisibility((LiveData<Integer>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (12 == variableId) {
            setViewModel((ReminderViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(ReminderViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelVisibilityUnboxed = 0;
        ReminderViewModel viewModel = mViewModel;
        LiveData<Integer> viewModelVisibility = null;
        // Any of the three bits forces a reread. With a null view model, viewModelVisibility stays
        // null, the slot 0 registration is cleared and safeUnbox turns the missing value into 0.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelVisibility = viewModel.getVisibility();
            }
            // Re-registering on every pass moves the observer to the new view model's LiveData
            // after setViewModel.
            updateLiveDataRegistration(0, viewModelVisibility);


            int viewModelVisibilityValue = ViewDataBinding.safeUnbox(viewModelVisibility != null ? viewModelVisibility.getValue() : null);
            viewModelVisibilityUnboxed = viewModelVisibilityValue;
        }
        // The same mask guards the write, so the default 0 is never pushed on a pass where nothing
        // relevant changed. A null LiveData or null value gives 0, which is View.VISIBLE.
        if ((dirtyFlags & 0x7L) != 0) {
            this.mapUpdateButtonToast.setVisibility(viewModelVisibilityUnboxed);
        }
    }
}
