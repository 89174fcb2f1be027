/*
 * Runs layout in one LinearSystem: the container adds its own equations, then each child adds its
 * equations, the system is minimized, and the values are read back in the same order.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A widget holding others; layout() places them all with one LinearSystem.
 */
public class WidgetContainer extends ConstraintWidget {
    public final ArrayList<ConstraintWidget> children = new ArrayList<ConstraintWidget>();

    public void add(ConstraintWidget widget) {
        children.add(widget);
        widget.setParent(this);
    }

    public void layout() {
        LinearSystem system = new LinearSystem();
        addToSolver(system);
        for (ConstraintWidget child : children) {
            child.addToSolver(system);
        }
        // Every widget must add its equations before minimize, and values are read back only after
        // the solve.
        system.minimize();
        updateFromSolver(system);
        for (ConstraintWidget child : children) {
            child.updateFromSolver(system);
        }
    }
}
