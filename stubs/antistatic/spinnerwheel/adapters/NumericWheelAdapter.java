/*
 * Stand-in for android-spinnerwheel's NumericWheelAdapter (the library is not served by the Maven
 * registry this build uses): the numbers minValue..maxValue, each written with a format.
 */
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.graphics.Color;

import java.util.Locale;

public class NumericWheelAdapter implements WheelViewAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;
    /** Colour of the selected number; the wheel draws the neighbouring rows in grey. */
    private int textColor = Color.BLACK;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        return format != null ? String.format(Locale.getDefault(), format, value) : Integer.toString(value);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }
}
