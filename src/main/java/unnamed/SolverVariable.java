/*
 * A single float field carries the value computed for this unknown.
 */
package unnamed;

/**
 * An unknown of a LinearSystem: the position of one anchor.
 */
public class SolverVariable {
    public float computedValue;
}
