package vwg.vw.prerelease.app4entry.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.volkswagen.mapsandmore.R;

import io.alterac.blurkit.BlurLayout;

import vwg.vw.prerelease.app4entry.display.GestureHost;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaInternalScrollView;
import vwg.vw.prerelease.app4entry.model.Skin;

/**
 * A fragment representing a simple customizable dialog.
 */
public class SimpleDialogFragment extends Fragment {
    /**
     * A {@link Builder} is a helper utility to compose a {@link SimpleDialogFragment} instance.
     */
    public static class Builder {
        /**
         * The {@link SimpleDialogFragment} instance being constructed.
         */
        protected SimpleDialogFragment fragment;

        /**
         * Constructs a new {@link Builder}.
         *
         * @param activity The container {@link AppCompatActivity} instance.
         */
        public Builder(AppCompatActivity activity) {
            // The activity is stored before any resource-based setter runs, because those setters
            // resolve strings through it.
            fragment = new SimpleDialogFragment();
            fragment.activity = activity;
        }

        /**
         * Returns the constructed instance.
         *
         * @return The constructed {@link SimpleDialogFragment} instance.
         */
        public SimpleDialogFragment getFragment() {
            return fragment;
        }

        /**
         * Sets the first button's text.
         *
         * @param resId The resource of the text.
         * @param listener The listener of the first button's click event.
         * @return The {@link Builder} instance being configured.
         */
        public Builder setFirstButtonRes(@StringRes int resId, ButtonClickListener listener) {
            // The string is resolved immediately, so the builder requires a live activity.
            return setFirstButton(fragment.activity.getString(resId), listener);
        }

        /**
         * Sets the first button's text.
         *
         * @param text The text.
         * @param listener The listener of the first button's click event.
         * @return The {@link Builder} instance being configured.
         */
        public Builder setFirstButton(String text, ButtonClickListener listener) {
            // Calling this again replaces the earlier text and listener. Passing null text hides
            // the button.
            fragment.firstButtonText = text;
            fragment.firstButtonListener = listener;
            return this;
        }

        /**
         * Sets the hero button's text.
         *
         * @param resId The resource of the text.
         * @param listener The listener of the button's click event.
         * @return The {@link Builder} instance being configured.
         */
        public Builder setHeroButtonRes(@StringRes int resId, ButtonClickListener listener) {
            return setHeroButton(fragment.activity.getString(resId), listener);
        }

        /**
         * Sets the hero button's text.
         *
         * @param text The text.
         * @param listener The listener of the button's click event.
         * @return The {@link Builder} instance being configured.
         */
        public Builder setHeroButton(String text, ButtonClickListener listener) {
            fragment.heroButtonText = text;
            fragment.heroButtonListener = listener;
            return this;
        }

        /**
         * Sets the HTML formatting to enabled/disabled.
         *
         * @param htmlEnabled {@code true} if HTML formatting is enabled, {@code false} otherwise.
         * @return The {@link Builder} instance being configured.
         */
        public Builder setHtmlEnabled(boolean htmlEnabled) {
            fragment.htmlEnabled = htmlEnabled;
            return this;
        }

        /**
         * Sets the message.
         *
         * @param resId The resource id of the message.
         * @return The {@link Builder} instance being configured.
         */
        public Builder setMessageRes(@StringRes int resId) {
            // Messages set without a scrollable flag are always non-scrollable.
            return setMessageScrollable(fragment.activity.getString(resId), false);
        }

        /**
         * Sets the message.
         *
         * @param resId The resource id of the message.
         * @param scrollable Whether message should be scrollable or not.
         * @return The {@link Builder} instance being configured.
         */
        public Builder setMessageScrollableRes(@StringRes int resId, boolean scrollable) {
            return setMessageScrollable(fragment.activity.getString(resId), scrollable);
        }

        /**
         * Sets the message.
         *
         * @param message The message.
         * @return The {@link Builder} instance being configured.
         */
        public Builder setMessage(String message) {
            return setMessageScrollable(message, false);
        }

        /**
         * Sets the (scrollable) message.
         *
         * @param message The message.
         * @param scrollable {@code true} if the message is scrollable, {@code false} otherwise.
         * @return The {@link Builder} instance being configured.
         */
        public Builder setMessageScrollable(String message, boolean scrollable) {
            // A later message setter overwrites both the text and the scrollable flag.
            fragment.message = message;
            fragment.scrollableMessage = scrollable;
            return this;
        }

