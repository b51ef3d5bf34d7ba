package vwg.vw.prerelease.app4entry.platformglue;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** A safe area gives back each edge as it was built. */
public class SafeAreaImplTest {

    @Test
    public void eachEdgeIsReadFromItsOwnSide() {
        SafeAreaImpl area = new SafeAreaImpl(10, 20, 30, 40);
        assertArrayEquals(new int[] {10, 20, 30, 40},
                new int[] {area.getLeft(), area.getTop(), area.getRight(), area.getBottom()});
    }
}
