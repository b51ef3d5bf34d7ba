/*
 * Binds the developer settings screen to a DeveloperSettingsModel. The public constructor collects
 * every view into a 40-slot array through mapBindings, and the private one casts those slots into
 * the base class fields and registers the two included bindings. setModel, observable callbacks
 * routed through onFieldChange, and invalidateAll only set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes those bits, sets the fifth switch, hands the model to
 * contentPanel and then runs both included bindings. Every read or write of mDirtyFlags happens
 * while holding this object's monitor.
 */
package vwg.vw.prerelease.app4entry.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.model.settings.DeveloperSettingsModel;

/**
 * Binding for the developer settings layout; it binds one model, forwards it to the included POI
 * options binding and drives only the fifth switch from it.
 */
public class DeveloperSettingsBindingImpl extends DeveloperSettingsBinding {

    /**
     * Describes the two included layouts, so their bindings can be created inside this one.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    /**
     * Lookup from view id to binding slot, used by mapBindings for views that carry an id; it is
     * built once in the static block and shared by every instance.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        // Sized to 40, matching the binding slot count passed to mapBindings; index 0 is the
        // button frame and index 1 the button row.
        INCLUDES =
                new ViewDataBinding.IncludedLayouts(40);
        // Slot 3 of the binding array holds the gradient bar binding, which is included inside the
        // view at index 0.
        INCLUDES.setIncludes(
                0,
                new String[] {"tintable_gradient_bar_horizontal"},
                new int[] {3},
                new int[] {R.layout.tintable_gradient_bar_horizontal});
        // Slot 4 holds the POI options binding, which is included inside the view at index 1 and
        // passed to the base class as contentPanel.
        INCLUDES.setIncludes(
                1,
                new String[] {"poi_search_developer_menu_options"},
                new int[] {4},
                new int[] {R.layout.poi_search_developer_menu_options});
        // Maps each view id to its slot in the binding array; slots 5 to 39 are views found by id,
        // not by tag.
        VIEWS_WITH_IDS = new SparseIntArray();
        // The slot numbers here must match the casts in the private constructor; for example,
        // crashAppButton sits in slot 7 and is passed as the tenth view argument.
        VIEWS_WITH_IDS.put(R.id.APP_SETTINGS_SCROLLVIEW, 5);
        VIEWS_WITH_IDS.put(R.id.ratingPoints, 6);
        VIEWS_WITH_IDS.put(R.id.crashAppButton, 7);
        VIEWS_WITH_IDS.put(R.id.sendLogs, 8);
        VIEWS_WITH_IDS.put(R.id.toggleBlueScoreLogging, 9);
        VIEWS_WITH_IDS.put(R.id.bluescore, 10);
        VIEWS_WITH_IDS.put(R.id.e_up_120_checked_textview, 11);
        VIEWS_WITH_IDS.put(R.id.e_up_300_checked_textview, 12);
        VIEWS_WITH_IDS.put(R.id.CONTEXT_SETTINGS_E_UP_300, 13);
        VIEWS_WITH_IDS.put(R.id.CONTEXT_SETTINGS_TBT, 14);
        VIEWS_WITH_IDS.put(R.id.CONTEXT_SETTINGS_GTI, 15);
        VIEWS_WITH_IDS.put(R.id.CONTEXT_SETTINGS_GTI_IN_MAIN_VIEW, 16);
        VIEWS_WITH_IDS.put(R.id.CONTEXT_SETTINGS_PROXY_ERROR_DUMP, 17);
        VIEWS_WITH_IDS.put(R.id.CONTEXT_SETTINGS_WE_CHARGE, 18);
        VIEWS_WITH_IDS.put(R.id.nav_announcement, 19);
        VIEWS_WITH_IDS.put(R.id.nav_grace_period_delete_token, 20);
        VIEWS_WITH_IDS.put(R.id.simulate_503_error, 21);
        VIEWS_WITH_IDS.put(R.id.simulate_2_error, 22);
        VIEWS_WITH_IDS.put(R.id.restart_in_mock_mode, 23);
        VIEWS_WITH_IDS.put(R.id.create_tt_log_config_file, 24);
        VIEWS_WITH_IDS.put(R.id.simulate_inactive_map_update, 25);
        VIEWS_WITH_IDS.put(R.id.simulate_active_map_update, 26);
        VIEWS_WITH_IDS.put(R.id.simulate_pop_up_full_screen, 27);
        VIEWS_WITH_IDS.put(R.id.simulate_pop_up_tab_padding, 28);
        VIEWS_WITH_IDS.put(R.id.simulate_pop_up_buttons_with_icons, 29);
        VIEWS_WITH_IDS.put(R.id.simulate_pop_up_exclamation_visibility, 30);
        VIEWS_WITH_IDS.put(R.id.simulate_pop_up_alert_message_visibility, 31);
        VIEWS_WITH_IDS.put(R.id.simulate_pop_up_title, 32);
        VIEWS_WITH_IDS.put(R.id.simulate_pop_up_text, 33);
        VIEWS_WITH_IDS.put(R.id.simulate_pop_up_num_buttons, 34);
        VIEWS_WITH_IDS.put(R.id.simulate_hookipa_pop_up, 35);
        VIEWS_WITH_IDS.put(R.id.vehicle_current_speed_plus_bt, 36);
        VIEWS_WITH_IDS.put(R.id.vehicle_current_speed_minus_bt, 37);
        VIEWS_WITH_IDS.put(R.id.vehicle_current_speed_tv, 38);
        VIEWS_WITH_IDS.put(R.id.vehicle_current_speed_seekbar, 39);
    }

    /**
     * Kept here rather than in the base class, so this binding can invalidate, query and execute
     * the gradient bar alongside contentPanel.
     */
    private final LinearGradientBaseBinding mGradientBarBinding;
    /**
     * Bit 0x1 is the safe area flag, 0x2 the POI options binding, 0x4 the model, and 0x8 a full
     * rebind; starting at -1 marks every bit dirty.
     */
    private long mDirtyFlags = -1L;

