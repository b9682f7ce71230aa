/*
 * Small stand-in for android-spinnerwheel's WheelVerticalView (the library is not served by the
 * Maven registry this build uses): a vertical wheel that draws the current item of its adapter
 * with its neighbours and moves one item per row of vertical drag, wrapping round when cyclic.
 * Only the members the app calls are here.
 */
package antistatic.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import antistatic.spinnerwheel.adapters.WheelViewAdapter;

public class WheelVerticalView extends View {
    private static final int VISIBLE_ITEMS = 3;

    private WheelViewAdapter adapter;
    private boolean cyclic;
    private int currentItem;
    private float lastY;
    private float dragged;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelVerticalView(Context context) {
        this(context, null);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelVerticalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter != null ? adapter.getItemsCount() : 0;
        if (count == 0) {
            return;
        }
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        if (index != currentItem) {
            currentItem = index;
            invalidate();
        }
    }

    private float itemHeight() {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        return h > 0 ? (float) h / VISIBLE_ITEMS : paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (paint.getTextSize() * 2 * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        int width = (int) (paint.getTextSize() * 3) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        float rowHeight = itemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getPaddingTop() + rowHeight * (VISIBLE_ITEMS / 2) + rowHeight / 2;
        for (int offset = -(VISIBLE_ITEMS / 2); offset <= VISIBLE_ITEMS / 2; offset++) {
            int index = currentItem + offset;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            CharSequence text = adapter.getItemText(index);
            if (text == null) {
                continue;
            }
            paint.setColor(offset == 0 ? adapter.getTextColor() : Color.GRAY);
            float y = centerY + offset * rowHeight - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text.toString(), centerX, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged += lastY - event.getY();
                lastY = event.getY();
                float rowHeight = itemHeight();
                // Movement here only steps one item for each full row dragged, with no fling and
                // no animated scrolling. This differs from android-spinnerwheel, whose wheel keeps
                // scrolling after a fling and then settles on an item.
                while (Math.abs(dragged) >= rowHeight) {
                    int step = dragged > 0 ? 1 : -1;
                    setCurrentItem(currentItem + step);
                    dragged -= step * rowHeight;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
