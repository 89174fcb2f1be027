package cn.belrerio.zslc.activity;

import org.xutils.common.Callback;

/**
 * Every callback is empty, so success, errors and cancellation all produce no effect.
 */
public class MainActivity$4 implements Callback.CommonCallback<String> {

    @Override
    public void onCancelled(final Callback.CancelledException ex) {
    }

    @Override
    public void onError(final Throwable t, final boolean b) {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onSuccess(final String str) {
    }
}
