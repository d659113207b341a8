package text;

/**
 * Starts a builder holding the given text.
 */
public final class LogTextBuilder {
    public static StringBuilder of(String text) {
        return new StringBuilder(text);
    }
}
