/*
 * Single-method callback taking a GestureImageView and a long and returning a boolean.
 */
package unnamed;

import com.polites.android.GestureImageView;

public interface GestureFlingListener {

    boolean onFling(GestureImageView view, long duration);

}
