/*
 * Stand-in for androidx.databinding.adapters.TextViewBindingAdapter of the data-binding adapters
 * library (androidx.databinding:databinding-adapters), which no registry reachable here serves.
 */
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    /** Sets the text only when it differs, so that the cursor and selection of an edit stay. */
    public static void setText(TextView view, CharSequence text) {
        // Unlike the library, null over empty text counts as a change here.
        if (!TextUtils.equals(view.getText(), text)) {
            view.setText(text);
        }
    }
}
