/*
 * Lays a 50 by 50 solid red bitmap into a 100 by 100 view, draws the view onto a screen bitmap of
 * the same size using real native graphics, and checks one pixel to see whether the image was
 * scaled up.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The music widget bar's image, clipped to a large circle, drawn with real pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopMusicWidgetBarRoundedImageViewTest {

    @Test
    public void aScaledImageIsDrawnBeyondTheBitmapsOwnSize() {
        TopMusicWidgetBarRoundedImageView view = new TopMusicWidgetBarRoundedImageView(RuntimeEnvironment.getApplication());
        Bitmap image = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        view.setImageBitmap(image);
        // Layout gives the view its 100 by 100 bounds; without it the view would have zero size
        // and nothing would be drawn.
        view.layout(0, 0, 100, 100);
        Bitmap screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        // The point (75, 50) lies outside the bitmap's own 50 by 50 area, so red there means the
        // image was stretched to the view. It is also only 25 pixels from the centre (50, 50), so
        // a centred circle as wide as the view still covers it.
        assertEquals(Color.RED, screen.getPixel(75, 50));
    }
}