        /**
         * Sets the second button's text.
         *
         * @param resId The resource of the text.
         * @param listener The listener of the second button's click event.
         * @return The {@link Builder} instance being configured.
         */
        public Builder setSecondButtonRes(@StringRes int resId, ButtonClickListener listener) {
            return setSecondButton(fragment.activity.getString(resId), listener);
        }

        /**
         * Sets the second button's text.
         *
         * @param text The text.
         * @param listener The listener of the second button's click event.
         * @return The {@link Builder} instance being configured.
         */
        public Builder setSecondButton(String text, ButtonClickListener listener) {
            fragment.secondButtonText = text;
            fragment.secondButtonListener = listener;
            return this;
        }

        /**
         * Sets the title.
         *
         * @param resId The resource id of the title.
         * @return The {@link Builder} instance being configured.
         */
        public Builder setTitleRes(@StringRes int resId) {
            return setTitle(fragment.activity.getString(resId));
        }

        /**
         * Sets the title.
         *
         * @param title The title.
         * @return The {@link Builder} instance being configured.
         */
        public Builder setTitle(String title) {
            fragment.title = title;
            return this;
        }
    }

    /**
     * The container {@link AppCompatActivity} instance.
     */
    private AppCompatActivity activity;

    /**
     * Whether the dialog has been already attached to the activity.
     */
    private boolean attached;

    /**
     * The {@link DialogController} listener that is used by the total screen overlay.
     */
    private DialogController controller;

    /**
     * The {@link ButtonClickListener} listener instance of the first button.
     */
    private ButtonClickListener firstButtonListener;

    /**
     * The {@link ButtonClickListener} listener instance of the second button.
     */
    private ButtonClickListener secondButtonListener;

    /**
     * The {@link ButtonClickListener} listener instance of the hero button.
     */
    private ButtonClickListener heroButtonListener;

    /**
     * Whether the message should be scrollable or not.
     */
    private boolean scrollableMessage;
    private HookipaInternalScrollView scrollView;
    private ConstraintLayout rootLayout;
    private Guideline statusBarGuideline;
    private View tabBarGuide;
    private boolean tabBarVisible = false;
    private boolean overlayClickBlocked = false;
    private boolean guidelineAtTop = false;

    /**
     * A value of zero or less disables auto close.
     */
    private long autoCloseDelay = 0;

    /**
     * The visibility of the blur overlay.
     */
    private boolean blurVisible = true;

    /**
     * The visibility of the alert message group.
     */
    private boolean alertMessageVisible = false;

    /**
     * Whether the dialog is shown to the user.
     */
    private boolean shown = false;

    /**
     * Whether the HTML formatting is enabled.
     */
    private boolean htmlEnabled = false;

    /**
     * The {@link BackPressListener} listener that is used by the total screen overlay.
     */
    private BackPressListener backPressListener;

    /**
     * The {@link BlurLayout} instance with blur effect that is displayed below the dialog.
     */
    private BlurLayout blurLayout;

    /**
     * The message.
     */
    private String message;

    /**
     * The {@link TextView} instance for the main message.
     */
    private TextView messageView;

    /**
     * The {@link TextView} instance for the scrollable message.
     */
    TextView scrollableMessageView;
    /**
     * Adds fling scrolling to the scrollable message view by driving the Scroller that is
     * installed on that view.
     */
    private static class ScrollTouchListener implements View.OnTouchListener {
        final SimpleDialogFragment simpleDialogFragment;
        final Scroller scroller;
        GestureDetector gestureDetector;

        ScrollTouchListener(SimpleDialogFragment simpleDialogFragment, Scroller scroller) {
            this.simpleDialogFragment = simpleDialogFragment;
            this.scroller = scroller;
            // A single GestureDetector per listener is built with the fragment's context. It
            // routes flings to FlingListener below.
            gestureDetector = new GestureDetector(
                simpleDialogFragment.getContext(), new FlingListener()
            );
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            gestureDetector.onTouchEvent(motionEvent);

            // Returning false leaves the event unconsumed, so the TextView's own
            // ScrollingMovementMethod still handles drags. The gesture detector only watches the
            // events so it can add fling momentum.
            return false;
        }

