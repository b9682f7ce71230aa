/*
 * Null-safe string comparisons for Kotlin and Java callers: two nulls are equal, a null never
 * equals a string, and an empty or null string counts as empty.
 */
package strings;

public final class StringUtils {

    private StringUtils() {
    }

    /** Сравнение строк с учётом null, при ignoreCase без учёта регистра. */
    public static boolean equals(String first, String second, boolean ignoreCase) {
        if (first == null || second == null) {
            return first == second;
        }
        return ignoreCase ? first.equalsIgnoreCase(second) : first.equals(second);
    }

    /** true, если строка равна null или пуста. */
    public static boolean isEmptyOrNull(CharSequence value) {
        return value == null || value.length() == 0;
    }
}
