/*
 * A row owns its RowVariables store, an ArrayLinkedVariables made from this row and the shared
 * VariablePool. variable is the row's left-hand side and stays null until a caller sets it. The
 * interface lists what the store offers: reading entries by index or by variable, setting, adding
 * and removing them, and dividing or negating every coefficient.
 */
package linear.solver;

/**
 * One row of the solver: variable = sum of coefficient * variable over its variables.
 */
public class LinearRow {
    public SolverVariable variable;
    public RowVariables variables;

    public LinearRow(VariablePool pool) {
        variables = new ArrayLinkedVariables(this, pool);
    }

    /**
     * The variables of a row with their coefficients.
     */
    public interface RowVariables {
        int getCount();

        SolverVariable getVariable(int index);

        float getValueAt(int index);

        float getVariableValue(SolverVariable variable);

        boolean containsVariable(SolverVariable variable);

        void clear();

        void putVariable(SolverVariable variable, float value);

        void addVariable(SolverVariable variable, float value, boolean removeFromRow);

        float removeVariable(SolverVariable variable, boolean removeFromRow);

        float updateFromRow(LinearRow sourceRow, boolean removeFromTarget);

        void divideAll(float value);

        void negateAll();
    }
}
