package vwg.vw.prerelease.app4entry.expansion;

/**
 * Provides resource names for drawable ids.
 */
public interface NameProvider {
    /**
     * Returns name of the image for the resource id.
     *
     * @param drawableId image id
     * @return name of the image
     */
    String get(int drawableId);

}
