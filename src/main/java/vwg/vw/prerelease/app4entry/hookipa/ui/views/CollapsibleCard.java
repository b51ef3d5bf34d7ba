/*
 * Base for cards with a clickable title bar that shows or hides one content view. The constructor
 * inflates the shared card layout, sets the title from XML, then calls createContent and
 * addCardContent. Subclasses implement these to build their content and put it into
 * contentContainer as its first child. Clicking the title toggles the expanded flag, rotates and
 * activates the expand icon, and shows or hides that first child.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import de.volkswagen.mapsandmore.R;

import vwg.vw.prerelease.app4entry.model.Skin;

public abstract class CollapsibleCard extends FrameLayout {

    /**
     * Field initializers run before the constructor body, so this listener is ready when it is
     * attached to the title container.
     */
    protected final View.OnClickListener clickListener = this::onTitleClicked;

    protected final View rootView;
    protected FrameLayout contentContainer;
    protected View titleContainer;

    private TextView titleView;
    private ImageView expandIcon;
    private ImageView descriptionIcon;
    private boolean expanded;

    protected Skin skin;

    public CollapsibleCard(final Context context) {
        this(context, null);
    }

    public CollapsibleCard(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapsibleCard(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.collapsibleCardAttrs, 0, 0);
        final String titleText = styledAttributes.getString(1);
        styledAttributes.recycle();

        rootView = LayoutInflater.from(context).inflate(R.layout.collapsible_card, this, true);

        contentContainer = (FrameLayout)rootView.findViewById(R.id.parent_view);

        titleContainer = rootView.findViewById(R.id.title_container);
        titleView = (TextView)rootView.findViewById(R.id.card_title);
        titleView.setText(titleText);

        expandIcon = (ImageView)rootView.findViewById(R.id.expand_icon);
        descriptionIcon = (ImageView)rootView.findViewById(R.id.description_icon);

        titleContainer.setOnClickListener(clickListener);

        // These calls run inside the superclass constructor, before subclass field initializers.
        // Subclass fields set in createContent must therefore have no initializers, or they would
        // be reset afterwards.
        createContent(context);
        addCardContent();
    }

    private void onTitleClicked(View view) {
        toggle();
    }

    public abstract void addCardContent();

    public boolean isExpanded() {
        return expanded;
    }

    public abstract void createContent(final Context context);

    /**
     * Resets at once without animation, unlike toggle, and expects content to have been added
     * already.
     */
    public void collapse() {
        contentContainer.getChildAt(0).setVisibility(View.GONE);
        expandIcon.setActivated(false);
        titleView.setActivated(false);
        expandIcon.setRotation(0);
        expanded = false;
    }

    protected void toggle() {
        this.expanded = !expanded;
        final float rotation = expanded ? 180.0F : 0.0F;
        // Animates the icon to 180 degrees when expanded and back to 0 when collapsed.
        expandIcon.animate().rotation(rotation).setInterpolator(new AccelerateDecelerateInterpolator());
        expandIcon.setActivated(expanded);
        titleView.setActivated(expanded);

        if (contentContainer.getChildCount() > 0) {
            contentContainer.getChildAt(0).setVisibility(isExpanded() ? View.VISIBLE : View.GONE);
        }
    }

    public abstract void setCardContent(final Object data);

    public void setCardIcon(final int iconRes) {
        descriptionIcon.setBackgroundResource(iconRes);
    }

    public void setCardTitle(final String title) {
        titleView.setText(title);
    }

    public void setSkin(final Skin skin) {
        this.skin = skin;
        // skin must not be null; its default button color becomes the title background.
        setTitleBackground(skin.getDefaultButtonColor());
    }

    public void setTitleBackground(final int color) {
        titleContainer.setBackgroundColor(color);
    }
}
