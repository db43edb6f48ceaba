/*
 * Static helpers only; the private constructor prevents instances.
 */
package unnamed;

/**
 * String checks used by the product wall.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null, "" and text made only of white space.
     */
    public static boolean isEmpty(String value) {
        // trim() drops characters up to U+0020, so " \t" counts as empty.
        return value == null || value.trim().length() == 0;
    }
}
