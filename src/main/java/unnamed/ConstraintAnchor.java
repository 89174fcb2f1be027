/*
 * Names one side of a widget and turns it into a coordinate by reading the owner's current x, y,
 * width and height; each anchor makes its resolution node once and never replaces it.
 */
package unnamed;

/**
 * One edge of a ConstraintWidget. Its resolution node can be tied to another widget's node at an
 * offset (ConstraintWidget.addDependencies).
 */
public class ConstraintAnchor {
    public enum Type { NONE, LEFT, TOP, RIGHT, BOTTOM, BASELINE, CENTER, CENTER_X, CENTER_Y }

    public final ConstraintWidget owner;
    public final Type type;
    /**
     * Built during field initialization, before the constructor assigns owner and type, so both
     * are still null when ResolutionAnchor's constructor receives this anchor.
     */
    public final ResolutionAnchor resolution = new ResolutionAnchor(this);

    public ConstraintAnchor(ConstraintWidget owner, Type type) {
        this.owner = owner;
        this.type = type;
    }

    public ResolutionAnchor getResolutionNode() {
        return resolution;
    }

    /** Where this edge is now, from the owner's position and size. */
    public int getPosition() {
        // Only the four edges have a position; BASELINE, CENTER and the rest fall to 0. Example: x
        // 10 and width 50 give RIGHT at 60.
        switch (type) {
            case LEFT: return owner.getX();
            case RIGHT: return owner.getX() + owner.getWidth();
            case TOP: return owner.getY();
            case BOTTOM: return owner.getY() + owner.getHeight();
            default: return 0;
        }
    }
}
