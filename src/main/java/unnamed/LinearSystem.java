/*
 * Collects rows from the widgets' addToSolver calls, and minimize then gives every variable a
 * value by repeated passes. Equality rows set their variable directly, and greater-than rows raise
 * a variable that no equality row owns to the largest bound they ask for. Values are read back,
 * rounded to whole pixels, through the same anchor keys.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * A small solver for widget placement: one variable per anchor, rows that define a variable from
 * others (ArrayRow). Variables no row reaches stay at 0. Solving repeats passes over the rows until
 * no value changes, so rows may come in any order (no cycles).
 */
public class LinearSystem {
    public final HashMap<Object, SolverVariable> variables = new HashMap<Object, SolverVariable>();
    public final ArrayList<ArrayRow> rows = new ArrayList<ArrayRow>();

    /**
     * One variable per key object, reused on later calls; ConstraintAnchor does not override
     * equals, so the key is the anchor instance itself.
     */
    public SolverVariable createObjectVariable(Object anchor) {
        SolverVariable v = variables.get(anchor);
        if (v == null) {
            v = new SolverVariable();
            variables.put(anchor, v);
        }
        return v;
    }

    /** a = value */
    public void addEquality(SolverVariable a, int value) {
        rows.add(new ArrayRow(a, value, 8));
    }

    /** a = b + margin */
    public void addEquality(SolverVariable a, SolverVariable b, int margin, int strength) {
        rows.add(new ArrayRow(a, margin, strength).addTerm(b, 1));
    }

    /** a >= b + margin */
    public void addGreaterThan(SolverVariable a, SolverVariable b, int margin, int strength) {
        ArrayRow row = new ArrayRow(a, margin, strength).addTerm(b, 1);
        row.greaterThan = true;
        rows.add(row);
    }

    public void addConstraint(ArrayRow row) {
        rows.add(row);
    }

    /**
     * a sits at percent of the way from b to c; inverted measures it from c back towards b.
     */
    public static ArrayRow createPercentRow(LinearSystem system, SolverVariable a, SolverVariable b,
                                            SolverVariable c, float percent, boolean inverted) {
        ArrayRow row = new ArrayRow(a, 0, 6);
        row.inverted = inverted;
        if (inverted) {
            // Example: b 0, c 100 and percent 0.25 give a = 25; inverted gives 75.
            return row.addTerm(c, 1 - percent).addTerm(b, percent);
        }
        return row.addTerm(b, 1 - percent).addTerm(c, percent);
    }

    public void minimize() {
        // A variable with any equality row counts as fixed, and greater-than rows aimed at it are
        // ignored.
        HashSet<SolverVariable> fixed = new HashSet<SolverVariable>();
        for (ArrayRow row : rows) {
            if (!row.greaterThan) fixed.add(row.variable);
        }
        // Every run restarts from 0, so earlier results do not carry over.
        for (SolverVariable v : variables.values()) {
            v.computedValue = 0;
        }
        // At most rows.size() + 1 passes, which is enough for an acyclic chain and also ends the
        // loop on a cycle. Example with the rows right = left + 50 and then left = 10: pass 0 sets
        // right to 50 and left to 10, pass 1 sets right to 60, and pass 2 changes nothing and
        // returns.
        for (int pass = 0; pass <= rows.size(); pass++) {
            boolean changed = false;
            // Bounds are gathered afresh each pass and applied only after all rows are read,
            // taking the largest: rows asking >= 60 and >= 90 give 90.
            HashMap<SolverVariable, Float> bounds = new HashMap<SolverVariable, Float>();
            for (ArrayRow row : rows) {
                float value = row.evaluate();
                if (!row.greaterThan) {
                    changed |= set(row.variable, value);
                } else if (!fixed.contains(row.variable)) {
                    Float old = bounds.get(row.variable);
                    bounds.put(row.variable, old == null ? value : Math.max(old, value));
                }
            }
            for (SolverVariable v : bounds.keySet()) {
                changed |= set(v, bounds.get(v));
            }
            if (!changed) return;
        }
    }

    public boolean set(SolverVariable v, float value) {
        // Exact float comparison; reports whether the value moved, so minimize knows when to stop.
        if (v.computedValue == value) return false;
        v.computedValue = value;
        return true;
    }

    public int getObjectVariableValue(Object anchor) {
        SolverVariable v = variables.get(anchor);
        // Rounded to the nearest int; a key never given a variable reads 0.
        return v == null ? 0 : Math.round(v.computedValue);
    }
}
