/*
 * Clips an ImageView's drawable to the shape of a mask bitmap that a subclass supplies. onDraw
 * draws the drawable into an offscreen layer and then draws the mask over it with DST_IN, which
 * keeps each pixel only as far as the mask is opaque there. Restoring the layer puts the result on
 * the view. The mask is built on the first draw that has a drawable and is reused until it is
 * recycled.
 */
package com.lorlatec.wuye.widget.circleImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class MaskedImage extends ImageView {


    public abstract Bitmap createMask();

    private Bitmap maskBitmap;
    private Paint maskPaint;

    /**
     * This Xfermode is shared by every instance. DST_IN keeps the layer's pixels scaled by the
     * mask's alpha and drops the mask's colour.
     */
    private static final Xfermode maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    public MaskedImage(Context context) {
        super(context);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();

        if (drawable != null) {
            try {
                if (null == maskPaint) {
                    maskPaint = new Paint();
                    maskPaint.setFilterBitmap(false);
                    maskPaint.setXfermode(maskXfermode);
                }

                // The layer gives the drawable its own transparent surface, so DST_IN cuts pixels
                // only from it and not from whatever the canvas already holds beneath the view.
                final int saveCount = canvas.saveLayer(0, 0,
                        (float) this.getWidth(), (float) this.getHeight(), null,
                        Canvas.MATRIX_SAVE_FLAG |
                        Canvas.CLIP_SAVE_FLAG |
                        Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                        Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                        Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                // The drawable is stretched over the whole view, and super.onDraw is never called,
                // so the ImageView scale type and image matrix have no effect.
                drawable.setBounds(0, 0, this.getWidth(), this.getHeight());
                drawable.draw(canvas);

                if (null == maskBitmap || maskBitmap.isRecycled()) {
                    maskBitmap = createMask();
                }

                canvas.drawBitmap(maskBitmap, 0f, 0f, maskPaint);

                canvas.restoreToCount(saveCount);
            } catch (Exception e) {
                System.out.println("localStringBuilder=="+"Attempting to draw with recycled bitmap. View ID = ");
            }
        }
    }
}
