package vwg.vw.prerelease.app4entry.platformglue;

import vwg.vw.prerelease.app4entry.model.navigation.SafeArea;

/**
 * Simple implementation of {@link SafeArea}.
 */
public class SafeAreaImpl implements SafeArea {

    /**
     * The fields are package-private and set only by the constructor.
     */
    int left, top, right, bottom;

    /**
     * Creates android safe area object.
     * @param left - left margin.
     * @param top - top margin.
     * @param right - right margin.
     * @param bottom - bottom margin.
     */
    public SafeAreaImpl(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public int getLeft() {
        return left;
    }

    @Override
    public int getTop() {
        return top;
    }

    @Override
    public int getRight() {
        return right;
    }

    @Override
    public int getBottom() {
        return bottom;
    }

    @Override
    public String toString() {
        // Prints the fields exactly as the constructor stored them.
        return "SafeAreaImpl{" +
                "top=" + top +
                ", left=" + left +
                ", right=" + right +
                ", bottom=" + bottom +
                '}';
    }
}
