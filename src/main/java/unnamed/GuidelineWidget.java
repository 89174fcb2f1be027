/*
 * Models a guideline in a constraint layout that has no thickness and exposes one anchor: top for
 * orientation 0 and left for orientation 1. The line is placed against its parent by a begin
 * offset, an end offset or a percent. The setters keep only one of these set and reset the other
 * two to -1, and setOrientation swaps the active anchor. addDependencies turns fixed offsets into
 * resolution-node values, and addToSolver writes the same choice as solver equalities or a percent
 * row. updateFromSolver reads the solved position back and stretches the line across the parent.
 */
package unnamed;

import java.util.ArrayList;

public class GuidelineWidget extends ConstraintWidget {
    /**
     * A value of -1 means unset. After any setter call at most one of guidePercent, guideBegin and
     * guideEnd is set, and both solver paths check them in the order begin, end, percent.
     */
    public float guidePercent = -1;
    public int guideBegin = -1;
    public int guideEnd = -1;
    /**
     * This is the only anchor the guideline uses. It starts as mTop because orientation starts at
     * 0, and setOrientation(1) switches it to mLeft.
     */
    public ConstraintAnchor anchor = mTop;
    // 0 = horizontal, 1 = vertical
    public int orientation = 0;

    public boolean inverted = false;

