/*
 * Static joins: concat returns two strings together, and appendAll adds a value, a separator and a
 * next text to a given builder in that order.
 */
package unnamed;

/** Joins texts. */
public final class StringBuilderHelper {
    private StringBuilderHelper() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static void appendAll(StringBuilder builder, String value, char separator, String next) {
        builder.append(value).append(separator).append(next);
    }
}
