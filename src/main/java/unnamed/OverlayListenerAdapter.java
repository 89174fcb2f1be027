/*
 * Gives no-op bodies for onStarted and onStopped, so a subclass overrides only the
 * Overlay.OverlayListener callbacks it needs.
 */
package unnamed;

public abstract class OverlayListenerAdapter implements Overlay.OverlayListener {
  @Override
  public void onStopped(Overlay overlay) {}
  @Override
  public void onStarted(Overlay overlay) {}
}
