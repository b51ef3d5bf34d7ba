/*
 * Shows a rating prompt as a DialogFragment with "later" and "submit" actions. Both actions are
 * text-coloured with the host MainActivity's skin base color, so the host must be a MainActivity.
 * Clicks are forwarded to listeners set through the setters and are ignored while those listeners
 * are null. On every resume the dialog window is resized to 80% of the display width, with a
 * height that wraps its content.
 */
package vwg.vw.prerelease.app4entry.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;

public class RatingDialogFragment extends DialogFragment {

    private LaterListener laterListener;
    private SubmitListener submitListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hookipa_rating_dialog_fragment, container, false);
        int baseColor = ((MainActivity) requireActivity()).getSkin().getBaseColor();

        TextView laterButton = view.findViewById(R.id.rating_dialog_later_button);
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes the button inert, and this click handler does not dismiss
                // the dialog itself.
                if (laterListener != null) {
                    laterListener.onLater();
                }
            }
        });
        laterButton.setTextColor(baseColor);

        TextView submitButton = view.findViewById(R.id.rating_dialog_submit_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitListener != null) {
                    submitListener.onSubmit();
                }
            }
        });
        submitButton.setTextColor(baseColor);


        return view;
    }

    /**
     * Sizing happens in onResume because the dialog window exists by then. Example: a 1920 px wide
     * display gives (int)(1920 × 0.80) = 1536 px, and the cast truncates any fraction.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Change layout size to 80% of the screen width
        DisplayMetrics metrics = new DisplayMetrics();
        getDialog().getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int deviceWidth = metrics.widthPixels;

        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = (int) (deviceWidth * 0.80);
        //set height to auto fit its content.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getDialog().getWindow().setAttributes(lp);
    }

    public void setLaterListener(LaterListener listener) {
        this.laterListener = listener;
    }

    public void setSubmitListener(SubmitListener listener) {
        this.submitListener = listener;
    }

    public interface LaterListener {
        void onLater();
    }

    public interface SubmitListener {
        void onSubmit();
    }

}
