/*
 * Appends name then extension to the given builder, with no separator, and returns its text; the
 * builder keeps the added pieces too.
 */
package linear.solver;

/**
 * Finishes a path that a builder has begun: the file name and its extension are appended.
 */
public final class FilePathBuilder {
    public static String build(StringBuilder directory, String name, String extension) {
        return directory.append(name).append(extension).toString();
    }
}
