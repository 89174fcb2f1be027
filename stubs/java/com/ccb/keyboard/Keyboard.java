// Stand-in for the CCB security keyboard com.ccb.keyboard.Keyboard: keeps the codes of the keys
// it was given, in order.
package com.ccb.keyboard;

import java.util.ArrayList;

public class Keyboard {

    public final ArrayList<Integer> keys = new ArrayList<Integer>();

    public void handleKey(int keyCode) {
        keys.add(keyCode);
    }
}
