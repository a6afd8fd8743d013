/*
 * Supplies the mask for MaskedImage: an anti-aliased oval in opaque black that touches all four
 * edges of the view, so a square view shows a circle and any other shape shows an ellipse.
 */
package com.lorlatec.wuye.widget.circleImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends MaskedImage{
    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds a new ARGB bitmap the size of the view on each call, so Bitmap.createBitmap throws if
     * the width or height is still zero. Only the alpha matters, because MaskedImage composites
     * this bitmap with DST_IN, and pixels outside the oval end up transparent.
     */
    @Override
    public Bitmap createMask() {
        final int width = getWidth();
        final int height = getHeight();

        final Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(mask);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF000000);
        canvas.drawOval(new RectF(0, 0, width, height), paint);

        return mask;
    }
}
