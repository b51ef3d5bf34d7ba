/*
 * Keeps a two-bar settings layout in step with a DeveloperSettingsModel. The model's startOffset
 * and maxResults observables set the progress of the base class's seekBar and of
 * maxResultsSeekBar, and the numbers shown in two text views. Drags on either bar go back to the
 * model through the two listener classes. Each kind of input sets one bit in mDirtyFlags: an
 * observable change through onFieldChange, a new model through setSettingsModel, a full refresh
 * through invalidateAll. executeBindings takes and clears those bits under the lock, then writes
 * only to the views whose mask includes a set bit.
 */
package vwg.vw.prerelease.app4entry.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * mapBindings finds five views. The start offset bar, bindings[2], goes to
 * DeveloperSettingsBindingBase as seekBar, and this class keeps the other four.
 */
public class DeveloperSettingsRangeBinding extends DeveloperSettingsBindingBase {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.SeekBar maxResultsSeekBar;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Shows startOffset as decimal text and is rewritten whenever bit 0x2, 0x4 or 0x8 is pending.
     */
    @NonNull
    private final TextView mboundView1;
    /**
     * Shows maxResults as decimal text and is rewritten whenever bit 0x1, 0x4 or 0x8 is pending.
     */
    @NonNull
    private final TextView mboundView3;
    // variables
    @Nullable
    private vwg.vw.prerelease.app4entry.binding.DeveloperSettingsRangeBinding.MaxResultsListener mMaxResultsListener;
    /**
     * Both listener fields are created on the first pass that has a non-null model and are then
     * reused, with setValue pointing them at the current model.
     */
    @Nullable
    private vwg.vw.prerelease.app4entry.binding.DeveloperSettingsRangeBinding.StartOffsetListener mStartOffsetListener;
    // dirty flags
    private long mDirtyFlags = -1L;

    /**
     * Finds the five views under root and passes them to the private constructor, which stores
     * them and schedules the first bind.
     */
    public DeveloperSettingsRangeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private DeveloperSettingsRangeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots: slot 0 watches maxResults and slot 1 watches
        // startOffset, matching updateRegistration and onFieldChange below.
        super(bindingComponent, root, 2, (SeekBar) bindings[2]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.maxResultsSeekBar = (SeekBar) bindings[4];
        this.maxResultsSeekBar.setTag(null);
        this.seekBar.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with 0x8 and requests a rebind, so the first pass sets ranges,
        // values and listeners together.
        invalidateAll();
    }

