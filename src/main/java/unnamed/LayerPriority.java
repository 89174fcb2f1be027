/*
 * Seven priority levels declared from UI_TOP down to BG_LOW, with DEFAULT fourth; ordinal()
 * follows that order.
 */
package unnamed;

public enum LayerPriority {
  UI_TOP,
  UI_NORMAL,
  UI_LOW,
  DEFAULT,
  BG_TOP,
  BG_NORMAL,
  BG_LOW;
}
