/*
 * Keeps a simulated back stack of Robolectric activity controllers, with a parallel list of
 * request codes. start pushes and sets up a controller, and run advances the main looper in small
 * slices. After each slice, step launches any activity the app asked for and removes finished
 * ones, handing each result to the activity beneath. The two lists must stay index-aligned,
 * because step removes from both at the same index.
 */
package cn.belrerio.zslc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import unnamed.HttpClientManager;

/**
 * Plays the host's part for tests and the README's run: it starts activities, runs the main looper
 * while the stub news server answers on its own thread, shows each activity that the app starts,
 * and hands a finished one's result back to the activity that asked for it.
 */
public class AppDriver {

    /**
     * Bottom to top; the last entry is the activity on screen.
     */
    public final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Holds the request code of the stack entry at the same index; -1 means no result is wanted.
     */
    public final ArrayList<Integer> requestCodes = new ArrayList<>();
    /** The last activity started: started intents are read through it, even once it is gone. */
    public Activity last;

    public <T extends Activity> T start(Class<T> activityClass) {
        return activityClass.cast(start(new Intent(RuntimeEnvironment.getApplication(), activityClass), -1));
    }

    public Activity start(Intent intent, int requestCode) {
        if (!stack.isEmpty()) {
            // The current top is paused before the new activity is built, as happens when a new
            // screen covers it.
            stack.get(stack.size() - 1).pause();
        }
        Class<? extends Activity> activityClass;
        try {
            // The intent must name an explicit component; its class is loaded by name and must be
            // an Activity, otherwise asSubclass throws.
            activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent);
        stack.add(controller);
        requestCodes.add(requestCode);
        // Set before setup so that intents the new activity starts during its creation are read
        // from it by step.
        last = controller.get();
        // Robolectric's setup runs create, start, post-create, resume and visible, so the activity
        // is fully shown on return.
        controller.setup();
        return controller.get();
    }

    /** The activity on top. */
    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * Runs for about the given real time, the looper's clock going on in 50 ms steps; then, with
     * the clock held, on until the app's HTTP calls have answered (at most 5 s more), so that a
     * slow machine sees the same screens.
     */
    public void run(long millis) {
        // Uses a wall-clock deadline. Each pass sleeps at least 10 ms of real time, giving OkHttp
        // and server threads room, while the looper clock moves 50 ms, so run(500) makes at most
        // about 50 passes and about 2.5 s of looper time.
        long end = System.currentTimeMillis() + millis;
        do {
            sleep();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            step();
        } while (System.currentTimeMillis() < end);
        // In the second phase the looper clock is no longer advanced; only due messages run, until
        // no call is pending and the looper is idle, for at most five seconds past the deadline.
        while (busy() && System.currentTimeMillis() < end + 5000) {
            sleep();
            shadowOf(Looper.getMainLooper()).idle();
            step();
        }
    }

    /**
     * A short real pause that lets background threads deliver responses; an interruption becomes
     * an unchecked exception.
     */
    static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A call under way, or its answer posted and not yet handled. */
    static boolean busy() {
        OkHttpClient client = HttpClientManager.getInstance().getOkHttpClient();
        // && binds tighter than ||, so the result is true when a client exists and has running or
        // queued calls, or when the main looper still has work. A client not yet created counts as
        // no calls.
        return client != null && client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0
                || !shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** Runs until the top activity is of the given class, at most for the given real time. */
    public <T extends Activity> T runUntil(Class<T> activityClass, long millis) {
        long end = System.currentTimeMillis() + millis;
        // The top is checked before each 50 ms slice, so the wait can overshoot by one slice. On
        // timeout the cast throws ClassCastException if another class is still on top.
        while (!activityClass.isInstance(top()) && System.currentTimeMillis() < end) {
            run(50);
        }
        return activityClass.cast(top());
    }

    public void step() {
        ShadowActivity.IntentForResult next;
        // Drains the intents that the last-started activity launched, in order. Each one started
        // becomes the new last, so its own launches made during setup are drained by the same
        // loop.
        while (last != null && (next = shadowOf(last).getNextStartedActivityForResult()) != null) {
            // Intents without an explicit component are dropped here rather than started.
            if (next.intent.getComponent() != null) {
                start(next.intent, next.requestCode);
            }
        }
        // Walks from the top down, so removing by index does not shift the entries still to be
        // visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing()) {
                ActivityController<? extends Activity> controller = stack.remove(i);
                int requestCode = requestCodes.remove(i);
                controller.pause().stop().destroy();
                // A result goes to the entry just below only when there is one and the code is not
                // negative; e.g. an activity started with code 5 that finishes with RESULT_OK
                // delivers (5, RESULT_OK, its result intent).
                if (i > 0 && requestCode >= 0) {
                    ShadowActivity finished = shadowOf(activity);
                    shadowOf(stack.get(i - 1).get()).callOnActivityResult(requestCode, finished.getResultCode(), finished.getResultIntent());
                }
                // After the removal, i equal to the new size means the removed entry was the top,
                // so the new top is resumed; finishing an activity that was covered resumes
                // nothing.
                if (i == stack.size() && i > 0) {
                    stack.get(i - 1).resume();
                }
            }
        }
    }

    /** Writes a PNG of the top activity's window. */
    public void screenshot(String path) throws Exception {
        View root = top().getWindow().getDecorView().getRootView();
        // Width and height are clamped to at least 1, because createBitmap rejects zero sizes, as
        // a window not yet laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(path);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
