package unnamed;

import java.util.ArrayList;

/**
 * One row of a LinearSystem: variable = constant + sum(coefficient * term), or with greaterThan
 * variable >= that sum. Equalities are the stronger rows; a bound only moves a variable that no
 * equality fixes.
 */
public class ArrayRow {
    public SolverVariable variable;
    public float constant;
    public final ArrayList<SolverVariable> terms = new ArrayList<SolverVariable>();
    public final ArrayList<Float> coefficients = new ArrayList<Float>();
    public boolean greaterThan;
    public boolean inverted;
    public int strength;

    public ArrayRow(SolverVariable variable, float constant, int strength) {
        this.variable = variable;
        this.constant = constant;
        this.strength = strength;
    }

    public ArrayRow addTerm(SolverVariable term, float coefficient) {
        terms.add(term);
        coefficients.add(coefficient);
        return this;
    }

    public float evaluate() {
        float value = constant;
        for (int i = 0; i < terms.size(); i++) {
            value += coefficients.get(i) * terms.get(i).computedValue;
        }
        return value;
    }
}
