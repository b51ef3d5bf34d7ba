/*
 * Normalizes vectors and measures the signed angle from one vector to another.
 */
package vwg.vw.prerelease.app4entry.geometry;

/**
 * Vector functions
 */

public class VectorUtils {
    public static Vector2 normalize(Vector2 v) {
        float len = v.getLength();
        // A zero-length vector yields the zero vector instead of dividing by zero. Otherwise, for
        // example, (3, 4) becomes (0.6, 0.8).
        if (len == 0f) return new Vector2();
        return new Vector2(v.getDx() / len, v.getDy() / len);
    }

    /**
     * Get angle in radians between two vectors
     */
    public static float angleBetween(Vector2 vec1, Vector2 vec2) {
        Vector2 nVec1 = normalize(vec1);
        Vector2 nVec2 = normalize(vec2);

        // The result is vec2's direction minus vec1's and is not wrapped, so it lies between -2π
        // and 2π. From (1, 0) to (0, 1) gives π/2.
        return (float) (
                Math.atan2(nVec2.getDy(), nVec2.getDx()) -
                        Math.atan2(nVec1.getDy(), nVec1.getDx())
        );
    }
}
