/*
 * Stores a row's sparse coefficients as a singly linked list threaded through three parallel
 * arrays, sorted by variable id so each insertion lands after the last smaller id. Slots are
 * handed out sequentially via tail until the arrays fill; after that, removals mark slots with -1
 * and insertion reuses them, and the arrays double when no slot is free. Each insertion and
 * removal also updates the variable's usageCount and its registration with the owner row, and ids
 * are mapped back to SolverVariable objects through the pool's variables array.
 */
package linear.solver;

import java.util.Arrays;

/**
 * Row variables kept as a linked list in parallel arrays, ordered by variable id.
 */
public class ArrayLinkedVariables implements LinearRow.RowVariables {
    public final LinearRow owner;
    public int capacity;
    /**
     * nextIndices[i] is the slot after slot i in id order, with -1 ending the list; head is the
     * first slot, or -1 when the list is empty.
     */
    public int[] nextIndices;
    public int head;
    /**
     * tail is the last slot handed out in sequence; once full is set, removals move tail to the
     * slot they free, for reuse.
     */
    public int tail;
    public boolean full;
    public int size;
    public final VariablePool pool;
    public int[] variables;
    public float[] values;

    public ArrayLinkedVariables(LinearRow owner, VariablePool pool) {
        capacity = 8;
        variables = new int[capacity];
        nextIndices = new int[capacity];
        values = new float[capacity];
        head = -1;
        tail = -1;
        full = false;
        size = 0;
        this.owner = owner;
        this.pool = pool;
    }

    @Override
    public float getValueAt(int index) {
        int current = head;
        // Both the -1 terminator and the size count bound every traversal; an index at or beyond
        // size returns 0.
        for (int i = 0; current != -1 && i < size; i++) {
            if (i == index) {
                return values[current];
            }
            current = nextIndices[current];
        }
        return 0F;
    }

    @Override
    public boolean containsVariable(SolverVariable variable) {
        if (head == -1)
            return false;
        int current = head;
        for (int i = 0; current != -1 && i < size; current = nextIndices[current], i++) {
            if (variables[current] == variable.id)
                return true;
        }
        return false;
    }

    @Override
    public final float getVariableValue(SolverVariable variable) {
        int current = head;
        for (int i = 0; current != -1 && i < size; current = nextIndices[current], i++) {
            if (variables[current] == variable.id)
                return values[current];
        }
        return 0F;
    }

    @Override
    public final void clear() {
        int current = head;
        for (int i = 0; current != -1 && i < size; current = nextIndices[current], i++) {
            // Variable ids double as indexes into the pool's variables array; null entries are
            // skipped.
            SolverVariable variable = ((SolverVariable[]) pool.variables)[variables[current]];
            if (variable != null) {
                variable.removeFromRow(owner);
            }
        }
        // Resetting head, tail, full and size empties the row without touching array contents, so
        // later insertions simply overwrite slots.
        head = -1;
        tail = -1;
        full = false;
        size = 0;
    }

    @Override
    public final void putVariable(SolverVariable variable, float value) {
        // A zero coefficient means the variable is absent, so storing 0 removes the variable and
        // also deregisters the owner row from it.
        if (value == 0F) {
            removeVariable(variable, true);
            return;
        }
        // An empty list always restarts in slot 0.
        if (head == -1) {
            head = 0;
            values[head] = value;
            variables[head] = variable.id;
            nextIndices[head] = -1;
            variable.usageCount++;
            variable.addToRow(owner);
            size++;
            if (!full) {
                tail++;
                if (tail >= variables.length) {
                    full = true;
                    tail = variables.length - 1;
                }
            }
            return;
        } else {
            int current = head;
            int previous = -1;
            // The walk either updates an existing entry in place, leaving usage counts unchanged,
            // or records in previous the last slot whose id is below the new one. For ids 2, 5 and
            // 9 and a new id 7, previous ends at the slot of 5; for id 1 it stays -1 and the new
            // slot becomes head.
            for (int i = 0; current != -1 && i < size; i++) {
                if (variables[current] == variable.id) {
                    values[current] = value;
                    return;
                }
                if (variables[current] < variable.id) {
                    previous = current;
                }
                current = nextIndices[current];
            }
            // Slot choice tries, in order, the next sequential slot, the freed tail slot when
            // full, a scan for the first -1 slot while size is below the array length, and finally
            // growth.
            int unused = tail + 1;
            if (full) {
                if (variables[tail] != -1) {
                    unused = variables.length;
                } else {
                    unused = tail;
                }
            }
            if (unused >= variables.length && size < variables.length) {
                for (int i = 0; i < variables.length; i++) {
                    if (variables[i] == -1) {
                        unused = i;
                        break;
                    }
                }
            }
            // Growth doubles capacity and puts the entry in the first new slot: with all 8 slots
            // used, the arrays grow to 16, the entry goes to slot 8 and tail advances to 8.
            if (unused >= variables.length) {
                unused = variables.length;
                capacity *= 2;
                full = false;
                tail = unused - 1;
                values = Arrays.copyOf(values, capacity);
                variables = Arrays.copyOf(variables, capacity);
                nextIndices = Arrays.copyOf(nextIndices, capacity);
            }
            variables[unused] = variable.id;
            values[unused] = value;
            if (previous != -1) {
                nextIndices[unused] = nextIndices[previous];
                nextIndices[previous] = unused;
            } else {
                nextIndices[unused] = head;
                head = unused;
            }
            variable.usageCount++;
            variable.addToRow(owner);
            size++;
            if (!full) {
                tail++;
            }
            // Once size reaches the array length the row counts as full, so the next insertion
            // looks for a freed slot before growing.
            if (size >= variables.length) {
                full = true;
            }
            if (tail >= variables.length) {
                full = true;
                tail = variables.length - 1;
            }
        }
    }

