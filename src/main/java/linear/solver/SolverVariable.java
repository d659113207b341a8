/*
 * rows works as a set kept in insertion order: addToRow ignores a row it already holds, compared
 * by identity, and doubles the array when it is full, while removeFromRow closes the gap by
 * shifting later rows left. rowCount, not the array length, marks the live entries; usageCount is
 * not touched here.
 */
package linear.solver;

import java.util.Arrays;

/**
 * A variable of the solver; its id is its index in the VariablePool. It keeps the rows that use it.
 */
public class SolverVariable {
    public int id;
    public int usageCount;
    public LinearRow[] rows = new LinearRow[8];
    public int rowCount;

    public SolverVariable(int id) {
        this.id = id;
    }

    public final void addToRow(LinearRow row) {
        for (int i = 0; i < rowCount; i++) {
            if (rows[i] == row) {
                return;
            }
        }
        if (rowCount >= rows.length) {
            // Starting from 8 slots, the ninth distinct row grows the array to 16.
            rows = Arrays.copyOf(rows, rows.length * 2);
        }
        rows[rowCount++] = row;
    }

    public final void removeFromRow(LinearRow row) {
        for (int i = 0; i < rowCount; i++) {
            if (rows[i] == row) {
                System.arraycopy(rows, i + 1, rows, i, rowCount - i - 1);
                // The freed last slot is cleared, so the array keeps no reference to a removed
                // row.
                rows[--rowCount] = null;
                return;
            }
        }
    }

    @Override
    public String toString() {
        return "v" + id;
    }
}
