/*
 * Returns a new builder holding first then second, with no separator, ready for
 * FilePathBuilder.build.
 */
package linear.solver;

/**
 * Starts a builder with two pieces of text, so callers can keep appending to it.
 */
public final class PathJoiner {
    public static StringBuilder join(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
