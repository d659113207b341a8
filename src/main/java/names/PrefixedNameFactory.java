/*
 * Joins the two with no separator; a null text appends "null".
 */
package names;

/**
 * Makes a name from a fixed prefix and a text, for example "Stk_" and "2024_1_5" give
 * "Stk_2024_1_5".
 */
public final class PrefixedNameFactory {
    public static String create(String prefix, String text) {
        return prefix + text;
    }
}
