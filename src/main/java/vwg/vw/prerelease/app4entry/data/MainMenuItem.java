/*
 * Immutable holder of three ints fixed at construction; the getters return them unchanged and
 * nothing checks their ranges.
 */
package vwg.vw.prerelease.app4entry.data;

/**
 * An entry of the main menu or of the widget list: the number it stands for (handed to the click
 * listener), its title string and its icon.
 */
public class MainMenuItem {

    private final int position;
    private final int title;
    private final int iconResource;

    /**
     * Arguments come in declaration order: position, title, icon.
     */
    public MainMenuItem(int position, int title, int iconResource) {
        this.position = position;
        this.title = title;
        this.iconResource = iconResource;
    }

    public int getPosition() {
        return position;
    }

    public int getTitle() {
        return title;
    }

    public int getIconResource() {
        return iconResource;
    }
}
