/*
 * Feeds a widget's rectangle into a LinearSystem as rows and reads the solved edges back, so
 * addToSolver must run before the system's minimize and updateFromSolver after it. Left and top
 * are pinned to the current x and y, and right and bottom are tied to them through the width and
 * height. Each anchor object is the key of its solver variable, so a widget maps to the same four
 * variables on every call to the same system.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A rectangle that a LinearSystem places: four edge anchors, a parent, position and size, and how
 * each dimension behaves (index 0 horizontal, 1 vertical). A plain widget keeps the place it has;
 * a WRAP_CONTENT dimension may grow to hold what other rows push against its far edge.
 */
public class ConstraintWidget {
    public enum DimensionBehaviour { FIXED, WRAP_CONTENT, MATCH_CONSTRAINT, MATCH_PARENT }

    public ConstraintAnchor mLeft = new ConstraintAnchor(this, ConstraintAnchor.Type.LEFT);
    public ConstraintAnchor mTop = new ConstraintAnchor(this, ConstraintAnchor.Type.TOP);
    public ConstraintAnchor mRight = new ConstraintAnchor(this, ConstraintAnchor.Type.RIGHT);
    public ConstraintAnchor mBottom = new ConstraintAnchor(this, ConstraintAnchor.Type.BOTTOM);
    /**
     * Holds the edges in left, top, right, bottom order, while mListAnchors below uses left,
     * right, top, bottom; code indexing either list must use that list's order.
     */
    public ArrayList<ConstraintAnchor> mAnchors = new ArrayList<ConstraintAnchor>();
    public ConstraintAnchor[] mListAnchors = {mLeft, mRight, mTop, mBottom};
    /**
     * Index 0 is width, index 1 is height; both start FIXED.
     */
    public DimensionBehaviour[] dimensionBehaviours = {DimensionBehaviour.FIXED, DimensionBehaviour.FIXED};
    public ConstraintWidget mParent;
    public int mX, mY, mWidth, mHeight;

    public ConstraintWidget() {
        mAnchors.add(mLeft);
        mAnchors.add(mTop);
        mAnchors.add(mRight);
        mAnchors.add(mBottom);
    }

    public ConstraintWidget getParent() { return mParent; }
    public void setParent(ConstraintWidget parent) { mParent = parent; }
    public int getX() { return mX; }
    public int getY() { return mY; }
    public int getWidth() { return mWidth; }
    public int getHeight() { return mHeight; }
    public void setX(int x) { mX = x; }
    public void setY(int y) { mY = y; }
    public void setWidth(int w) { mWidth = w; }
    public void setHeight(int h) { mHeight = h; }
    public DimensionBehaviour getWidthBehaviour() { return dimensionBehaviours[0]; }
    public DimensionBehaviour getHeightBehaviour() { return dimensionBehaviours[1]; }

    public ConstraintAnchor getAnchor(ConstraintAnchor.Type anchorType) {
        switch (anchorType) {
            case LEFT: return mLeft;
            case TOP: return mTop;
            case RIGHT: return mRight;
            case BOTTOM: return mBottom;
            // Types other than the four edges give null.
            default: return null;
        }
    }

    public ArrayList<ConstraintAnchor> getAnchors() {
        return mAnchors;
    }

    public void addToSolver(LinearSystem system) {
        SolverVariable left = system.createObjectVariable(mLeft);
        SolverVariable top = system.createObjectVariable(mTop);
        // Both are equality rows, so minimize treats left and top as fixed and skips any
        // greater-than row aimed at them.
        system.addEquality(left, mX);
        system.addEquality(top, mY);
        // WRAP_CONTENT makes right only a lower bound, so another row pushing the same right
        // variable further wins. Example: x 10 and width 50 give right >= 60, and a second row
        // asking right >= 90 yields width 80 after updateFromSolver.
        if (dimensionBehaviours[0] == DimensionBehaviour.WRAP_CONTENT) {
            system.addGreaterThan(system.createObjectVariable(mRight), left, mWidth, 5);
        } else {
            // Any other behaviour keeps the width exact: right = left + width.
            system.addEquality(system.createObjectVariable(mRight), left, mWidth, 8);
        }
        if (dimensionBehaviours[1] == DimensionBehaviour.WRAP_CONTENT) {
            system.addGreaterThan(system.createObjectVariable(mBottom), top, mHeight, 5);
        } else {
            system.addEquality(system.createObjectVariable(mBottom), top, mHeight, 8);
        }
    }

    public void updateFromSolver(LinearSystem system) {
        int left = system.getObjectVariableValue(mLeft);
        int top = system.getObjectVariableValue(mTop);
        setX(left);
        setY(top);
        // Width and height come back as edge differences; without an earlier addToSolver on this
        // system every edge reads 0, leaving the widget at 0,0 with size 0.
        setWidth(system.getObjectVariableValue(mRight) - left);
        setHeight(system.getObjectVariableValue(mBottom) - top);
    }

    /** Ties anchor resolution nodes to the parent's; a plain widget has none. */
    public void addDependencies(int measure) {
    }

    /**
     * Always false for a plain widget.
     */
    public boolean allowsSolving() {
        return false;
    }
}
