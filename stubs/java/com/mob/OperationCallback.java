// Stand-in for the Mob SDK's com.mob.OperationCallback: the answer to an SDK operation.
package com.mob;

public abstract class OperationCallback<T> {

    public void onComplete(T data) {
    }
}