    /**
     * Substitutes sourceRow's definition for its variable: the coefficient c of that variable here
     * is removed, and each source coefficient multiplied by c is added. With 2 for x here and a
     * source row for x holding y at 3, y gains 6 and 2 is returned; if x is absent, c is 0 and
     * every addition falls under the zero threshold.
     */
    @Override
    public float updateFromRow(LinearRow sourceRow, boolean removeFromTarget) {
        float value = getVariableValue(sourceRow.variable);
        removeVariable(sourceRow.variable, removeFromTarget);
        LinearRow.RowVariables vars = sourceRow.variables;
        int count = vars.getCount();
        for (int i = 0; i < count; i++) {
            SolverVariable var = vars.getVariable(i);
            addVariable(var, vars.getVariableValue(var) * value, removeFromTarget);
        }
        return value;
    }

    @Override
    public int getCount() {
        return size;
    }

    /**
     * Returns the removed coefficient, or 0 when the variable is absent. usageCount drops on every
     * removal, while removeFromRow decides whether the owner row is deregistered from the
     * variable.
     */
    @Override
    public final float removeVariable(SolverVariable variable, boolean removeFromRow) {
        if (head == -1) {
            return 0F;
        }
        int current = head;
        int previous = -1;
        for (int i = 0; current != -1 && i < size; i++) {
            if (variables[current] == variable.id) {
                if (current == head) {
                    head = nextIndices[current];
                } else {
                    nextIndices[previous] = nextIndices[current];
                }
                if (removeFromRow) {
                    variable.removeFromRow(owner);
                }
                variable.usageCount--;
                size--;
                // Marking the slot -1 lets the free-slot scan during insertion find it; when full,
                // tail records it for direct reuse.
                variables[current] = -1;
                if (full) {
                    tail = current;
                }
                return values[current];
            }
            previous = current;
            current = nextIndices[current];
        }
        return 0F;
    }

    @Override
    public SolverVariable getVariable(int index) {
        int current = head;
        for (int i = 0; current != -1 && i < size; i++) {
            if (i == index) {
                return ((SolverVariable[]) pool.variables)[variables[current]];
            }
            current = nextIndices[current];
        }
        // Reached for an index at or beyond size.
        return null;
    }

    @Override
    public void addVariable(SolverVariable variable, float value, boolean removeFromRow) {
        // Values this close to zero are treated as zero
        if (value > -0.001F && value < 0.001F) {
            return;
        }
        if (head == -1) {
            head = 0;
            values[head] = value;
            variables[head] = variable.id;
            nextIndices[head] = -1;
            variable.usageCount++;
            variable.addToRow(owner);
            size++;
            if (!full) {
                tail++;
                if (tail >= variables.length) {
                    full = true;
                    tail = variables.length - 1;
                }
            }
            return;
        } else {
            int current = head;
            int previous = -1;
            for (int i = 0; current != -1 && i < size; i++) {
                // An existing entry accumulates; a sum that lands within 0.001 of zero, such as
                // 0.5 plus -0.5005, becomes 0 and the node is unlinked.
                if (variables[current] == variable.id) {
                    values[current] += value;
                    if (values[current] > -0.001F && values[current] < 0.001F) {
                        values[current] = 0F;
                    }
                    if (values[current] == 0F) {
                        if (current == head) {
                            head = nextIndices[current];
                        } else {
                            nextIndices[previous] = nextIndices[current];
                        }
                        if (removeFromRow) {
                            variable.removeFromRow(owner);
                        }
                        if (full) {
                            tail = current;
                        }
                        variable.usageCount--;
                        size--;
                    }
                    return;
                }
                if (variables[current] < variable.id) {
                    previous = current;
                }
                current = nextIndices[current];
            }
            int ileft = tail + 1;
            if (full) {
                if (variables[tail] != -1) {
                    ileft = variables.length;
                } else {
                    ileft = tail;
                }
            }
            if (ileft >= variables.length && size < variables.length) {
                for (int i = 0; i < variables.length; i++) {
                    if (variables[i] == -1) {
                        ileft = i;
                        break;
                    }
                }
            }
            if (ileft >= variables.length) {
                ileft = variables.length;
                capacity *= 2;
                full = false;
                tail = ileft - 1;
                values = Arrays.copyOf(values, capacity);
                variables = Arrays.copyOf(variables, capacity);
                nextIndices = Arrays.copyOf(nextIndices, capacity);
            }
            variables[ileft] = variable.id;
            values[ileft] = value;
            if (previous != -1) {
                nextIndices[ileft] = nextIndices[previous];
                nextIndices[previous] = ileft;
            } else {
                nextIndices[ileft] = head;
                head = ileft;
            }
            variable.usageCount++;
            variable.addToRow(owner);
            size++;
            if (!full) {
                tail++;
            }
            if (tail >= variables.length) {
                full = true;
                tail = variables.length - 1;
            }
        }
    }

    @Override
    public void divideAll(float value) {
        int current = head;
        for (int i = 0; current != -1 && i < size; i++) {
            values[current] /= value;
            current = nextIndices[current];
        }
    }

    @Override
    public void negateAll() {
        int current = head;
        for (int i = 0; current != -1 && i < size; i++) {
            values[current] *= -1;
            current = nextIndices[current];
        }
    }

    @Override
    public String toString() {
        // Produces one " -> value : variable" segment per entry in id order, with each variable
        // printed through its own toString.
        String str = "";
        int current = head;
        for (int i = 0; current != -1 && i < size; i++) {
            str += (" -> ");
            str += values[current] + " : ";
            str += (((SolverVariable[]) pool.variables)[variables[current]])+"";
            current = nextIndices[current];
        }
        return str;
    }
}
