/*
 * Checks how a GuidelineWidget is placed inside a WidgetContainer. Orientation 1 makes a vertical
 * guide: it has an x position, width 0 and the parent's full height. The default orientation makes
 * a horizontal guide with a y position and the parent's full width. A guide is placed by begin (an
 * offset from the start), by end (the parent size minus the offset) or by percent (a fraction of
 * the parent size). Setting one mode clears the others.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

public class GuidelineWidgetTest {

    /**
     * Builds a parent with fixed sizes, used by every test except the wrap-content one.
     */
    static WidgetContainer parent(int width, int height) {
        WidgetContainer parent = new WidgetContainer();
        parent.setWidth(width);
        parent.setHeight(height);
        return parent;
    }

    @Test
    public void solverPlacesGuidesByBeginEndAndPercent() {
        WidgetContainer parent = parent(1000, 2000);
        GuidelineWidget begin = new GuidelineWidget();
        begin.setOrientation(1);
        begin.setGuideBegin(100);
        GuidelineWidget end = new GuidelineWidget();
        end.setGuideEnd(50);
        GuidelineWidget percent = new GuidelineWidget();
        percent.setOrientation(1);
        percent.setGuideEnd(10);
        // the last mode set wins
        percent.setGuidePercent(0.25f);
        parent.add(begin);
        parent.add(end);
        parent.add(percent);

        parent.layout();

        assertEquals(100, begin.getX());
        assertEquals(0, begin.getWidth());
        assertEquals(2000, begin.getHeight());
        // Horizontal guide placed from the end: 2000 - 50 = 1950.
        assertEquals(1950, end.getY());
        assertEquals(1000, end.getWidth());
        // 0.25 × 1000 = 250. setGuidePercent cleared the earlier end value back to -1.
        assertEquals(250, percent.getX());
        assertEquals(-1, percent.guideEnd);
    }

    @Test
    public void wrapContentParentGrowsToHoldTheGuide() {
        WidgetContainer parent = parent(0, 0);
        // Index 0 is the horizontal dimension. With wrap content, the parent's width of 0 grows to
        // the guide's x, which is 300.
        parent.dimensionBehaviours[0] = ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
        GuidelineWidget guide = new GuidelineWidget();
        guide.setOrientation(1);
        guide.setGuideBegin(300);
        parent.add(guide);

        parent.layout();

        assertEquals(300, guide.getX());
        assertEquals(300, parent.getWidth());
    }

    @Test
    public void dependenciesAndAnchorsFollowTheOrientation() {
        WidgetContainer parent = parent(1000, 2000);
        GuidelineWidget guide = new GuidelineWidget();
        parent.add(guide);
        guide.setGuidePercent(0.333f);
        guide.addDependencies(0);
        // percent of a fixed height, truncated
        assertEquals(666, guide.mTop.getResolutionNode().getResolvedValue());
        // A horizontal guide has a single anchor, which it returns for BOTTOM as well as TOP.
        // CENTER gives null, and LEFT fails an assertion.
        assertSame(guide.mTop, guide.getAnchor(ConstraintAnchor.Type.BOTTOM));
        assertNull(guide.getAnchor(ConstraintAnchor.Type.CENTER));
        try {
            guide.getAnchor(ConstraintAnchor.Type.LEFT);
            fail();
        } catch (AssertionError expected) {
        }

        guide.setOrientation(1);
        // After the switch to vertical, the single anchor is mLeft, and it is returned for RIGHT
        // too.
        assertSame(guide.mLeft, guide.getAnchors().get(0));
        assertSame(guide.mLeft, guide.getAnchor(ConstraintAnchor.Type.RIGHT));
    }
}
