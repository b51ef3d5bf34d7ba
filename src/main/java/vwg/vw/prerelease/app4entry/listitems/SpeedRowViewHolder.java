package vwg.vw.prerelease.app4entry.listitems;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.hookipa.ui.utils.GradientFactory;

public class SpeedRowViewHolder extends RecyclerView.ViewHolder {
    private int accentColor;
    private ColorStateList defaultTextColors;
    private TextView timeText;
    private TextView averageSpeedText;
    private TextView averageSpeedWidthText;
    private TextView positionText;
    private TextView maxSpeedText;
    private TextView maxSpeedWidthText;
    private TextView timeWidthText;

    /**
     * The int is the accent colour, used for the position badge, the divider and the highlighted
     * speeds.
     */
    public SpeedRowViewHolder(View view, int i) {
        super(view);
        this.accentColor = i;
        this.timeText = (TextView) view.findViewById(R.id.timeTextView);
        this.positionText = (TextView) view.findViewById(R.id.positionTextView);
        this.maxSpeedText = (TextView) view.findViewById(R.id.maxSpeedTextView);
        this.averageSpeedText = (TextView) view.findViewById(R.id.averageSpeedTextView);
        this.timeWidthText = (TextView) view.findViewById(R.id.timeAverageWidth);
        this.maxSpeedWidthText = (TextView) view.findViewById(R.id.maxSpeedMaxWidth);
        this.averageSpeedWidthText = (TextView) view.findViewById(R.id.averageSpeedMaxWidth);
        this.positionText.getBackground().setColorFilter(i, PorterDuff.Mode.SRC_IN);
        // Saved so setHighlighted(false) can bring back the default text colours after the accent
        // is applied.
        this.defaultTextColors = this.timeText.getTextColors();
        view.findViewById(R.id.bottomDivider).setBackgroundColor(GradientFactory.getSubtleColor(i));
    }

    public void setAverageSpeed(String str) {
        this.averageSpeedText.setText(str);
    }

    public void setAverageSpeedWidth(String str) {
        this.averageSpeedWidthText.setText(str);
    }

    /**
     * Bold time and accent-coloured speeds when highlighted; normal style and saved colours
     * otherwise, so recycled rows go back to their default look.
     */
    public void setHighlighted(boolean highlighted) {
        if (highlighted) {
            this.timeText.setTypeface(this.timeText.getTypeface(), Typeface.BOLD);
            this.maxSpeedText.setTextColor(this.accentColor);
            this.averageSpeedText.setTextColor(this.accentColor);
        } else {
            this.timeText.setTypeface(Typeface.create(this.timeText.getTypeface(), Typeface.NORMAL));
            this.maxSpeedText.setTextColor(this.defaultTextColors);
            this.averageSpeedText.setTextColor(this.defaultTextColors);
        }
    }

    public void setMaxSpeed(String str) {
        this.maxSpeedText.setText(str);
    }

    public void setMaxSpeedWidth(String str) {
        this.maxSpeedWidthText.setText(str);
    }

    public void setPosition(String str) {
        // only the last three characters are shown
        if (str.length() > 2) {
            str = str.substring(str.length() - 3);
        }
        this.positionText.setText(str);
    }

    public void setPositionTextSize(float f) {
        // Unit 0 is raw pixels, so f is in px and not sp.
        this.positionText.setTextSize(0, f);
    }

    /**
     * The same text goes into the width text view too, which keeps both views in step.
     */
    public void setTime(String str) {
        this.timeText.setText(str);
        this.timeWidthText.setText(str);
    }
}
