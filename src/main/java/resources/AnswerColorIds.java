/*
 * Holds three consecutive integer constants named as answer color ids.
 */
package resources;

public final class AnswerColorIds {
    public static final int firstColorId = 2131100357;
    public static final int secondColorId = 2131100358;
    public static final int thirdColorId = 2131100359;

}
