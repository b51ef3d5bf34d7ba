/*
 * A short message toast shown in the activity's dialog_container, replacing any fragment already
 * there and coloured with the current skin's gradient. newInstance sets the text, duration and
 * activity. show() adds the toast under TAG and schedules its removal after the duration, while
 * show(key) only adds it under the given key. One Handler runnable does the removal; onStart
 * cancels and re-posts it and onStop cancels it, so the timer restarts each time the fragment
 * starts. removeFragment removes a toast by tag from outside.
 */
package vwg.vw.prerelease.app4entry.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.SkinHolder;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.TintableGradientBarHorizontal;
import vwg.vw.prerelease.app4entry.model.Skin;

public class TimedToastFragment extends Fragment {

    public final static String TAG = TimedToastFragment.class.getSimpleName();
    /**
     * displayDuration and message are static, so every instance shares them. Each newInstance call
     * overwrites the values that any existing toast reads in onCreateView or onStart.
     */
    private static long displayDuration = 3000L;
    private static String message = "";
    private AppCompatActivity activity;
    /**
     * The Handler is bound to the looper of the thread that creates the instance, which must have
     * one.
     */
    private Handler handler = new Handler();
    private ToastClickListener listener;
    private boolean autoDismiss;
    /**
     * commitAllowingStateLoss keeps a delayed removal from throwing if it fires after the host has
     * saved its state.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            setRetainInstance(true);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(TimedToastFragment.this);
            transaction.commitAllowingStateLoss();
        }
    };

    /**
     * A null activity is ignored, and only a TimedToastFragment found under the tag is removed. A
     * plain commit throws if the host has already saved its state.
     */
    public static void removeFragment(FragmentActivity activity, String tag) {
        if (activity == null) {
            return;
        }

        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(tag);

        if ((fragment != null) && (fragment instanceof TimedToastFragment)) {
            manager.beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * The context must be an AppCompatActivity, or the cast throws ClassCastException.
     */
    public static TimedToastFragment newInstance(Context activity, String text, long duration) {
        TimedToastFragment fragment = new TimedToastFragment();
        fragment.setDisplayDuration(duration);
        fragment.setActivity((AppCompatActivity) activity);
        fragment.setMessage(text);
        return fragment;
    }

    /**
     * replace removes any fragment in dialog_container, including an open BaseDialogFragment.
     * Returns false with no transaction when there is no activity or it is finishing.
     */
    private boolean showFragment(String tag) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
        transaction.replace(R.id.dialog_container, this, tag);
        transaction.commit();
        return true;
    }

    private void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }


    private void setDisplayDuration(long duration) {
        TimedToastFragment.displayDuration = duration;
    }

    private void setMessage(String message) {
        TimedToastFragment.message = message;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.toast, // layout
                container, // view group to be placed in
                false); // don't automatically add root to container

        TextView text = (TextView) rootView.findViewById(R.id.POPUP_TEXT);
        text.setText(message);

        // A tap anywhere on the toast goes to the listener if one is set; tapping does not dismiss
        // the toast.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(TimedToastFragment.this);
                }
            }
        });

        Skin skin = ServiceLocator.get(SkinHolder.class).getSkin();
        TintableGradientBarHorizontal progress = (TintableGradientBarHorizontal) rootView.findViewById(R.id.tint_bar);
        progress.setColors(skin.getGradientStartColor(), skin.getGradientEndColor());

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // removeCallbacks first drops the post made by show(), so only one removal is pending.
        // After a stop and restart the full duration runs again.
        if (autoDismiss) {
            handler.removeCallbacks(dismissRunnable);
            handler.postDelayed(dismissRunnable, displayDuration);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(dismissRunnable);
    }

    public void show() {
        // autoDismiss is set only after a committed show, so onStart re-posts the removal only for
        // toasts shown this way.
        if (!showFragment(TAG)) {
            return;
        }
        autoDismiss = true;
        handler.postDelayed(dismissRunnable, displayDuration);
    }

    /**
     * This variant leaves autoDismiss false, so the toast stays until removeFragment(activity,
     * key) or another replace removes it.
     */
    public void show(String key) {
        showFragment(key);
    }

    public interface ToastClickListener {
        void onClick(TimedToastFragment toast);
    }
}
