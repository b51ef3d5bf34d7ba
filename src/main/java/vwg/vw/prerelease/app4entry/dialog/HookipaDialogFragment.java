/*
 * Builds and shows a custom dialog as a plain Fragment added into the activity's
 * R.id.dialog_container view, configured by DialogBuilder, which writes the private fields
 * directly before show() is called. onCreateView reads those fields to set up the title, a plain
 * or HTML message, up to three buttons with optional icons, the error icon, alert bar, blur
 * overlay and auto-close timer. It then keeps the root hidden until a pre-draw pass lets
 * resizeDialog cap the dialog's height. The shown and attached flags are set by show and onAttach
 * and cleared by dismiss, and they gate auto-close, repeated dismissal and touch interception.
 * While resumed, the fragment installs a touch interceptor on the host activity that routes to the
 * BackPressHandler or the DialogController; inside MainActivity it also toggles the shared
 * PoiAlongRouteViewModel's fetching flag and reacts to route recalculation.
 */
package vwg.vw.prerelease.app4entry.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import io.alterac.blurkit.BlurLayout;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.display.GestureHost;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.SplashScreenActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaInternalScrollView;
import vwg.vw.prerelease.app4entry.timer.viewmodel.PoiAlongRouteViewModel;
import vwg.vw.prerelease.app4entry.model.Skin;

public class HookipaDialogFragment  extends Fragment  {

    /**
     * Callback for any of the three buttons; it receives the dialog's controller, which is null
     * unless DialogBuilder.setController was called.
     */
    public interface ButtonListener {
        void onClick(DialogController controller);
    }

    /**
     * Supplied by the caller; the fragment calls close() for auto-close and from the resumed touch
     * interceptor when no BackPressHandler is set.
     */
    public interface DialogController {
        void close();
    }

    /**
     * Its boolean result becomes the touch interceptor's answer; overlay clicks also invoke it but
     * ignore the result.
     */
    public interface BackPressHandler {
        boolean onBackPress(DialogController controller);
    }

    private String title;
    private boolean errorIconVisible = false;
    private int errorIconId;
    private String message;
    private String firstButtonText;
    private ButtonListener firstButtonListener;
    private String secondButtonText;
    private ButtonListener secondButtonListener;
    private String heroButtonText;
    private ButtonListener heroButtonListener;
    private int firstIconRes;
    private int secondIconRes;
    private int heroIconRes;
    private AppCompatActivity activity;
    /**
     * Fraction of the display height that resizeDialog lets the background occupy; with a 1080 px
     * tall display the cap is round(0.85 × 1080) = 918 px.
     */
    private final float widthRatio = 0.85f;
    private boolean tabBarVisible = false;
    private boolean dismissOnClick = false;
    private boolean fullscreen = false;
    /**
     * Milliseconds; zero or a negative value disables the auto-close timer posted in onCreateView.
     */
    private long autoCloseDelay = 0L;
    private BackPressHandler backPressHandler;
    private boolean blurEnabled = true;
    private boolean showAlert = false;
    private boolean messageHtml = false;
    private Guideline statusBarGuideline;
    private View tabBarGuide;
    private BlurLayout blurOverlay;
    private DialogController controller;
    /**
     * Set true only by DialogBuilder.setMessageTextAndFlag; the scroll view stays hidden unless
     * this is true and the message is non-null.
     */
    private boolean scrollableVisible;
    /**
     * Set in onAttach and cleared in dismiss; once it is false, the interceptor installed in
     * onAttach returns false.
     */
    private boolean attached;
    /**
     * True between show() and dismiss(); dismiss returns early when it is false, so a second call
     * does nothing, and a pending auto-close skips controller.close().
     */
    private boolean shown;
    private ImageView errorIcon;
    /**
     * These resource ids are kept for ConstraintSet.connect, which addresses views by id rather
     * than by reference.
     */
    private int backgroundId;
    private int scrollableLayoutId;
    private int bottomGuidelineId;
    private int tabBarGuideId;
    private int rootLayoutId;
    private TextView titleView;
    private TextView messageView;
    /**
     * contentLayout and backgroundLayout are looked up by the same id, so both refer to the same
     * view.
     */
    private ConstraintLayout backgroundLayout;
    private ConstraintLayout contentLayout;
    private ConstraintLayout rootLayout;
    /**
     * Set only when hosted in MainActivity and null otherwise, which is why onDestroy checks it.
     */
    private PoiAlongRouteViewModel viewModel;
    private HookipaInternalScrollView scrollView;

    private void showRootLayout() {
        rootLayout.setVisibility(View.VISIBLE);
    }

