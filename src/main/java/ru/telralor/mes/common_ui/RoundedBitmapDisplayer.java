/*
 * Draws a bitmap clipped to a rounded rectangle. RoundedDrawable paints through a BitmapShader:
 * its constructor fixes the source region, the bitmap inset by margin, and onBoundsChange maps
 * that region onto the view bounds inset by the same margin. Nothing appears until bounds have
 * been set, because the destination rectangle starts empty. copy and the ConstantState build new
 * instances from the same parameters.
 */
package ru.telralor.mes.common_ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundedBitmapDisplayer {

    /**
     * corner radius
     */
    private final int cornerRadius;
    protected final int margin;

    public RoundedBitmapDisplayer(final int cornerRadius, final int margin) {
        this.cornerRadius = cornerRadius;
        this.margin = margin;
    }

    /**
     * Paint, shader and both rectangles are owned by one instance; onBoundsChange updates the
     * shader's matrix in place.
     */
    public static class RoundedDrawable extends Drawable {

        final float cornerRadius;
        protected final int margin;
        final RectF mRect = new RectF();
        final RectF mBitmapRect;
        final BitmapShader bitmapShader;
        protected final Paint paint;
        protected final Bitmap bitmap;

        RoundedDrawable(Bitmap bitmap, int cornerRadius, int margin) {
            this.cornerRadius = cornerRadius;
            this.margin = margin;
            this.bitmap = bitmap;

            bitmapShader = new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            // Source region with margin cut from every side. For example, a 100x80 bitmap with
            // margin 4 gives (4,4,96,76), so the intrinsic size is 92x72.
            mBitmapRect = new RectF(margin, margin, bitmap.getWidth() - margin, bitmap.getHeight() - margin);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(bitmapShader);
        }

        /**
         * The new bitmap has the full source size, so the new drawable insets it by the same
         * margin and reports the same 92x72 for a 100x80 source with margin 4.
         */
        public RoundedDrawable copy(int pressedAlpha) {
            Bitmap pressedBitmap = PressedDrawableGenerator.createSemiTransparentBitmap(bitmap,
                    bitmap.getWidth(), bitmap.getHeight(), pressedAlpha);
            return new RoundedDrawable(pressedBitmap, (int) cornerRadius, margin);
        }

        @Override
        protected void onBoundsChange(final Rect bounds) {
            super.onBoundsChange(bounds);
            // FILL scales x and y independently, so the bitmap stretches to the inset bounds
            // without keeping its aspect ratio. Changing bounds rebuilds the matrix; draw only
            // reads mRect.
            mRect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);

            Matrix matrix = new Matrix();
            matrix.setRectToRect(mBitmapRect, mRect, Matrix.ScaleToFit.FILL);

            bitmapShader.setLocalMatrix(matrix);
        }

        @Override
        public void draw(final Canvas canvas) {
            canvas.drawRoundRect(mRect, cornerRadius, cornerRadius, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return (int) mBitmapRect.width();
        }

        @Override
        public int getIntrinsicHeight() {
            return (int) mBitmapRect.height();
        }

        @Override
        public int getOpacity() {
            // Always translucent, because the rounded corners leave transparent pixels.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(final int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(final ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        @Override
        public int getAlpha() {
            return paint.getAlpha();
        }

        @Override
        public ConstantState getConstantState() {
            // Each new drawable shares the bitmap but gets its own shader and paint, so alpha and
            // color filter set on this instance are not carried over. Casting cornerRadius back to
            // int loses nothing, since it came from an int.
            return new ConstantState() {
                @Override
                public int getChangingConfigurations() {
                    return 0;
                }

                @Override
                public Drawable newDrawable() {
                    return new RoundedDrawable(bitmap, (int) cornerRadius, margin);
                }
            };
        }
    }
}
