/*
 * Checks KeyboardWatcher's shown and hidden callbacks. A root View reports a visible frame whose
 * bottom the test sets, so the keyboard height is 800 minus visibleBottom. The test calls
 * onGlobalLayout by hand after each change. With a navigation bar, a height over twice the bar's
 * counts as shown; without one, any height above 0 does. The listener fires only when that state
 * changes, with the height at the moment it becomes shown.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KeyboardWatcherTest {

    int visibleBottom = 800;
    final List<String> events = new ArrayList<String>();

    /**
     * The overridden getWindowVisibleDisplayFrame reads the field visibleBottom on each call, so
     * changing it between onGlobalLayout calls simulates the keyboard moving.
     */
    KeyboardWatcher watcher(Activity activity) {
        View root = new View(activity) {
            @Override
            public void getWindowVisibleDisplayFrame(Rect outRect) {
                outRect.set(0, 0, 480, visibleBottom);
            }
        };
        root.layout(0, 0, 480, 800);
        KeyboardWatcher watcher = KeyboardWatcher.attachTo(root, Configuration.ORIENTATION_PORTRAIT);
        watcher.setListener(new KeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int onMode, int keyboardHeight) {
                events.add("shown " + keyboardHeight);
            }

            @Override
            public void onKeyboardHidden(int offMode) {
                events.add("hidden");
            }
        });
        return watcher;
    }

    @Test
    public void shownOnlyWhileHeightIsOverTwoNavBarHeights() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Display display = ((WindowManager) activity.getSystemService(WindowManager.class)).getDefaultDisplay();
        // Making the real height 100 more than the usable height is how this test gets a
        // navigation bar, whose height NavBarUtils then reports.
        shadowOf(display).setRealHeight(display.getHeight() + 100);
        int nav = NavBarUtils.getNavigationBarHeight(activity);
        KeyboardWatcher watcher = watcher(activity);

        visibleBottom = 800 - nav;
        // A height of nav, then exactly 2 × nav, stays hidden: the bound is strict.
        watcher.onGlobalLayout();
        visibleBottom = 800 - 2 * nav;
        watcher.onGlobalLayout();
        visibleBottom = 800 - (2 * nav + 1);
        watcher.onGlobalLayout();
        visibleBottom = 800 - 300;
        // Already shown, so 300 adds no second event.
        watcher.onGlobalLayout();
        visibleBottom = 800 - nav;
        // Back down to the bar's own height counts as hidden and gives the one hidden event.
        watcher.onGlobalLayout();

        // one callback per transition: shown over twice the bar height, hidden at the bar's
        List<String> expected = new ArrayList<String>();
        expected.add("shown " + (2 * nav + 1));
        expected.add("hidden");
        assertEquals(expected, events);
    }

    @Test
    public void withoutNavigationBarAnyKeyboardCountsAsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KeyboardWatcher watcher = watcher(activity);
        visibleBottom = 800;
        // A height of 0 while hidden produces no event; the first change is shown with a height of
        // 300.
        watcher.onGlobalLayout();
        visibleBottom = 800 - 300;
        watcher.onGlobalLayout();
        visibleBottom = 800;
        watcher.onGlobalLayout();
        assertEquals("[shown 300, hidden]", events.toString());
    }
}