    private void ensureRootVisible() {
        if(rootLayout.getVisibility() != View.VISIBLE) {
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caps the dialog height once the first layout has measured the background. If the background
     * is taller than widthRatio of the display height, its height becomes 0 (match constraints)
     * and it is pinned to the root's top and end, the tab bar guide and the bottom guideline, so
     * the layout bounds it; otherwise the root is simply shown. It is called once, from the
     * pre-draw hook set in onCreateView.
     */
    private void resizeDialog() {
        int backgroundHeight = backgroundLayout.getHeight();
        // Get device dimensions
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int deviceHeight = metrics.heightPixels;

        // Example: heightPixels 2000 gives round(0.85 × 2000) = 1700, so a 1800 px background is
        // constrained while a 1500 px one is shown as is.
        int height80PercentDeviceWidth = Math.round(widthRatio * deviceHeight);

        if(backgroundHeight > height80PercentDeviceWidth) {
            // The new LayoutParams carry only the current width and a height of 0, with no
            // constraints, so the ConstraintSet below must reattach all four sides.
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(backgroundLayout.getLayoutParams().width, 0);
            backgroundLayout.setLayoutParams(lp);
            // Reveal the root on the first draw after the new height takes effect, so the
            // oversized frame is never visible.
            runOnPreDraw(backgroundLayout, () -> {
                showRootLayout();
            });

            // Cloning after setLayoutParams makes the set start from the new zero-height params.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(rootLayout);
            constraintSet.connect(backgroundId, ConstraintSet.BOTTOM, bottomGuidelineId, ConstraintSet.TOP);
            constraintSet.connect(backgroundId, ConstraintSet.START, tabBarGuideId, ConstraintSet.END);
            constraintSet.connect(backgroundId, ConstraintSet.END, rootLayoutId, ConstraintSet.END);
            constraintSet.connect(backgroundId, ConstraintSet.TOP, rootLayoutId, ConstraintSet.TOP);
            constraintSet.applyTo(rootLayout);

            // Runs 100 ms later regardless of the pre-draw hook; if that hook has not shown the
            // root yet, ensureRootVisible does so.
            new Handler().postDelayed(() -> {
                ensureRootVisible();
            }, 100L);
        } else {
            rootLayout.setVisibility(View.VISIBLE);
        }

    }

    private void runOnPreDraw(View view, Runnable runnable) {
        // Runs the action once, right before the next draw of the view
        ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Unregister before running so the action fires on this draw only, even if it
                // triggers another layout pass.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                runnable.run();
                // Returning true lets the current draw go ahead instead of cancelling it.
                return true;
            }
        };
        view.getViewTreeObserver().addOnPreDrawListener(listener);
    }