    /**
     * Delegates all field setup to the private constructor, which receives the slot array already
     * filled.
     */
    public DeveloperSettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Collects every view into a 40-slot array before the private constructor casts them, so
        // each cast index must match a slot above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, INCLUDES, VIEWS_WITH_IDS));
    }

    /**
     * Slot 2 becomes fifthSwitch, the sixth view argument; with slots 0 and 1 it is one of the
     * three tagged views whose tags are cleared below.
     */
    private DeveloperSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of local fields watched: 0 is the safe area ObservableBoolean and 1
        // the POI options binding.
        super(bindingComponent, root, 2,
                (ScrollView) bindings[5]
                , (Switch) bindings[13]
                , (Switch) bindings[15]
                , (Switch) bindings[16]
                , (Switch) bindings[17]
                , (Switch) bindings[2]
                , (Switch) bindings[14]
                , (Switch) bindings[18]
                , (Button) bindings[10]
                , (Button) bindings[7]
                , (Button) bindings[24]
                , (FrameLayout) bindings[0]
                , (CheckedTextView) bindings[11]
                , (CheckedTextView) bindings[12]
                , (Button) bindings[19]
                , (Button) bindings[20]
                , (DeveloperSettingsBindingBase) bindings[4]
                , (TextView) bindings[6]
                , (Button) bindings[23]
                , (Button) bindings[8]
                , (LinearLayout) bindings[1]
                , (Button) bindings[22]
                , (Button) bindings[21]
                , (Button) bindings[26]
                , (Button) bindings[35]
                , (Button) bindings[25]
                , (Switch) bindings[31]
                , (Switch) bindings[29]
                , (Switch) bindings[30]
                , (Switch) bindings[27]
                , (EditText) bindings[34]
                , (Switch) bindings[28]
                , (EditText) bindings[33]
                , (EditText) bindings[32]
                , (Button) bindings[9]
                , (Button) bindings[37]
                , (Button) bindings[36]
                , (SeekBar) bindings[39]
                , (TextView) bindings[38]
        );
        // Clears the binding tags on the tagged views so later lookups do not mistake them for
        // unbound markers.
        this.fifthSwitch.setTag(null);
        this.buttonFrame.setTag(null);
        // Assigned before setContainedBinding, so the registration receives the included binding
        // rather than null.
        this.mGradientBarBinding = (LinearGradientBaseBinding) bindings[3];
        // Registering the included bindings lets their lifecycle and pending state follow this
        // binding.
        this.setContainedBinding(mGradientBarBinding);
        this.setContainedBinding(this.contentPanel);
        this.buttonRow.setTag(null);
        // setRootTag records this binding on the root view, so the binding can later be looked up
        // from that view.
        this.setRootTag(root);
        // Forces the first executeBindings to push the model into every view and included binding.
        this.invalidateAll();
    }

    /**
     * Field id 0 means the whole observable changed; any other id is ignored and reported as no
     * change.
     */
    private boolean onChangeModelSafeAreaPreviewEnabled(ObservableBoolean ModelSafeAreaPreviewEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x1 falls under the 0xd mask but not under 0xc, so only the switch is
                // refreshed.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only field id 0 marks the POI options as dirty; other property ids return false so no rebind
     * is scheduled.
     */
    private boolean onChangePoiMenuOptions(DeveloperSettingsBindingBase DeveloperSettingsBindingBase, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x2 is in neither executeBindings mask, so the pass it causes changes none
                // of this binding's own views.
                mDirtyFlags |= 0x2L;
            }
            // Returning true lets the base class schedule a rebind.
            return true;
        }
        return false;
    }

    /**
     * Pending work in either included binding counts, not only this binding's own flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value means a setModel, field change or invalidateAll has not yet been
            // executed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The included bindings are queried after this binding's lock is released, each through
        // its own hasPendingBindings.
        if (mGradientBarBinding.hasPendingBindings()) {
            return true;
        }
        if (contentPanel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Assigning instead of OR-ing drops other pending bits; no work is lost, because 0x8 alone
        // already selects every step.
        synchronized (this) {
            // Sets only the full-rebind bit; executeBindings' masks 0xd and 0xc both include 0x8,
            // so everything reruns.
            mDirtyFlags = 0x8L;
        }
        // Included bindings are invalidated too, since their flags are kept separately.
        mGradientBarBinding.invalidateAll();
        contentPanel.invalidateAll();
        // requestRebind schedules executeBindings rather than running it immediately.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration; an unknown slot returns false and
        // requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeModelSafeAreaPreviewEnabled((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangePoiMenuOptions((DeveloperSettingsBindingBase) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 15 is the model; any other id is rejected by returning false.
        if (15 == variableId) {
            // A null variable under id 15 reaches setModel as null; an object of another type
            // throws ClassCastException from the cast.
            setModel((vwg.vw.prerelease.app4entry.model.settings.DeveloperSettingsModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Accepts null; executeBindings then binds the switch as false and hands null to the POI
     * options.
     */
    public void setModel(vwg.vw.prerelease.app4entry.model.settings.DeveloperSettingsModel Model) {
        // The field is written before the dirty bit is set, so a pass that sees bit 0x4 reads the
        // new model.
        this.developerSettings = Model;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        // Notifies before rebinding so observers of this binding see the new model id.
        notifyPropertyChanged(15);
        // Only schedules a pass; the views change when executeBindings runs.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared under the lock so a change that arrives during binding
        // sets fresh bits for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so the switch and the POI options use the same model within this
        // pass.
        vwg.vw.prerelease.app4entry.model.settings.DeveloperSettingsModel model = developerSettings;
        // Stays false when the model or its observable is null, and the switch then shows false.
        boolean modelSafeAreaPreviewEnabledBoolean = false;
        ObservableBoolean modelSafeAreaPreviewEnabled = null;

        // Mask 0xd covers the safe area flag, the model and full rebind; 0x2 alone never touches
        // the switch.
        if ((dirtyFlags & 0xdL) != 0) {



                // When only bit 0x1 is set the model is unchanged, but it is read again to reach
                // the current observable.
                if (model != null) {
                    modelSafeAreaPreviewEnabled = model.isSafeAreaPreviewEnabled;
                }
                // Registers the current observable in slot 0 and drops any earlier one; a null
                // model registers null, which stops observing.
                updateRegistration(0, modelSafeAreaPreviewEnabled);


                // get() gives the current value; later changes arrive through
                // onChangeModelSafeAreaPreviewEnabled via the slot 0 registration.
                if (modelSafeAreaPreviewEnabled != null) {
                    modelSafeAreaPreviewEnabledBoolean = modelSafeAreaPreviewEnabled.get();
                }
        }
        // Uses the same mask as the block above, so the switch is set exactly when the value was
        // recomputed. Example: after setModel on a clean binding the flags are 0x4, and 0x4 & 0xd
        // = 0x4, so the switch is set.
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.fifthSwitch, modelSafeAreaPreviewEnabledBoolean);
        }
        // Mask 0xc: the model or a full rebind reaches the POI options; a safe area change alone
        // does not.
        if ((dirtyFlags & 0xcL) != 0) {

            // Example: a safe area change alone leaves 0x1, and 0x1 & 0xc = 0, so contentPanel
            // keeps its model. After setModel, 0x4 & 0xc = 0x4, and the model is passed on even
            // when it is null.
            this.contentPanel.setSettingsModel(model);
        }
        // Included bindings run after this one so they see the model just set.
        ViewDataBinding.executeBindingsOn(this.mGradientBarBinding);
        ViewDataBinding.executeBindingsOn(this.contentPanel);
    }
}
