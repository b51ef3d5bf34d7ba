/*
 * Builds and shows a configurable popup fragment. A DialogBuilder collects text, buttons keyed by
 * slot and options into a new fragment, and show() adds that fragment to the activity's
 * dialog_container. onCreateView inflates the dialog layout and fills or hides the text, sub text
 * and icon sections. It then places the collected buttons and any custom view, adds a global
 * layout listener that caps the text container's height, and applies the skin. While attached, a
 * touch interceptor on the host blocks touches; dismissDialog removes the fragment once, and
 * setActivity must be called before show(), which the builder does.
 */
package vwg.vw.prerelease.app4entry.dialog2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AlignmentSpan;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.BaseApplication;
import vwg.vw.prerelease.app4entry.binding.DialogBindingBase;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.SkinHolder;
import vwg.vw.prerelease.app4entry.display.GestureHost;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.ExtTextView;

public class BaseDialogFragment extends Fragment {

    /**
     * Button slots: key 0 holds a lone confirm button, and keys 1 to 3 hold option buttons.
     * setupButtons never places any other key, and when key 0 is present it ignores keys 1 to 3.
     */
    protected SparseArray<ExtTextView> buttons = new SparseArray();
    protected View customView;
    protected int iconResId;
    protected View rootView;
    protected boolean scrollOnStart;
    /**
     * text and subText start empty rather than null, so setupText can call length() directly;
     * empty text hides the text container.
     */
    protected Spanned subText = new SpannedString("");
    protected Spanned text = new SpannedString("");
    protected View textContainerView;
    /**
     * onAttach sets this flag and dismissDialog clears it; it stops a second remove transaction
     * and tells the touch interceptor whether to block touches.
     */
    private boolean attached;
    private FragmentActivity activity;
    private BackPressInterceptor backPressInterceptor;
    private FrameLayout customViewContainer;
    /**
     * When true, onPause dismisses the dialog, so the dialog is gone once the host returns to the
     * foreground.
     */
    protected boolean dismissOnResume = false;

