/*
 * 32 slots; the array is really a SolverVariable[], so storing any other type throws
 * ArrayStoreException.
 */
package linear.solver;

/**
 * Holds every variable of the solver at the index of its id.
 */
public class VariablePool {
    public Object[] variables = new SolverVariable[32];
}
