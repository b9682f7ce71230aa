/*
 * Stand-in for android-spinnerwheel's adapter interface (the library is not served by the Maven
 * registry this build uses): what a wheel needs to show its items.
 */
package antistatic.spinnerwheel.adapters;

import android.graphics.Color;

public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);

    /** Colour the wheel draws the selected item in. */
    default int getTextColor() {
        return Color.BLACK;
    }
}
