/*
 * Builds a shadow image from a bitmap's visible pixels. The source may first be downscaled; its
 * non-transparent pixels are then turned into a black silhouette, and the box of rows and columns
 * that holds them is measured. That silhouette feeds two independent effects. A ShadowStyle, once
 * requested, smears the silhouette's rows downward into a fading reflection tinted with the style
 * color. A ShadowLayout, once requested, draws an offset, recolored and RenderScript-blurred copy.
 * Both effects share the PixelData array, the scale factor and the shadowOffset field worked out
 * during render, so setSourceBitmap and the getters must be called before render.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSInvalidStateException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class DropShadowRenderer
{
    
    /**
     * Used only to reach the application context when the shared RenderScript is first created.
     */
    private final Context context;
    
    /**
     * Static, so it is shared by every instance, and created lazily in getBlurScript;
     * createAllocation reads it, so getBlurScript must run before any allocation is made.
     */
    private static RenderScript renderScript;
    
    /**
     * Blur intrinsic for four-byte RGBA elements, created together with renderScript and reused
     * for every blur.
     */
    private static ScriptIntrinsicBlur blur;
    
    /**
     * Exponent in computeScale's size curve; with 1.85, sources whose shorter side exceeds about
     * 211 px fall below the 0.8 scale threshold and get downscaled.
     */
    private float sizeExponent = 1.85f;
    
    /**
     * prepareScale replaces this with a scaled copy when downscaling applies, and render recycles
     * that copy at its end, so a new bitmap must be set before rendering again.
     */
    private Bitmap sourceBitmap;
    
    private ShadowStyle shadowStyle;
    
    private ShadowLayout shadowLayout;
    
    /**
     * Length in pixels of the reflection below the content, set by computeShadowOffset and read by
     * drawFadeReflection.
     */
    private int shadowOffset;
    
    private int contentHeight;
    
    /**
     * Records whether sourceBitmap now holds a private scaled copy that render must recycle.
     */
    private boolean scaled;
    
    public DropShadowRenderer( final Context context )
    {
        this.context = context;
    }
    
    /**
     * Skips the blur when the radius is zero or negative. Otherwise the radius is multiplied by
     * the downscale factor so the blur keeps its look on the smaller bitmap; for example, radius
     * 10 at scale 0.5 blurs with 5. An RSInvalidStateException is caught here, in which case the
     * shadow bitmap is left unblurred.
     */
    private void applyShadowBlur( final Bitmap bitmap, final float scale )
    {
        if ( shadowLayout.radius <= 0 )
        {
            return;
        }
        
        final float radius = scale * shadowLayout.radius;
        try
        {
            blurBitmap( bitmap, radius );
        }
        catch ( final RSInvalidStateException exception )
        {
            final String message = "Error while bluring drop shadow bitmap: " + exception;
        }
    }
    
    /**
     * Runs the intrinsic from one allocation into a second and copies the result back into the
     * same bitmap, so the caller's bitmap ends up blurred in place. Separate input and output
     * allocations let the blur read the unmodified pixels while it writes.
     */
    private void blurBitmap( final Bitmap bitmap, final float radius )
    {
        final ScriptIntrinsicBlur blur = getBlurScript();
        final Allocation input = createAllocation( renderScript, bitmap );
        final Allocation output = createAllocation( renderScript, bitmap );
        blur.setRadius( radius );
        blur.setInput( input );
        blur.forEach( output );
        output.copyTo( bitmap );
    }
    
    /**
     * Recolors the silhouette for the drop shadow. findContentBounds already made every visible
     * pixel opaque black, so with the default black color nothing changes; any other color
     * replaces each pixel with nonzero alpha, including that color's own alpha. The array is
     * changed in place, which is why render copies it into the style bitmap before drawShadow
     * runs.
     */
    private void applyShadowColor( final PixelData data )
    {
        final int[] pixels = data.pixels;
        if ( shadowLayout.color != Color.BLACK )
        {
            for ( int i = 0; i < pixels.length; i++ )
            {
                if ( Color.alpha( pixels[i] ) > 0 )
                {
                    pixels[i] = shadowLayout.color;
                }
            }
        }
    }
    
    /**
     * SRC_IN keeps each existing pixel's alpha and replaces its color, so the reflection
     * silhouette, faded rows included, takes on the given color while transparent areas stay
     * transparent.
     */
    private void fillWithColor( final Bitmap bitmap, int color )
    {
        final Canvas canvas = new Canvas( bitmap );
        final Paint paint = new Paint();
        paint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.SRC_IN ) );
        paint.setColor( color );
        canvas.drawPaint( paint );
    }
    
    /**
     * Sizes the shadow bitmap to the content box plus room for the scaled offset and blur radius.
     * For example, content 50 px wide with offsetX 4, radius 6 and scale 1 gives 60, padded to 64.
     * It then copies a width by height block of the full-size pixel array into the bitmap at the
     * scaled offset. originalWidth serves as the row stride because the array holds the whole
     * source bitmap.
     */
    private Bitmap createShadowBitmap( final PixelData pixelData, final int originalWidth, final float scale )
    {
        final Rect bounds = pixelData.bounds;
        final int width = bounds.right - bounds.left;
        final int height = bounds.bottom - bounds.top;
        final int bitmapWidth = Math.round( ( shadowLayout.offsetX + shadowLayout.radius ) * scale ) + width;
        final int bitmapHeight = Math.round( ( shadowLayout.offsetY + shadowLayout.radius ) * scale ) + height;
        
        // round both sides up to the next multiple of 16
        final int paddedWidth = bitmapWidth + ( 16 - bitmapWidth % 16 );
        final int paddedHeight = bitmapHeight + ( 16 - bitmapHeight % 16 );
        
        final Bitmap.Config config = Bitmap.Config.ARGB_8888;
        final Bitmap bitmap = Bitmap.createBitmap( paddedWidth, paddedHeight, config );
        // Index of the first pixel of the top content row in the row-major array.
        final int y = pixelData.bounds.top * originalWidth;
        final int offsetX = (int) ( shadowLayout.offsetX * scale );
        final int offsetY = (int) ( shadowLayout.offsetY * scale );
        bitmap.setPixels( pixelData.pixels, y, originalWidth, offsetX, offsetY, width, height );
        return bitmap;
    }
    
    /**
     * From target SDK 18 the allocation is shared with the bitmap and usable by scripts, which
     * blurBitmap's forEach and copyTo rely on; older targets get a texture-only allocation. No
     * mipmaps are generated.
     */
    private Allocation createAllocation( final RenderScript renderScript, final Bitmap bitmap )
    {
        int usage;
        if ( renderScript.getApplicationContext().getApplicationInfo().targetSdkVersion >= 18 )
        {
            usage = Allocation.USAGE_SHARED | Allocation.USAGE_GRAPHICS_TEXTURE | Allocation.USAGE_SCRIPT;
        }
        else
        {
            usage = Allocation.USAGE_GRAPHICS_TEXTURE;
        }
        return Allocation.createFromBitmap( renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, usage );
    }
    
    private Bitmap createEmptyBitmap( final Bitmap sourceBitmap2 )
    {
        return Bitmap.createBitmap( sourceBitmap2.getWidth(), sourceBitmap2.getHeight(),
                Bitmap.Config.ARGB_8888 );
    }
    
    /**
     * Reads the whole bitmap into one row-major array, then findContentBounds blackens it in place
     * and measures the content box; both results go into a single PixelData that the later steps
     * share.
     */
    private PixelData extractPixels( final Bitmap sourceBitmap )
    {
        final int width = sourceBitmap.getWidth();
        final int height = sourceBitmap.getHeight();
        final int[] pixels = new int[width * height];
        sourceBitmap.getPixels( pixels, 0, width, 0, 0, width, height );
        final Rect bounds = findContentBounds( pixels, width );
        final PixelData pixelData = new PixelData();
        pixelData.pixels = pixels;
        pixelData.bounds = bounds;
        return pixelData;
    }
    
    /**
     * Turns every non-transparent pixel black and returns the rows and columns that contain them.
     */
    private Rect findContentBounds( final int[] pixels, final int width )
    {
        final Rect rect = new Rect();
        final int length = pixels.length;
        
        // Both stay -1 until a visible pixel is found; they hold flat array positions and are
        // turned into row numbers only at the end.
        int top = -1;
        int bottom = -1;
        int left = 0;
        int right = 0;
        // Column of the current position, kept next to the flat index and wrapped at each row end,
        // so no division is needed per pixel.
        int x = 0;
        
        for ( int position = 0; position < length; position++ )
        {
            final int pixel = pixels[position];
            if ( Color.alpha( pixel ) != 0 )
            {
                pixels[position] = 0xFF000000;
                
                if ( top < 0 )
                {
                    top = position;
                }
                if ( left > x )
                {
                    left = x;
                }
                bottom = position;
                if ( right < x )
                {
                    right = x;
                }
            }
            x++;
            if ( x >= width )
            {
                x = 0;
            }
        }
        rect.left = left;
        rect.right = right;
        // Integer division turns flat positions into rows; for example, position 205 in a 100 px
        // wide bitmap is row 2. With no visible pixel at all, top and bottom stay -1 and both rows
        // come out as 0.
        rect.top = top / width;
        rect.bottom = bottom / width;
        return rect;
    }
    
    /**
     * The scale shrinks as the shorter side grows. A 100 px side gives about 1 - 5012 * 0.00001 =
     * 0.95, while a 1000 px side would go negative and is clamped to 0.2.
     */
    private float computeScale()
    {
        final int minSide = Math.min( sourceBitmap.getWidth(), sourceBitmap.getHeight() );
        return Math.max( 0.2f, 1f - (float)Math.pow( minSide, sizeExponent ) * 0.00001f );
    }
    
    /**
     * A positive sizeRatio makes the reflection proportional to the content's height in rows; for
     * example, the default 2 with content from row 10 to row 50 gives 80 px. Because that height
     * is measured on the already scaled bitmap, no further scaling is applied. In the other
     * branch, the fixed offset is multiplied by the scale so it matches the downscaled bitmap.
     */
    private void computeShadowOffset( final PixelData pixelData, final float scale )
    {
        if ( shadowStyle.sizeRatio > 0 )
        {
            final Rect bounds = pixelData.bounds;
            contentHeight = bounds.bottom - bounds.top;
            shadowOffset = (int)( contentHeight * shadowStyle.sizeRatio );
        }
        else
        {
            shadowOffset = (int)( shadowStyle.fixedOffset * scale );
        }
    }
    
    /**
     * Recolors the silhouette, builds and blurs the padded shadow bitmap, and draws it with its
     * top-left corner at the content box corner, so the offset inside the shadow bitmap shifts the
     * visible shadow. The temporary bitmap is recycled right after drawing.
     */
    private void drawShadow( final Bitmap bitmap, final PixelData pixelData, final int width, final int height,
            final float scale )
    {
        applyShadowColor( pixelData );
        final Bitmap shBitmap = createShadowBitmap( pixelData, width, scale );
        applyShadowBlur( shBitmap, scale );
        
        final Canvas canvas = new Canvas( bitmap );
        final Rect bounds = pixelData.bounds;
        canvas.drawBitmap( shBitmap, bounds.left, bounds.top, null );
        
        shBitmap.recycle();
    }
    
    /**
     * Rows are processed top to bottom, and each copy lands on the next row, which the following
     * iteration reads again. This drags the silhouette downward, one pixel further right per row,
     * until bounds.bottom plus shadowOffset. From the content bottom on, the paint's alpha falls
     * linearly from 255 toward 255 minus maxAlpha, and the paint keeps the last alpha set. With
     * shadowOffset 0 the loop stops at the content bottom, so the fade division is never reached.
     */
    private void drawFadeReflection( final Bitmap bitmap, final PixelData pixelData )
    {
        final Rect src = new Rect();
        final RectF dst = new RectF();
        
        final int width = bitmap.getWidth();
        
        final Rect bounds = pixelData.bounds;
        final int limitY = bounds.top;
        final int edgeY = bounds.bottom + shadowOffset;
        final float offsetY = 0.0f;
        
        src.left = bounds.left;
        src.right = width;
        
        final Canvas canvas = new Canvas( bitmap );
        final Paint paint = new Paint();
        
        dst.left = 1;
        dst.right = width + 1;
        
        int position = pixelData.bounds.bottom + (int)( shadowOffset * offsetY );
        final int extent = edgeY - position;
        // This equals the style color's alpha minus 40, so an opaque style color gives 215 and the
        // last rows are drawn at about alpha 40.
        final int maxAlpha = 255 - ( 295 - Color.alpha( shadowStyle.color ) );
        final boolean fadeEnabled = shadowStyle.fadeEnabled;
        // copies each row one pixel down and to the right, fading out below the content
        for ( int y = limitY; y < edgeY; y++ )
        {
            src.top = y;
            src.bottom = ( y + 1 );
            
            dst.top = y + 1;
            dst.bottom = y + 2;
            
            if ( y >= position )
            {
                if ( fadeEnabled )
                {
                    // Example: shadowOffset 80 and maxAlpha 215 give alpha 255 on the first
                    // reflection row and 255 - 215 * 40 / 80 = 148 halfway down.
                    final int alpha = 255 - maxAlpha * ( y - position ) / extent;
                    paint.setAlpha( alpha );
                }
            }
            canvas.drawBitmap( bitmap, src, dst, paint );
        }
    }
    
    /**
     * Creates the RenderScript context and blur intrinsic once and keeps them in static fields for
     * every later call and instance; they are built from the application context, not the caller's
     * context.
     */
    private ScriptIntrinsicBlur getBlurScript()
    {
        if ( renderScript == null )
        {
            renderScript = RenderScript.create( context.getApplicationContext() );
            blur = ScriptIntrinsicBlur.create( renderScript, Element.U8_4( renderScript ) );
        }
        return blur;
    }
    
    /**
     * Only scales below 0.8 lead to downscaling. Anything at or above 0.8 is treated as full size
     * and 1 is returned, so later offsets and radii are left unmultiplied. The scaled copy is made
     * without filtering.
     */
    private float prepareScale()
    {
        final float scale = computeScale();
        if ( scale < 0.8f )
        {
            scaled = true;
            sourceBitmap = Bitmap.createScaledBitmap( sourceBitmap, (int)( sourceBitmap.getWidth() * scale ),
                    (int)( sourceBitmap.getHeight() * scale ), false );
        }
        else
        {
            scaled = false;
            return 1f;
        }
        return scale;
    }
    
    /**
     * Calling this getter is what enables the blurred drop shadow in render; if it is never
     * called, drawShadow is skipped.
     */
    public ShadowLayout getShadowLayout()
    {
        if ( shadowLayout == null )
        {
            shadowLayout = new ShadowLayout();
        }
        return shadowLayout;
    }
    
    /**
     * Calling this getter is what enables the reflection in render; if it is never called, that
     * branch is skipped.
     */
    public ShadowStyle getShadowStyle()
    {
        if ( shadowStyle == null )
        {
            shadowStyle = new ShadowStyle();
        }
        return shadowStyle;
    }
    
    /**
     * Returns null when no source was set or when neither getter was called. The result has the
     * size of the possibly downscaled source. The style branch runs first: it writes the black
     * silhouette into the output, smears it into the reflection and tints it. Only then does
     * drawShadow recolor the shared pixel array and paint the blurred shadow over that result.
     */
    public Bitmap render()
    {
        if ( sourceBitmap == null )
        {
            return null;
        }
        else if ( shadowStyle == null && shadowLayout == null )
        {
            return null;
        }
        
        final float scale = prepareScale();
        
        final int width = sourceBitmap.getWidth();
        final int height = sourceBitmap.getHeight();
        
        final PixelData pixelData = extractPixels( sourceBitmap );
        final Bitmap bitmap = createEmptyBitmap( sourceBitmap );
        
        if ( shadowStyle != null )
        {
            computeShadowOffset( pixelData, scale );
            
            // Copies the silhouette into the output before drawShadow recolors the same array.
            bitmap.setPixels( pixelData.pixels, 0, width, 0, 0, width, height );
            drawFadeReflection( bitmap, pixelData );
            
            fillWithColor( bitmap, shadowStyle.color );
        }
        
        if ( shadowLayout != null )
        {
            drawShadow( bitmap, pixelData, width, height, scale );
        }
        
        if ( scaled )
        {
            // Only the private scaled copy is recycled here; a bitmap passed in by the caller is
            // not recycled by this method.
            sourceBitmap.recycle();
        }
        return bitmap;
    }
    
    public DropShadowRenderer setSourceBitmap( final Bitmap sourceBitmap )
    {
        this.sourceBitmap = sourceBitmap;
        return this;
    }
    
    /**
     * Pairs the blackened pixel array of the whole source with the content box found in it.
     */
    private static class PixelData
    {
        
        int[] pixels;
        
        Rect bounds;
    }
    
    /**
     * A non-static inner class, so each instance is created through getShadowStyle and belongs to
     * this renderer.
     */
    public class ShadowStyle
    {
        
        private float sizeRatio = 2;
        
        private int fixedOffset;
        
        private int color = Color.BLACK;
        
        private boolean fadeEnabled = true;
        
        public ShadowStyle setSizeRatio( final float sizeRatio )
        {
            this.sizeRatio = sizeRatio;
            return this;
        }
        
        public ShadowStyle setColor( final int color )
        {
            this.color = color;
            return this;
        }
        
        /**
         * Zeroing sizeRatio switches computeShadowOffset over to the fixed pixel offset.
         */
        public ShadowStyle setFixedOffset( final int fixedOffset )
        {
            this.sizeRatio = 0;
            this.fixedOffset = fixedOffset;
            return this;
        }
    }
    
    /**
     * Settings for the blurred drop shadow; the default radius of 0 skips the blur.
     */
    public class ShadowLayout
    {
        
        private int radius;
        
        private int offsetX;
        
        private int offsetY;
        
        private int color = Color.BLACK;
        
        public ShadowLayout setColor( final int color )
        {
            this.color = color;
            return this;
        }
        
        public ShadowLayout setOffsetX( final int offsetX )
        {
            this.offsetX = offsetX;
            return this;
        }
        
        public ShadowLayout setOffsetY( final int offsetY )
        {
            this.offsetY = offsetY;
            return this;
        }
        
        public ShadowLayout setRadius( final int radius )
        {
            this.radius = radius;
            return this;
        }
    }
}