    /**
     * Copies and zeroes the bits inside the lock, so a change that arrives during the pass is kept
     * for the next one. Values are read only for the masks that need them, then written to views.
     * 0xd means maxResults, model or full; 0xe means startOffset, model or full; 0xc means model
     * or full.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int modelMaxResults = 0;
        vwg.vw.prerelease.app4entry.binding.DeveloperSettingsRangeBinding.MaxResultsListener androidWidgetSeekBarMaxResultsSeekBarAndroidSeekBarProgressAttrChangedAttrChanged = null;
        int modelMaxResultsGet = 0;
        vwg.vw.prerelease.app4entry.binding.DeveloperSettingsRangeBinding.StartOffsetListener androidWidgetSeekBarStartSeekBarAndroidSeekBarProgressAttrChangedAttrChanged = null;
        java.lang.String modelStartOffsetGetInt = null;
        vwg.vw.prerelease.app4entry.model.settings.DeveloperSettingsModel settingsModel = mSettingsModel;
        java.lang.String modelMaxResultsGetInt = null;
        int modelStartOffsetGet = 0;
        androidx.databinding.ObservableInt modelMaxResults1 = null;
        int modelStartOffset = 0;
        androidx.databinding.ObservableInt modelStartOffset1 = null;

        // 0xf covers all four bits, so any pending change enters the read phase. Bit 0x8 alone
        // passes all three inner masks.
        if ((dirtyFlags & 0xfL) != 0) {


            // Listeners are rebuilt only after a model change or a full bind. With a null model
            // both locals stay null, so each bar is handed a null listener at the end.
            if ((dirtyFlags & 0xcL) != 0) {
                // read mSettingsModel != null
                boolean settingsModelNotNull = (settingsModel) != (null);
                if (settingsModelNotNull) {
                    if (mMaxResultsListener == null) {
                        mMaxResultsListener = new vwg.vw.prerelease.app4entry.binding.DeveloperSettingsRangeBinding.MaxResultsListener();
                    }
                    // setValue repoints the single reused listener, so a bar that already holds it
                    // forwards to the new model from this point on.
                    androidWidgetSeekBarMaxResultsSeekBarAndroidSeekBarProgressAttrChangedAttrChanged = mMaxResultsListener.setValue(settingsModel);
                }
                if (settingsModelNotNull) {
                    if (mStartOffsetListener == null) {
                        mStartOffsetListener = new vwg.vw.prerelease.app4entry.binding.DeveloperSettingsRangeBinding.StartOffsetListener();
                    }
                    androidWidgetSeekBarStartSeekBarAndroidSeekBarProgressAttrChangedAttrChanged = mStartOffsetListener.setValue(settingsModel);
                }
            }
            // Example: after maxResults.set(40) only bit 0x1 is set, so this block reads 40 and
            // makes the text "40", while the startOffset block is skipped.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (settingsModel != null) {
                        // read settingsModel.maxResults
                        modelMaxResults1 = settingsModel.maxResults;
                    }
                // Registering the observable in slot 0 routes its later changes to onFieldChange.
                // With a null model the value stays 0, so the text shows "0" and the progress is
                // 0.
                updateRegistration(0, modelMaxResults1);
                if (modelMaxResults1 != null) {
                    // read settingsModel.maxResults.get()
                    modelMaxResultsGet = modelMaxResults1.get();
                }


                modelMaxResults = modelMaxResultsGet;
                // read String.valueOf(settingsModel.maxResults.get())
                modelMaxResultsGetInt = java.lang.String.valueOf(modelMaxResultsGet);
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (settingsModel != null) {
                        // read settingsModel.startOffset
                        modelStartOffset1 = settingsModel.startOffset;
                    }
                // Slot 1 watches startOffset, and its changes come back as bit 0x2 through
                // onChangeSettingsModelStartOffset.
                updateRegistration(1, modelStartOffset1);
                if (modelStartOffset1 != null) {
                    // read settingsModel.startOffset.get()
                    modelStartOffsetGet = modelStartOffset1.get();
                }


                modelStartOffset = modelStartOffsetGet;
                // read String.valueOf(settingsModel.startOffset.get())
                modelStartOffsetGetInt = java.lang.String.valueOf(modelStartOffsetGet);
            }
        }
        // batch finished
        // Reapplied only on a full invalidate. Max results runs 10 to 110 and start offset 0 to
        // 2000. SeekBar.setMin exists only from API level 26 on.
        if ((dirtyFlags & 0x8L) != 0) {

            this.maxResultsSeekBar.setMax(110);
            this.maxResultsSeekBar.setMin(10);
            this.seekBar.setMax(2000);
            this.seekBar.setMin(0);
        }
        // One value feeds both the start offset text and the base seekBar's progress, so the two
        // always update in the same pass.
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, modelStartOffsetGetInt);
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.seekBar, modelStartOffset);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, modelMaxResultsGetInt);
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.maxResultsSeekBar, modelMaxResults);
        }
        // Each bar gets only a progress-changed callback; the start-tracking and stop-tracking
        // arguments are passed as null.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.maxResultsSeekBar, null, null, androidWidgetSeekBarMaxResultsSeekBarAndroidSeekBarProgressAttrChangedAttrChanged, null);
            androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.seekBar, null, null, androidWidgetSeekBarStartSeekBarAndroidSeekBarProgressAttrChangedAttrChanged, null);
        }
    }

    /**
     * Assigns 0x8 rather than OR-ing it in. That single bit passes every mask in executeBindings,
     * so the next pass is a full one whatever bits were set before.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Stays true from any invalidate, model change or field change until executeBindings zeroes
     * the bits.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 15 is accepted. Any other id leaves the binding unchanged and returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 15 is the id of the settingsModel variable
        if (15 == variableId) {
            setSettingsModel((vwg.vw.prerelease.app4entry.model.settings.DeveloperSettingsModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x4 passes masks 0xc, 0xd and 0xe, so values and listeners are all redone for the new
     * model. Bit 0x8 stays clear, so the bar ranges are not reapplied.
     */
    @Override
    public void setSettingsModel(@Nullable vwg.vw.prerelease.app4entry.model.settings.DeveloperSettingsModel SettingsModel) {
        this.mSettingsModel = SettingsModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    /**
     * Routes by the slot number given to updateRegistration; any other slot reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSettingsModelMaxResults((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeSettingsModelStartOffset((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0x1 makes the next pass refresh only the max results text and bar. Field ids other than
     * 0 are ignored and return false.
     */
    private boolean onChangeSettingsModelMaxResults(androidx.databinding.ObservableInt SettingsModelMaxResults, int fieldId) {
        // 0 stands for a change of any property
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 makes the next pass refresh only the start offset text and the base seekBar.
     */
    private boolean onChangeSettingsModelStartOffset(androidx.databinding.ObservableInt SettingsModelStartOffset, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Passes the bar, the new progress and the from-user flag unchanged to the model's
     * onMaxResultsProgressChanged.
     */
    public static class MaxResultsListener implements androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged {
        private vwg.vw.prerelease.app4entry.model.settings.DeveloperSettingsModel value;
        /**
         * Returns itself only for a non-null model. executeBindings checks for null before
         * calling, so it always gets the listener back.
         */
        public MaxResultsListener setValue(vwg.vw.prerelease.app4entry.model.settings.DeveloperSettingsModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onProgressChanged(android.widget.SeekBar arg0, int arg1, boolean arg2) {
            this.value.onMaxResultsProgressChanged(arg0, arg1, arg2);
        }
    }
    /**
     * Same pattern for the start offset bar, forwarding to onStartOffsetProgressChanged.
     */
    public static class StartOffsetListener implements androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged {
        private vwg.vw.prerelease.app4entry.model.settings.DeveloperSettingsModel value;
        public StartOffsetListener setValue(vwg.vw.prerelease.app4entry.model.settings.DeveloperSettingsModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onProgressChanged(android.widget.SeekBar arg0, int arg1, boolean arg2) {
            this.value.onStartOffsetProgressChanged(arg0, arg1, arg2);
        }
    }
}
// flag mapping
//   flag 0 (0x1L): settingsModel.maxResults
//   flag 1 (0x2L): settingsModel.startOffset
//   flag 2 (0x4L): settingsModel
//   flag 3 (0x8L): null
// flag mapping end
