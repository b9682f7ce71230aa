/*
 * Image view whose images always get a dimmed pressed state: setImageResource and setImageDrawable
 * both pass through a lazily created PressedDrawableGenerator before reaching AppCompatImageView.
 */
package ru.telralor.mes.common_ui.hoverable_button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import ru.telralor.mes.common_ui.PressedDrawableGenerator;

public class AlphaHoverableImageView extends AppCompatImageView {

    private PressedDrawableGenerator pressedDrawableGenerator;

    public AlphaHoverableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AlphaHoverableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaHoverableImageView(Context context) {
        super(context);
    }

    /**
     * Created on first use, because the superclass constructor can set an image before this
     * class's fields are ready.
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
        // Routed through setImageDrawable, because ImageView's own setImageResource would skip the
        // wrapping.
        setImageDrawable(getResources().getDrawable(rId));
    }
}
