/*
 * Holds nothing but the nested listener type; each listener callback receives the overlay that
 * changed.
 */
package unnamed;

/**
 * Something shown over the screen that can start and stop; listeners hear both.
 */
public interface Overlay {

    interface OverlayListener {
        void onStarted(Overlay overlay);

        void onStopped(Overlay overlay);
    }
}