    /**
     * Replaces the inherited anchor list and every mListAnchors slot with the single guide anchor,
     * so a lookup through either structure reaches the same anchor.
     */
    public GuidelineWidget() {
        mAnchors.clear();
        mAnchors.add(anchor);
        int count = mListAnchors.length;
        for (int i = 0; i < count; i++) {
            mListAnchors[i] = anchor;
        }
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public ConstraintAnchor getAnchor(ConstraintAnchor.Type anchorType) {
        // Only the anchor on the guide's own axis is returned. Asking for the other axis, for
        // example LEFT on a horizontal guide, breaks out of the switch and reaches the
        // AssertionError. Center, baseline and NONE return null.
        switch (anchorType) {
            case LEFT:
            case RIGHT: {
                if (orientation == 1) {
                    return anchor;
                }
            } break;
            case TOP:
            case BOTTOM: {
                if (orientation == 0) {
                    return anchor;
                }
            } break;
            case BASELINE:
            case CENTER:
            case CENTER_X:
            case CENTER_Y:
            case NONE:
                return null;
            default:
                break;
        }
        throw new AssertionError(anchorType.name());
    }

    @Override
    public ArrayList<ConstraintAnchor> getAnchors() {
        return mAnchors;
    }

    public void setGuidePercent(float percent) {
        // Values that are not above -1 are ignored and the previous positioning is kept. For
        // example setGuidePercent(0.5f) clears begin and end, while setGuidePercent(-1) changes
        // nothing.
        if (percent > -1) {
            guidePercent = percent;
            guideBegin = -1;
            guideEnd = -1;
        }
    }

    public void setGuideBegin(int begin) {
        if (begin > -1) {
            guidePercent = -1;
            guideBegin = begin;
            guideEnd = -1;
        }
    }

    public void setGuideEnd(int end) {
        if (end > -1) {
            guidePercent = -1;
            guideBegin = -1;
            guideEnd = end;
        }
    }

    public void setOrientation(int orientation) {
        // An unchanged orientation returns early, so the anchor lists are not cleared and rebuilt.
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        // Rebuilds the same single-anchor layout as the constructor for the new axis. Any value
        // other than 1 selects mTop.
        mAnchors.clear();
        if (this.orientation == 1) {
            anchor = mLeft;
        } else {
            anchor = mTop;
        }
        mAnchors.add(anchor);
        int count = mListAnchors.length;
        for (int i = 0; i < count; i++) {
            mListAnchors[i] = anchor;
        }
    }

    @Override
    public void updateFromSolver(LinearSystem system) {
        if (getParent() == null) {
            return;
        }
        // The solved anchor value becomes x for orientation 1 and y for orientation 0; the line
        // spans the parent along its own axis and has no thickness.
        int position = system.getObjectVariableValue(anchor);
        if (orientation == 1) {
            setX(position);
            setY(0);
            setHeight(getParent().getHeight());
            setWidth(0);
        } else {
            setX(0);
            setY(position);
            setWidth(getParent().getWidth());
            setHeight(0);
        }
    }

    @Override
    public void addDependencies(int measure) {
        ConstraintWidget parent = getParent();
        if (parent == null) {
            return;
        }

        // The cross-axis anchors are pinned to the parent's top or left at offset 0. The guide's
        // own-axis anchors get an offset from the matching parent edge. A percent is resolved here
        // only when the parent size on that axis is FIXED; otherwise nothing is added for it.
        if (getOrientation() == 1) {
            mTop.getResolutionNode().addResolvedValue(1, parent.mTop.getResolutionNode(), 0);
            mBottom.getResolutionNode().addResolvedValue(1, parent.mTop.getResolutionNode(), 0);
            if (guideBegin != -1) {
                int leftMargin = guideBegin;
                mLeft.getResolutionNode().addResolvedValue(1, parent.mLeft.getResolutionNode(), leftMargin);
                mRight.getResolutionNode().addResolvedValue(1, parent.mLeft.getResolutionNode(), leftMargin);
            } else if (guideEnd != -1) {
                // An end offset is measured back from the parent's right edge, so it is negated.
                // For example, guideEnd 40 gives -40 from parent.mRight.
                int leftMargin = -guideEnd;
                mLeft.getResolutionNode().addResolvedValue(1, parent.mRight.getResolutionNode(), leftMargin);
                mRight.getResolutionNode().addResolvedValue(1, parent.mRight.getResolutionNode(), leftMargin);
            } else if (guidePercent != -1) {
                DimensionBehaviour parentHorizontalBehavior =
                        parent.getWidthBehaviour();
                if (parentHorizontalBehavior == DimensionBehaviour.FIXED) {
                    // The percent becomes a truncated pixel offset. For example, a width of 300 at
                    // 0.25 gives 75, and at 0.333 it gives 99.9, which the int cast turns into 99.
                    int leftMargin = (int) (parent.mWidth * guidePercent);
                    mLeft.getResolutionNode().addResolvedValue(1, parent.mLeft.getResolutionNode(), leftMargin);
                    mRight.getResolutionNode().addResolvedValue(1, parent.mLeft.getResolutionNode(), leftMargin);
                }
            }
        } else {
            mLeft.getResolutionNode().addResolvedValue(1, parent.mLeft.getResolutionNode(), 0);
            mRight.getResolutionNode().addResolvedValue(1, parent.mLeft.getResolutionNode(), 0);
            if (guideBegin != -1) {
                int topMargin = guideBegin;
                mTop.getResolutionNode().addResolvedValue(1, parent.mTop.getResolutionNode(), topMargin);
                mBottom.getResolutionNode().addResolvedValue(1, parent.mTop.getResolutionNode(), topMargin);
            } else if (guideEnd != -1) {
                int topMargin = -guideEnd;
                mTop.getResolutionNode().addResolvedValue(1, parent.mBottom.getResolutionNode(), topMargin);
                mBottom.getResolutionNode().addResolvedValue(1, parent.mBottom.getResolutionNode(), topMargin);
            } else if (guidePercent != -1) {
                DimensionBehaviour parentVerticalBehavior =
                        parent.getHeightBehaviour();
                if (parentVerticalBehavior == DimensionBehaviour.FIXED) {
                    int topMargin = (int) (parent.mHeight * guidePercent);
                    mTop.getResolutionNode().addResolvedValue(1, parent.mTop.getResolutionNode(), topMargin);
                    mBottom.getResolutionNode().addResolvedValue(1, parent.mTop.getResolutionNode(), topMargin);
                }
            }
        }
    }

    @Override
    public void addToSolver(LinearSystem system) {
        ConstraintWidget parent = (WidgetContainer) getParent();

        if (parent == null) {
            return;
        }
        // left and right stand for the parent's start and end edges on the guide's axis. They
        // begin as the horizontal edges with the wrap-content check on dimensionBehaviours[0], and
        // orientation 0 switches them to top and bottom with index 1.
        ConstraintAnchor left = parent.getAnchor(ConstraintAnchor.Type.LEFT);
        ConstraintAnchor right = parent.getAnchor(ConstraintAnchor.Type.RIGHT);

        boolean parentWrapContent = (mParent != null)
                && (mParent.dimensionBehaviours[0] == DimensionBehaviour.WRAP_CONTENT);

        if (orientation == 0) {
            left = parent.getAnchor(ConstraintAnchor.Type.TOP);
            right = parent.getAnchor(ConstraintAnchor.Type.BOTTOM);

            parentWrapContent = (mParent != null)
                    && (mParent.dimensionBehaviours[1] == DimensionBehaviour.WRAP_CONTENT);
        }

        // The guide equals the parent start plus guideBegin. With a wrap-content parent, the
        // parent end must also stay at or past the guide, so the parent extends to include it.
        if (guideBegin != -1) {
            SolverVariable guide = system.createObjectVariable(anchor);
            SolverVariable begin = system.createObjectVariable(left);
            system.addEquality(guide, begin, guideBegin, 6);
            if (parentWrapContent) {
                system.addGreaterThan(system.createObjectVariable(right), guide, 0,
                        5);
            }
        } else if (guideEnd != -1) {
            // The guide equals the parent end minus guideEnd. Under wrap-content it must also lie
            // between the parent start and the parent end.
            SolverVariable guide = system.createObjectVariable(anchor);
            SolverVariable end = system.createObjectVariable(right);
            system.addEquality(guide, end, -guideEnd, 6);
            if (parentWrapContent) {
                system.addGreaterThan(guide, system.createObjectVariable(left), 0,
                        5);
                system.addGreaterThan(end, guide, 0,
                        5);
            }
        } else if (guidePercent != -1) {
            // A percent is written as one solver row linking the guide to the start and end
            // variables by guidePercent, with inverted passed through.
            system.addConstraint(LinearSystem.createPercentRow(system,
                    system.createObjectVariable(anchor),
                    system.createObjectVariable(left),
                    system.createObjectVariable(right),
                    guidePercent, inverted));
        }
    }


    @Override
    public boolean allowsSolving() {
        return true;
    }

}
