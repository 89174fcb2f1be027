// Stand-in for the liveness SDK's session base: runs posted work in order on its own thread,
// one message type per kind of work.
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public abstract class BaseSession {
    public HandlerThread thread;
    public Handler handler;

    /** Starts the worker thread. */
    public void init() {
        thread = new HandlerThread("liveness-session");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                ((Runnable) msg.obj).run();
                onMessageHandled(msg.what);
            }
        };
    }

    public void post(int msgType, Runnable work) {
        if (handler == null) {
            init();
        }
        handler.sendMessage(handler.obtainMessage(msgType, work));
    }

    public boolean hasPending(int msgType) {
        return handler != null && handler.hasMessages(msgType);
    }

    public void onMessageHandled(int msgType) {
    }

    public void quit() {
        if (thread != null) {
            thread.quitSafely();
        }
    }
}
