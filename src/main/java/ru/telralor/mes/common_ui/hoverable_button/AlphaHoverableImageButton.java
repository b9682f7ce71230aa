/*
 * Image button whose images always get a dimmed pressed state. setImageResource and
 * setImageDrawable both pass through a lazily created PressedDrawableGenerator before reaching
 * AppCompatImageButton. The static createButton is a factory. It returns this button for an icon,
 * or a bold TextView for a header text, and gives either the same white background, listener and
 * id.
 */
package ru.telralor.mes.common_ui.hoverable_button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import ui.helpers.DpConverter;

import ru.telralor.mes.common_ui.PressedDrawableGenerator;
import ru.telralor.mes.common_ui.R;

public class AlphaHoverableImageButton extends AppCompatImageButton {

    private PressedDrawableGenerator pressedDrawableGenerator;

    public AlphaHoverableImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AlphaHoverableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaHoverableImageButton(Context context) {
        super(context);
    }

    /**
     * A null headerText picks the icon variant; any non-null text, even an empty one, picks the
     * TextView. For the text colour, csl wins; otherwise a non-zero textColorRes is used, and 0
     * falls back to bookshelfAccent.
     */
    public static View createButton(Context context, View.OnClickListener listener, int figureButtonIconId,
                                    int figureButtonId, String headerText, int textColorRes, ColorStateList csl) {
        View button;
        if (headerText == null) {
            AlphaHoverableImageButton imageButton = new AlphaHoverableImageButton(context);
            imageButton.setImageResource(figureButtonIconId);
            imageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // DpConverter.toPixels converts 5 into pixels, and the result pads all four sides
            // equally.
            int padding = DpConverter.toPixels(5);
            imageButton.setPadding(padding, padding, padding, padding);
            button = imageButton;
        } else {
            TextView textButton = new TextView(context);
            textButton.setText(headerText);
            textButton.setGravity(Gravity.CENTER);
            if (csl != null)
                textButton.setTextColor(csl);
            else if (textColorRes != 0)
                textButton.setTextColor(context.getResources().getColor(textColorRes));
            else
                textButton.setTextColor(context.getResources().getColor(R.color.bookshelfAccent));
            // The dimension is already in pixels, so COMPLEX_UNIT_PX prevents it from being scaled
            // a second time.
            textButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                    .getDimensionPixelSize(R.dimen.font_16));
            textButton.setTypeface(null, Typeface.BOLD);
            button = textButton;
        }
        button.setBackgroundColor(context.getResources().getColor(android.R.color.white));
        button.setOnClickListener(listener);
        // figureButtonId becomes the view id, so callers can find or tell apart the created button
        // by it.
        button.setId(figureButtonId);
        return button;

    }

    /**
     * ImageView's constructor can call setImageDrawable for a src attribute before this subclass's
     * fields are ready, so the generator is created on first use, not in a constructor.
     */
    private PressedDrawableGenerator getPressedGenerator() {
        if (null == pressedDrawableGenerator) {
            pressedDrawableGenerator = new PressedDrawableGenerator();
        }
        return pressedDrawableGenerator;
    }


    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(getPressedGenerator().addAlphaForPressedState(getContext(), drawable));
    }

    @Override
    public void setImageResource(int rId) {
        // ImageView's own setImageResource does not go through setImageDrawable, so resource
        // images are routed there to get the pressed state too.
        setImageDrawable(getResources().getDrawable(rId));
    }
}
