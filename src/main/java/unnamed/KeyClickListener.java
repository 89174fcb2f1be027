/*
 * Click listener that, whatever view is clicked, passes the fixed value 180 to the stored
 * keyboard's handleKey method.
 */
package unnamed;

import android.view.View;

import com.ccb.keyboard.Keyboard;

public class KeyClickListener implements View.OnClickListener {

    public KeyClickListener(Keyboard keyboard) {
        super();
        this.keyboard = keyboard;
    }

    public final Keyboard keyboard;
    @Override
    public void onClick(View v) {
        keyboard.handleKey(180);
    }
}
