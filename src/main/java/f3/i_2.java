/*
 * Holds a single int fixed in the constructor.
 */
package f3;

/**
 * The trimmer's handler setting, carried inside TrimOptions.
 */
public class i_2 {
    public final int value;

    public i_2(int value) {
        this.value = value;
    }
}
