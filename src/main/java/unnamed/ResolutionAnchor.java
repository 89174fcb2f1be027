/*
 * Resolved positions form chains: each node either points at a target node with an added offset,
 * or ends the chain by reading its own anchor's position.
 */
package unnamed;

/**
 * Direct resolution of an anchor: either tied to a target node at an offset, or taken from the
 * anchor's own current position.
 */
public class ResolutionAnchor {
    public final ConstraintAnchor anchor;
    public int type;
    public ResolutionAnchor target;
    public int offset;

    public ResolutionAnchor(ConstraintAnchor anchor) {
        this.anchor = anchor;
    }

    public void addResolvedValue(int type, ResolutionAnchor target, int offset) {
        this.type = type;
        this.target = target;
        this.offset = offset;
    }

    public int getResolvedValue() {
        if (target != null) {
            // Recurses along the target chain, adding offsets; e.g. A targets B at offset 8 and B
            // has no target with its anchor at 100, so A resolves to 108. Targets must not form a
            // cycle, since the recursion follows them until it reaches a node without one.
            return target.getResolvedValue() + offset;
        }
        return anchor.getPosition();
    }
}
