/*
 * Stand-in for android-spinnerwheel's adapter interface (the library is not served by the Maven
 * registry this build uses): what a wheel needs to show its items.
 */
package antistatic.spinnerwheel.adapters;

public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);
}
