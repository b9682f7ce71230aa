/*
 * Holds one integer constant named as the chart percent id.
 */
package resources;

public final class ChartIds {
    public static final int chartPercentId = 2131363024;
}