    private void setHtmlText(TextView textView, String html) {
        // API 24 and later take an explicit mode flag; older versions only offer the
        // single-argument overload.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(html));
        }
    }

    /**
     * A null text hides the button, and a null listener makes it inert; clicks forward the
     * dialog's controller to the listener. The button's context must be a BaseActivity for the
     * styling call, and styleEmphasized is true only for the hero button.
     */
    private void setupButton(Skin skin, Button button, String text, boolean styleEmphasized, ButtonListener listener) {
        button.setVisibility(text != null ? View.VISIBLE : View.GONE);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(controller);
                }
            }
        });
        ((BaseActivity) button.getContext()).getUiUtils().applyButtonStyle(button, skin, styleEmphasized);
    }

    /**
     * Stores the host, which must be an AppCompatActivity that also implements GestureHost. The
     * interceptor set here is replaced in onResume and cleared in onPause; while attached, it
     * returns the BackPressHandler's answer, or true when no handler is set.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AppCompatActivity) context;
        attached = true;
        ((GestureHost) context).setTouchInterceptor(new GestureHost.TouchInterceptor() {
            @Override
            public boolean isInterceptingTouch() {
                if (attached) {
                    if (backPressHandler != null) {
                        return backPressHandler.onBackPress(controller);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Uses commitAllowingStateLoss so removal still goes through after the activity has saved its
     * state; clearing shown first turns repeated calls and a pending auto-close into no-ops.
     */
    public void dismiss() {
        if (!shown) {
            return;
        }
        shown = false;
        attached = false;

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(this);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Configuration fields are read only here, so builder calls made after the view exists have no
     * effect on it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hookipa_dialog_fragment, container, false);

        backgroundId = R.id.dialog_background;
        scrollableLayoutId = R.id.dialog_scrollable_layout;
        errorIconId = R.id.hookipa_error_exclamation;

        backgroundLayout = view.findViewById(R.id.dialog_background);
        bottomGuidelineId = R.id.dialog_bottom_guideline;
        tabBarGuideId = R.id.dialog_tab_bar_guide;
        rootLayoutId = R.id.dialog_root_layout;

        rootLayout = view.findViewById(R.id.dialog_root_layout);
        contentLayout = view.findViewById(R.id.dialog_background);
        blurOverlay = view.findViewById(R.id.dialog_blur_overlay);
        // Blur overlay visibility follows blurEnabled, which defaults to true.
        blurOverlay.setVisibility(blurEnabled ? View.VISIBLE : View.GONE);
        statusBarGuideline = view.findViewById(R.id.dialog_status_bar_guideline);
        tabBarGuide = view.findViewById(R.id.dialog_tab_bar_guide);
        errorIcon = view.findViewById((R.id.hookipa_error_exclamation));

        // Fullscreen moves the status bar guideline to the very top; in that case the tab bar
        // guide keeps the visibility set in the layout.
        if (fullscreen) {
            statusBarGuideline.setGuidelinePercent(0f);
        } else {
            tabBarGuide.setVisibility(tabBarVisible ? View.VISIBLE : View.GONE);
        }

        // Example: a delay of 3000 closes the dialog through the controller after three seconds,
        // unless dismiss() has cleared shown or no controller was set.
        if (autoCloseDelay > 0) {
            rootLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (controller != null && shown) {
                        controller.close();
                    }
                }
            }, autoCloseDelay);
        }

        View overlay = view.findViewById(R.id.dialog_click_overlay);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Overlay taps go to the BackPressHandler only when dismissOnClick is false. With
                // dismissOnClick true (the SplashDialogBuilder default), or with no handler, a tap
                // does nothing, and the handler's return value is ignored.
                if (backPressHandler == null || dismissOnClick) {
                    return;
                }
                backPressHandler.onBackPress(controller);
            }
        });

        titleView = view.findViewById(R.id.dialog_title_text_view);
        // A null title hides the view, but an empty string still shows it; the constraint change
        // further down treats empty and null alike.
        titleView.setVisibility(title != null ? View.VISIBLE : View.GONE);
        titleView.setText(title);

        errorIcon.setVisibility(errorIconVisible ? View.VISIBLE: View.GONE);

        scrollView = view.findViewById(R.id.dialog_scrollable_layout);
        // Visible only when a message exists and was set through a builder message setter, since
        // those are what set scrollableVisible.
        scrollView.setVisibility(!(message == null || !scrollableVisible) ? View.VISIBLE : View.GONE);

        messageView = view.findViewById(R.id.dialog_scrollable_message_text_view);
        messageView.setText(message);

        View trackIndicatorView = view.findViewById(R.id.trackView);

        Skin skin = ((BaseActivity) activity).getSkin();

        Button normalButton1 = view.findViewById(R.id.dialog_first_normal_button);
        Button normalButton2 = view.findViewById(R.id.dialog_second_normal_button);
        Button heroButton = view.findViewById(R.id.dialog_hero_button);

        // The second button is set up before the first, and only the hero button gets the
        // emphasized style.
        setupButton(skin, normalButton2, secondButtonText, false, secondButtonListener);
        setupButton(skin, normalButton1, firstButtonText, false, firstButtonListener);
        setupButton(skin, heroButton, heroButtonText, true, heroButtonListener);

        ImageView normalIcon1 = view.findViewById(R.id.dialog_first_normal_icon);
        // A resource of 0 means no icon and hides the view; the same rule holds for the other two
        // icons.
        normalIcon1.setImageResource(firstIconRes);
        normalIcon1.setVisibility(firstIconRes != 0 ? View.VISIBLE : View.GONE);

        ImageView normalIcon2 = view.findViewById(R.id.dialog_second_normal_icon);
        normalIcon2.setImageResource(secondIconRes);
        normalIcon2.setVisibility(secondIconRes != 0 ? View.VISIBLE : View.GONE);

        ImageView heroIcon = view.findViewById(R.id.dialog_hero_icon);
        heroIcon.setImageResource(heroIconRes);
        heroIcon.setVisibility(heroIconRes != 0 ? View.VISIBLE : View.GONE);

        ((BaseActivity) view.getContext()).getUiUtils().styleDialogBackground(view);

        Group alertMessageGroup = view.findViewById(R.id.dialog_alert_message_group);
        alertMessageGroup.setVisibility(showAlert ? View.VISIBLE : View.GONE);

        View alertMessageView = view.findViewById(R.id.dialog_alert_message_bar);
        // The alert bar is tinted white at 20% opacity through GradientFactory, whether or not
        // showAlert is set.
        alertMessageView.setBackgroundColor(GradientFactory.applyAlpha(Color.WHITE, 0.2f));

        // This last assignment decides how the message renders: as raw text, or as HTML parsed by
        // setHtmlText.
        if (!messageHtml) {
            messageView.setText(message);
        } else {
            setHtmlText(messageView, message);
        }

        // Hide the root until the background has been measured; resizeDialog then reads its real
        // height on the first pre-draw and reveals the root, so the dialog never flashes at its
        // uncapped size.
        rootLayout.setVisibility(View.INVISIBLE);
        runOnPreDraw(backgroundLayout, () -> {
            resizeDialog();
        });

        // With no title but a non-empty message and a visible error icon, the scroll view is
        // pinned to the background's top and ends at the icon's start, so the message sits beside
        // the icon in place of the title.
        if(title == null || title.equals("")) {
            if(message != null && !message.equals("") && errorIconVisible) {
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(contentLayout);

                constraintSet.connect(scrollableLayoutId, ConstraintSet.END, errorIconId, ConstraintSet.START);
                constraintSet.connect(scrollableLayoutId, ConstraintSet.TOP, backgroundId, ConstraintSet.TOP);
                constraintSet.applyTo(contentLayout);

            }
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Resets the fetching flag that onActivityCreated set from blurEnabled.
        if (viewModel != null) {
            viewModel.setPoiFetching(false);
        }
    }

    /**
     * Returns without adding anything when the activity is finishing or destroyed. shown is set
     * before the commit so that dismiss and auto-close see it, and the activity's layout must
     * contain R.id.dialog_container. Retaining the instance keeps the configured fields across
     * activity recreation.
     */
    public void show() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        shown = true;
        setRetainInstance(true);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.dialog_container, this);
        fragmentTransaction.commit();

    }

    @Override
    public void onPause() {
        // Removes the interceptor that onResume installed.
        super.onPause();

        BaseActivity baseActivity = (BaseActivity) requireActivity();
        baseActivity.setTouchInterceptor(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        BaseActivity baseActivity = (BaseActivity) requireActivity();
        // Unlike the onAttach version, this one ignores attached. It returns the
        // BackPressHandler's result when a handler is set; otherwise it closes through the
        // controller, if one is present, and returns true.
        baseActivity.setTouchInterceptor(new GestureHost.TouchInterceptor() {
            @Override
            public boolean isInterceptingTouch() {
                if (backPressHandler != null) {
                    return backPressHandler.onBackPress(controller);
                }
                if (controller != null) {
                    controller.close();
                }
                return true;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Invalidate so the blur overlay redraws when the fragment becomes visible.
        if (blurEnabled) {
            blurOverlay.invalidate();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only under MainActivity is the PoiAlongRouteViewModel shared; its fetching flag mirrors
        // blurEnabled and is reset to false in onDestroy.
        if (activity instanceof MainActivity) {
            viewModel = ViewModelProviders.of(activity).get(PoiAlongRouteViewModel.class);
            viewModel.setPoiFetching(blurEnabled);

            // Observed with the view lifecycle, so updates stop once the view is destroyed. A
            // recalculation pulls the status bar guideline to the top; otherwise only the tab bar
            // guide's visibility is reapplied and the guideline stays where it is.
            viewModel.getRecalculating().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean recalculating) {
                    if (recalculating) {
                        statusBarGuideline.setGuidelinePercent(0f);
                    } else {
                        tabBarGuide.setVisibility(tabBarVisible ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Fluent setters write straight into the new fragment's fields, so all of them must run before
     * show(). The activity passed in is what the resource-id variants use to resolve strings.
     */
    public static class DialogBuilder {

        protected HookipaDialogFragment dialog;

        public DialogBuilder(AppCompatActivity activity) {
            dialog = new HookipaDialogFragment();
            dialog.activity = activity;
        }

        public HookipaDialogFragment getDialog() {
            return dialog;
        }

        public DialogBuilder setShowAlert(boolean showAlert) {
            dialog.showAlert = showAlert;
            return this;
        }

        public DialogBuilder setAutoCloseDelay(long autoCloseDelay) {
            dialog.autoCloseDelay = autoCloseDelay;
            return this;
        }

        public DialogBuilder setBackPressHandler(BackPressHandler backPressHandler) {
            dialog.backPressHandler = backPressHandler;
            return this;
        }

        public DialogBuilder setController(DialogController controller) {
            dialog.controller = controller;
            return this;
        }

        public DialogBuilder setErrorIconVisible(boolean errorIconVisible) {
            dialog.errorIconVisible = errorIconVisible;
            return this;
        }

        /**
         * Resolves the string resource immediately and delegates to the text variant; the WithIcon
         * variants also store an icon resource first.
         */
        public DialogBuilder setFirstButton(int textRes, ButtonListener firstButtonListener) {
            return setFirstButtonText(dialog.activity.getString(textRes), firstButtonListener);
        }

        public DialogBuilder setFirstButtonWithIcon(int textRes, ButtonListener firstButtonListener, int iconRes) {
            dialog.firstIconRes = iconRes;
            return setFirstButtonText(dialog.activity.getString(textRes), firstButtonListener);
        }

        public DialogBuilder setFirstButtonText(String text, ButtonListener firstButtonListener) {
            dialog.firstButtonText = text;
            dialog.firstButtonListener = firstButtonListener;
            return this;
        }

        public DialogBuilder setFullscreen(boolean fullscreen) {
            dialog.fullscreen = fullscreen;
            return this;
        }

        public DialogBuilder setTabBarVisible(boolean tabBarVisible) {
            dialog.tabBarVisible = tabBarVisible;
            return this;
        }

        public DialogBuilder setSecondButton(int textRes, ButtonListener secondButtonListener) {
            return setSecondButtonText(dialog.activity.getString(textRes), secondButtonListener);
        }

        public DialogBuilder setSecondButtonWithIcon(int textRes, ButtonListener secondButtonListener, int iconRes) {
            dialog.secondIconRes = iconRes;
            return setSecondButtonText(dialog.activity.getString(textRes), secondButtonListener);
        }

        public DialogBuilder setSecondButtonText(String text, ButtonListener secondButtonListener) {
            dialog.secondButtonText = text;
            dialog.secondButtonListener = secondButtonListener;
            return this;
        }

        /**
         * Stored as dismissOnClick, where true makes overlay taps do nothing.
         */
        public DialogBuilder setDismissOnOverlay(boolean dismissOnClick) {
            dialog.dismissOnClick = dismissOnClick;
            return this;
        }

        /**
         * Order matters: the message setters below overwrite messageHtml, so setMessageHtml(true)
         * followed by setMessageText(...) ends up as plain text.
         */
        public DialogBuilder setMessageHtml(boolean messageHtml) {
            dialog.messageHtml = messageHtml;
            return this;
        }

        public DialogBuilder setMessage(int textRes) {
            return setMessageTextAndFlag(dialog.activity.getString(textRes),false);
        }

        public DialogBuilder setMessageWithHtml(int textRes, boolean messageHtml) {
            return setMessageTextAndFlag(dialog.activity.getString(textRes), messageHtml);
        }

        public DialogBuilder setMessageText(String text) {
            return setMessageTextAndFlag(text,false);
        }

        /**
         * Every message setter ends here: it stores the text, sets the HTML flag and makes the
         * scroll view eligible to show.
         */
        public DialogBuilder setMessageTextAndFlag(String text, boolean messageHtml) {
            dialog.message = text;
            dialog.messageHtml = messageHtml;
            dialog.scrollableVisible = true;
            return this;
        }

        public DialogBuilder setHeroButton(int textRes, ButtonListener heroButtonListener) {
            return setHeroButtonText(dialog.activity.getString(textRes), heroButtonListener);
        }

        public DialogBuilder setHeroButtonWithIcon(int textRes, ButtonListener heroButtonListener, int iconRes) {
            dialog.heroIconRes = iconRes;
            return setHeroButtonText(dialog.activity.getString(textRes), heroButtonListener);
        }

        public DialogBuilder setHeroButtonText(String text, ButtonListener heroButtonListener) {
            dialog.heroButtonText = text;
            dialog.heroButtonListener = heroButtonListener;
            return this;
        }

        public DialogBuilder setTitleRes(int textRes) {
            return setTitleText(dialog.activity.getString(textRes));
        }

        public DialogBuilder setTitleText(String text) {
            dialog.title = text;
            return this;
        }

        /**
         * Also drives the MainActivity view model's fetching flag in onActivityCreated, besides
         * the overlay visibility.
         */
        public DialogBuilder setBlurEnabled(boolean enabled) {
            dialog.blurEnabled = enabled;
            return this;
        }

    }

    /**
     * Splash defaults: overlay taps do nothing, and the dialog is fullscreen only inside
     * SplashScreenActivity; later setters can still override both.
     */
    public static class SplashDialogBuilder extends DialogBuilder {

        public SplashDialogBuilder(AppCompatActivity activity) {
            super(activity);
            dialog.dismissOnClick = true;
            dialog.fullscreen = activity instanceof SplashScreenActivity;

        }
    }
}
