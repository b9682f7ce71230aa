/*
 * Turns a drawable into a state list that shows a half-transparent copy while pressed and the
 * untouched drawable otherwise. The two image views in hoverable_button call
 * addAlphaForPressedState on every image they receive. The static createSemiTransparentBitmap does
 * the pixel work, and RoundedDrawable.copy reuses it too. Only BitmapDrawable and RoundedDrawable
 * are wrapped; every other drawable passes through unchanged.
 */
package ru.telralor.mes.common_ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

public class PressedDrawableGenerator {

    /**
     * Which alpha will have drawable on pressed state
     */
    private final int PRESSED_ALPHA = 127;

    public PressedDrawableGenerator() {
    }

    /**
     * Draws the source at the origin onto a new ARGB_8888 bitmap with the paint's alpha (0–255;
     * 127 is about half). A source larger than width x height is cropped at the right and bottom,
     * and a smaller one leaves the rest transparent.
     */
    public static Bitmap createSemiTransparentBitmap(Bitmap bitmap, int width, int height, int alpha) {
        Bitmap pressedImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(pressedImage);
        Paint paint = new Paint();
        paint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return pressedImage;
    }

    public Drawable addAlphaForPressedState(Context context, Drawable originalImage) {
        if (originalImage instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) originalImage;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            // A BitmapDrawable with no bitmap has nothing to copy, so it is returned unwrapped.
            if (null == bitmap) {
                return bitmapDrawable;
            }

            Bitmap pressedImage = createSemiTransparentBitmap(bitmap,
                    bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight(), PRESSED_ALPHA);

            BitmapDrawable pressedBitmapDrawable = new BitmapDrawable(context.getResources(), pressedImage);
            StateListDrawable stateListDrawable = new StateListDrawable();
            // The pressed entry must be added before the wildcard: StateListDrawable uses the
            // first matching entry, and WILD_CARD matches every state.
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedBitmapDrawable);
            stateListDrawable.addState(StateSet.WILD_CARD, originalImage);
            return stateListDrawable;
        } else if (originalImage instanceof RoundedBitmapDisplayer.RoundedDrawable) {
            RoundedBitmapDisplayer.RoundedDrawable roundedDrawable = (RoundedBitmapDisplayer.RoundedDrawable) originalImage;
            RoundedBitmapDisplayer.RoundedDrawable pressedDrawable = roundedDrawable.copy(PRESSED_ALPHA);

            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            stateListDrawable.addState(StateSet.WILD_CARD, originalImage);

            // The copy's bitmap already carries alpha 127, so the paint stays fully opaque on top of
            // it. The pressed image is therefore drawn at about 127/255 ≈ 0.5 opacity.
            pressedDrawable.setAlpha(255);

            return stateListDrawable;
        }
        // Other drawable types are returned as they are, with no pressed effect. A null drawable
        // also returns null here, because instanceof is false for null.
        return originalImage;
    }

}
