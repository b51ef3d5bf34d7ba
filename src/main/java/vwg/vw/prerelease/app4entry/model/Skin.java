/*
 * Holds one colour theme as Android colour ints, built once in the constructor and read through
 * getters. Some colours are taken straight from constructor arguments and others are derived from
 * them, so a theme needs only nine inputs for twelve fields.
 */
package vwg.vw.prerelease.app4entry.model;

public class Skin {

    private int baseColor;
    private int heroButtonColor;
    private int heroButtonPressedColor;
    private int heroButtonUnselectedColor;
    private int defaultButtonColor;
    private int defaultButtonPressedColor;
    private int defaultButtonUnselectedColor;
    private int gradientStartColor;
    private int gradientEndColor;
    private int progressBarLineColor;
    private int defaultSearchColor;
    private int defaultSearchColorInput;


    /**
     * The parameter order differs from the field order, so check the argument positions at each
     * call. Both pressed colours are set to baseColor, and the hero unselected colour reuses
     * defaultButtonUnselectedColor. For example, a baseColor of 0xFF001E50 is returned by
     * getBaseColor, getHeroButtonPressedColor and getDefaultButtonPressedColor alike.
     */
    public Skin(int baseColor, int gradientStartColor, int gradientEndColor, int progressBarLineColor, int heroButtonColor, int defaultButtonColor, int defaultButtonUnselectedColor, int defaultSearchColor, int defaultSearchColorInput) {
        this.baseColor = baseColor;
        this.heroButtonColor = heroButtonColor;
        this.heroButtonPressedColor = baseColor;
        this.heroButtonUnselectedColor = defaultButtonUnselectedColor;

        this.defaultButtonColor = defaultButtonColor;
        this.defaultButtonPressedColor = baseColor;
        this.defaultButtonUnselectedColor = defaultButtonUnselectedColor;

        this.gradientStartColor = gradientStartColor;
        this.gradientEndColor = gradientEndColor;

        this.progressBarLineColor = progressBarLineColor;

        this.defaultSearchColor = defaultSearchColor;
        this.defaultSearchColorInput = defaultSearchColorInput;
    }

    public int getBaseColor() {
        return baseColor;
    }

    public int getDefaultButtonColor() {
        return defaultButtonColor;
    }

    public int getDefaultButtonPressedColor() {
        return defaultButtonPressedColor;
    }

    public int getDefaultButtonUnselectedColor() {
        return defaultButtonUnselectedColor;
    }

    public int getDefaultSearchColor() {
        return defaultSearchColor;
    }


    public int getGradientEndColor() {
        return gradientEndColor;
    }


    public int getGradientStartColor() {
        return gradientStartColor;
    }

    public int getHeroButtonColor() {
        return heroButtonColor;
    }

    public int getHeroButtonPressedColor() {
        return heroButtonPressedColor;
    }
}
