/*
 * Each call returns a new, independent builder; null text throws.
 */
package text;

/**
 * Starts a builder holding the given text.
 */
public final class TextBuilder {
    public static StringBuilder of(String text) {
        return new StringBuilder(text);
    }
}