        class FlingListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onFling(MotionEvent event1, MotionEvent event2,
                                   float velocityX, float velocityY) {

                // This reads the scrollable message view of the fragment passed to the listener.
                // That view must already be assigned, and its layout must exist, before the first
                // fling.
                int viewHeight = simpleDialogFragment.scrollableMessageView.getHeight();
                int currentScroll = simpleDialogFragment.scrollableMessageView.getScrollY();
                Layout layout = simpleDialogFragment.scrollableMessageView.getLayout();

                // The text's own Layout maps the top and bottom pixel offsets of the visible area
                // to line indexes. Their difference is the number of lines currently on screen.
                int topLine = layout.getLineForVertical(currentScroll);
                int bottomLine = layout.getLineForVertical(currentScroll + viewHeight);
                int linesInView = bottomLine - topLine;

                // The scroll limit is taken from the line count minus twice the number of visible
                // lines, times the line height. For example, 30 lines with 5 visible at a line
                // height of 40 px give (30 - 10) * 40 = 800 px.
                int maxScroll = (simpleDialogFragment.scrollableMessageView.getLineCount() - 2*linesInView)
                    * simpleDialogFragment.scrollableMessageView.getLineHeight();

                // The fling starts from the current scroll offset and keeps the horizontal range
                // fixed at 0, so only vertical motion results. Velocity is negated because an
                // upward finger fling reports a negative velocity but must raise the scroll
                // offset. The vertical range runs from 0 to maxScroll.
                scroller.fling(0, currentScroll, 0, (int) -velocityY, 0, 0, 0, maxScroll);
                return super.onFling(event1, event2, velocityX, velocityY);
            }
        }
    }
    /**
     * The title.
     */
    private String title;

    /**
     * The {@link TextView} instance for the title.
     */
    private TextView titleView;

    /**
     * The title of the first button.
     */
    private String firstButtonText;

    /**
     * The icon of the first button.
     */
    private int firstIconRes;

    /**
     * The title of the second button.
     */
    private String secondButtonText;

    /**
     * The icon of the second button.
     */
    private int secondIconRes;

    /**
     * The title of the hero button.
     */
    private String heroButtonText;

    /**
     * The icon of the hero button.
     */
    private int heroIconRes;

    /**
     * Applies given anchors for buttons given the visibility of title, main message & scrollable message.
     */
    private void applyButtonConstraints() {
        // Create a new ConstraintSet instance.
        ConstraintSet constraintSet = new ConstraintSet();

        // Clone the current constraints to the new ConstraintSet instance.
        constraintSet.clone(rootLayout);

        // If the message is scrollable, connect the buttons' tops to the scrollable layout.
        if (message != null && scrollableMessage) {
            // While the scrollable message is shown, all three buttons hang below the scrollable
            // layout rather than the plain message.
            constraintSet.connect(R.id.dialog_first_normal_button, ConstraintSet.TOP,
                    R.id.dialog_scrollable_layout, ConstraintSet.BOTTOM);
            constraintSet.connect(R.id.dialog_second_normal_button, ConstraintSet.TOP,
                    R.id.dialog_scrollable_layout, ConstraintSet.BOTTOM);
            constraintSet.connect(R.id.dialog_hero_button, ConstraintSet.TOP,
                    R.id.dialog_scrollable_layout, ConstraintSet.BOTTOM);
        }

        // If the title is not visible, than first button should be left aligned with visible
        // message, and hero button should be right aligned with visible message.
        if (titleView.getVisibility() == View.GONE) {
            // Without a title, the first and hero buttons are aligned to the edges of the first
            // visible element among the message, the scrollable layout, and the dialog background.
            int messageId;

            if (messageView.getVisibility() == View.VISIBLE) {
                messageId = R.id.dialog_message_text_view;
            } else if (scrollableMessageView.getVisibility() == View.VISIBLE) {
                messageId = R.id.dialog_scrollable_layout;
            } else {
                messageId = R.id.dialog_background;
            }

            constraintSet.connect(R.id.dialog_first_normal_button, ConstraintSet.START,
                messageId, ConstraintSet.START);
            constraintSet.connect(R.id.dialog_hero_button, ConstraintSet.END,
                messageId, ConstraintSet.END);
        }

        // Apply the changes.
        constraintSet.applyTo(rootLayout);
    }

    /**
     * Sets the given HTML text to the given {@link TextView}.
     * <p>
     * Handles the API level deprecation tasks.
     *
     * @param textView The text view to set the formatted text.
     * @param htmlText The HTML text to apply.
     */
    @SuppressWarnings("deprecation")
    private void setHtmlText(TextView textView, String htmlText) {
        // FROM_HTML_MODE_LEGACY exists only from API 24. Older devices use the single-argument
        // form, which behaves the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(htmlText));
        }
    }

    /**
     * Sets up the given button, by enabling/disabling visibility, applying the title
     * and the skin style.
     *
     * @param skin The {@link Skin} of the application.
     * @param button The button to configure.
     * @param title The title of the button.
     * @param isHero Whether the button is a hero button or not.
     * @param buttonListener The listener of the button's click event.
     */
    private void setupButton(Skin skin, Button button, String title, boolean isHero,
                             ButtonClickListener buttonListener) {
        // A null title hides the button, while setText still receives null.
        button.setVisibility(title != null ? View.VISIBLE : View.GONE);
        button.setText(title);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked on each click, so a null listener is allowed.
                if (buttonListener != null) {
                    buttonListener.onButtonClick(SimpleDialogFragment.this);
                }
            }
        });
        ((BaseActivity)button.getContext())
                .getUiUtils().applyButtonStyle(button, skin, isHero);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Track the current host, which changes when a retained instance is re-attached.
        activity = (AppCompatActivity) requireActivity();
        // Perform loose coupling.
        attached = true;
        ((GestureHost) context)
                .setTouchInterceptor(new GestureHost.TouchInterceptor() {
                    @Override
                    public boolean isInterceptingTouch() {
                        // Once attached, touches are intercepted. If a back press listener exists,
                        // it decides; otherwise every touch is swallowed while the dialog is
                        // attached.
                        if (attached) {
                            if (backPressListener != null) {
                                return backPressListener.onBackPressed(controller);
                            } else {
                                return true;
                            }
                        }
                        return false;
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflate the layout.
        View view = inflater.inflate(R.layout.hookipa_simple_dialog_fragment, container, false);

        rootLayout = view.findViewById(R.id.dialog_root_layout);
        blurLayout = view.findViewById(R.id.dialog_blur_overlay);
        blurLayout.setVisibility(blurVisible ? View.VISIBLE : View.GONE);
        statusBarGuideline = view.findViewById(R.id.dialog_status_bar_guideline);
        tabBarGuide = view.findViewById(R.id.dialog_tab_bar_guide);

        // With the guideline at the top, the status bar guideline is moved to 0 percent and the
        // tab bar guide's visibility is left as inflated. Otherwise the guide follows
        // tabBarVisible.
        if (guidelineAtTop) {
            statusBarGuideline.setGuidelinePercent(0f);
        } else {
            tabBarGuide.setVisibility(tabBarVisible ? View.VISIBLE : View.GONE);
        }

        // Auto close is armed only for a positive delay, and it calls the controller when it
        // fires. The controller must therefore be set before that time, or the call fails on null.
        if (autoCloseDelay > 0) {
            rootLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    controller.close();
                }
            }, autoCloseDelay);
        }

        // Handle clicks on the overlay around the dialog.
        view.findViewById(R.id.dialog_click_overlay)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap outside the dialog is treated like a back press unless overlay
                        // clicks are blocked. Without a back press listener, such taps do nothing.
                        if (backPressListener != null && !overlayClickBlocked) {
                            backPressListener.onBackPressed(controller);
                        }
                    }
                });

        scrollView = view.findViewById(R.id.dialog_scrollable_layout);

        titleView = view.findViewById(R.id.dialog_title_text_view);
        titleView.setVisibility(title != null ? View.VISIBLE : View.GONE);
        titleView.setText(title);

        messageView = view.findViewById(R.id.dialog_message_text_view);
        // Exactly one of the two message views is visible for a non-null message, chosen by
        // scrollableMessage. With a null message, both are GONE.
        messageView.setVisibility(message != null && !scrollableMessage ?
                View.VISIBLE : View.GONE);

        scrollableMessageView = view.findViewById(R.id.dialog_scrollable_message_text_view);
        scrollableMessageView.setVisibility(message != null && scrollableMessage ?
                View.VISIBLE : View.GONE);
        // The movement method and the custom Scroller must both be installed for drag scrolling
        // and fling scrolling to work together. The Scroller instance is shared with the touch
        // listener.
        scrollableMessageView.setVerticalScrollBarEnabled(true);
        scrollableMessageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        Scroller s = new Scroller(getContext());
        scrollableMessageView.setScroller(s);
        scrollableMessageView.setOnTouchListener(new ScrollTouchListener(this, s));
        // Both views receive the same text, so switching which one is visible needs no further
        // update.
        if (htmlEnabled && message != null) {
            setHtmlText(messageView, message);
            setHtmlText(scrollableMessageView, message);
        } else {
            messageView.setText(message);
            scrollableMessageView.setText(message);
        }

        // Initialize buttons.
        Skin skin = ((BaseActivity)activity).getSkin();
        // Each button is hidden when its text is null. A listener may be null, in which case a
        // click on that button does nothing.
        setupButton(skin,
                (Button) view.findViewById(R.id.dialog_first_normal_button), firstButtonText, false,
                firstButtonListener);
        setupButton(skin,
                (Button) view.findViewById(R.id.dialog_second_normal_button), secondButtonText, false,
                secondButtonListener);
        setupButton(skin,
                (Button) view.findViewById(R.id.dialog_hero_button), heroButtonText, true,
                heroButtonListener);

        // Apply the icons.
        ImageView icon = (ImageView) view.findViewById(R.id.dialog_first_normal_icon);
        icon.setImageResource(firstIconRes);
        // An icon resource of 0 means no icon, and the view is collapsed.
        icon.setVisibility(firstIconRes == 0 ? View.GONE : View.VISIBLE);

        icon = (ImageView) view.findViewById(R.id.dialog_second_normal_icon);
        icon.setImageResource(secondIconRes);
        icon.setVisibility(secondIconRes == 0 ? View.GONE : View.VISIBLE);

        icon = (ImageView) view.findViewById(R.id.dialog_hero_icon);
        icon.setImageResource(heroIconRes);
        icon.setVisibility(heroIconRes == 0 ? View.GONE : View.VISIBLE);

        // Read the corner radius of the rounded dialog background.
        float cornerRadius = getResources().getDimension(R.dimen.hookipa_dialog_radius);

        // Apply the background color.
        ConstraintLayout dialogBackground = (ConstraintLayout) view.findViewById(R.id.dialog_background);
        dialogBackground.setBackground(
                GradientFactory.createRoundedRectDrawable(ContextCompat.getColor(getContext(),
                        R.color.hookipa_dialog_bkg), cornerRadius, cornerRadius, cornerRadius, cornerRadius));

        // Apply the constraints of the buttons.
        applyButtonConstraints();

        // Apply the visibility of alert messages.
        ((Group)view.findViewById(R.id.dialog_alert_message_group))
                .setVisibility(alertMessageVisible ? View.VISIBLE : View.GONE);

        // Apply the color of the alert bar.
        view.findViewById(R.id.dialog_alert_message_bar)
                .setBackgroundColor(GradientFactory.applyAlpha(0xffffffff, 0.2f));

        // Return the inflated view.
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Revoke tight coupling.
        ((BaseActivity) requireActivity())
                .setTouchInterceptor(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) requireActivity())
                .setTouchInterceptor(new GestureHost.TouchInterceptor() {
                    @Override
                    public boolean isInterceptingTouch() {
                        // A back press listener takes precedence over the controller. Without
                        // either, the touch is still reported as intercepted, so input never
                        // passes through the dialog.
                        if (backPressListener != null) {
                            return backPressListener.onBackPressed(controller);
                        } else if (controller != null) {
                            controller.close();
                        }
                        return true;
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The blur layer is refreshed only when it is shown; when it is hidden, its visibility is
        // GONE.
        if (blurVisible) {
            blurLayout.invalidate();
        }
    }

    /**
     * Dismisses the dialog.
     */
    public void dismiss() {
        // Removal happens only if the dialog was attached, and both flags are reset first so that
        // a repeated call does nothing.
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (attached && fragmentManager != null) {
            attached = false;
            shown = false;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(this);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Displays the dialog to the users.
     */
    public void show() {
        // The checks for a finishing or destroyed activity and for the shown flag stop the dialog
        // from being added twice or added to an activity that is going away. The shown flag is set
        // only after the transaction is issued.
        if (!activity.isFinishing() && !activity.isDestroyed() && !shown) {
            setRetainInstance(true);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The dialog is added into the container with the id dialog_container, which the
                // hosting activity's layout must provide.
                transaction.add(R.id.dialog_container, this);
                transaction.commit();
                shown = true;
            }
        }
    }

    /**
     * The interface of a component that is capable of controlling the behavior of the dialog.
     */
    public interface DialogController {
        /**
         * Closes the dialog.
         */
        void close();
    }

    /**
     * The interface of a callback that can catch the back press.
     */
    public interface BackPressListener {
        /**
         * Called when the back key is pressed.
         *
         * @param controller The {@link DialogController} instance of the called {@link SimpleDialogFragment}.
         * @return {@code true} if event is handled and should not be chained, {@code false} otherwise.
         */
        boolean onBackPressed(DialogController controller);
    }

    /**
     * The interface of a callback that can catch the click of one of the buttons.
     */
    public interface ButtonClickListener {
        /**
         * Called on the click of one of the buttons.
         *
         * @param sender The {@link SimpleDialogFragment} instance that invoked the callback.
         */
        void onButtonClick(SimpleDialogFragment sender);
    }
}
