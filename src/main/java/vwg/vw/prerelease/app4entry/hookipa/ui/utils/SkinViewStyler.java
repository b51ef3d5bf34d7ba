/*
 * Gathers skin-based styling for views. Each method reads colors from a Skin (base, default
 * button, hero button, gradient) and sizes from dimension resources, then sets a background, tint
 * list, shader or PorterDuff color filter, mostly through drawables built by GradientFactory. The
 * class has no fields, so calls are independent and may come in any order, though a later call
 * that sets a background replaces an earlier one. No method is final, so a subclass can replace
 * any of them, and the empty ones do nothing unless overridden. Some methods build on others, such
 * as getStateColorList on getSkinBackgroundColor.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import de.volkswagen.mapsandmore.R;

import io.alterac.blurkit.BlurLayout;

import vwg.vw.prerelease.app4entry.BaseApplication;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntryRadioGroup;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.CheckableImageView;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.CoolantTemperatureInstrumentView;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.RpmInstrumentView;
import vwg.vw.prerelease.app4entry.adapters.StationAdapter;
import vwg.vw.prerelease.app4entry.model.Skin;

public abstract class SkinViewStyler {
    /**
     * Needs a descendant with id dialog_background, otherwise findViewById returns null and this
     * throws. The fill uses the fixed dialog color resource, not the skin.
     */
    public void styleDialogBackground(View view) {
        float radius = view.getResources().getDimension(R.dimen.hookipa_dialog_radius);

        view.findViewById(R.id.dialog_background)
                .setBackground(GradientFactory.createRoundedFill(ContextCompat.getColor(view.getContext(), R.color.hookipa_dialog_bkg),
                                                                 radius));
    }

    /**
     * Gives the same result as setBackgroundSolid: a subtle variant of the skin base color, set as
     * a plain color.
     */
    public void setBackgroundSecondaryColor(View view, Skin skin) {
        view.setBackgroundColor(GradientFactory.getSubtleColor(skin.getBaseColor()));
    }

    public void setSearchHeaderBackground(View view, Skin skin) {
        float radius = view.getContext().getResources().getDimension(R.dimen.hookipa_search_header_view_radius);

        view.setBackground(GradientFactory.createSoftGradientDrawable(skin.getDefaultButtonColor(), radius));
    }

    public void setBackgroundSolid(View view, Skin skin) {
        view.setBackgroundColor(GradientFactory.getSubtleColor(skin.getBaseColor()));
    }

    /**
     * Same as setFaintBackground. The int is passed straight to createFaintDrawable as a color
     * value.
     */
    public void setBackgroundResourceColor(View view, int color) {
        view.setBackground(GradientFactory.createFaintDrawable(color));
    }

    public void setFaintBackground(View view, int color) {
        view.setBackground(GradientFactory.createFaintDrawable(color));
    }

    /**
     * The view must already have layout params. The fixed height is written into them and they are
     * set again, because changing the field alone does not request a new layout.
     */
    public void applyButtonStyle(View button, Skin skin, boolean isPrimary) {
        int hookipa_button_radius = button.getContext().getResources().getDimensionPixelSize(R.dimen.hookipa_button_radius);


        button.getLayoutParams().height = button.getContext().getResources().getDimensionPixelSize(R.dimen.hookipa_button_height);
        button.setLayoutParams(button.getLayoutParams());

        // isPrimary picks the hero color pair, otherwise the default button pair (see
        // createStateListDrawable).
        button.setBackground(createStateListDrawable(skin, isPrimary, hookipa_button_radius));

        // Only Button subclasses get single-line text that ends in an ellipsis. An ImageButton is
        // not a Button, so it is left as it is.
        if (button instanceof Button) {
            ((Button)button).setMaxLines(1);
            ((Button)button).setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * The height argument is doubled for the layout height and used unchanged as the corner
     * radius, so the ends are fully round. For example, 24 gives a 48 px tall view with 24 px
     * corners.
     */
    public void applyBackgroundHeight(View button, Skin baseColor, boolean isPrimary, int height) {
        button.getLayoutParams().height = height * 2;
        button.setLayoutParams(button.getLayoutParams());

        button.setBackground(createStateListDrawable(baseColor, isPrimary, height));
    }

    public void applyStateBackground(View button, Skin baseColor, boolean isPrimary, int radius, boolean applyRadius) {
        // With applyRadius the view keeps its size and radius only rounds the corners. Without it,
        // applyBackgroundHeight treats radius as half the height.
        if (applyRadius) {
            button.setBackground(createStateListDrawable(baseColor, isPrimary, radius));
        } else {
            applyBackgroundHeight(button, baseColor, isPrimary, radius);
        }
    }

    /**
     * Normal and pressed colors always come as a pair: hero and hero pressed for primary, default
     * and default pressed otherwise.
     */
    StateListDrawable createStateListDrawable(Skin skin, boolean isPrimary, int radius) {
        return GradientFactory.createSelectorDrawable(isPrimary ? skin.getHeroButtonColor()
                                                                : skin.getDefaultButtonColor(),
                                                      isPrimary ? skin.getHeroButtonPressedColor()
                                                                : skin.getDefaultButtonPressedColor(),
                                                      radius);
    }

    /**
     * Sets a primary selector background whose corner radius is the hookipa_stroke_width argument.
     * The view's size is not changed.
     */
    public void applyBackgroundWithStroke(View pin, Skin skin, int hookipa_stroke_width) {
        applyStateBackground(pin, skin, true, hookipa_stroke_width, true);
    }

    public void setDefaultButtonBackground(View view, Skin skin) {
        float radius = view.getContext().getResources().getDimensionPixelSize(R.dimen.hookipa_button_radius);
        view.setBackground(GradientFactory.createFlatStateDrawable(skin.getDefaultButtonColor(), radius));
    }

    /**
     * Sets a tint list built from the default button and base colors. The existing background
     * drawable is tinted, not replaced.
     */
    public void setBackgroundTintFromSkin(View view, Skin skin) {
        view.setBackgroundTintList(GradientFactory.createColorStateList(skin.getDefaultButtonColor(), skin.getBaseColor()));
    }

    public void setCardBackground(View view, Skin skin) {
        int radius = view.getContext().getResources().getDimensionPixelSize(R.dimen.widget_menu_card_view_corner_radius);

        view.setBackground(GradientFactory.createTopRoundedDrawable(skin.getBaseColor(), radius));
    }

    /**
     * The gradient runs vertically from startY to endY at x 0. CLAMP repeats the end colors beyond
     * that range, so paint above or below it shows the start or end color.
     */
    public void applyGradientShader(Skin skin, float startY, float endY, Paint paint) {
        paint.setShader(new LinearGradient(0, startY, 0, endY, skin.getGradientStartColor(), skin.getGradientEndColor(), Shader.TileMode.CLAMP));
    }

    public void setBackgroundColorInt(View view, @ColorInt int color) {
        view.setBackgroundColor(color);
    }

    /**
     * Only the corner radius is read from blurLayout. The view gets a rounded drawable in the hero
     * color.
     */
    public void setBlurBackground(View view, Skin skin, BlurLayout blurLayout) {
        int heroButtonColor = skin.getHeroButtonColor();
        float radius = blurLayout.getCornerRadius();
        Drawable background = GradientFactory.createDefaultRoundedDrawable(heroButtonColor, radius);
        view.setBackground(background);
    }

    /**
     * The view uses the same radius for all eight radii values. The popup gets zero for the first
     * four values and radius for the last four.
     */
    public void setSpinnerBackground(View view, Spinner spinner, Skin skin) {
        float radius = view.getContext().getResources().getDimensionPixelSize(R.dimen.hookipa_button_radius);
        view.setBackground(GradientFactory.createShapedDrawable(skin.getDefaultButtonColor(), new float[] {radius, radius, radius, radius, radius, radius, radius, radius}));
        spinner.setPopupBackgroundDrawable(GradientFactory.createShapedDrawable(skin.getDefaultButtonColor(), new float[] {0.0f, 0.0f, 0.0f, 0.0f, radius, radius, radius, radius}));
    }

    public void setHeaderButtonBackground(View view, Skin skin) {
        float radius = view.getContext().getResources().getDimensionPixelSize(R.dimen.hookipa_button_radius);
        view.setBackground(GradientFactory.createFlatStateDrawable(skin.getHeroButtonColor(), radius));
    }

    public void setBackgroundPrimary(View view, Skin skin) {
        view.setBackground(GradientFactory.createFlatDrawable(skin.getBaseColor()));
    }

    public void setFlatBackground(View view, Skin skin) {
        view.setBackground(GradientFactory.createFlatDrawable(skin.getBaseColor()));
    }

    /**
     * Only makes the group visible; the skin is not involved.
     */
    public void showGroup(Group group) {
        group.setVisibility(View.VISIBLE);
    }

    /**
     * The radius and stroke are read with getDimension, so they keep fractional pixels. isVisible
     * is passed on unchanged.
     */
    public void setRadioFavoritesBackground(View view, Skin skin, int isVisible) {
        view.setBackground(GradientFactory.createSelectableDrawable(skin.getBaseColor(),
                                                                    skin.getDefaultButtonColor(),
                                                                    skin.getHeroButtonColor(),
                                                                    skin.getDefaultButtonUnselectedColor(),
                                                                    view.getContext().getResources().getDimension(R.dimen.hookipa_button_radius),
                                                                    view.getContext().getResources().getDimension(R.dimen.hookipa_radio_favorites_button_unselected_stroke),
                                                                    isVisible));
    }

    public void setBackgroundColorFromSkin(View view, Skin skin) {
        view.setBackgroundColor(skin.getDefaultButtonColor());
    }

    public void setLabelBackground(Skin skin, TextView textView, ImageView imageView) {
        textView.setBackgroundColor(skin.getDefaultButtonColor());
    }

    public void setRpmGaugeColors(RpmInstrumentView view, Skin skin) {
        view.setGaugeColors(skin.getGradientStartColor(), skin.getGradientEndColor());
    }

    public void setCoolantGaugeColors(CoolantTemperatureInstrumentView view, Skin skin) {
        view.setGaugeColors(skin.getGradientStartColor(), skin.getGradientEndColor());
    }

    public void clearBackgroundNoop(View view, Skin skin) {}

    public void tintTabIcon(TabLayout tabLayout, int index, Skin skin) {
        // Throws if the tab at that index is missing or its icon is not a StateListDrawable.
        StateListDrawable s = (StateListDrawable) tabLayout.getTabAt(index).getIcon();
        // A color filter on a StateListDrawable applies to whichever state is drawn, so every
        // state of the icon shows the base color.
        s.setColorFilter(skin.getBaseColor(), PorterDuff.Mode.SRC_IN);
    }

    /**
     * SRC_ATOP paints the color over the drawable's opaque pixels only, keeping its alpha.
     */
    public void tintDrawableSrcAtop(Drawable contactDrawable, int skinColor) {
        contactDrawable.setColorFilter(skinColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * SRC_IN replaces the drawable's colors with selectedColor while keeping its alpha, which
     * gives a one-color silhouette.
     */
    public void tintDrawableSrcIn(Drawable drawable, int selectedColor) {
        drawable.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
    }

    /**
     * MULTIPLY darkens the drawable by the base color, so white pixels take exactly the base
     * color.
     */
    public void tintDrawableMultiply(Skin skin, Drawable drawable) {
        drawable.setColorFilter(skin.getBaseColor(), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Only the first two radii values are non-zero.
     */
    public void setNavigationOverlayBackground(View view, Skin skin) {
        float radius = view.getContext().getResources().getDimension(R.dimen.hookipa_navigation_overlay_radius);
        float[] radii = new float[] {
                radius, radius,
                0, 0,
                0, 0,
                0, 0
        };

        view.setBackground(GradientFactory.createShapedDrawable(skin.getDefaultButtonColor(), radii));
    }

    public void setShapedBackground(View view, int color, float[] radii) {
        view.setBackground(GradientFactory.createShapedDrawable(color, radii));
    }

    /**
     * Requires the background to be a LayerDrawable with a GradientDrawable layer of id
     * circular_gradient_background, otherwise the casts or the lookup throw. The colors are
     * changed in place on that layer.
     */
    public void setCircularGradientBackground(View view, Skin skin) {
        ((GradientDrawable) ((LayerDrawable) view.getBackground())
                .findDrawableByLayerId(R.id.circular_gradient_background))
                .setColors(GradientFactory.createGradientColors(skin.getBaseColor()));
    }

    /**
     * ImageView.setColorFilter(int) uses SRC_ATOP, so the icon's opaque pixels show the base
     * color. tintImageAccent, tintImageSecondary and tintImageInt work the same way.
     */
    public void tintImage(ImageView iconView, Skin skin) {
        iconView.setColorFilter(skin.getBaseColor());
    }

    /**
     * ADD sums the color channels, which brightens the drawable toward the default button color.
     * Each channel is capped at its full value.
     */
    public void tintDrawableAdd(Drawable data, Skin skin) {
        data.setColorFilter(skin.getDefaultButtonColor(), PorterDuff.Mode.ADD);
    }

    /**
     * The background and the icon both take the base color; the icon is tinted with SRC_IN.
     */
    public void styleImageButton(ImageButton view, Skin skin) {
        view.setBackground(GradientFactory.createFlatDrawable(skin.getBaseColor()));
        view.setColorFilter(skin.getBaseColor(), PorterDuff.Mode.SRC_IN);
    }

    public void tintFab(FloatingActionButton fab, Skin skin) {
        fab.setBackgroundTintList(GradientFactory.buildColorStateList(skin.getDefaultButtonColor(), skin.getBaseColor(), 0.8f));
    }

    /**
     * Each call loads the font from the application's assets and creates a new Typeface. A missing
     * asset throws a RuntimeException.
     */
    public Typeface createAppTypeface() {
        return Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "fonts/VWText-Regular.otf");
    }

    /**
     * All radii are zero, which gives square corners.
     */
    public void setBackgroundNoRadius(View view, Skin skin) {
        float[] radii = new float[] {
                0, 0,
                0, 0,
                0, 0,
                0, 0
        };

        view.setBackground(GradientFactory.createShapedDrawable(skin.getDefaultButtonColor(), radii));
    }

    public void setSpeedLimitBackgroundGradient(View view) {
        view.setBackgroundResource(R.drawable.hookipa_speed_limit_static_background_gradient);
    }

    public void tintImageAccent(ImageView helpIcon, Skin skin) {
        helpIcon.setColorFilter(skin.getBaseColor());
    }

    public void styleImageNoop(ImageView deviceImage, Skin skin) {}

    /**
     * The track is built from the two track dimensions in Color.WHITE.
     */
    public void setSwitchTrackDrawable(Switch weeklyRepeatSwitch, @ColorInt int commonSkin) {
        Resources res = weeklyRepeatSwitch.getResources();

        weeklyRepeatSwitch.setTrackDrawable(GradientFactory.createCheckableDrawable(res.getDimension(R.dimen.hookipa_e_timer_departure_day_switch_track_size),
                                                                                    res.getDimension(R.dimen.hookipa_e_timer_departure_day_switch_track_stroke),
                                                                                    Color.WHITE));
    }

    /**
     * The thumb is a bitmap tinted with the base color, and the track drawable is used without a
     * tint.
     */
    public void styleDrivingDataSwitch(Resources resources, Switch drivingDataSwitch, Skin skin) {
        drivingDataSwitch.setThumbDrawable(GradientFactory.createDefaultBitmapDrawable(resources, R.drawable.hkp_context_drivingdata_switch, skin.getBaseColor()));
        drivingDataSwitch.setTrackDrawable(resources.getDrawable(R.drawable.hkp_context_drivingdata_switchbase));
    }

    /**
     * The layout must have a divider drawable, since getDividerDrawable returns null when none is
     * set and this call then throws. The same holds for tintLayoutDividerAdd.
     */
    public void tintLayoutDividerSrcAtop(LinearLayout spinnerHolder, Skin skin) {
        spinnerHolder.getDividerDrawable().setColorFilter(skin.getDefaultButtonColor(), PorterDuff.Mode.SRC_ATOP);
    }

    public void applyNoopSkin(View searchFilter, Skin skin) {}

    public void setBackgroundStrokeSkin(View view, Skin initialSkin) {
        view.setBackground(GradientFactory.createGlossyButtonDrawable(initialSkin.getDefaultButtonColor()));
    }

    public void tintLayoutDividerAdd(LinearLayout layout, Skin skin) {
        layout.getDividerDrawable().setColorFilter(skin.getDefaultButtonColor(), PorterDuff.Mode.ADD);
    }

    /**
     * Applies the same SRC_ATOP tint as tintLayoutDividerSrcAtop, here to the radio group's
     * divider.
     */
    public void tintRadioGroupDivider(SettingsEntryRadioGroup settingsEntryRadioGroup, Skin skin) {
        settingsEntryRadioGroup.getDividerDrawable().setColorFilter(skin.getDefaultButtonColor(), PorterDuff.Mode.SRC_ATOP);
    }

    public void setBackgroundAlt(View view, Skin skin) {
        view.setBackground(GradientFactory.createPressedStateDrawable(skin.getBaseColor()));
    }

    public void setBackgroundAccent(View view, Skin skin) {
        view.setBackground(GradientFactory.createFlatDrawable(skin.getBaseColor()));
    }

    public void setBackgroundAlternate(View fillSelectedBackground, Skin skin) {
        fillSelectedBackground.setBackground(GradientFactory.createPressedOverlayDrawable(skin.getBaseColor()));
    }

    public void tintImageInt(ImageView imageView, @ColorInt int selColor) {
        imageView.setColorFilter(selColor);
    }

    public void tintImageMultiply(ImageView pin, @ColorInt int selectedPinColor) {
        pin.setColorFilter(selectedPinColor, PorterDuff.Mode.MULTIPLY);
    }

    public void tintImageSrcIn(ImageView pin, @ColorInt int selectedPinColor) {
        pin.setColorFilter(selectedPinColor, PorterDuff.Mode.SRC_IN);
    }

    public Drawable createAccentDrawableRadius(Skin baseColor, float notifRadius) {
        return GradientFactory.createSubtleDrawable(baseColor.getBaseColor(), notifRadius);
    }

    public void tintImageSecondary(ImageView markerImage, Skin skin) {
        markerImage.setColorFilter(skin.getBaseColor());
    }

    public void applyStationAdapterColor(StationAdapter adapter, Skin skin) {
        adapter.setHighlightColor(skin.getBaseColor());
    }

    /**
     * Selected items get the selected radio drawable multiplied by the base color, while
     * unselected ones get the normal drawable without a tint. Only the view's context is used.
     */
    public Drawable getRadioButtonDrawable(View isSelected, Skin skin, boolean isSelectedOnList) {
        Context context = isSelected.getContext();
        Drawable drawable;

        if (isSelectedOnList) {
            drawable = context.getDrawable(R.drawable.hkp_context_emanager_radiobtn_selected);
            drawable.setColorFilter(skin.getBaseColor(), PorterDuff.Mode.MULTIPLY);
        } else {
            drawable = context.getDrawable(R.drawable.hkp_context_emanager_radiobtn_normal);
        }

        return drawable;
    }

    /**
     * Checked gives the skin base color, and unchecked gives a fixed overlay color from
     * GradientFactory. The result is read once, so call again after the checked state changes.
     */
    public int getSwitchColor(Skin skin, Switch weeklyRepeatSwitch) {
        return weeklyRepeatSwitch.isChecked() ? skin.getBaseColor()
                                              : GradientFactory.getOverlayColor();
    }

    public int getHighlightColor(Skin skin) {
        return skin.getHeroButtonColor();
    }

    public void tintImageButtonDrawable(ImageButton imageButton, ImageView settings, int unused, Skin skin) {
        imageButton.getDrawable().setColorFilter(skin.getBaseColor(), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Like getPrimaryColor, getIconColor and getAccentColor, this returns the base color.
     * Overriding one of them changes only its own callers.
     */
    public int getBackgroundAccentColor(Skin skin) {
        return skin.getBaseColor();
    }

    public int getPrimaryColor(Skin skin) {
        return skin.getBaseColor();
    }

    public int getIconColor(Skin skin) {
        return skin.getBaseColor();
    }

    /**
     * The half-height is used as the corner radius, which gives round ends. The stroke dimension
     * is passed on with the two colors.
     */
    public void setWeekButtonBackground(View view, Skin skin) {
        float buttonHalfHeight = view.getContext().getResources().getDimension(R.dimen.hookipa_e_timer_departure_day_week_button_half_height);
        float strokeWidth = view.getContext().getResources().getDimension(R.dimen.hookipa_e_timer_departure_day_week_button_unselected_stroke);

        view.setBackground(GradientFactory.createSelectedDrawable(skin.getHeroButtonColor(),
                                                                  skin.getDefaultButtonUnselectedColor(),
                                                                  buttonHalfHeight,
                                                                  strokeWidth));
    }

    /**
     * The thumb is the switch thumb resource without a tint. The track is built the same way as in
     * setSwitchTrackDrawable.
     */
    public void styleSwitchThumbAndTrack(Switch weeklyRepeatSwitch, Skin skin, Resources resources) {
        weeklyRepeatSwitch.setThumbDrawable(resources.getDrawable(R.drawable.hookipa_switch_thumb));
        weeklyRepeatSwitch.setTrackDrawable(GradientFactory.createCheckableDrawable(resources.getDimension(R.dimen.hookipa_e_timer_departure_day_switch_track_size),
                                                                                    resources.getDimension(R.dimen.hookipa_e_timer_departure_day_switch_track_stroke),
                                                                                    Color.WHITE));
    }

    /**
     * Builds on getSkinBackgroundColor, so a subclass that overrides it also changes this list and
     * tintFabWithSecondary.
     */
    public ColorStateList getStateColorList(Skin skin) {
        return GradientFactory.createColorStateList(getSkinBackgroundColor(skin), skin.getBaseColor());
    }

    public void setBackgroundStroke(View view, @ColorInt int baseColor, float radius) {
        view.setBackground(GradientFactory.createBorderedDrawable(baseColor, radius));
    }

    /**
     * Like setWeekButtonBackground, but the corner radius is the button radius rounded to whole
     * pixels.
     */
    public void setNavigationPoiFilterBackground(View view, Skin skin) {
        float buttonHeightHalf = view.getContext().getResources().getDimensionPixelSize(R.dimen.hookipa_button_radius);
        float strokeWidth = view.getContext().getResources().getDimension(R.dimen.hookipa_navigation_map_poi_filter_button_unselected_stroke);

        view.setBackground(GradientFactory.createSelectedDrawable(skin.getHeroButtonColor(),
                                                                  skin.getDefaultButtonUnselectedColor(),
                                                                  buttonHeightHalf,
                                                                  strokeWidth));
    }

    public PaintDrawable createAccentDrawable(Skin skin) {
        return GradientFactory.createFlatDrawable(skin.getBaseColor());
    }

    public void onButtonStateUpdated(Button button, SparseBooleanArray buttonStates, int defaultColor) {}

    /**
     * Gives the same drawable as createContactPhotoDrawable: the base color with the contact
     * corner radius in whole pixels.
     */
    public PaintDrawable createContactRadiusDrawable(View contact, Skin skin) {
        return GradientFactory.createSubtleDrawable(skin.getBaseColor(),
                                                    contact.getResources().getDimensionPixelSize(R.dimen.hookipa_phone_dimens_radius_contact));
    }

    public PaintDrawable createContactPhotoDrawable(View contactPhotoUrl, Skin skin) {
        return GradientFactory.createSubtleDrawable(skin.getBaseColor(),
                                                    contactPhotoUrl.getResources().getDimensionPixelSize(R.dimen.hookipa_phone_dimens_radius_contact));
    }

    /**
     * The color comes from getContextAccentColor, so overriding that method changes this drawable.
     */
    public PaintDrawable createContextDrawable(Context context, Skin skin, View sliderImage) {
        return GradientFactory.createFlatDrawable(getContextAccentColor(context, skin));
    }

    public int getContextAccentColor(Context context, Skin skin) {
        return skin.getBaseColor();
    }

    public int getSkinBackgroundColor(Skin skin) {
        return skin.getDefaultButtonColor();
    }

    public int getAccentColor(Skin skin) {
        return skin.getBaseColor();
    }

    /**
     * Always 0, whatever the view.
     */
    public float getZeroCornerRadius(View iconView) {
        return 0f;
    }

    /**
     * Both FAB tint methods return the same button so calls can be chained. This one pairs the
     * default button color with the base color, while tintFabDefault pairs the hero color with it.
     */
    public FloatingActionButton tintFabWithSecondary(FloatingActionButton mapPosFabBtn, Skin skin) {
        mapPosFabBtn.setBackgroundTintList(
                GradientFactory.createColorStateList(getSkinBackgroundColor(skin), skin.getBaseColor()));

        return mapPosFabBtn;
    }

    public FloatingActionButton tintFabDefault(FloatingActionButton mapPosFabBtn, Skin skin) {
        mapPosFabBtn.setBackgroundTintList(
                GradientFactory.createColorStateList(skin.getHeroButtonColor(), skin.getBaseColor()));

        return mapPosFabBtn;
    }

    /**
     * Checked shows the selected checkbox tinted SRC_IN with the base color. Unchecked shows the
     * fixed normal checkbox resource.
     */
    public void setCheckboxImage(CheckableImageView imageView, Skin skin, boolean checked, int normalResId) {
        if (!checked) {
            imageView.setImageDrawable(imageView.getResources().getDrawable(R.drawable.hkp_context_emanager_checkbox_normal));
        } else {
            Drawable selectedDrawable = imageView.getResources().getDrawable(R.drawable.hkp_context_emanager_checkbox_selected);
            selectedDrawable.setColorFilter(skin.getBaseColor(), PorterDuff.Mode.SRC_IN);
            imageView.setImageDrawable(selectedDrawable);
        }
    }

    /**
     * The corner radius is rounded to whole pixels before it is passed on with the base color and
     * two fixed factors.
     */
    public void setMenuButtonBackground(View rpmBckgrnd, Skin skin) {
        float cornerRadius = rpmBckgrnd.getContext().getResources().getDimensionPixelSize(R.dimen.main_menu_button_corner_radius);

        rpmBckgrnd.setBackground(GradientFactory.createInsetDrawable(skin.getBaseColor(), cornerRadius, 0.3f, 0.1f));
    }
}