    /**
     * Runs after each layout pass of the text container's tree. When the text container plus the
     * button area is taller than the screen, it sets the container height to the screen height
     * minus the button area. Example: a 1000 px screen with a percentage of 10 in portrait with 2
     * buttons gives buttonHeight round(10*1000/100)=100, times 2 = 200, so desiredHeight is 800. A
     * 900 px container gives 1000-(900+200) = -100, which is below zero, so its height becomes
     * 800.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

            int textContainerHeight;
            int heightWithoutButtonContainer;
            int desiredHeight;

            final View globalTextContainerView = rootView.findViewById(R.id.text_container);
            WindowManager wm = (WindowManager) BaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
            int currentScreenHeight = wm.getDefaultDisplay().getHeight();

            TypedValue tv = new TypedValue();
            BaseApplication.getInstance().getResources().getValue(R.dimen.dialog_percentage_button_height, tv, true);
            float percentageHeight = tv.getFloat();

            // The dimension is read as a percent of the screen height; for example, 12.5 on an 800
            // px screen gives 100 px per button.
            int buttonHeight = Math.round(percentageHeight * currentScreenHeight / 100);
            int buttonModifier = 1; // only one button

            // In landscape the option buttons share one row, so one button height is enough;
            // portrait stacks them, so the height is multiplied by the button count.
            if (BaseApplication.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                buttonModifier = buttons.size(); // if portrait multiple buttons are stacked
                buttonHeight = Math.round(buttonModifier * buttonHeight);
            }

            desiredHeight = currentScreenHeight - buttonHeight;

            textContainerHeight = globalTextContainerView.getHeight();
            heightWithoutButtonContainer = currentScreenHeight - (textContainerHeight + buttonHeight);

            if (heightWithoutButtonContainer < 0) { // if widget does not fit into the popup

                ViewGroup.LayoutParams params = globalTextContainerView.getLayoutParams();
                boolean widgetFitsInto = currentScreenHeight >= globalTextContainerView.getHeight() + buttonHeight;

                if (widgetFitsInto) {
                    return;
                }

                // setLayoutParams and requestLayout start another layout pass and call this
                // listener again, so the height is compared first to keep each pass from
                // requesting yet another one.
                if (params.height != desiredHeight) {
                    params.height = desiredHeight;
                    globalTextContainerView.setLayoutParams(params);
                    globalTextContainerView.requestLayout();
                }
            }
        }
    };

    /**
     * The attached check makes repeat calls do nothing. commitAllowingStateLoss lets the removal
     * run after the host has saved its state, for example from onPause, but the removal is then
     * not kept in that saved state.
     */
    public void dismissDialog() {
        if (attached) {
            attached = false;
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * show() reads this activity, so show() throws a NullPointerException if it was never set.
     */
    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setBackPressInterceptor(BackPressInterceptor backPressInterceptor) {
        this.backPressInterceptor = backPressInterceptor;
    }

    private void hideSubViews(View view) {
        view.findViewById(R.id.subScrollView).setVisibility(View.GONE);
        view.findViewById(R.id.subUpperSpace).setVisibility(View.GONE);
        view.findViewById(R.id.bottomSpace).setVisibility(View.GONE);
    }

    /**
     * A retained fragment keeps its customView while its layout is rebuilt, so the view may still
     * sit in the old container. A view can have only one parent, so it is detached first. Without
     * a custom view the container stays empty.
     */
    protected void addCustomView(View view) {
        customViewContainer = (FrameLayout) view.findViewById(R.id.custom_view_container);

        if (this.customView != null) {
            ViewGroup parent = (ViewGroup) this.customView.getParent();
            if (parent != null) {
                parent.removeView(this.customView);
            }
            customViewContainer.addView(this.customView);
        }
    }

    private void hideTextContainer(View view) {
        view.findViewById(R.id.text_container).setVisibility(View.GONE);
        view.findViewById(R.id.lower_space).setVisibility(View.GONE);

    }

    /**
     * The host must implement GestureHost, or the cast throws ClassCastException. While attached,
     * the interceptor returns the back press interceptor's answer, or true when none is set, so
     * the dialog takes the touches. Once dismissDialog clears attached, it returns false.
     */
    @Override
    public void onAttach(Activity activity) {
        String message = "onAttach(" + activity + ")";
        super.onAttach(activity);
        attached = true;

        final Activity host = activity;

        ((GestureHost) host).setTouchInterceptor(new GestureHost.TouchInterceptor() {
            @Override
            public boolean isInterceptingTouch() {
                if (attached) {
                    if (backPressInterceptor != null) {
                        return backPressInterceptor.onBackPressed();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * rootView is assigned before the setup calls because each one finds its views through it. The
     * layout listener is added after setupButtons, and the button count it reads is already final
     * by then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DialogBindingBase dataBinding = (DialogBindingBase) DataBindingUtil.inflate(inflater, R.layout.dialog, container, false);

        rootView = dataBinding.getRoot();

        setupText();
        setupSubText();
        setupIcon();
        setupButtons(rootView);
        addCustomView(rootView);
        textContainerView = rootView.findViewById(R.id.text_container);
        if (textContainerView != null) {
            textContainerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
        bindTheme(dataBinding);

        return rootView;
    }

    /**
     * Sets the current skin from SkinHolder as a binding variable. The pending bindings run
     * immediately, so the views are themed before onCreateView returns them.
     */
    protected void bindTheme(ViewDataBinding dataBinding) {
        dataBinding.setVariable(17, ServiceLocator.get(SkinHolder.class).getSkin());
        dataBinding.executePendingBindings();
    }

    /**
     * Any orientation other than landscape, undefined included, is handled as portrait. The same
     * percentage dimension that the layout listener reads sets each button's height.
     */
    protected void setupButtons(View view) {
        int orientation = getResources().getConfiguration().orientation;
        boolean portrait = (orientation != Configuration.ORIENTATION_LANDSCAPE);

        LinearLayout buttonContainer = (LinearLayout) view.findViewById(R.id.button_container);
        // Get defined height (in percent) from one button
        TypedValue tv = new TypedValue();
        getResources().getValue(R.dimen.dialog_percentage_button_height, tv, true);
        ExtTextView singleButton = buttons.get(0); // hardcoded to 0
        if (singleButton != null) {
            addSingleButton(buttonContainer, singleButton, tv.getFloat(), portrait);
        } else {
            addOptionButtons(buttonContainer, tv.getFloat(), portrait);
        }
    }

    /**
     * The button takes the confirm id and full width. It is removed from any earlier parent
     * because retained buttons outlive rebuilt layouts. The percentage height applies only in
     * portrait; landscape keeps wrap_content.
     */
    private void addSingleButton(LinearLayout buttonContainer, ExtTextView singleButton, float buttonHeightPercentage, boolean portrait) {

        singleButton.setId(R.id.POPUP_BTN_CONFIRM);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout parent = (LinearLayout) singleButton.getParent();
        if (parent != null) {
            parent.removeView(singleButton);
        }

        singleButton.setLayoutParams(params);
        buttonContainer.addView(singleButton);
        if (portrait) {
            singleButton.setPercentageHeight(buttonHeightPercentage);
        }
    }

    /**
     * In portrait the buttons are stacked full-width rows. In landscape each button gets width 0
     * and weight 1, so the buttons present split the row equally; two buttons take half each.
     * Slots are visited as 1, 2, 3, so that is the display order whatever order they were added
     * in, and empty slots are skipped.
     */
    private void addOptionButtons(LinearLayout buttonContainer, float buttonHeightPercentage, boolean portrait) {

        LinearLayout.LayoutParams params;
        if (portrait) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        }

        int[] numArray = {1, 2, 3};

        for (int buttonKey : numArray) {

            ExtTextView button = buttons.get(buttonKey);
            if (button != null) {

                switch (buttonKey) {
                    case 1:
                        button.setId(R.id.POPUP_BTN_OPT1);
                        break;
                    case 2:
                        button.setId(R.id.POPUP_BTN_OPT2);
                        break;
                    case 3:
                        button.setId(R.id.POPUP_BTN_OPT3);
                        break;
                }

                LinearLayout parent = (LinearLayout) button.getParent();
                if (parent != null) {
                    parent.removeView(button);
                }
                button.setLayoutParams(params);
                buttonContainer.addView(button);
                if (portrait) {
                    button.setPercentageHeight(buttonHeightPercentage);
                }
            }
        }
    }

    /**
     * An empty text hides the container and its lower spacer. Otherwise an ALIGN_NORMAL span
     * covers the whole text. SpannableString copies the existing spans, so HTML styling from the
     * builder is kept.
     */
    protected void setupText() {
        if (text.length() < 1) { // no text set, hide the text container
            hideTextContainer(rootView);
        } else {
            TextView textView = (TextView) rootView.findViewById(R.id.POPUP_TEXT);
            AlignmentSpan alignmentSpan;

            alignmentSpan = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL);
            SpannableString spanned = new SpannableString(text);
            spanned.setSpan(alignmentSpan, 0, text.length(), 0);

            textView.setText(spanned);
        }
    }

    /**
     * A resource id of 0 means no icon; the icon view and its upper spacer are then hidden.
     */
    protected void setupIcon() {
        ImageView iconView = (ImageView) rootView.findViewById(R.id.popUpIcon);

        if (this.iconResId != 0) { //check if to display icon
            iconView.setImageResource(iconResId);
        } else {
            iconView.setVisibility(View.GONE);
            rootView.findViewById(R.id.iconUpperSpace).setVisibility(View.GONE);
        }
    }

    /**
     * A null subText, or one of length 0 or 1, hides the sub scroll view and both spacers, so a
     * one-character sub text is never shown.
     */
    protected void setupSubText() {
        if (subText == null || subText.length() <= 1) {
            hideSubViews(rootView);
        } else {
            TextView textView = (TextView) rootView.findViewById(R.id.POPUP_SUB_TEXT);
            AlignmentSpan alignmentSpan;

            alignmentSpan = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL);

            SpannableString spanned = new SpannableString(this.subText);
            spanned.setSpan(alignmentSpan, 0, this.subText.length(), 0);
            textView.setText(spanned);
        }
    }

    @Override
    public void onDestroyView() {
        // rootView is cleared here and the window's tree observer drops the layout listener so the
        // dropped view is not laid out against this fragment. The view may already be detached,
        // and a detached view hands out an observer of its own.
        rootView = null;
        if (textContainerView != null) {
            requireActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (dismissOnResume) {
            dismissDialog();
        }
    }

    /**
     * Returns without doing anything if the activity is finishing or destroyed. Retaining the
     * instance keeps buttons, text and the custom view across configuration changes, and
     * onCreateView rebuilds from them. A plain commit throws IllegalStateException after the host
     * has saved its state.
     */
    public void show() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        setRetainInstance(true);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
        transaction.add(R.id.dialog_container, this);
        transaction.commit();
    }


    /**
     * While the dialog is attached, its result decides whether touches are intercepted.
     */
    public interface BackPressInterceptor {
        boolean onBackPressed();
    }

    public interface DialogClickListener {
        void onClick(View view);
    }

    /**
     * Each builder makes one fragment, and every setter writes into it directly. build() returns
     * that same instance, so setters called after build() still change it.
     */
    public static class DialogBuilder {
        protected Activity activity;
        protected BaseDialogFragment dialog;

        public DialogBuilder(FragmentActivity activity) {
            this.dialog = new BaseDialogFragment();
            this.activity = activity;
            this.dialog.setActivity(activity);
        }

        /**
         * The label comes from a string resource, and the button always dismisses the dialog after
         * calling the listener.
         */
        public DialogBuilder addButtonFromResource(int buttonIndex, int subTextLabelRes, DialogClickListener listener) {
            return addDismissButton(buttonIndex, activity.getString(subTextLabelRes), listener);
        }

        public DialogBuilder addDismissButton(int buttonIndex, String text, DialogClickListener listener) {
            return addButton(buttonIndex, text, listener, true);
        }

        /**
         * The button is an ExtTextView themed with the given style. The touch listener dims it to
         * half alpha while pressed and restores it on up or cancel; it returns false so the click
         * still fires. The click passes the dialog's root view, which is null once the view is
         * destroyed, to the listener and then dismisses if shouldDismiss is set. Appending an
         * index that already exists replaces the earlier button.
         */
        public DialogBuilder addButton(int buttonIndex, String text, final DialogClickListener listener, final boolean shouldDismiss) {
            final ExtTextView button = new ExtTextView(new ContextThemeWrapper(activity, R.style.TextView_T8a), null, 0);
            button.setText(text);
            button.setTintedWhenActivated(false);

            button.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        button.setActivated(true);
                        button.setAlpha(0.5f);
                    }
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        button.setActivated(false);
                        button.setAlpha(1.0f);
                    }
                    return false;
                }
            });

            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog.getView());
                    }
                    if (shouldDismiss) {
                        dialog.dismissDialog();
                    }
                }
            });
            dialog.buttons.append(buttonIndex, button);
            return this;
        }

        public BaseDialogFragment build() {
            return dialog;
        }

        /**
         * ConsentRequestDialog reads this flag in onStart. The method returns nothing, so it ends
         * a builder chain.
         */
        public void enableScroll() {
            dialog.scrollOnStart = true;
        }

        public DialogBuilder setBackPressInterceptor(BackPressInterceptor interceptor) {
            this.dialog.setBackPressInterceptor(interceptor);
            return this;
        }

        public DialogBuilder setDismissOnResume(boolean dismiss) {
            dialog.dismissOnResume = dismiss;
            return this;
        }

        public DialogBuilder setTextResource(int textResource) {
            return setText(activity.getString(textResource));
        }

        /**
         * Text containing "<p" is parsed as HTML; any other text is kept literally, tags included.
         * A null text throws NullPointerException.
         */
        public DialogBuilder setText(String text) {
            if (text.contains("<p")) {
                this.dialog.text = new SpannedString(Html.fromHtml(text));
            } else {
                this.dialog.text = new SpannedString(text);
            }
            return this;
        }
    }
}
