/*
 * Static helpers that build and append text, plus the size of a font catalog's family list and an
 * entry in it.
 */
package unnamed;

/** Text helpers, and the family count and lookup of a font catalog. */
public final class StringUtils {
    private StringUtils() {
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static String concat(StringBuilder builder, Object... parts) {
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static int count(FontCatalog catalog) {
        return catalog.getData().getFontFamily().size();
    }

    public static Object familyAt(FontCatalog catalog, int index) {
        // Valid indexes run from 0 to count(catalog) - 1; any other index throws
        // IndexOutOfBoundsException.
        return catalog.getData().getFontFamily().get(index);
    }
}
