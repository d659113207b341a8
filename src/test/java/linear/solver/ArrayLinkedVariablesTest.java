/*
 * Unit tests for the coefficient store behind LinearRow. Entries are kept in variable-id order,
 * and an entry is dropped when its coefficient reaches zero. Each variable's rowCount follows
 * whether it is in a row, and the backing arrays reuse freed slots before they grow.
 */
package linear.solver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArrayLinkedVariablesTest {
    final VariablePool pool = new VariablePool();

    /**
     * The variable is registered in the pool's array at its own id, so tests can fetch it back by
     * id.
     */
    SolverVariable variable(int id) {
        SolverVariable v = new SolverVariable(id);
        pool.variables[id] = v;
        return v;
    }

    /**
     * The terms alternate a variable and a Float coefficient; an odd count or a wrong type throws.
     */
    LinearRow row(SolverVariable defined, Object... terms) {
        LinearRow row = new LinearRow(pool);
        row.variable = defined;
        for (int i = 0; i < terms.length; i += 2) {
            row.variables.putVariable((SolverVariable) terms[i], (Float) terms[i + 1]);
        }
        return row;
    }

    @Test
    public void keepsIdOrderAndAddsRemovesDividesAndNegates() {
        SolverVariable v2 = variable(2), v5 = variable(5), v9 = variable(9), v7 = variable(7);
        // Entries put in as ids 9, 2, 5, 7 read back by index as 2, 5, 7, 9.
        LinearRow row = row(null, v9, 3F, v2, 1F, v5, 2F, v7, 4F);
        LinearRow.RowVariables vars = row.variables;
        assertEquals(4, vars.getCount());
        assertSame(v2, vars.getVariable(0));
        assertSame(v7, vars.getVariable(2));
        assertSame(v9, vars.getVariable(3));
        vars.addVariable(v5, 1F, true);
        assertEquals(3F, vars.getVariableValue(v5), 0F);
        // 3 + (-3) is 0, so v5 is removed and its rowCount falls back to 0. Putting 0 for v9 also
        // removes it, leaving v2 and v7.
        vars.addVariable(v5, -3F, true);
        assertFalse(vars.containsVariable(v5));
        assertEquals(0, v5.rowCount);
        vars.putVariable(v9, 0F);
        assertEquals(2, vars.getCount());
        assertEquals(4F, vars.removeVariable(v7, true), 0F);
        vars.putVariable(v9, 8F);
        vars.divideAll(2F);
        vars.negateAll();
        // Only v2 = 1 and v9 = 8 remain; halving and negating give -0.5 and -4.
        assertEquals(-0.5F, vars.getValueAt(0), 0F);
        assertEquals(-4F, vars.getValueAt(1), 0F);
        vars.clear();
        assertEquals(0, vars.getCount());
        assertEquals(0, v9.rowCount);
    }

    @Test
    public void updateFromRowSubstitutesTheDefinition() {
        SolverVariable x = variable(1), y = variable(2), z = variable(3);
        LinearRow target = row(null, x, 3F, z, 1F);
        LinearRow definition = row(x, y, 2F, z, 1F);
        assertEquals(3F, target.variables.updateFromRow(definition, true), 0F);
        assertFalse(target.variables.containsVariable(x));
        assertEquals(6F, target.variables.getVariableValue(y), 0F);
        assertEquals(4F, target.variables.getVariableValue(z), 0F);
    }

    @Test
    public void reusesAFreedSlotThenGrowsPastEight() {
        ArrayLinkedVariables vars = (ArrayLinkedVariables) new LinearRow(pool).variables;
        // Eight entries (ids 7 down to 0, value id + 1) fill the capacity of 8.
        for (int id = 7; id >= 0; id--) {
            vars.putVariable(variable(id), id + 1);
        }
        assertTrue(vars.full);
        vars.removeVariable((SolverVariable) pool.variables[3], true);
        // Id 8 reuses the slot freed by id 3, so capacity stays 8. Index order is still by id: 0,
        // 1, 2, 4, 5, 6, 7, 8.
        vars.putVariable(variable(8), 9F);
        assertEquals(8, vars.capacity);
        assertEquals(4, vars.getVariable(3).id);
        assertEquals(8, vars.getVariable(7).id);
        for (int id = 9; id < 20; id++) {
            vars.putVariable(variable(id), id + 1);
        }
        assertEquals(19, vars.getCount());
        // 19 entries leave capacity at 32. The last index holds id 19 with value 20.
        assertEquals(32, vars.capacity);
        assertEquals(19, vars.getVariable(18).id);
        assertEquals(20F, vars.getValueAt(18), 0F);
    }
}
