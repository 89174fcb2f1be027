package unnamed;

/**
 * Marker made with each GuidelineWidget; it carries no state.
 */
public class GuidelineHead {
}
