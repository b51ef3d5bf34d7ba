/*
 * Holds direct references to every view of a developer-settings layout, plus the model that layout
 * binds to, as a base for a concrete binding class. A subclass finds the views and passes them to
 * the single constructor in one long positional argument list. The constructor stores each view
 * unchanged in a public final field, so callers reach the views through those fields instead of
 * looking them up by id. The class does no binding itself: developerSettings is only declared
 * here, and setting it and pushing its values into the views are left to subclasses.
 */
package vwg.vw.prerelease.app4entry.binding;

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

import androidx.databinding.ViewDataBinding;

import vwg.vw.prerelease.app4entry.model.settings.DeveloperSettingsModel;

public abstract class DeveloperSettingsBinding extends ViewDataBinding {

    /**
     * The scroll view is the first view argument after localFieldCount, ahead of every switch and
     * button.
     */
    public final ScrollView scrollView;

    /**
     * The switches are numbered by their order in the constructor's argument list. The eighth to
     * twelfth come much later than the first seven, after the later buttons and mixed in with the
     * edit texts.
     */
    public final Switch firstSwitch;
    public final Switch secondSwitch;
    public final Switch thirdSwitch;
    public final Switch fourthSwitch;
    public final Switch fifthSwitch;
    public final Switch sixthSwitch;
    public final Switch seventhSwitch;
    /**
     * The buttons are also numbered first to fifteenth in argument order, spread over several
     * groups that are interleaved with the frame, the checked texts and the button row.
     */
    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;
    /**
     * Stored from the bottomButtonFrame parameter.
     */
    public final FrameLayout buttonFrame;
    public final CheckedTextView firstCheckedText;
    public final CheckedTextView secondCheckedText;
    public final Button fourthButton;
    public final Button fifthButton;

    /**
     * A separate binding object for a nested part of this layout. Keeping it as a field gives
     * callers access to its views and bound values too.
     */
    public final DeveloperSettingsBindingBase contentPanel;

    /**
     * Stored from the status parameter.
     */
    public final TextView statusText;
    public final Button sixthButton;
    public final Button seventhButton;
    public final LinearLayout buttonRow;
    public final Button eighthButton;
    public final Button ninthButton;
    public final Button tenthButton;
    public final Button eleventhButton;
    public final Button twelfthButton;
    public final Switch eighthSwitch;
    public final Switch ninthSwitch;
    public final Switch tenthSwitch;
    public final Switch eleventhSwitch;
    public final EditText firstEditText;
    public final Switch twelfthSwitch;
    public final EditText secondEditText;
    public final EditText thirdEditText;
    public final Button thirteenthButton;
    public final Button fourteenthButton;
    public final Button fifteenthButton;
    public final SeekBar seekBar;
    public final TextView footerText;

    /**
     * Protected and never assigned in this class, so it stays null until a subclass sets it.
     */
    protected DeveloperSettingsModel developerSettings;

    protected DeveloperSettingsBinding(Object bindingComponent, View root, int localFieldCount,
                                       ScrollView scrollView,
                                       Switch firstSwitch, Switch secondSwitch, Switch thirdSwitch, Switch fourthSwitch, Switch fifthSwitch, Switch sixthSwitch, Switch seventhSwitch,
                                       Button firstButton, Button secondButton, Button thirdButton, FrameLayout bottomButtonFrame,
                                       CheckedTextView firstCheckedText, CheckedTextView secondCheckedText, Button fourthButton, Button fifthButton,
                                       DeveloperSettingsBindingBase contentPanel,
                                       TextView status,
                                       Button sixthButton, Button seventhButton, LinearLayout buttonRow, Button eighthButton,
                                       Button ninthButton, Button tenthButton, Button eleventhButton,
                                       Button twelfthButton, Switch eighthSwitch, Switch ninthSwitch, Switch tenthSwitch, Switch eleventhSwitch,
                                       EditText firstEditText, Switch twelfthSwitch, EditText secondEditText, EditText thirdEditText, Button thirteenthButton,
                                       Button fourteenthButton, Button fifteenthButton, SeekBar seekBar, TextView footerText) {

        // localFieldCount is passed unchanged to ViewDataBinding, which sizes its table of
        // observed fields from it.
        super(bindingComponent, root, localFieldCount);

        // Each argument must sit in exactly the position the subclass uses. Many neighbours share
        // a type (the runs of switches, buttons and edit texts), so swapping two of them still
        // compiles but puts the wrong view in each field.
        this.scrollView = scrollView;

        this.firstSwitch = firstSwitch;
        this.secondSwitch = secondSwitch;
        this.thirdSwitch = thirdSwitch;
        this.fourthSwitch = fourthSwitch;
        this.fifthSwitch = fifthSwitch;
        this.sixthSwitch = sixthSwitch;
        this.seventhSwitch = seventhSwitch;

        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.buttonFrame = bottomButtonFrame;

        this.firstCheckedText = firstCheckedText;
        this.secondCheckedText = secondCheckedText;

        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;

        this.contentPanel = contentPanel;

        this.statusText = status;

        this.sixthButton = sixthButton;
        this.seventhButton = seventhButton;
        this.buttonRow = buttonRow;
        this.eighthButton = eighthButton;
        this.ninthButton = ninthButton;
        this.tenthButton = tenthButton;
        this.eleventhButton = eleventhButton;
        this.twelfthButton = twelfthButton;

        this.eighthSwitch = eighthSwitch;
        this.ninthSwitch = ninthSwitch;
        this.tenthSwitch = tenthSwitch;
        this.eleventhSwitch = eleventhSwitch;

        this.firstEditText = firstEditText;
        this.twelfthSwitch = twelfthSwitch;
        this.secondEditText = secondEditText;

        this.thirdEditText = thirdEditText;
        this.thirteenthButton = thirteenthButton;
        this.fourteenthButton = fourteenthButton;
        this.fifteenthButton = fifteenthButton;

        this.seekBar = seekBar;

        this.footerText = footerText;
    }
}
