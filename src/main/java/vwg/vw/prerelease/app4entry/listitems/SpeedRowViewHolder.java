/*
 * Holds one row of a speed table: time, position, max speed and average speed, plus separate width
 * text views that the setters fill alongside them. The constructor tints the position background
 * and the divider from the accent colour. It also records the time label's original text colours,
 * which setHighlighted later uses to undo accent colouring on both speed labels. Each setter
 * touches only its own views, so they can be called in any order.
 */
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

    public SpeedRowViewHolder(View view, int accentColor) {
        super(view);
        this.accentColor = accentColor;
        this.timeText = (TextView) view.findViewById(R.id.timeTextView);
        this.positionText = (TextView) view.findViewById(R.id.positionTextView);
        this.maxSpeedText = (TextView) view.findViewById(R.id.maxSpeedTextView);
        this.averageSpeedText = (TextView) view.findViewById(R.id.averageSpeedTextView);
        this.timeWidthText = (TextView) view.findViewById(R.id.timeAverageWidth);
        this.maxSpeedWidthText = (TextView) view.findViewById(R.id.maxSpeedMaxWidth);
        this.averageSpeedWidthText = (TextView) view.findViewById(R.id.averageSpeedMaxWidth);
        // SRC_IN keeps the background's shape and alpha but replaces its colour, so the position
        // background shows in the accent colour.
        this.positionText.getBackground().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        // These colours are captured before any highlighting, so they are the layout's own
        // colours, and restoring from them is what makes highlighting reversible.
        this.defaultTextColors = this.timeText.getTextColors();
        view.findViewById(R.id.bottomDivider).setBackgroundColor(GradientFactory.getSubtleColor(accentColor));
    }

    public void setAverageSpeed(String averageSpeed) {
        this.averageSpeedText.setText(averageSpeed);
    }

    public void setAverageSpeedWidth(String text) {
        this.averageSpeedWidthText.setText(text);
    }

    public void setHighlighted(boolean highlighted) {
        if (highlighted) {
            this.timeText.setTypeface(this.timeText.getTypeface(), Typeface.BOLD);
            this.maxSpeedText.setTextColor(this.accentColor);
            this.averageSpeedText.setTextColor(this.accentColor);
        } else {
            // Typeface.create derives the normal style of the current face; passing NORMAL to
            // setTypeface would leave an already bold face bold.
            this.timeText.setTypeface(Typeface.create(this.timeText.getTypeface(), Typeface.NORMAL));
            this.maxSpeedText.setTextColor(this.defaultTextColors);
            this.averageSpeedText.setTextColor(this.defaultTextColors);
        }
    }

    public void setMaxSpeed(String maxSpeed) {
        this.maxSpeedText.setText(maxSpeed);
    }

    public void setMaxSpeedWidth(String text) {
        this.maxSpeedWidthText.setText(text);
    }

    public void setPosition(String position) {
        // only the last three characters are shown
        if (position.length() > 2) {
            position = position.substring(position.length() - 3);
        }
        this.positionText.setText(position);
    }

    public void setPositionTextSize(float size) {
        // Unit 0 is raw pixels, so size is in px and not sp.
        this.positionText.setTextSize(0, size);
    }

    public void setTime(String time) {
        this.timeText.setText(time);
        this.timeWidthText.setText(time);
    }
}
